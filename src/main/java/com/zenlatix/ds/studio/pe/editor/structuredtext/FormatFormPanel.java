package com.zenlatix.ds.studio.pe.editor.structuredtext;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Component;

import javax.swing.JPanel;

/**
 * The page of format on structured text.
 */
@SuppressWarnings("serial")
public class FormatFormPanel extends JPanel {
	
	private DefaultFormBuilder builder;
	private CellConstraints cc;	


	/**
	 * Default constructor.
	 */
	public FormatFormPanel() {
		// The column and row specs come from message resources, so the cell coordinates used below
		// depend on those specs supplying enough columns and rows.
		FormLayout layout = new FormLayout(Messages.getString("FormatFormPanel.0"), 
				Messages.getString("FormatFormPanel.1"));
		builder = new DefaultFormBuilder(this, layout);
		cc = new CellConstraints();
	}

	/**
	 * Inserts a tree.
	 * @param component component to insert
	 */
	public void appendTree(Component component) {
		// The tree spans columns 2 to 7 and rows 1 to 5, above the button row.
		builder.add(component, cc.xywh(2,1,6,5));
	}
	
	/**
	 * Inserts a delete button.
	 * @param component button to insert
	 */
	public void appendDeleteButton(Component component){
		// The three buttons share row 7 at columns 2, 5 and 7, below the tree.
		builder.add(component, cc.xy(2,7));
	}	
	
	/**
	 * Inserts a up button.
	 * @param component button to insert
	 */
	public void appendUpButton(Component component){
		builder.add(component, cc.xy(5,7));
	}	
	
	/**
	 * Inserts a down button.
	 * @param component button to insert
	 */
	public void appendDownButton(Component component){
		builder.add(component, cc.xy(7,7));
	}	
	
	/**
	 * Inserts a path label.
	 * @param component label to insert
	 */
	public void appendPathLabel(Component component){
		// The label spans columns 2 to 4 in row 9, overlapping the path field, which starts at
		// column 3.
		builder.add(component, cc.xyw(2,9,3));
	}	
	
	/**
	 * Inserts a path field.
	 * @param component field to insert
	 */
	public void appendPathField(Component component){
		builder.add(component, cc.xyw(3,9,5));
	}	
	
	/**
	 * Inserts a format table.
	 * @param component table to insert
	 */
	public void appendFormatTable(Component component){
		// The table spans columns 2 to 7 in row 11, matching the tree width.
		builder.add(component, cc.xyw(2,11,6));
	}	
	
}
