/*
 * Composite command that runs its child commands in the order they were added.
 */
package com.zenlatix.ds.studio.migration;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 登録したコマンドを順に実行するコマンドです。
 */
class MigrationMacroCommand extends AbstractMigrationCommand {
	
	private List commandList = new ArrayList();

	protected void doExecute() throws Exception {
		for (Iterator iterator = commandList.iterator(); iterator.hasNext();) {
			AbstractMigrationCommand command = (AbstractMigrationCommand) iterator.next();
			
			// The first exception thrown by a child ends the loop and propagates, so later
			// children do not run.
			command.doExecute();
		}
	}

	void addCommand(AbstractMigrationCommand command) {
		commandList.add(command);
	}

}
