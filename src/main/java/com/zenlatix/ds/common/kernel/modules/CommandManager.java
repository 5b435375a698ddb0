/*
 * Runs one console command given as a CommandParam and returns its CommandResult, or throws
 * CommandException.
 */
package com.zenlatix.ds.common.kernel.modules;

import com.zenlatix.ds.common.console.CommandException;
import com.zenlatix.ds.common.console.CommandParam;
import com.zenlatix.ds.common.console.CommandResult;

public interface CommandManager {
    
    public CommandResult execute(CommandParam param) throws CommandException;
}
