/*
 * Shows a dialog with a TableInfoPanel for picking a database table and OK and Cancel buttons
 * below it. OK copies the chosen table name into the supplied PropertyValueHolder and closes the
 * dialog, while Cancel closes it without writing anything. setProperties hands connection
 * properties to the panel through setup.
 */
package com.zenlatix.ds.studio.pe.editor.previewer;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.gui.comp.dialog.XDialog;
import com.zenlatix.ds.studio.pe.PropertyValueHolder;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class DatabasePreviewer extends XDialog {
	
	protected  JButton okButton;
	protected  JButton cancelButton;
	private Properties properties;
	private TableInfoPanel panel =null;
    private PropertyValueHolder field;
	
    
	public DatabasePreviewer(Component owner,PropertyValueHolder field) throws Exception{
		super(owner,"");
		Assert.notNull(field, "field");
		this.setTitle(Res.getString(LocalKeys.TABLE_PREVIEW_TITLE));
	    final Container c = this.getContentPane();
	    c.setLayout(new BorderLayout());
	    panel = new TableInfoPanel(field);
	    c.add(panel, BorderLayout.CENTER);
		c.add(createBottomPanel(),BorderLayout.SOUTH);	
		// The dialog is placed at the owner's top-left corner and sized to its contents by pack.
		this.setLocation(owner.getX(), owner.getY());
		this.pack();
		// This is stored after the layout is built, but the OK listener reads it only on a click,
		// so the assignment is already in place by then.
		this.field = field;
	}
	
	public Object getValue(){
		return "";
	}
	
	@Override
	public void setEnabled(boolean b){
    	// panel is null until the constructor creates it, so any call made before then is ignored.
    	if(panel==null)return;
		panel.setEnabled(b);
    }

	public Object handleUserInput(){
		return panel.getTableName();
	}
	
	private JPanel createBottomPanel(){
		JPanel bottompanel =new JPanel();
		bottompanel.add(Box.createHorizontalGlue());
		this.okButton = new JButton(UIManager.getString("OptionPane.okButtonText"));
		
		this.cancelButton = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
		
		okButton.addActionListener(new ActionListener() {			
			public void actionPerformed(ActionEvent e) {
				final String tableName = panel.getTableName();
				// A null or empty name leaves the dialog open and the holder unchanged.
				if(tableName!=null && !tableName.equals("")){
					field.setValue(tableName);
					DatabasePreviewer.this.dispose();
				}		
			}
		});
		
		cancelButton.addActionListener(new ActionListener() {			
			public void actionPerformed(ActionEvent e) {
				DatabasePreviewer.this.dispose();
			}
		});
		
		bottompanel.add(Box.createHorizontalStrut(5));
		bottompanel.add(okButton);
		bottompanel.add(cancelButton);
		bottompanel.add(Box.createHorizontalGlue());
		return bottompanel;
	}

	public void setProperties(Properties props) {
		properties = props;
		// Keeps the properties for getProperties and passes them to the panel's setup.
		panel.setup(props);
	}

	public Properties getProperties() {
		return properties;
	}
	
}
