/*
 * Builds concrete file triggers: the constructors check each option against the FileTrigger
 * constants and then store it through the inherited setters, copyTrigger makes a duplicate with a
 * fresh ID and a derived name, and serialize writes every setting plus the argument and output
 * maps into one XML trigger element returned as text. The shorter constructor only supplies a
 * generated ID and delegates to the full one, so both paths share the same validation.
 */
package com.zenlatix.ds.trigger.filetrigger;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.GID;
import com.zenlatix.ds.common.fw.util.Crypto;
import com.zenlatix.ds.common.fw.xml.XMLUtil;
import com.zenlatix.ds.trigger.ITriggerManager;
import com.zenlatix.ds.trigger.Task;
import com.zenlatix.ds.trigger.Trigger;
import com.zenlatix.ds.trigger.TriggerUtil;

import java.io.StringWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class FileTriggerImpl extends FileTrigger {

	private static final long serialVersionUID = -7446908794078036345L;

	public FileTriggerImpl(
			String triggerName, 
			String watchFile, 
			int watchType, 
			int interval, 
			Map args,
			Map output, 
			int newOption, 
			int endOption, 
			int fileSystem, 
			boolean checkForDir, 
			String user, 
			String password) {
		this(GID.nextID(), triggerName, watchFile, watchType, interval, args, 
				output, newOption, endOption, fileSystem, checkForDir, user, password);
	}

    public FileTriggerImpl(
    		String triggerId, 
    		String triggerName, 
    		String watchFile, 
    		int watchType, 
    		int interval, 
    		Map args, 
    		Map output,
    		int newOption, 
    		int endOption, 
    		int fileSystem, 
    		boolean checkForDir, 
    		String user, 
    		String password) {

    	Assert.notNullNorBlank(triggerId, "triggerId");
        Assert.notNull(triggerName, "triggerName");
        Assert.notNullNorBlank(watchFile, "watchFile");
                
        Assert.notNull(args, "args");
        Assert.notNull(output, "output");

        // Intervals below one are raised to one rather than rejected, e.g. 0 or -5 both become 1;
        // larger values are kept as given.
        if(interval < 1){
        	interval = 1;
        }
                
        if (watchType != FileTrigger.WATCH_CREATE
                && watchType != FileTrigger.WATCH_UPDATE
                && watchType != FileTrigger.WATCH_DELETE) {
            throw new IllegalArgumentException("invalid watch type:" + watchType);
        }
        
        // newOption is checked against the CHECK_FILE_OPTION constants (0 or 1), not the
        // CHECKFILE_DELETE ones, which are only valid for endOption.
        if(newOption != FileTrigger.CHECK_FILE_OPTION_ALIVE
        		&& newOption != FileTrigger.CHECK_FILE_OPTION_NONE){
        	throw new IllegalArgumentException("invalid new option type:" + newOption);
        }
        
        if (endOption != FileTrigger.CHECKFILE_DELETE_NONE 
        		&& endOption != FileTrigger.CHECKFILE_DELETE 
        		&& endOption != FileTrigger.CHECKFILE_DELETE_TRUE) {
        	throw new IllegalArgumentException("invalid end option type:" + endOption);
        }
        
        if (fileSystem != FileTrigger.FILESYSTEM_DATASPIDER 
                && fileSystem != FileTrigger.FILESYSTEM_SERVERLOCAL) {
            throw new IllegalArgumentException("invalid file system type:" + fileSystem);
        }
        
        // The setters run only after every check has passed, so an invalid option throws before
        // any field is assigned.
        setTriggerId(triggerId);
        setTriggerName(triggerName);
        setWatchFile(watchFile);
        setWatchType(watchType);
		setInterval(interval);
		setArgs(args);
		setOutput(output);
        setNewOption(newOption);
        setEndOption(endOption);
        setFileSystem(fileSystem);
        setCheckForDir(checkForDir);
        
        // User and password are not validated here and may be null.
        setUser(user);
		setPassword(password);
    }
    
    /**
     * The copy goes through the ID-less constructor, so it gets a new ID and passes the same
     * validation; the current task list is read first so the new name can be chosen against the
     * existing tasks.
     */
    public Trigger copyTrigger(ITriggerManager taskManager) throws Exception{
    	Task[] allTriggers = taskManager.getAllTasks();
    	
    	// 트리거 이름 생성
    	String triggerName = TriggerUtil.newName(allTriggers, getTriggerName());
    	String watchFile = new String(getWatchFile());
    	int type = getWatchType();
    	int interval = getInterval();
		// The HashMap copies give the duplicate its own maps, so adding or removing entries later
		// does not affect this trigger, though the values themselves are shared.
		Map args = new HashMap(getArgs());
		Map output = new HashMap(getOutput());
    	int newOption = getNewOption();
    	int endOption = getEndOption();
    	int fileSystem = getFileSystem();
    	boolean checkForDir = isCheckForDir();
    	// User and password are taken over as they are, and may be null.
    	String user = getUser();
		String password = getPassword();
		
		return new FileTriggerImpl(
				triggerName, watchFile, type, interval, args, output,
				newOption, endOption, fileSystem, checkForDir, user, password);
    }

	public String serialize() throws Exception {
		Document doc = XMLUtil.createDocument();
		Element triggerElement = XMLUtil.appendNewElement(doc, "trigger");

		XMLUtil.appendNewElement(triggerElement, "triggerId", getTriggerId());
		XMLUtil.appendNewElement(triggerElement, "triggerName", getTriggerName());
		XMLUtil.appendNewElement(triggerElement, "watchType", String.valueOf(getWatchType()));
		XMLUtil.appendNewElement(triggerElement, "newOption", String.valueOf(getNewOption()));
		XMLUtil.appendNewElement(triggerElement, "watchFile", getWatchFile());
		XMLUtil.appendNewElement(triggerElement, "fileSystemType", String.valueOf(getFileSystem()));
		XMLUtil.appendNewElement(triggerElement, "endOption", String.valueOf(getEndOption()));
		XMLUtil.appendNewElement(triggerElement, "interval", String.valueOf(getInterval()));
		XMLUtil.appendNewElement(triggerElement, "checkForDir", String.valueOf(isCheckForDir()));
		XMLUtil.appendNewElement(triggerElement, "user", getUser());
		// Only the password is passed through Crypto.encrypt; the other settings are written as
		// plain strings, with ints as decimal text and the boolean as true or false.
		XMLUtil.appendNewElement(triggerElement, "password", Crypto.encrypt(getPassword()));
		
		// arguments Map 값을 arguments로 추가
		Node nodeArguments =  XMLUtil.appendNewElement(triggerElement, "arguments");
		Map args = getArgs();
		Iterator argKeys = args.keySet().iterator();
		while(argKeys.hasNext()){
			String key = argKeys.next().toString();
			Object tmp = args.get(key);
			// A null map value is written as an empty string instead.
			String value = "";
			if(tmp != null){
				value = tmp.toString();
			}
			XMLUtil.appendNewElement(nodeArguments, "argument", "key", key, value);
		}

		// output Map 값을 outputs로 추가
		Node nodeOutputs =  XMLUtil.appendNewElement(triggerElement, "outputs");
		Map outputs = getOutput();
		Iterator outputKeys = outputs.keySet().iterator();
		while(outputKeys.hasNext()){
			String key = outputKeys.next().toString();
			Object tmp = outputs.get(key);
			String value = "";
			if(tmp != null){
				value = tmp.toString();
			}
			XMLUtil.appendNewElement(nodeOutputs, "output", "key", key, value);
		}
		StringWriter writer = new StringWriter();
		// Only the trigger element is printed, not the whole document.
		XMLUtil.print(writer, triggerElement);
		return writer.toString();
	}
}
