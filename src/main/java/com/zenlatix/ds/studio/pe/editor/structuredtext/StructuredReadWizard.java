/*
 * Builds the editing window for a read-side structured text definition, with the structured record
 * tree on the left and the format column tree on the right, both driven by one shared Mediator.
 * The constructor loads the two root models from the field's stored tree, builds both panes from
 * those roots, registers the wizard and the two detail table panels with the mediator, and then
 * draws the field link lines. Tree buttons and menu items only forward to mediator operations. OK
 * converts both roots back into one NodeValue through the serializer, stores it in the field and
 * closes the window. createTreeModel must run before the panes are built, because the panes read
 * the roots it sets.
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

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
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
import javax.swing.UIManager;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * Base for the fixed-length and variable-length read wizards, which differ only in their window
 * title; createStructuredReadWizard picks the subclass.
 */
public abstract class StructuredReadWizard extends AbstractStructuredTextWizrad {

	/**
	 * Shared by both trees, every button listener and the import/export dialogs, so all edits flow
	 * through this one object.
	 */
	private final Mediator mediator;

	/**
	 * Both the source of the initial tree (createTreeModel) and the destination of the edited tree
	 * (OKAction); createTreeModel accepts null here and starts from empty roots.
	 */
	private final PropertyValueHolder field;

	/**
	 * Converts between the stored NodeValue tree and the editor models in both directions, and
	 * records whether the stored data was read in compat form.
	 */
	private final GetModelSerializer modelSerializer;

	/**
	 * Reassigned by both pane builders; since the format pane is built first, this ends up holding
	 * the structured tree's scroll pane.
	 */
	private JScrollPane treePane;

	/**
	 * Created in getFormatColumnPane and stays null until createWizardPane has run.
	 */
	private JPanel formatTablePane;

	/**
	 * Created in getStructuredTreePane and stays null until createWizardPane has run.
	 */
	private JPanel structuredTablePane;

	public StructuredReadWizard(Services services, PropertyValueHolder field, DataSpiderInternalFrame parent, String textType) throws Exception {
		super(services, parent, false);

		// Mediatorを構築
		mediator = new Mediator(textType, false);

		this.field = field;
		// The serializer is given the mediator, so the mediator must be constructed before this
		// line.
		this.modelSerializer = new GetModelSerializer(mediator, textType);

		setJMenuBar(createMenuBar());

		// コンポーネントを構築
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());
		// Sets the structured and format roots that createWizardPane reads, so it has to come
		// first.
		boolean isCompat = createTreeModel(field);
		contentPane.add(createWizardPane(textType), BorderLayout.CENTER);
		contentPane.add(getButtonPanel(), BorderLayout.SOUTH);

		// コンポーネントをMediatorに登録
		mediator.registerWizrad(this);
		// Both table panels are assigned only inside createWizardPane, so registering them any
		// earlier would hand the mediator null.
		mediator.registerStructuredTablePane(structuredTablePane);
		mediator.registerFormatTablePane(formatTablePane);

		// フィールドに対して参照線を作成
		createFieldLinkLine(isCompat);
	}

	private JMenuBar createMenuBar() {
		JMenuBar menuBar = new JMenuBar();
		JMenu file = createJMenu(Messages.getString("StructuredReadWizard.0"), "F");
		file.add(new JMenuItem(new ImportAction()));
		file.add(new JMenuItem(new ExportAction()));
		menuBar.add(file);
		return menuBar;
	}

	private JMenu createJMenu(String label, String mnemonic) {
		JMenu menu = new JMenu(label);
		// The first character of the string becomes the mnemonic; an empty string would throw
		// StringIndexOutOfBoundsException.
		char c = mnemonic.charAt(0);
		menu.setMnemonic(c);
		return menu;
	}

	/**
	 * Maps the text type to a subclass, e.g. "fixedLength" gives FixedlengthReadWizard; any other
	 * value, including null, throws IllegalArgumentException.
	 */
	public static StructuredReadWizard createStructuredReadWizard(Services services,
			PropertyValueHolder field, DataSpiderInternalFrame parent, String textType) throws Exception {

		if ("fixedLength".equals(textType)) {
			return new FixedlengthReadWizard(services, field, parent, "fixedLength");
		}
		if ("variableLength".equals(textType)) {
			return new VariablelengthReadWizard(services, field, parent, "variableLength");
		}
		throw new IllegalArgumentException("Not supprted structured text type.:" + textType);
	}

	public static class FixedlengthReadWizard extends StructuredReadWizard {

		public FixedlengthReadWizard(Services services, PropertyValueHolder field, DataSpiderInternalFrame parent, String textType) throws Exception {
			super(services, field, parent, textType);
			this.setTitle(Messages.getString("StructuredReadWizard.3")); //$NON-NLS-1$
		}

	}

	public static class VariablelengthReadWizard extends StructuredReadWizard {

		public VariablelengthReadWizard(Services services, PropertyValueHolder field, DataSpiderInternalFrame parent, String textType) throws Exception {
			super(services, field, parent, textType);
			this.setTitle(Messages.getString("StructuredReadWizard.4")); //$NON-NLS-1$
		}

	}

	/**
	 * The right (format) pane is built before the left (structured) pane. A resize weight of 0.6
	 * gives the left side 60% of any extra width.
	 */
	private JSplitPane createWizardPane(String textType) {
		JSplitPane wizardPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		wizardPane.setDividerSize(5);
		wizardPane.setResizeWeight(0.6);
		wizardPane.setContinuousLayout(true);
		wizardPane.setRightComponent(getFormatColumnPane(textType));
		wizardPane.setLeftComponent(getStructuredTreePane(textType));
		wizardPane.setBorder(BorderFactory.createEtchedBorder());
		return wizardPane;
	}

	/**
	 * Fills the structured and format roots and returns the serializer's compat flag. A null
	 * field, a null tree or a tree with no children gives two empty roots and false. Otherwise
	 * only children named "input" (structured) and "output" (format) are used, other names are
	 * skipped, and if a name repeats the last such child wins.
	 */
	private boolean createTreeModel(PropertyValueHolder field) throws Exception {
		if (field == null) {
			// フィールドにNullが渡された場合の処理
			setStructuredRoot(new StructuredRootModel());
			setFormatRoot(new FormatRootModel());
			return false;
		}
		NodeValue rootNode = field.getTreeValues();
		if (rootNode == null) {
			// フィールドにNullが渡された場合の処理
			setStructuredRoot(new StructuredRootModel());
			setFormatRoot(new FormatRootModel());
			return false;
		}

		NodeValue[] children = rootNode.getChildren();
		if (children.length > 0) {
			for (NodeValue child : children) {
				String name = child.getName();
				if ("input".equals(name)) {
					setStructuredRoot(this.modelSerializer.serializeStructuredNode(child, false));
				} else if ("output".equals(name)) {
					setFormatRoot(this.modelSerializer.serializeFormatNode(child, false));
				}
			}
		} else {
			// フィールドに対してツリーが空の場合の処理
			setStructuredRoot(new StructuredRootModel());
			setFormatRoot(new FormatRootModel());
		}
		return this.modelSerializer.isReadCompat();
	}

	/**
	 * The compat flag from createTreeModel chooses which kind of link lines the serializer draws.
	 */
	private void createFieldLinkLine(boolean isCompat) {
		if (isCompat) {
			modelSerializer.createCompatFieldLinkLine();
		} else {
			modelSerializer.createFieldLinkLine();
		}
	}

	private JPanel getButtonPanel() {

		// Both buttons keep their natural height but report a fixed width of 100, so OK and Cancel
		// come out the same size.
		JButton okButton = new JButton(new OKAction()) {

			@Override
			public Dimension getPreferredSize() {
				Dimension pref = super.getPreferredSize();
				return new Dimension(100, pref.height);
			}
		};

		JButton cancelButton = new JButton(new CancelAction()) {

			@Override
			public Dimension getPreferredSize() {
				Dimension pref = super.getPreferredSize();
				return new Dimension(100, pref.height);
			}
		};

		// Right aligned with no gap of its own; the struts give 5 pixels between the buttons and a
		// 12-pixel right margin.
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 5));
		panel.add(okButton);
		panel.add(Box.createHorizontalStrut(5));
		panel.add(cancelButton);
		panel.add(Box.createHorizontalStrut(12));

		return panel;
	}

	private JSplitPane getStructuredTreePane(String textType) {
		StructuredDefTreeModel treeModel = new StructuredDefTreeModel(getStructuredRoot(), mediator);
		// Errors raised by the tree model are reported with this wizard as the owner.
		treeModel.setExceptionHandler(new ExceptionHandlerImpl(this));
		AbstractStructuredDefTree tree = new StructuredReadDefTree(treeModel, mediator, getContext(), textType);
		tree.init(getServices());
		treePane = new JScrollPane(tree);
		treePane.setPreferredSize(new Dimension(91, 18));
		treePane.setBorder(BorderFactory.createEtchedBorder());

		JButton addButton = new JButton(Messages.getString("StructuredReadWizard.7")); //$NON-NLS-1$
		JButton deleteButton = new JButton(Messages.getString("StructuredReadWizard.8")); //$NON-NLS-1$
		JButton editButton = new JButton(Messages.getString("StructuredReadWizard.9")); //$NON-NLS-1$

		addButton.setMnemonic('A');
		deleteButton.setMnemonic('S');
		editButton.setMnemonic('E');

		// false selects the structured side; the format pane's delete button passes true.
		deleteButton.addActionListener(new DeleteModelActionListener(false));
		editButton.addActionListener(new EditModelActionListener());
		addButton.addActionListener(new MoveToModelActionListener());

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));
		buttonPanel.add(deleteButton);
		buttonPanel.add(Box.createHorizontalStrut(10));
		buttonPanel.add(editButton);
		// The wide strut pushes the add button away from the delete and edit buttons.
		buttonPanel.add(Box.createHorizontalStrut(120));
		buttonPanel.add(addButton);

		StructuredFormPanel structuredPanel = new StructuredFormPanel();
		structuredPanel.appendTreePane(treePane);
		structuredPanel.appendButtonPane(buttonPanel);
		structuredPanel.appendNameLabel(getNameLabel());
		structuredPanel.appendNameField(getNameField());

		structuredTablePane = new JPanel();
		// A 1×1 grid makes whatever single component is put into this panel fill it.
		structuredTablePane.setLayout(new GridLayout(1, 1));
		structuredTablePane.setBorder(BorderFactory.createEmptyBorder(7, 9, 7, 9));

		JSplitPane structuredPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		structuredPane.setDividerSize(3);
		// The top part (tree and buttons) takes 70% of any extra height.
		structuredPane.setResizeWeight(0.7);
		structuredPane.setContinuousLayout(true);
		structuredPane.setTopComponent(structuredPanel.getPanel());
		structuredPane.setBottomComponent(structuredTablePane);
		structuredPane.setBorder(BorderFactory.createTitledBorder(Messages.getString("StructuredReadWizard.10")));

		return structuredPane;
	}

	private JSplitPane getFormatColumnPane(String textType) {
		FormatColumnTreeModel model = new FormatColumnTreeModel(getFormatRoot(), mediator);
		AbstractFormatColumnTree tree = new ReadFormatColumnTree(model, mediator, getContext(), textType);
		tree.init(getServices());
		treePane = new JScrollPane(tree);
		treePane.setPreferredSize(new Dimension(55, 18));
		treePane.setBorder(BorderFactory.createEtchedBorder());

		JButton deleteButton = new JButton(Messages.getString("StructuredReadWizard.11")); //$NON-NLS-1$
		JButton upButton = new JButton(Messages.getString("StructuredReadWizard.12")); //$NON-NLS-1$
		JButton downButton = new JButton(Messages.getString("StructuredReadWizard.13")); //$NON-NLS-1$

		deleteButton.setMnemonic('F');
		upButton.setMnemonic('U');
		downButton.setMnemonic('D');

		// true makes the delete act on the format side.
		deleteButton.addActionListener(new DeleteModelActionListener(true));
		upButton.addActionListener(new UpFieldActionListener());
		downButton.addActionListener(new DownFieldActionListener());

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));
		buttonPanel.add(deleteButton);
		buttonPanel.add(Box.createHorizontalStrut(10));
		buttonPanel.add(upButton);
		buttonPanel.add(downButton);

		JPanel pathPanel = new JPanel();
		pathPanel.setLayout(new BoxLayout(pathPanel, BoxLayout.LINE_AXIS));
		pathPanel.add(getPathLabel());
		pathPanel.add(getPathField());

		formatTablePane = new JPanel();
		formatTablePane.setLayout(new GridLayout(1, 1));
		formatTablePane.setBorder(BorderFactory.createEmptyBorder(7, 9, 7, 9));

		StructuredFormPanel formatPanel = new StructuredFormPanel();
		formatPanel.appendTreePane(treePane);
		formatPanel.appendButtonPane(buttonPanel);
		formatPanel.appendNameLabel(getPathLabel());
		formatPanel.appendNameField(getPathField());

		JSplitPane formatPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		formatPane.setContinuousLayout(true);
		formatPane.setDividerSize(3);
		formatPane.setResizeWeight(0.7);
		formatPane.setTopComponent(formatPanel.getPanel());
		formatPane.setBottomComponent(formatTablePane);
		formatPane.setBorder(BorderFactory.createTitledBorder(Messages.getString("StructuredReadWizard.14")));

		return formatPane;
	}

	protected void finish(BasicWizardPage page) {
	}

	private class ButtonPanel extends JPanel {
		ButtonPanel() {
			setBorder(BorderFactory.createEtchedBorder());
			add(new JLabel("ButtonPanel"));
		}
	}

	/**
	 * Deletes the current selection on one side; isFormat chooses which.
	 */
	private class DeleteModelActionListener implements ActionListener {

		private boolean isFormat;

		DeleteModelActionListener(boolean isFormat) {
			this.isFormat = isFormat;
		}

		public void actionPerformed(ActionEvent e) {
			mediator.dispose(isFormat);
			// After a delete on the structured side only, the mediator's start point is refreshed
			// with null values and this listener's flag, which is false on that branch.
			if (!isFormat) {
				mediator.refreshStartPoint(null, null, this.isFormat, this.isFormat);
			}
		}
	}

	private class MoveToModelActionListener implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			mediator.moveTo();
		}
	}

	private class EditModelActionListener implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			mediator.edit(false);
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

	private class OKAction extends AbstractAction {

		private OKAction() {
			super(UIManager.getString("OptionPane.okButtonText")); //$NON-NLS-1$
		}

		/**
		 * Rebuilds a NodeValue from both roots (format root passed first) and writes it to the
		 * field. If storing fails, an error dialog is shown, but the window is disposed either
		 * way, so the edits are not kept.
		 */
		public void actionPerformed(ActionEvent event) {
			StructuredRootModel input = getStructuredRoot();
			FormatRootModel output = getFormatRoot();
			NodeValue nodeValue = modelSerializer.deSerialize(output, input);
			try {
				field.setTreeValues(nodeValue);
			} catch (Exception e) {
				ErrorDialogUtil.showDialog(StructuredReadWizard.this, Messages.getString("StructuredReadWizard.17"), Messages.getString("StructuredReadWizard.18"), e);
			}
			dispose();
		}
	}

	private class CancelAction extends AbstractAction {

		private CancelAction() {
			super(UIManager.getString("OptionPane.cancelButtonText")); //$NON-NLS-1$
		}

		/**
		 * Closes without touching the field, which discards every edit made in the window.
		 */
		public void actionPerformed(ActionEvent event) {
			dispose();
		}
	}

	private class ImportAction extends AbstractAction {

		public ImportAction() {
			super(Messages.getString("StructuredReadWizard.20")); //$NON-NLS-1$
			this.putValue(MNEMONIC_KEY, new Integer('I'));
		}

		/**
		 * Opens the import dialog bound to the shared mediator as an internal frame centred over
		 * the current internal frame.
		 */
		public void actionPerformed(ActionEvent e) {
			ImportReadStructureDefFileDialog dialog = new ImportReadStructureDefFileDialog(mediator);
			dialog.init(getServices());
			StudioService desktopService = (StudioService) getServices().find(StudioService.class);
			DataSpiderInternalFrame frame = dialog.createInternalFrame(desktopService.getCurrentInternalFrame());
			desktopService.showInternalDialog(frame, LaunchManager.LOCATION_CENTER);
		}
	}

	private class ExportAction extends AbstractAction {

		public ExportAction() {
			super(Messages.getString("StructuredReadWizard.21")); //$NON-NLS-1$
			this.putValue(MNEMONIC_KEY, new Integer('E'));
		}

		/**
		 * Same display path as ImportAction, but with the export dialog.
		 */
		public void actionPerformed(ActionEvent e) {
			ExportFileDialog dialog = new ExportFileDialog(mediator);
			dialog.init(getServices());
			StudioService desktopService = (StudioService) getServices().find(StudioService.class);
			DataSpiderInternalFrame frame = dialog.createInternalFrame(desktopService.getCurrentInternalFrame());
			desktopService.showInternalDialog(frame, LaunchManager.LOCATION_CENTER);
		}
	}
}
