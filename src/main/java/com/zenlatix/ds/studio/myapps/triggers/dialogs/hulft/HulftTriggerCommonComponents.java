/*
 * Builds the job ID field and job table shared by the HULFT trigger dialogs and keeps them in
 * step. The constructor finds the studio shell through the StudioService in the given Services and
 * wraps its data processing connection manager in a HULFT API executer. It then sets up a job ID
 * field with a validator and a change listener. Each job ID change sends a query through that
 * executer, using the reference name set earlier, and replaces the one-column table's rows with
 * the returned lines. Selecting a row enables the delete button only when the row holds the runner
 * marker followed by this trigger's ID, which is the form new rows take.
 */
package com.zenlatix.ds.studio.myapps.triggers.dialogs.hulft;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.GID;
import com.zenlatix.ds.common.kernel.modules.DataProcessingConnectionManager;
import com.zenlatix.ds.common.shell.DataSpiderShell;
import com.zenlatix.ds.gui.comp.GenericCellEditor;
import com.zenlatix.ds.gui.comp.TablePane;
import com.zenlatix.ds.gui.core.Services;
import com.zenlatix.ds.gui.core.Status;
import com.zenlatix.ds.gui.core.model.field.FieldValueChangeEvent;
import com.zenlatix.ds.gui.core.model.field.FieldValueChangeListener;
import com.zenlatix.ds.gui.core.model.field.FieldValueValidator;
import com.zenlatix.ds.gui.core.model.field.StringField;
import com.zenlatix.ds.studio.service.StudioService;
import com.zenlatix.ds.trigger.hulfttrigger.HulftTrigger;
import com.zenlatix.ds.trigger.hulfttrigger.HulftUtilAdapterExecuter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

public class HulftTriggerCommonComponents {
	
	/**
	 * Printable ASCII without the space, from 0x21 '!' to 0x7e '~'. Job ID characters outside this
	 * range are rejected.
	 */
	private static final int START_OF_LETTER_OR_DEGIT_OR_SYMBOLS = 0x21;
	private static final int END_OF_LETTER_OR_DEGIT_OR_SYMBOLS = 0x7e;
	/**
	 * Marker word at the start of the rows the table adds itself. The selection listener looks for
	 * it followed by the trigger ID.
	 */
	private static final String KEY_HULFTRUNNER = "HulftScriptRunner";
	private String triggerId;
	private HulftTrigger trigger;
	private String reference_name;
	private HulftUtilAdapterExecuter hulftapiExecuter; //hulftapi経由の情報収集
	private StringField jobIdField;
	private DefaultTableModel jobTableModel;
	private TablePane jobTablePane;
	private String[] columns; 
	private GenericCellEditor cellEditor; 
	private JTextField textfield;
	
	/**
	 * services must be non-null and must hold a StudioService. triggertmp may be null, and the
	 * trigger ID then starts empty.
	 */
	public HulftTriggerCommonComponents(Services services,HulftTrigger triggertmp) throws Exception{
		Assert.notNull(services, "services");
		this.trigger = triggertmp;
		//StudioServiceの取得
		StudioService studioService = (StudioService)services.find(StudioService.class);
		DataSpiderShell shell = studioService.getStudioContext().getShell(); 
		DataProcessingConnectionManager dpcMgr = (DataProcessingConnectionManager) shell.getProxy(DataProcessingConnectionManager.class);
		hulftapiExecuter = new HulftUtilAdapterExecuter(dpcMgr);
		jobIdField = new StringField("JOBID");
		jobIdField.setValue("");
		
		// The listener is registered after the empty initial value is assigned, so that assignment
		// happens with no listener attached and starts no lookup.
		jobIdField.addFieldValueChangeListener(new JobIdValueChangeListener());
		
		//----------------------------
		//ジョブIDバリデータ
		//----------------------------
		jobIdField.addFieldValueValidator(new FieldValueValidator() {

			public Status validate(Object newValueObj) {
				//空の場合はNG
				if(newValueObj == null || newValueObj.equals("")){
					return new Status(Status.ERROR, "ジョブIDが指定されていません。");
				}
				
				//バイト長判定
				String newJobId = (String)newValueObj;
				// getBytes uses the platform default charset, so the limit counts encoded bytes.
				// For example, "JOB12345" passes, while "JOB123456" (9 bytes) fails.
				if(newJobId == null || newJobId.getBytes().length > 8){
					return new Status(Status.ERROR, "ジョブIDには8バイト以内の英数字を入力してください。");
				}
				
				//英数字判定
				for (char c : newJobId.toCharArray()) {
				    // Each character must lie in 0x21..0x7e, so a space (0x20), a tab or any
				    // non-ASCII character fails. For example, "JOB 1" is rejected because of its
				    // space.
				    if (c < START_OF_LETTER_OR_DEGIT_OR_SYMBOLS || END_OF_LETTER_OR_DEGIT_OR_SYMBOLS < c){
				    	return new Status(Status.ERROR, "ジョブIDには8バイト以内の英数字を入力してください。");
				    }
				}
				
				//上記以外の場合はOK
				return Status.STATUS_OK;
			}
		});
		// Computes the status of the initial empty value, so the field starts in the error state
		// until a job ID is entered.
		jobIdField.setStatus(jobIdField.calculateStatus(jobIdField.getValue()));
	
		// The ID is empty when no trigger is given, and getGID then creates one on first use.
		triggerId =(trigger != null)?trigger.getTriggerId():"";
		
		// true is passed as hasDelete, which gives the table the delete button that the selection
		// listener enables and disables.
		jobTablePane = new JobTablePane(true);
		setJobTablePane(jobTablePane);
	}
	private class JobTablePane extends TablePane{
		public JobTablePane(boolean hasDelete) {
			super(hasDelete);
		}
		/**
		 * Every column of a new row gets the same text, for example "HulftScriptRunner T1" when
		 * the trigger ID is T1. Calling getGID here also fixes the ID for later rows.
		 */
		protected String[] getNewRowData(int columnCount) {
			String[] newRowData = new String[columnCount];
			Arrays.fill(newRowData, KEY_HULFTRUNNER + " " + getGID());
			return newRowData;
		}
	}
	/**
	 * Returns triggerId if it is non-empty, otherwise the given trigger's ID if that is non-empty,
	 * otherwise a new GID.nextID(). The result is stored in triggerId, so later calls return the
	 * same ID, and when no trigger was given the selection listener matches against it.
	 */
	public String getGID(){
		String gid = "";
		if (triggerId != null && !triggerId.equals("")) {
			gid = triggerId;
		} else if (trigger != null && !trigger.getTriggerId().equals("")) {
			gid = trigger.getTriggerId();
		}else{
			gid = GID.nextID();
		}
		triggerId = gid;
		return gid;
	}
	
	private void setJobTablePane(TablePane jobTable){
		//テーブルモデルの作成
		columns = new String[] {Res.getString(LocalKeys.PAGE_JOB_TABLE_COLUMN_TITLE)};
		jobTableModel = new DefaultTableModel(new String[0][0],columns);
		jobTablePane.setModel(jobTableModel);
		
		//セルエディタ
		textfield = new JTextField();
		// The editor's text field is not editable, so cells cannot be changed by typing into it.
		textfield.setEditable(false);
		
		cellEditor = new GenericCellEditor(textfield);
		
		jobTablePane.setCellEditor(cellEditor);
		
		ListSelectionListener listSelectionListener = new ListSelectionListener() {
		    public void valueChanged(ListSelectionEvent e) {
		    	String triggerid = "";
		        if(trigger == null){
		        	// With no trigger, the ID stored by getGID is used, so rows added through this
		        	// pane still match.
		        	triggerid = triggerId;
		        }else{
		        	triggerid = trigger.getTriggerId();
		        }
		        TableModel tableModel = jobTablePane.getModel();
		        // With no selection (-1), for example after the rows are replaced, the method
		        // returns early and leaves the button as it was.
		        if(jobTablePane.getSelectedRow() == -1){
		        	return;	
		        }
		        Object value = tableModel.getValueAt(jobTablePane.getSelectedRow(), 0);
		        // For example, row "HulftScriptRunner T1" splits into [HulftScriptRunner, T1], and
		        // the word after the marker is compared with the trigger ID. Only a match enables
		        // deletion. Rows without the marker, rows where the marker is the last word, and
		        // rows with another ID all fall through to the disabling call.
		        if(value.toString().indexOf(KEY_HULFTRUNNER) != -1){
		        	String[] splitVal = value.toString().split(" ");
		        	for(int j=0;j<splitVal.length;j++){
		        		if(splitVal[j].indexOf(KEY_HULFTRUNNER) != -1){
		        			if(j+1 < splitVal.length){
		        				String tmpTriggerId = splitVal[j+1];
		        				// An empty trigger ID never matches, so deletion stays disabled.
		        				if(!triggerid.equals("")){
		        					if(tmpTriggerId.trim().equals(triggerid)){
		        						jobTablePane.setDeleteButtonEnabled(true);
		        						return;
		        					}
		        				}
		        			}
		        		}
		        	}
		        }
		        jobTablePane.setDeleteButtonEnabled(false);
		    }
		 };

		 jobTablePane.getSelectionModel().addListSelectionListener(listSelectionListener);
	}

	
	/**
	 * On each job ID change, asks the HULFT API for command type 2 with the job ID and reference
	 * name, then loads the returned RESULT_LIST into the table. Any exception, including a missing
	 * list, clears the table to zero rows.
	 */
	private class JobIdValueChangeListener implements FieldValueChangeListener {
		/*
		 * ジョブID変更時の処理
		 * @see com.zenlatix.ds.gui.core.model.field.FieldValueChangeListener#fieldValueChanged(com.zenlatix.ds.gui.core.model.field.FieldValueChangeEvent)
		 */
		public void fieldValueChanged(FieldValueChangeEvent event) {
			String jobId = jobIdField.getValueAsString();
			try{
				Map inputMap = new HashMap();
				inputMap.put("CMDTYPE", String.valueOf(2));
				inputMap.put("JOBID", jobId);
				// reference_name stays null until setReferenceName is called, so it must be set
				// before the job ID changes for the query to carry it.
				inputMap.put("REFERENCE_NAME", reference_name);
				Map resultMap = hulftapiExecuter.execute(inputMap);
				List<String> resultList = (List<String>) resultMap.get("RESULT_LIST");
				List<String> cleansedResultList = new ArrayList<String>();
				for(String result : resultList){
					// Only one leading space is removed, so "  abc" becomes " abc".
					if(result.startsWith(" ")){
						result = result.substring(1);
					}
					cleansedResultList.add(result);
				}
				//List<String>ではなくString[]に変換
				String[] jobContentsList = cleansedResultList.toArray(new String[0]);
				setJobTableValue(jobContentsList);	
			}catch(Exception ex){
				setJobTableValue(new String[0]);	
			}
		}
	}
	
	public HulftUtilAdapterExecuter getHulftApi() {
		return hulftapiExecuter;
	}

	public StringField getJobIdField() {
		return jobIdField;
	}

	
	public String getTriggerIdValue(){
		return triggerId;
	}
	
	public DefaultTableModel getJobTableModel() {
		return jobTableModel;
	}
	
	public TablePane getJobTablePane() {
		return jobTablePane;
	}
	
	public String[] getJobTableColumn(){
		return columns;
	}
	public void setJobIdValue(String value){
		jobIdField.setValue(value);
	}
	
	/**
	 * Turns each string into a single-cell row and replaces all table data, keeping the column
	 * title. An empty array leaves zero rows.
	 */
	public void setJobTableValue(String[] value){
		String[][] jobcommandlist = new String[value.length][1];
		for(int i =0 ;i<value.length; i++){
			jobcommandlist[i][0] = value[i];
		}
		jobTableModel.setDataVector(jobcommandlist, columns);
	}
	
	/**
	 * The name is read each time a job ID change builds a query. Setting it does not refresh the
	 * table already shown.
	 */
	public void setReferenceName(String reference_name){
		this.reference_name = reference_name;
	}
}
