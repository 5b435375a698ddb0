/*
 * Builds the text-component actions that insert HTTP-trigger variables into a text field. Each
 * factory pairs a localized label with a trigger.* variable name in a TriggerVariableInsertAction.
 * The output group collects exit status, failure message, service name, script name and output
 * HTML, while the input group holds the session ID and session. Every call makes new Action
 * objects.
 */
package com.zenlatix.ds.studio.myapps.triggers.dialogs.http;

import com.zenlatix.ds.gui.comp.textcompaction.TextComponentActionGroup;
import com.zenlatix.ds.studio.myapps.triggers.dialogs.TriggerVariableInsertAction;

import javax.swing.Action;

public class HttpTriggerVariableInsertActions {

	/**
	 * Both groups use the same VARIABLE_TITLE label and differ only in their actions.
	 */
	public static TextComponentActionGroup createHttpTriggerOutputVariableGroup() {
		return new TextComponentActionGroup(
				Res.getString(Res.VARIABLE_TITLE),
				createAllActions());
	}
	
	public static TextComponentActionGroup createHttpTriggerInputVariableGroup() {
		return new TextComponentActionGroup(
				Res.getString(Res.VARIABLE_TITLE),
				createInputActions());
	}
	
	/**
	 * Array order here and in createInputActions is the order handed to the
	 * TextComponentActionGroup.
	 */
	public static Action[] createAllActions() {
		return new Action[] {
			createExitStatusInsertAction(),	
			createFailureMessageInsertAction(),	
			createServiceNameInsertAction(),	
			createScriptNameInsertAction(),	
			createHtmlInsertAction()	 
		};
	}
	
	public static Action[] createInputActions() {
		return new Action[] {
				createSessionIdAction(),
				createSessionAction()
			};
	}
	
	
	public static Action createExitStatusInsertAction() {
		return new TriggerVariableInsertAction(
				Res.getString(Res.VARIABLE_EXITSTATUS), "trigger.exitStatus");
	}
	
	public static Action createFailureMessageInsertAction() {
		return new TriggerVariableInsertAction(
				Res.getString(Res.VARIABLE_FAILUREMESSAGE), "trigger.failureMessage");
	}
	
	public static Action createServiceNameInsertAction() {
		return new TriggerVariableInsertAction(
				Res.getString(Res.VARIABLE_SERVICENAME), "trigger.serviceName");
	}
	
	public static Action createScriptNameInsertAction() {
		return new TriggerVariableInsertAction(
				Res.getString(Res.VARIABLE_SCRIPTNAME), "trigger.scriptName");
	}
	
	public static Action createHtmlInsertAction() {
		return new TriggerVariableInsertAction(
				Res.getString(Res.VARIABLE_OUTPUTHTML), "trigger.outputHtml");
	}
	
	public static Action createSessionIdAction() {
		return new TriggerVariableInsertAction(
				Res.getString(Res.VARIABLE_SESSIONID), "trigger.sessionId");
	}
	
	/**
	 * The variable name trigger.session is distinct from trigger.sessionId in
	 * createSessionIdAction, though one is a prefix of the other.
	 */
	public static Action createSessionAction() {
		return new TriggerVariableInsertAction(
				Res.getString(Res.VARIABLE_SESSIONVAR), "trigger.session");
	}
}
