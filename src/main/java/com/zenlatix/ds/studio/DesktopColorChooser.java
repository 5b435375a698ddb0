/*
 * Internal frame that lets the user pick the desktop background colour and the icon text colour,
 * preview them on a mock icon, and apply them. The constructor builds the widgets, then attaches
 * listeners, then loads the desktop's current colours. Because the listeners are attached first,
 * the combo boxes already drive the preview when their first values are set. Until OK, a selection
 * changes only the preview panel. OK writes both colours to the Desktop, stores them as packed RGB
 * integers in the studio preferences and closes the frame; Cancel closes without touching the
 * Desktop.
 */
package com.zenlatix.ds.studio;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.gui.comp.SwingResources;
import com.zenlatix.ds.gui.comp.SwingUtil;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.combobox.ColorComboBox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Properties;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

class DesktopColorChooser extends StudioInternalFrame {
	/**
	 * Read for the current and default colours, and written only in ok().
	 */
	private final Desktop desktop;
	private ColorComboBox backgroundColorCombo;
	private ColorComboBox textColorCombo;
	private JPanel previewDesktop;
	private DesktopIcon previewIcon;

	/**
	 * FormLayout specs for two columns (label, 5dlu gap, combo) and two rows with a 3dlu gap
	 * between them, so the components sit in cells 1 and 3.
	 */
	private static final String columns = "pref, 5dlu, pref";
	private static final String rows = "pref, 3dlu, pref";

	DesktopColorChooser(StudioManager studioManager, Desktop desktop) {
		super(studioManager, ResourceManager
				.getString(Res.TITLE_DESKTOP_COLOR_CHOOSER), false, true,
				false, true);
		// Rejects a null desktop before any GUI work, since initialize() and ok() dereference it.
		Assert.notNull(desktop, "Desktop");

		this.desktop = desktop;

		// Order matters: initGUI creates the combos and preview panel that addListeners and
		// initialize dereference.
		initGUI();
		addListeners();
		initialize();

	}


	private void initGUI() {
		setFrameIcon(getStudioResources().getStudioWindowIcon());

		JPanel mainPanel = new JPanel();
		mainPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		mainPanel.setLayout(new BorderLayout(10, 10));
		mainPanel.add(createColorChooserPanel(), BorderLayout.NORTH);
		mainPanel.add(createPreviewPanel(), BorderLayout.CENTER);
		mainPanel.add(createBottomPanel(), BorderLayout.SOUTH);

		Container contentPane = getContentPane();
		// A 1x1 grid stretches the main panel over the whole content pane; pack then sizes the
		// frame to the panels' preferred sizes.
		contentPane.setLayout(new GridLayout(1, 1));
		contentPane.add(mainPanel);

		pack();
	}

	private JPanel createColorChooserPanel() {
		backgroundColorCombo = new ColorComboBox();
		// Turns off the combo's default-colour choice, so a selection is always an explicit colour
		// that ok() can pass on and call getRGB on.
		backgroundColorCombo.setAllowDefaultColor(false);

		textColorCombo = new ColorComboBox();
		textColorCombo.setAllowDefaultColor(false);

		JLabel backgroundColorLabel = new JLabel(ResourceManager
				.getString(Res.LABEL_DESKTOP_BACKGROUND));
		backgroundColorLabel.setDisplayedMnemonic(ResourceManager
				.getMnemonic(Res.LABEL_DESKTOP_BACKGROUND_MNEMONIC));
		// setLabelFor makes the label's mnemonic move focus to the combo.
		backgroundColorLabel.setLabelFor(backgroundColorCombo);

		JLabel textColorLabel = new JLabel(ResourceManager
				.getString(Res.LABEL_DESKTOP_TEXT));
		textColorLabel.setDisplayedMnemonic(ResourceManager
				.getMnemonic(Res.LABEL_DESKTOP_TEXT_MNEMONIC));
		textColorLabel.setLabelFor(textColorCombo);

		CellConstraints cc = new CellConstraints();
		FormLayout layout = new FormLayout(columns, rows);
		PanelBuilder builder = new PanelBuilder(layout);
		builder.add(backgroundColorLabel, cc.xy(1, 1));
		builder.add(backgroundColorCombo, cc.xy(3, 1));
		builder.add(textColorLabel, cc.xy(1, 3));
		builder.add(textColorCombo, cc.xy(3, 3));

		return builder.getPanel();
	}

	private JPanel createPreviewPanel() {
		// Mock designer icon: its text colour follows the text combo, and the panel behind it
		// follows the background combo.
		previewIcon = DesktopIcon
				.getMockupInstance(getStudioResources().getDesignerIcon(),
						ResourceManager.getString(Res.MENU_DESIGNER));

		previewDesktop = new JPanel();
		previewDesktop.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
		previewDesktop.setLayout(new FlowLayout(FlowLayout.CENTER));
		previewDesktop.add(previewIcon);

		// The defaults button resets only the combos and preview; the desktop changes only on OK.
		JButton defaultButton = new JButton(new DefaultColorSettingsAction());
		SwingUtil.addEnterKeyListener(defaultButton);
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 5));
		buttonPanel.add(defaultButton);

		JPanel previewPanel = new JPanel();
		previewPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		previewPanel.setLayout(new BorderLayout());
		previewPanel.add(previewDesktop, BorderLayout.CENTER);
		previewPanel.add(buttonPanel, BorderLayout.SOUTH);

		JPanel panel = new JPanel();
		panel.setBorder(new TitledBorder(ResourceManager
				.getString(Res.BORDER_TITLE_PREVIEW)));
		panel.setLayout(new GridLayout(1, 1));
		panel.add(previewPanel);

		return panel;
	}

	private JPanel createBottomPanel() {
		JButton okButton = new JButton(new OKAction());
		JButton cancelButton = new JButton(new CancelAction());
		SwingUtil.addEnterKeyListener(okButton);
		SwingUtil.addEnterKeyListener(cancelButton);

		JPanel panel = new JPanel();
		panel.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 5));
		panel.add(okButton);
		panel.add(Box.createHorizontalStrut(5));
		panel.add(cancelButton);

		return panel;
	}

	private void addListeners() {
		ColorComboItemListener listener = new ColorComboItemListener();
		backgroundColorCombo.addItemListener(listener);
		textColorCombo.addItemListener(listener);
	}

	/**
	 * Loads the desktop's current colours. Setting the combos may already update the preview
	 * through the item listener, and the explicit preview calls cover the case where no SELECTED
	 * event is fired.
	 */
	private void initialize() {
		Color background = desktop.getBackgroundColor();
		Color text = desktop.getTextColor();

		backgroundColorCombo.setSelectedColor(background);
		textColorCombo.setSelectedColor(text);

		previewDesktop.setBackground(background);
		previewIcon.setTextColor(text);
	}

	/**
	 * Same steps as initialize, but using the desktop's default colours; nothing is applied to the
	 * desktop until ok().
	 */
	private void defaultColors() {
		Color defaultBG = desktop.getDefaultBackgroundColor();
		Color defaultTX = desktop.getDefaultTextColor();

		backgroundColorCombo.setSelectedColor(defaultBG);
		textColorCombo.setSelectedColor(defaultTX);

		previewDesktop.setBackground(defaultBG);
		previewIcon.setTextColor(defaultTX);
	}

	/**
	 * Reads the combos rather than the preview, applies both colours to the desktop, persists
	 * them, then disposes the frame.
	 */
	private void ok() {
		Color backgroundColor = backgroundColorCombo.getSelectedColor();
		Color textColor = textColorCombo.getSelectedColor();

		desktop.setBackgroundColor(backgroundColor);
		desktop.setTextColor(textColor);

		saveColors(backgroundColor, textColor);

		dispose();
	}

	/**
	 * The desktop was never changed, so discarding the selections only needs the frame closed.
	 */
	private void cancel() {
		dispose();
	}

	private StudioResources getStudioResources() {
		return studioManager.getStudioContext().getStudioResources();
	}

	private StudioPreferences getStudioPreferences() {
		return studioManager.getStudioContext().getStudioPreferences();
	}

	/**
	 * Each colour is stored as the decimal string of its packed ARGB int; opaque white,
	 * 0xFFFFFFFF, is written as -1. Both keys are set before a single saveProperties call.
	 */
	private void saveColors(Color bgColor, Color textColor) {
		Properties props = getStudioPreferences().getProperties();
		props.setProperty("desktop.background.color", String.valueOf(bgColor
				.getRGB()));
		props.setProperty("desktop.icon.text.color", String.valueOf(textColor
				.getRGB()));
		getStudioPreferences().saveProperties(props);
	}


	private class ColorComboItemListener implements ItemListener {
		public void itemStateChanged(ItemEvent event) {
			int state = event.getStateChange();
			// Only SELECTED events count; a selection change can also fire DESELECTED for the
			// previous item.
			if (state == ItemEvent.SELECTED) {
				ColorComboBox combo = (ColorComboBox) event.getSource();
				// One listener serves both combos; the event source decides whether the background
				// panel or the icon text is recoloured.
				if (combo == backgroundColorCombo) {
					previewDesktop.setBackground(backgroundColorCombo
							.getSelectedColor());
				} else if (combo == textColorCombo) {
					previewIcon.setTextColor(textColorCombo.getSelectedColor());
				}
			}
		}
	}

	private class DefaultColorSettingsAction extends AbstractAction {
		private DefaultColorSettingsAction() {
			super(ResourceManager.getString(Res.ACTION_DEFAULT_SETTINGS));
		}

		public void actionPerformed(ActionEvent event) {
			defaultColors();
		}
	}

	private class OKAction extends AbstractAction {
		private OKAction() {
			super(SwingResources.OK_BUTTON_TEXT);
		}

		public void actionPerformed(ActionEvent event) {
			ok();
		}
	}

	private class CancelAction extends AbstractAction {
		private CancelAction() {
			super(SwingResources.CANCEL_BUTTON_TEXT);
		}

		public void actionPerformed(ActionEvent event) {
			cancel();
		}
	}
}
