/*
 * Validates a search condition before it is saved and returns Struts global messages, where an
 * empty result means the input is valid. The name check always runs. The date and time format
 * checks run only when the condition uses a time condition. The exit status check runs only when
 * the condition uses a result condition. Each private check builds its own ActionMessages, and
 * doInputCheck merges them into one collection.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.actions.mylogs;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.logsearch.LogSearchCondition;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.mylogs.SearchCondition;

import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

public class SearchConditionInputCheck {

	/**
	 * All methods are static, so the private constructor keeps instances from being created.
	 */
	private SearchConditionInputCheck(){}

	public static ActionMessages doInputCheck(SearchCondition condition, String[] names){
		Assert.notNull(condition, "SearchCondition");
		Assert.notNull(names, "names");
		ActionMessages messages = new ActionMessages();
		// The name is checked even when the other parts are not used, because every saved
		// condition needs a unique name.
		messages.add(doNameCheck(condition, names));
		
		if(condition.isTimeConditionUsed()){
			messages.add(doTimeConditionCheck(condition));
		}
		
		if(condition.isResultConditionUsed()){
			messages.add(doResultConditionCheck(condition));
		}
		return messages;
	}
	
	private static ActionMessages doNameCheck(SearchCondition condition, String[] names){
		ActionMessages messages = new ActionMessages();
		String name = condition.getName();
		
		// A name of spaces only, such as "   ", fails the required check.
		if(name == null || name.trim().equals("")){
			ActionMessage m = new ActionMessage("mylogs.name.required");
			messages.add(ActionMessages.GLOBAL_MESSAGE, m);
		}
			
		// Each match adds its own message, so a name that appears twice in names yields two
		// duplicated-name messages; a null name matches nothing here.
		for (String aName : names) {
			if(aName.equals(name)){
				ActionMessage m = new ActionMessage("mylogs.name.duplicated");
				messages.add(ActionMessages.GLOBAL_MESSAGE, m);
			}
		}
		return messages;
	}

	private static ActionMessages doTimeConditionCheck(SearchCondition condition){
		ActionMessages messages = new ActionMessages();
		
		// type 4: explicit from/to date and time range
		if(condition.getTimeConditionType() == LogSearchCondition.TIME_CONDITION_TYPE_DATE_TIME){
			// All four fields are checked independently, so each malformed field adds its own
			// message.
			messages.add(checkDateFormat(condition.getFromDate()));
			messages.add(checkTimeFormat(condition.getFromTime()));
			messages.add(checkDateFormat(condition.getToDate()));
			messages.add(checkTimeFormat(condition.getToTime()));
		}
		return messages;
	}

	private static ActionMessages checkDateFormat(String date){
		ActionMessages messages = new ActionMessages();
		// Only the shape is checked: "2024/13/45" passes because each part parses as an int, while
		// "2024/1" fails the count and "2024/ab/1" fails the parse.
		String[] dateElements = date.split("/");
		if(dateElements.length != 3){
			ActionMessage m = new ActionMessage("mylogs.illegal.date.format");
			messages.add(ActionMessages.GLOBAL_MESSAGE, m);
		} else{
			try{
				Integer.parseInt(dateElements[0]);
				Integer.parseInt(dateElements[1]);
				Integer.parseInt(dateElements[2]);
			} catch(NumberFormatException nfe){
				ActionMessage m = new ActionMessage("mylogs.illegal.date.format");
				messages.add(ActionMessages.GLOBAL_MESSAGE, m);
			}
		}
		return messages;
	}

	private static ActionMessages checkTimeFormat(String time){
		ActionMessages messages = new ActionMessages();
		// Works like the date check with ":" as the separator; "25:61:99" passes, "12:30" adds a
		// message.
		String[] timeElements = time.split(":");
		if(timeElements.length != 3){
			ActionMessage m = new ActionMessage("mylogs.illegal.time.format");
			messages.add(ActionMessages.GLOBAL_MESSAGE, m);
		} else{
			try{
				Integer.parseInt(timeElements[0]);
				Integer.parseInt(timeElements[1]);
				Integer.parseInt(timeElements[2]);
			} catch(NumberFormatException nfe){
				ActionMessage m = new ActionMessage("mylogs.illegal.time.format");
				messages.add(ActionMessages.GLOBAL_MESSAGE, m);
			}
		}
		
		return messages;
	}
	
	private static ActionMessages doResultConditionCheck(SearchCondition condition){
		ActionMessages messages = new ActionMessages();
		// The exit status is checked only for a condition that looks for failed results and has an
		// exit status set.
		if(condition.isResultFailed() && condition.isExitStatusSpecified()){
			String exitStatus = condition.getExitStatus();

			// An empty string is accepted without a message; "3" passes, "3a" adds an int-error
			// message, and a null value also adds one because Integer.parseInt(null) throws
			// NumberFormatException.
			if(!"".equals(exitStatus)){
				try{
					Integer.parseInt(exitStatus);
				} catch(NumberFormatException nfe){
					ActionMessage m = new ActionMessage("mylogs.exit.status.int.error");
					messages.add(ActionMessages.GLOBAL_MESSAGE, m);
				}
			}
		}
		
		return messages;
	}
}
