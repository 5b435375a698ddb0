package com.zenlatix.ds.gui.comp.fieldeditor;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.gui.comp.form.FormUtil;
import com.zenlatix.ds.gui.comp.form.IndentableComponent;
import com.zenlatix.ds.gui.comp.form.TitledComponent;
import com.zenlatix.ds.gui.core.Disposable;
import com.zenlatix.ds.gui.core.model.field.FieldValueChangeEvent;
import com.zenlatix.ds.gui.core.model.field.FieldValueChangeListener;
import com.zenlatix.ds.gui.core.model.field.ListElementRefreshHandler;
import com.zenlatix.ds.gui.core.model.field.ListField;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Represents list field as radio buttons.
 */
public class RadioButtonFieldEditor extends JPanel 
	implements TitledComponent, IndentableComponent, Disposable
{
	
	/**
	 * The field is the model shared with other views; this editor only listens to it and writes
	 * the selected item back.
	 */
	private final ListField field;
	private final FieldValueChangeListener fieldValueChangeListener = new FieldValueChangeListenerImpl();
	private final ListElementRefreshHandler listElementRefreshHandler = new ListElementRefreshHandlerImpl();
	private final ShortcutManager shortcutManager;
	private String title;
	private int titlePosition = 0;
	private int indentDepth;
	/**
	 * Rebuilt on each list refresh; its order matches the field's element indices.
	 */
	private JRadioButton[] radioButtons;
	/**
	 * Maps each button to its raw item value, because a mnemonic can change the button text so the
	 * text no longer equals the value.
	 */
	private final Map<JRadioButton, String> radioButtonValueMap = new HashMap<JRadioButton, String>();

	/**
	 * Manages shortcut keys for radio buttons.
	 */
	public interface ShortcutManager {
		/**
		 * Returns shortcut key for the item.<br /> 
		 * If returns null or "", will not have the current item capable of shortcut key.
		 * @param itemValue item value
		 * @return shortcut key for the item.
		 */
		public String getShortcutForItem(String itemValue);
	}
	
	/**
	 * The constructor.
	 * @param field list field
	 */
	public RadioButtonFieldEditor(final ListField field) {
		this(field, null);
	}

	/**
	 * The constructor.
	 * @param field list field
	 * @param shortcutManager radio button items can be capable of shortcut
	 */
	public RadioButtonFieldEditor(final ListField field, final ShortcutManager shortcutManager) {
		// Fails before any listener is attached, so a rejected field never gets a reference to
		// this editor.
		Assert.notNull(field, "Field");
		this.field = field;
		this.shortcutManager = shortcutManager;
		initializeComponent();
		setupModelChangeListener();
	}
	
	/* (non-Javadoc)
	 * @see com.zenlatix.ds.gui.comp.form.TitledComponent#setTitle(java.lang.String)
	 */
	public void setTitle(final String title) {
		this.title = title;
	}

	@Override
	public String getTitle() {	return title;	}
	
	@Override
	public int getTitlePosition() {
		return titlePosition;
	}
	
	@Override
	public void setTitlePosition(final int titlePosition) {
		this.titlePosition = titlePosition;
	}
	
	public void setIndentDepth(int depth) {
		this.indentDepth = depth;
	}
	
	public int getIndentDepth() {
		return indentDepth;
	}

	/**
	 * Runs from the constructor and again on every list refresh, so it starts by removing old
	 * buttons and mappings to avoid duplicates.
	 */
	private void initializeComponent() {
		removeAll();
		radioButtonValueMap.clear();
		setLayout(new FlowLayout(FlowLayout.LEFT));
		// A fresh group per rebuild keeps old buttons out of the mutual exclusion.
		ButtonGroup buttonGroup = new ButtonGroup();
		
		final String fieldValue = field.getValue();
		// With zero items the panel stays empty and the array has length zero.
		final int itemCount = field.getSize();
		
		radioButtons = new JRadioButton[itemCount];
		for (int i = 0; i < itemCount; i++) {
			final String itemValue = (String)field.getElementAt(i);
			final JRadioButton radioButton = new JRadioButton(itemValue);
			radioButtonValueMap.put(radioButton, itemValue);
			radioButtons[i] = radioButton;
			radioButton.setEnabled(field.isEnabled(i));
			if (shortcutManager != null) {
				final String shortcut = shortcutManager.getShortcutForItem(itemValue);
				if (shortcut != null && shortcut.length() > 0) {
					// Only a non-empty shortcut changes the label; otherwise the button shows the
					// plain item value.
					final String itemLabelWithMnemonic = FormUtil.toGUITitleString(itemValue, shortcut, false);
					FormUtil.setTextWithMnemonic(radioButton, itemLabelWithMnemonic);
					radioButtonValueMap.put(radioButton, itemValue);
				}
			}
			// The value may match either the raw item or the displayed label; a null value leaves
			// every button unselected.
			if (null != fieldValue 
					&& (fieldValue.equals(itemValue) || fieldValue.equals(radioButton.getText()))) {
				// note that sometimes the itemValue is different from the Field Value... 
				radioButton.setSelected(true);
			}
			buttonGroup.add(radioButton);
			add(radioButton);
			
			radioButton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					// Writes the raw item value, not the label, so mnemonic markup never reaches
					// the model.
					field.setValue(radioButtonValueMap.get(radioButton));
				}
			});
		}
		// Needed after a rebuild at runtime so the layout picks up the new buttons.
		revalidate();
	}
	
	private void setupModelChangeListener() {
		field.addFieldValueChangeListener(fieldValueChangeListener);
		field.addListElementRefreshHandler(listElementRefreshHandler);
	}
	
	/**
	 * Detaches both listeners so the field stops holding and updating this editor.
	 */
	public void dispose() {
		field.removeFieldValueChangeListener(fieldValueChangeListener);
		field.removeListElementRefreshHandler(listElementRefreshHandler);
	}

	/**
	 * FieldValueChangeListener implementation class.
	 */
	private class FieldValueChangeListenerImpl implements FieldValueChangeListener {

		public void fieldValueChanged(FieldValueChangeEvent event) {
			// Guards against a value change arriving with no buttons built.
			if(null==radioButtons)
				throw new IllegalStateException("RadioButtons is null.");
			int l=radioButtons.length;
			int i=0;
			for(;i<l;i++){
				// Compares against the button text and the raw item value, so an item whose label
				// was changed by a mnemonic is still reselected here.
				if(radioButtons[i].getText().equals(field.getValue())
						|| (null != field.getValue() && field.getValue().equals(radioButtonValueMap.get(radioButtons[i])))){
					radioButtons[i].setSelected(true);
				}
			}
		}
	}
	
	/**
	 * ListElementRefreshHandler implementation class.
	 */
	private class ListElementRefreshHandlerImpl implements ListElementRefreshHandler {
		public void refreshRequired(ListField source) {
			initializeComponent();
		}
	}

}
