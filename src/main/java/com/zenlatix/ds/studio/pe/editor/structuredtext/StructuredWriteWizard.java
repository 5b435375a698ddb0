/*
 * Builds the editor window for defining how fixed- or variable-length structured text is written.
 * It shows a format column tree and a structured definition tree side by side, each with its own
 * buttons and a lower table pane. The constructor restores both tree models from the
 * PropertyValueHolder's NodeValue tree, builds the panes, and registers the wizard and both table
 * panes with one shared Mediator. Only after that does it create the field link lines. Buttons and
 * menu items hand their work to the Mediator. OK converts both roots back into a NodeValue through
 * PutModelSerializer and stores it in the holder; Cancel just disposes the window.
 */
package com.zenlatix.ds.studio.pe.editor.structuredtext;

import com.zenlatix.ds.common.dp.NodeValue;
import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;
import com.zenlatix.ds.gui.comp.dialog.ErrorDialogUtil;
import com.zenlatix.ds.gui.comp.wizard.BasicWizardPage;
import com.zenlatix.ds.gui.core.Services;
import com.zenlatix.ds.studio.LaunchManager;
import com.zenlatix.ds.studio.pe.PropertyValueHolder;
import com.zenlatix.ds.studio.service.StudioService;
import com.jidesoft.swing.JideSplitPane;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JViewport;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * Abstract base for the write-side wizards; the two concrete variants are the nested static
 * subclasses, chosen by createStructuredWriteWizard from the text type.
 */
abstract public class StructuredWriteWizard extends AbstractStructuredTextWizrad {

	/**
	 * Shared coordinator that the trees, table panes, dialogs and every button listener here talk
	 * through; it must exist before the serializer, which is built from it.
	 */
	private final Mediator mediator;
	/**
	 * Holder the edited tree is read from at construction and written back to when OK is pressed.
	 */
	private final PropertyValueHolder valueHolder;
	/**
	 * Converts in both directions between the stored NodeValue tree and the format and structured
	 * root models.
	 */
	private final PutModelSerializer modelSerializer;

	/**
	 * Empty panels that the Mediator fills later; they are assigned inside the pane builders, so
	 * they stay null until createWizardPane has run.
	 */
	private JPanel formatTablePane, structuredTablePane;

	/**
	 * コンストラクタでStructuredDataEditorのフィールドからツリー構造の値を復元する。 復元ができない場合（まだ何も
	 * ツリーを設定されていない）場合デフォルトの値をセットする。
	 * 
	 * @throws Exception
	 */
	protected StructuredWriteWizard(Services services,
			PropertyValueHolder field, DataSpiderInternalFrame parent,
			String textType) throws Exception {
		super(services, parent, true);

		this.mediator = new Mediator(textType, true);
		this.valueHolder = field;
		this.modelSerializer = new PutModelSerializer(mediator, textType);

		setJMenuBar(createMenuBar());
		// Must run before createWizardPane, because both tree panes read getStructuredRoot and
		// getFormatRoot when they are built; the result is true only for a stored root named list.
		boolean isCompat = createTreeModel(field);

		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());
		contentPane.add(createWizardPane(textType), BorderLayout.CENTER);
		contentPane.add(getButtonPanel(), BorderLayout.SOUTH);

		// Registration comes after createWizardPane because the two table pane fields are only
		// assigned there; registering earlier would give the Mediator nulls.
		mediator.registerWizrad(this);
		mediator.registerStructuredTablePane(structuredTablePane);
		mediator.registerFormatTablePane(formatTablePane);
		// Done last, once the Mediator knows the wizard, both panes and the restored models.
		createFieldLinkLine(isCompat);
	}

	/**
	 * 固定長/可変長のメニューバーを提供する
	 */
	private JMenuBar createMenuBar() {
		JMenuBar menuBar = new JMenuBar();
		JMenu fileMenu = createJMenu(
				Messages.getString("StructuredWriteWizard.0"), "F"); //$NON-NLS-1$ //$NON-NLS-2$
		fileMenu.add(new JMenuItem(new ImportAction()));
		fileMenu.add(new JMenuItem(new ExportAction()));
		menuBar.add(fileMenu);
		return menuBar;
	}

	/**
	 * Only the first character of the mnemonic string is used; an empty string would throw
	 * StringIndexOutOfBoundsException.
	 */
	private JMenu createJMenu(String label, String mnemonic) {
		JMenu menu = new JMenu(label);
		char c = mnemonic.charAt(0);
		menu.setMnemonic(c);
		return menu;
	}

	/**
	 * Picks the subclass by exact match on the text type; any other value, including null, throws
	 * IllegalArgumentException.
	 */
	public static StructuredWriteWizard createStructuredWriteWizard(
			Services services, PropertyValueHolder field,
			DataSpiderInternalFrame parent, String textType) throws Exception {
		if ("fixedLength".equals(textType)) { //$NON-NLS-1$
			return new FixedlengthWriteWizard(services, field, parent,
					"fixedLength"); //$NON-NLS-1$
		} else if ("variableLength".equals(textType)) { //$NON-NLS-1$
			return new VariablelengthWriteWizard(services, field, parent,
					"variableLength"); //$NON-NLS-1$
		} else {
			throw new IllegalArgumentException("Not supprted structured text type.:" //$NON-NLS-1$
					+ textType);
		}
	}

	/**
	 * The compat flag from createTreeModel selects which serializer routine creates the links
	 * between the two trees.
	 */
	private void createFieldLinkLine(boolean isCompat) {
		if (isCompat) {
			modelSerializer.createCompatFieldLinkLine();
		} else {
			modelSerializer.createFieldLinkLine();
		}
	}

	/**
	 * The format column pane is added first and the structured tree pane second; both are
	 * flexible, so both resize with the split.
	 */
	private JideSplitPane createWizardPane(String textType) {
		JideSplitPane wizardPane = new JideSplitPane(JideSplitPane.HORIZONTAL_SPLIT);
		wizardPane.setDividerSize(1);
		wizardPane.add(getFormatColumnPane(textType), "flexible");
		wizardPane.add(getStructuredTreePane(textType), "flexible");
		return wizardPane;
	}

	/**
	 * Sets both roots and reports the stored layout. With no holder, no tree, or a root with no
	 * children, both roots start empty and the result is false. With a root named list, both
	 * models are built from that same node in compat mode and the result is true. Otherwise each
	 * child fills one side and the result is false.
	 */
	private boolean createTreeModel(PropertyValueHolder field) throws Exception {
		if (field == null) {
			setStructuredRoot(new StructuredRootModel());
			setFormatRoot(new FormatRootModel());
			return false;
		}

		NodeValue rootNode = field.getTreeValues();
		if (rootNode == null) {
			setStructuredRoot(new StructuredRootModel());
			setFormatRoot(new FormatRootModel());
			return false;
		} else {
			String rootNodeName = rootNode.getName();
			if (rootNodeName != null && "list".equals(rootNodeName)) { //$NON-NLS-1$
				setFormatRoot(modelSerializer.serializeFormatNode(rootNode,
						true));
				setStructuredRoot(modelSerializer.serializeStructuredNode(
						rootNode, true));
				return true;
			} else {
				// Children are matched by name: input becomes the structured root and output
				// becomes the format root. Any other name aborts the whole restore with
				// IllegalArgumentException.
				NodeValue[] children = rootNode.getChildren();
				if (children.length > 0) {
					for (NodeValue child : children) {
						String name = child.getName();
						if ("input".equals(name)) { //$NON-NLS-1$
							setStructuredRoot(modelSerializer
									.serializeStructuredNode(child, false));
						} else if ("output".equals(name)) { //$NON-NLS-1$
							setFormatRoot(modelSerializer.serializeFormatNode(
									child, false));
						} else {
							throw new IllegalArgumentException(
									"Not supported node name=" + name); //$NON-NLS-1$
						}
					}
				} else {
					setStructuredRoot(new StructuredRootModel());
					setFormatRoot(new FormatRootModel());
				}
			}
		}
		return false;
	}

	/**
	 * Both buttons report a fixed preferred width of 100 and keep their natural height, so OK and
	 * Cancel line up at the same size whatever their label text.
	 */
	private JPanel getButtonPanel() {
		JButton okButton = new JButton(new OKAction()) {
			public Dimension getPreferredSize() {
				Dimension pref = super.getPreferredSize();
				return new Dimension(100, pref.height);
			}
		};
		JButton cancelButton = new JButton(new CancelAction()) {
			public Dimension getPreferredSize() {
				Dimension pref = super.getPreferredSize();
				return new Dimension(100, pref.height);
			}
		};

		JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 5));
		panel.add(okButton);
		panel.add(Box.createHorizontalStrut(5));
		panel.add(cancelButton);
		// Trailing strut keeps the right-aligned buttons 12 pixels from the window edge.
		panel.add(Box.createHorizontalStrut(12));
		return panel;
	}

	/**
	 * Builds the right-hand side: the structured definition tree above, with buttons and a name
	 * field, and the Mediator-filled table pane below.
	 */
	private JSplitPane getStructuredTreePane(String textType) {
		StructuredDefTreeModel treeModel = new StructuredDefTreeModel(
				getStructuredRoot(), mediator);
		treeModel.setExceptionHandler(new ExceptionHandlerImpl(this));
		final AbstractStructuredDefTree tree = new StructuredWriteDefTree(
				treeModel, mediator, getContext(), textType);
		tree.init(getServices());
		JScrollPane treePane = new JScrollPane(tree);
		treePane.setPreferredSize(DEFAULT_STRUCTURED_TREE_SIZE);
		// Any scroll of this tree also repaints the format column tree through the Mediator, so
		// both trees redraw together when either one moves.
		treePane.getVerticalScrollBar().getModel()
				.addChangeListener(new ChangeListener() {
					public void stateChanged(ChangeEvent e) {
						tree.repaint();
						mediator.repaintFormatColumnTree();
					}
				});
		treePane.getHorizontalScrollBar().getModel()
				.addChangeListener(new ChangeListener() {
					public void stateChanged(ChangeEvent e) {
						tree.repaint();
						mediator.repaintFormatColumnTree();
					}
				});
		// SIMPLE_SCROLL_MODE repaints the whole viewport on each scroll instead of copying pixels,
		// so anything drawn relative to the other tree is not left stale.
		treePane.getViewport().setScrollMode(JViewport.SIMPLE_SCROLL_MODE);
		StructuredFormPanel structuredPanel = new StructuredFormPanel();
		structuredPanel.appendTreePane(treePane);
		structuredPanel.appendButtonPane(createStructuredButtonPanel());
		structuredPanel.appendNameLabel(getNameLabel());
		structuredPanel.appendNameField(getNameField());

		structuredTablePane = new JPanel();
		structuredTablePane.setLayout(new GridLayout(1, 1));

		JSplitPane structuredPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		structuredPane.setDividerSize(3);
		// A weight of 0.7 gives 70 percent of any extra height to the tree panel and the rest to
		// the table pane.
		structuredPane.setResizeWeight(0.7);
		structuredPane.setContinuousLayout(true);
		structuredPane.setTopComponent(structuredPanel.getPanel());
		structuredPane.setBottomComponent(structuredTablePane);
		structuredPane.setBorder(BorderFactory
				.createTitledBorder(Messages.getString("StructuredWriteWizard.4"))); //$NON-NLS-1$
		return structuredPane;
	}

	/**
	 * The add button exists only when isWrite() is false. With it, the panel holds four
	 * components, and a one-row GridLayout widens to four equal columns instead of three.
	 */
	private JPanel createStructuredButtonPanel() {
		JButton addButton = null;
		if (!isWrite()) {
			addButton = new JButton(Messages.getString("StructuredWriteWizard.5")); //$NON-NLS-1$
			addButton.setMnemonic('A');
			addButton.addActionListener(new MoveToModelActionListener());
		}
		JButton deleteButton = new JButton(
				Messages.getString("StructuredWriteWizard.6")); //$NON-NLS-1$
		JButton editButton = new JButton(Messages.getString("StructuredWriteWizard.7")); //$NON-NLS-1$
		deleteButton.setMnemonic('S');
		editButton.setMnemonic('E');
		// The false flag tells the delete and edit handlers to act on the structured tree, not the
		// format tree.
		deleteButton.addActionListener(new DeleteNodeAction(false));
		editButton.addActionListener(new EditModelActionListener(false));

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new GridLayout(1, 3, 2, 0));
		buttonPanel.add(Box.createHorizontalStrut(50));
		buttonPanel.add(deleteButton);
		buttonPanel.add(editButton);
		if (!isWrite()) {
			buttonPanel.add(addButton);
		}
		return buttonPanel;
	}

	/**
	 * Builds the left-hand side: the format column tree with delete, add and edit buttons and the
	 * path field, and the Mediator-filled table pane below.
	 */
	private JSplitPane getFormatColumnPane(String textType) {
		FormatColumnTreeModel model = new FormatColumnTreeModel(getFormatRoot(), mediator);
		final AbstractFormatColumnTree tree = new WriteFormatColumnTree(model, mediator, getContext(), textType);
		tree.init(getServices());
		JScrollPane treePane = new JScrollPane(tree);
		treePane.setPreferredSize(DEFAULT_FORMAT_TREE_SIZE);
		// Right-to-left orientation moves the vertical scroll bar to the left edge of this pane,
		// away from the structured tree beside it.
		treePane.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		// Mirrors the structured pane: scrolling this tree also repaints the definition tree
		// through the Mediator.
		treePane.getVerticalScrollBar().getModel()
				.addChangeListener(new ChangeListener() {
					public void stateChanged(ChangeEvent e) {
						tree.repaint();
						mediator.repaintDefTree();
					}
				});
		treePane.getHorizontalScrollBar().getModel()
				.addChangeListener(new ChangeListener() {
					public void stateChanged(ChangeEvent e) {
						tree.repaint();
						mediator.repaintDefTree();
					}
				});
		treePane.getViewport().setScrollMode(JViewport.SIMPLE_SCROLL_MODE);

		JButton deleteButton = new JButton(Messages.getString("StructuredWriteWizard.8")); //$NON-NLS-1$
		JButton addButton = new JButton(Messages.getString("StructuredWriteWizard.9")); //$NON-NLS-1$
		JButton editButton = new JButton(Messages.getString("StructuredWriteWizard.10")); //$NON-NLS-1$
		deleteButton.setMnemonic('D');
		addButton.setMnemonic('A');
		editButton.setMnemonic('P');
		// The true flag makes the delete and edit handlers work on the format tree.
		deleteButton.addActionListener(new DeleteNodeAction(true));
		addButton.addActionListener(new AddModelActionListener());
		editButton.addActionListener(new EditModelActionListener(true));
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));
		buttonPanel.add(deleteButton);
		buttonPanel.add(Box.createHorizontalStrut(10));
		buttonPanel.add(addButton);
		buttonPanel.add(Box.createHorizontalStrut(10));
		buttonPanel.add(editButton);

		JPanel pathPanel = new JPanel();
		pathPanel.setLayout(new BoxLayout(pathPanel, BoxLayout.LINE_AXIS));
		pathPanel.add(getPathLabel());
		pathPanel.add(getPathField());
		formatTablePane = new JPanel();
		formatTablePane.setLayout(new GridLayout(1, 1));

		StructuredFormPanel formatPanel = new StructuredFormPanel();
		formatPanel.appendTreePane(treePane);
		formatPanel.appendButtonPane(buttonPanel);
		formatPanel.appendNameLabel(getPathLabel());
		formatPanel.appendNameField(getPathField());

		JSplitPane formatPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		formatPane.setContinuousLayout(true);
		formatPane.setResizeWeight(0.7);
		formatPane.setDividerSize(3);
		formatPane.setTopComponent(formatPanel.getPanel());
		formatPane.setBottomComponent(formatTablePane);
		formatPane.setBorder(BorderFactory
				.createTitledBorder(Messages.getString("StructuredWriteWizard.11"))); //$NON-NLS-1$
		return formatPane;

	}

	private class ButtonPanel extends JPanel {
		ButtonPanel() {
			setBorder(BorderFactory.createEtchedBorder());
			add(new JLabel("ButtonPanel")); //$NON-NLS-1$
		}
	}

	/**
	 * Structured-side add button, present only outside write mode; it asks the Mediator to move
	 * the current selection across.
	 */
	private class MoveToModelActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			mediator.moveTo();
		}
	}

	/**
	 * Opens the Mediator's edit flow for the selected node of the tree given by isFormat.
	 */
	private class EditModelActionListener implements ActionListener {
		private final boolean isFormat;

		public EditModelActionListener(boolean isFormat) {
			this.isFormat = isFormat;
		}

		public void actionPerformed(ActionEvent e) {
			mediator.edit(isFormat);
		}
	}

	private class AddModelActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			mediator.add();
		}
	}

	private class UpFieldActionListener implements ActionListener {
		UpFieldActionListener() {
		}

		public void actionPerformed(ActionEvent e) {
			mediator.upField();
		}
	}

	private class DownFieldActionListener implements ActionListener {
		DownFieldActionListener() {
		}

		public void actionPerformed(ActionEvent e) {
			mediator.downField();
		}
	}

	private class SwitchMenuActionListener implements MenuListener {
		public void menuSelected(MenuEvent e) {
		}

		public void menuDeselected(MenuEvent e) {
		}

		public void menuCanceled(MenuEvent e) {
		}
	}

	/**
	 * Removes the selected node of the tree given by isFormat. On the format side, or in write
	 * mode, it also clears the Mediator's start point and refreshes the table after the deletion.
	 */
	private class DeleteNodeAction extends AbstractAction {
		private boolean isFormat;

		DeleteNodeAction(boolean isFormat) {
			this.isFormat = isFormat;
		}

		public void actionPerformed(ActionEvent e) {
			mediator.dispose(isFormat);
			if (isWrite() || isFormat) {
				mediator.refreshStartPoint(null, null, false, isFormat);
				mediator.updateTableAfterFormatFieldDeletion();
			} 
		}
	}

	/**
	 * Page-based finishing does nothing here; saving happens in OKAction.
	 */
	@Override
	protected void finish(BasicWizardPage page) {
	}

	private class OKAction extends AbstractAction {
		private OKAction() {
			// デフォルトのボタンテキストを取得する
			super(UIManager.getString("OptionPane.okButtonText"));
		}

		/**
		 * Both roots are converted together, format side first, into one NodeValue. The window is
		 * disposed whether or not storing it succeeded; on failure an error dialog is shown first.
		 */
		public void actionPerformed(ActionEvent event) {
			StructuredRootModel input = getStructuredRoot();
			FormatRootModel output = getFormatRoot();
			NodeValue nodeValue = modelSerializer.deSerialize(output, input);
			try {
				valueHolder.setTreeValues(nodeValue);
			} catch (Exception e) {
				ErrorDialogUtil
						.showDialog(
								StructuredWriteWizard.this,
								Messages.getString("StructuredWriteWizard.16"), //$NON-NLS-1$
								Messages.getString("StructuredWriteWizard.17"), e); //$NON-NLS-1$
			}
			StructuredWriteWizard.this.dispose();
		}
	}

	private class CancelAction extends AbstractAction {
		private CancelAction() {
			// デフォルトのボタンテキストを取得する
			super(UIManager.getString("OptionPane.cancelButtonText"));

		}

		public void actionPerformed(ActionEvent event) {
			StructuredWriteWizard.this.dispose();
		}
	}

	/**
	 * Opens the import dialog bound to this wizard's Mediator, centered over the studio's current
	 * internal frame.
	 */
	private class ImportAction extends AbstractAction {
		public ImportAction() {
			super(Messages.getString("StructuredWriteWizard.19"));
			this.putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_I));
		}

		public void actionPerformed(ActionEvent e) {
			ImportWriteStructureDefFileDialog dialog = new ImportWriteStructureDefFileDialog(
					mediator);
			dialog.init(getServices());
			StudioService desktopService = (StudioService) getServices().find(
					StudioService.class);
			DataSpiderInternalFrame frame = dialog
					.createInternalFrame(desktopService
							.getCurrentInternalFrame());
			desktopService.showInternalDialog(frame, LaunchManager.LOCATION_CENTER);
		}
	}

	/**
	 * Same flow as ImportAction, but opens the export dialog on the same Mediator.
	 */
	private class ExportAction extends AbstractAction {
		public ExportAction() {
			super(Messages.getString("StructuredWriteWizard.20"));
			this.putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_E));
		}

		public void actionPerformed(ActionEvent e) {
			ExportFileDialog dialog = new ExportFileDialog(mediator);
			dialog.init(getServices());
			StudioService desktopService = (StudioService) getServices().find(
					StudioService.class);
			DataSpiderInternalFrame frame = dialog
					.createInternalFrame(desktopService
							.getCurrentInternalFrame());
			desktopService.showInternalDialog(frame, LaunchManager.LOCATION_CENTER);
		}
	}

	/**
	 * Differs from the variable-length variant only in its window title; the factory passes
	 * fixedLength as the text type.
	 */
	public static class FixedlengthWriteWizard extends StructuredWriteWizard {

		public FixedlengthWriteWizard(Services services,
				PropertyValueHolder field, DataSpiderInternalFrame parent,
				String textType) throws Exception {
			super(services, field, parent, textType);
			setTitle(Messages.getString("StructuredWriteWizard.12")); //$NON-NLS-1$
		}
	}

	/**
	 * Set up like FixedlengthWriteWizard, but titled for variable-length text and created with
	 * variableLength.
	 */
	public static class VariablelengthWriteWizard extends StructuredWriteWizard {

		public VariablelengthWriteWizard(Services services,
				PropertyValueHolder field, DataSpiderInternalFrame parent,
				String textType) throws Exception {
			super(services, field, parent, textType);
			setTitle(Messages.getString("StructuredWriteWizard.13")); //$NON-NLS-1$
		}
	}
}
