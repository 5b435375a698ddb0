/*
 * Defines a console command by its name, description, options and positional arguments, plus a
 * free-form attachment object. Options keep their order in a list and are also indexed by short
 * and long name for lookup. Arguments keep their order, and a varargs argument can only come last.
 * newInstance returns a copy made by CopyUtil.deepCopy.
 */
package com.zenlatix.ds.common.console;

import com.zenlatix.ds.common.fw.util.CopyUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandParam implements Serializable, Cloneable {

	private static final long serialVersionUID = -2882402187730659501L;

	private final String name;
	private String description;
	private String manual;
	private boolean adminCommand;

	private final List<CommandOption> options = new ArrayList<CommandOption>();
	private final Map<Character, CommandOption> shortOptions = new HashMap<Character, CommandOption>();
	private final Map<String, CommandOption> longOptions = new HashMap<String, CommandOption>();

	private final List<CommandArgument> args = new ArrayList<CommandArgument>();

	private Object attachment;
	
	/**
	 * Set once a varargs argument is added. From then on addArgs refuses further arguments, which
	 * keeps the varargs argument last.
	 */
	private boolean varargs = false; /* default */
	
	public CommandParam(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isAdminCommand() {
		return adminCommand;
	}

	public void setAdminCommand(boolean adminCommand) {
		this.adminCommand = adminCommand;
	}

	/**
	 * A second option with the same short or long name replaces the earlier map entry while the
	 * list keeps both, so lookup finds the newer one.
	 */
	public void addOption(CommandOption option) {
		this.options.add(option);
		if (option.getShortName() != CommandOption.NULL_CHAR) {
			shortOptions.put(option.getShortName(), option);
		}

		if (option.getLongName() != null) {
			longOptions.put(option.getLongName(), option);
		}
	}

	public void addArgs(CommandArgument arg) {
		if (varargs) {
			throw new IllegalArgumentException("Varargs is already supported.");
		}
		
		args.add(arg);
		
		if (arg.isVarargs()) {
			varargs = true;
		}
	}

	public List<CommandOption> getOptions() {
		return options;
	}

	public CommandOption getOptionByShortName(char ch) {
		return shortOptions.get(ch);
	}

	public CommandOption getOptionByLongName(String name) {
		return longOptions.get(name);
	}

	public List<CommandArgument> getArguments() {
		return args;
	}

	public boolean isVarargs() {
		return varargs;
	}

	/** Returns a deep copy of this CommandParam. */
	public CommandParam newInstance() throws CommandException {
		// Any Throwable from the copy, errors included, is wrapped in CommandException.
		try {
			return (CommandParam) CopyUtil.deepCopy(this);
		} catch (Throwable t) {
			throw new CommandException(t);
		}
	}

	public Object getAttachment() {
		return attachment;
	}

	public void setAttachment(Object attachment) {
		this.attachment = attachment;
	}
}
