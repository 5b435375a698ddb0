/*
 * Base internal frame for the structured-text wizards. The constructor resolves the studio context
 * from the services registry, then init sets up the frame and picks read or write label texts by
 * the isWrite flag. Subclasses reach two read-only text fields and their labels through the
 * getName and getPath accessors, and update them through the change methods. The structured and
 * format root models are kept here for package code to set and read. finish is an empty hook that
 * subclasses override.
 */
package com.zenlatix.ds.studio.pe.editor.structuredtext;

import com.zenlatix.ds.gui.comp.wizard.BasicWizardPage;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;
import com.zenlatix.ds.gui.core.Services;
import com.zenlatix.ds.studio.StudioContext;
import com.zenlatix.ds.studio.service.StudioService;

import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.ToolTipManager;
import javax.swing.WindowConstants;

@SuppressWarnings("serial")
public class AbstractStructuredTextWizrad extends DataSpiderInternalFrame {
	protected static final Dimension DEFAULT_FORMAT_TREE_SIZE = new Dimension(55, 18);
	protected static final Dimension DEFAULT_STRUCTURED_TREE_SIZE = new Dimension(93, 18);
	protected static final int DIVINDER_SIZE_MIDDLE = 5;
	protected static final int DIVINDER_SIZE_SMALL = 3;
	protected static final double DEFAULT_RESIZE_WEIGHT = 0.7;
	protected static final int BUTTON_WIDTH_SMALL = 100;
	private JTextField structuredTextField = new JTextField();
	private JTextField formatTextField = new JTextField();
	private JLabel structuredTextLabel = new JLabel();
	private JLabel formatTextLabel = new JLabel();
	private final Services services;
	private final StudioContext context;
	private final boolean isWrite;
	private StructuredRootModel structuredRoot;
	private FormatRootModel formatRoot;

	/**
	 * services must be non-null. The context is looked up before init runs, because init loads the
	 * frame icon through getIcon and getContext, which need a context.
	 */
	protected AbstractStructuredTextWizrad(Services services,
			DataSpiderInternalFrame parent, boolean isWrite) {
		super(parent);
		Assert.notNull(services, "IServices");
		this.services = services;

		StudioService desktopService = (StudioService) services.find(StudioService.class);
		this.context = desktopService.getStudioContext();

		this.isWrite = isWrite;

		init();
	}

	private void init() {
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		// The dismiss delay is set on the shared ToolTipManager, so the 20000 ms (20 seconds)
		// applies to every tooltip in the application, not just this frame.
		ToolTipManager.sharedInstance().setDismissDelay(20000);
		setResizable(true);
		setClosable(true);
		setSize(675, 650);
		setFrameIcon(getIcon("StructuredRootModel_small.png")); //$NON-NLS-1$

		// Write and read modes use different message keys for both labels, but the same two fields
		// serve both modes.
		if (isWrite()) {
			structuredTextLabel.setText(Messages
					.getString("AbstractStructuredTextWizrad.2")); //$NON-NLS-1$
			formatTextLabel.setText(Messages
					.getString("AbstractStructuredTextWizrad.3")); //$NON-NLS-1$
		} else {
			structuredTextLabel.setText(Messages
					.getString("AbstractStructuredTextWizrad.4")); //$NON-NLS-1$
			formatTextLabel.setText(Messages
					.getString("AbstractStructuredTextWizrad.5")); //$NON-NLS-1$
		}
		// Both fields only show values that code puts there; users cannot type into them.
		structuredTextField.setEditable(false);
		formatTextField.setEditable(false);
	}

	protected Services getServices() {
		return services;
	}

	protected StudioContext getContext() {
		return context;
	}

	protected Icon getIcon(String iconName) {
		return getContext().getStudioResources().getImage(iconName);
	}

	/**
	 * getNameField and getNameLabel return the structured-text pair; getPathField and getPathLabel
	 * return the format pair.
	 */
	protected JTextField getNameField() {
		return structuredTextField;
	}

	protected JLabel getNameLabel() {
		return structuredTextLabel;
	}

	protected JTextField getPathField() {
		return formatTextField;
	}

	protected JLabel getPathLabel() {
		return formatTextLabel;
	}

	public boolean isWrite() {
		return isWrite;
	}

	/**
	 * When editable is false, name is ignored and the field is cleared; for example, ("A", false)
	 * leaves it empty.
	 */
	public void changeStructuredTextField(String name, boolean editable) {
		if (editable)
			structuredTextField.setText(name);
		else
			structuredTextField.setText(null);
	}

	public void changeStructuredTextLabel(String name) {
		structuredTextLabel.setText(name);
	}

	public void changeFormatTextField(String path) {
		formatTextField.setText(path);
	}

	public void changeFormatTextLabel(String label) {
		formatTextLabel.setText(label);
	}

	/**
	 * Both roots stay null until setStructuredRoot and setFormatRoot are called.
	 */
	StructuredRootModel getStructuredRoot() {
		return structuredRoot;
	}

	FormatRootModel getFormatRoot() {
		return formatRoot;
	}

	void setStructuredRoot(StructuredRootModel structuredRoot) {
		this.structuredRoot = structuredRoot;
	}

	void setFormatRoot(FormatRootModel formatRoot) {
		this.formatRoot = formatRoot;
	}

	/**
	 * Called when the wizard finishes on the given page; subclasses override it.
	 */
	protected void finish(BasicWizardPage page) {
	}

}
