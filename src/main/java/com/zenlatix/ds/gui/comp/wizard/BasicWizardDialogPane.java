package com.zenlatix.ds.gui.comp.wizard;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;
import com.zenlatix.ds.gui.core.Services;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.PageList;
import com.jidesoft.wizard.WizardDialogPane;

import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.text.MessageFormat;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.UIManager;

/**
 *
 *<pre>
 * You can make Dialog(or Wizard Dialog) so easy if you extend this class.
 * Subclasses append their pages in {@link #init(BasicPageList)} and
 * implement {@link #finish()}.
 * </pre>
 *
 */
public abstract class BasicWizardDialogPane extends WizardDialogPane {

	/**
	 * Holds whichever component started the current resize: a page set by updatePageSize, or the
	 * frame set by the pane's own resize listener. The dialog size is recalculated only when the
	 * stored component matches the resize source.
	 */
	static final String PROPERTY_RESIZED_BY = "resizedBy";

	public static final int DIALOG_WIDTH_STANDARD = 0;
	public static final int DIALOG_WIDTH_WIDER = 1;
	public static final int DIALOG_WIDTH_WIDEST = 2;

	public static final int DIALOG_HEIGHT_STANDARD = 0;
	public static final int DIALOG_HEIGHT_HIGHER = 1;
	public static final int DIALOG_HEIGHT_HIGHEST = 2;

	public static final int CONFIG_TYPE_CREATE = 0;
	public static final int CONFIG_TYPE_EDIT = 1;

	private Services services;
	private String title;
	private Icon icon;
	private int configType;
	private boolean submitted;
	private DataSpiderInternalFrame frame;
	/**
	 * One shared instance, so the same listener object can be removed from the old pages in
	 * setPageList.
	 */
	private ComponentListener pageSizeChangeLisnter = new PageSizeChangeListener();
	/**
	 * Size needed by the largest page plus the button and banner panels; null until setPageList
	 * has run.
	 */
	private Dimension calculatedPreferredSize;

	/**
	 * Constructor without a title.
	 */
	public BasicWizardDialogPane() {
	}

	/**
	 * Constructor with a title.
	 * @param title The title of the Wizard or Dialog.
	 */
	public BasicWizardDialogPane(String title) {
		Assert.notNull(title, "title");

		setTitle(title);
	}

	/**
	 *
	 * @param title
	 */
	public void setTitle(String title) {
		this.title = title;
		if (frame != null) {
			frame.setTitle(title);
		}
	}

	/**
	 *
	 * @param icon
	 */
	public void setIcon(Icon icon) {
		this.icon = icon;
		if (frame != null) {
			frame.setFrameIcon(icon);
		}
	}

	/**
	 *
	 * @param configType
	 * @see #CONFIG_TYPE_CREATE
	 * @see #CONFIG_TYPE_EDIT
	 */
	public void setConfigType(int configType) {
		this.configType = configType;
	}

	/**
	 *
	 * @return
	 * @see #CONFIG_TYPE_CREATE
	 * @see #CONFIG_TYPE_EDIT
	 */
	public int getConfigType() {
		return configType;
	}

	/**
	 * Create {@link DataSpiderInternalFrame}.
	 * @return
	 */
	public DataSpiderInternalFrame createInternalFrame() {
		return createInternalFrame(DIALOG_WIDTH_STANDARD, DIALOG_HEIGHT_STANDARD);
	}

	/**
	 * Create {@link DataSpiderInternalFrame}.
	 * @param dialogMinWidthType If the preferred size of a page is bigger than this size, use a page size.
	 * @param dialogMinHeightType If the preferred size of a page is bigger than this size, use a page size.
	 * @return
	 */
	public DataSpiderInternalFrame createInternalFrame(int dialogMinWidthType, int dialogMinHeightType) {
		// Each call builds a new frame and replaces the stored one; setTitle and setIcon only
		// reach the latest frame.
		frame = new BasicWizardDialog(this, title);

		initFrame(dialogMinWidthType, dialogMinHeightType);

		return frame;
	}

	/**
	 * Create {@link DataSpiderInternalFrame}.
	 * @param parent
	 * @return
	 */
	public DataSpiderInternalFrame createInternalFrame(DataSpiderInternalFrame parent) {
		return createInternalFrame(parent, DIALOG_WIDTH_STANDARD, DIALOG_HEIGHT_STANDARD);
	}

	/**
	 * Create {@link DataSpiderInternalFrame}.
	 * @param dialogMinWidthType If the preferred size of a page is bigger than this size, use a page size.
	 * @param dialogMinHeightType If the preferred size of a page is bigger than this size, use a page size.
	 * @param parent
	 * @return
	 */
	public DataSpiderInternalFrame createInternalFrame(DataSpiderInternalFrame parent, int dialogMinWidthType, int dialogMinHeightType) {
		frame = new BasicWizardDialog(this, title, parent);

		initFrame(dialogMinWidthType, dialogMinHeightType);

		return frame;
	}

	private void initFrame(int dialogMinWidthType, int dialogMinHeightType) {
		if (icon != null) {
			frame.setFrameIcon(icon);
		}

		int minWidth = getDialogWidth(dialogMinWidthType);
		int minHeight = getDialogHeight(dialogMinHeightType);
		Dimension defaultSize = new Dimension(minWidth, minHeight);

		// set preferred size of frame. if the size of page is larger than this size,
		// use the size of the page.
		if (calculatedPreferredSize != null) {
			// Takes the larger of the two in each dimension, e.g. pages 600x300 against a 500x420
			// default give 600x420.
			frame.setPreferredSize(getLargerSize(calculatedPreferredSize, defaultSize));
		} else {
			frame.setPreferredSize(defaultSize);
		}
		// The minimum size is the starting preferred size, so the frame cannot be shrunk below it.
		frame.setMinimumSize(frame.getPreferredSize());

		// listen to the component pane for resize.
		addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				// Marks a resize of the pane as started by the frame unless a page has already
				// claimed it, so page listeners do not recalculate on frame resizes.
				Object resizedBy = getClientProperty(PROPERTY_RESIZED_BY);
				if (resizedBy == null) {
					putClientProperty(PROPERTY_RESIZED_BY, frame);
				}
			}
		});
	}

	protected static String createTitle(String clsName, int configType) {
		if (configType == CONFIG_TYPE_CREATE) {
			return MessageFormat.format(Messages.getString("BasicWizardDialogPane.New"), clsName);
		}

		return MessageFormat.format(Messages.getString("BasicWizardDialogPane.Edit"), clsName);
	}

	/**
	 * At the beginning of the Wizard Screen init.
	 *
	 * @return true if all data is loaded or there is no data to load,
	 * false if still need to load more data.
	 */
	public final boolean init() {
		return init((Services) null);
	}

	/**
	 * At the beginning of the Wizard Screen init.
	 *
	 * <pre>
	 * We expect some internal data to be prepared to support Wizard Screen.
	 * </pre>
	 *
	 * @param services
	 *            services used to access datas
	 * @return true if all data is loaded or there is no data to load, false if
	 *         still need to load more data.
	 */
	public final boolean init(Services services) {
		this.services = services;

		BasicPageList pageList = new BasicPageList();

		// The subclass appends its pages here; the list is installed only after it returns,
		// whatever the result.
		boolean ret = init(pageList);

		setPageList(pageList.getPageList());

		return ret;
	}

	/**
	 * Set PageList and Initialize
	 */
	public void setPageList(PageList newPageList) {
		// Every page must be a BasicWizardPage; the casts fail for any other page type.
		if (getPageList() != null) {
			for (int i = 0; i < getPageList().getSize(); i++) {
				BasicWizardPage page = (BasicWizardPage) getPageList().getElementAt(i);
				page.removeComponentListener(pageSizeChangeLisnter);
			}
		}

		super.setPageList(newPageList);

		for (int i = 0; i < getPageList().getSize(); i++) {
			BasicWizardPage page = (BasicWizardPage) getPageList().getElementAt(i);
			page.addComponentListener(pageSizeChangeLisnter);
			// Listener is added before initialize() so resizes caused during initialization are
			// seen.
			page.initialize();
		}

		// Recalculated after every new list, which may grow the frame if it already exists.
		recalculateDialogSize();
	}

	private void recalculateDialogSize() {
		// recalculate minimum size of dialog
		int maxWidth = 0;
		int maxHeight = 0;
		for (int i = 0; i < getPageList().getSize(); i++) {
			BasicWizardPage page = (BasicWizardPage) getPageList().getElementAt(i);
			Dimension pageSize = page.getPreferredSize();
			if (pageSize.width > maxWidth) {
				maxWidth = pageSize.width;
			}
			if (pageSize.height > maxHeight) {
				maxHeight = pageSize.height;
			}
		}

		if (getButtonPanel() != null) {
			maxHeight += getButtonPanel().getHeight();
		} else {
			// Fallback height used when the button panel does not exist yet.
			maxHeight += 43;// in case buttonPane hasn't
							// been initialized.
		}
		if (getBannerPanel() != null) {
			maxHeight += getBannerPanel().getHeight();
		} else {
			// Fallback height used when the banner panel does not exist yet.
			maxHeight += 60;// in case bannerPane hasn't been
							// initialized.
		}
		// 40 more pixels are added to the height, e.g. page 300 + buttons 43 + banner 60 gives
		// 443.
		calculatedPreferredSize = new Dimension(maxWidth, maxHeight + 40);

		if (frame != null) {
			Dimension prefferedSize = getLargerSize(calculatedPreferredSize, frame.getPreferredSize());
			frame.setPreferredSize(prefferedSize);
			// The frame only grows here; a smaller calculated size never shrinks it.
			frame.setSize(getLargerSize(prefferedSize, frame.getSize()));
		}
	}

	private static Dimension getLargerSize(Dimension d1, Dimension d2) {
		int w = d1.width, h = d1.height;
		if (w < d2.width) {
			w = d2.width;
		}
		if (h < d2.height) {
			h = d2.height;
		}
		return new Dimension(w, h);
	}

	/**
	 *
	 * @return
	 */
	public final Services getServices() {
		// Services stays null when the no-argument init() was used.
		if (services == null) {
			throw new IllegalStateException("Services is not set.");
		}
		return services;
	}

	/**
	 *
	 * @param pageList
	 * @return
	 */
	protected abstract boolean init(BasicPageList pageList);

	/**
	 *
	 */
	protected void cancel() {
		// do nothing
	}

	/**
	 * @return
	 */
	protected abstract boolean finish();

	/**
	 * Called by BasicWizardDialog.dispose after all pages are disposed.
	 */
	final void dispose() {
		disposeContent();
	}

	/**
	 *
	 */
	public void disposeContent() {
		// do nothing
	}

	/**
	 *
	 */
	protected void setSubmitted() {
		this.submitted = true;
	}

	/**
	 *
	 * @return
	 */
	public boolean isCancelled() {
		return !submitted;
	}

	private int getDialogWidth(int configType) {
		int width = 0;

		switch (configType) {
			case DIALOG_WIDTH_WIDER:
				width = UIManager.getInt("Wizard.widthWider");
				break;
			case DIALOG_WIDTH_WIDEST:
				width = UIManager.getInt("Wizard.widthWidest");
				break;
			case DIALOG_WIDTH_STANDARD:
			default:
				width = UIManager.getInt("Wizard.widthStandard");
				// 0 means the look and feel defines no such key; only the standard width has a
				// fallback, so the wider and widest keys may yield 0.
				if (width == 0) {
					width = 500;
				}
				break;
		}

		return width;
	}

	private int getDialogHeight(int configType) {
		int height = 0;

		switch (configType) {
			case DIALOG_HEIGHT_HIGHER:
				height = UIManager.getInt("Wizard.heightHigher");
				break;
			case DIALOG_HEIGHT_HIGHEST:
				height = UIManager.getInt("Wizard.heightHighest");
				break;
			case DIALOG_HEIGHT_STANDARD:
			default:
				height = UIManager.getInt("Wizard.heightStandard");
				// As with width, only the standard height falls back to a fixed value when the key
				// is missing.
				if (height == 0) {
					height = 420;
				}
				break;
		}

		return height;
	}

	@Override
	public ButtonPanel createButtonPanel() {
		ButtonPanel buttonPanel = super.createButtonPanel();
		// A single-page wizard shows no Back or Next buttons, only Finish and Cancel.
		if (getPageList().getSize() == 1) {
			buttonPanel.removeButton((JButton) buttonPanel.getButtonByName("NEXT"));
			buttonPanel.removeButton((JButton) buttonPanel.getButtonByName("BACK"));
		}

		return buttonPanel;
	}

	private class PageSizeChangeListener extends ComponentAdapter {
		public void componentResized(ComponentEvent e) {
			Object resizedBy = getClientProperty(PROPERTY_RESIZED_BY);
			if (resizedBy == e.getSource()) {
				recalculateDialogSize();
				// Cleared after handling so the next resize can be claimed anew.
				putClientProperty(PROPERTY_RESIZED_BY, null);
			}
		}
	}
}
