/*
 * Builds the data for the group list screen. Each group becomes an Entity whose timestamps are
 * turned into Date objects. One modifiable flag tells the page whether editing is allowed.
 * Everything is computed in the constructor.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.view.auth;

import com.zenlatix.ds.common.auth.DSGroup;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * グループ一覧画面の情報を表す。
 */
public class GroupListView {

	/**
	 * A mutable list that getList returns directly; its order follows the input array.
	 */
	private final List<Entity> groupList;
	private final boolean modifiable;

	public GroupListView(DSGroup[] groups, boolean isRoot, boolean databaseAvailable) {
		// Editing is allowed only for root with the database available; for example, root with the
		// database down gives false.
		this.modifiable = isRoot && databaseAvailable;
		this.groupList = new ArrayList<Entity>();
		// An empty groups array yields an empty list.
		for (DSGroup group : groups) {
			Entity entity = new Entity(group.getName(), group.getDescription(), group.getCreated(), group.getModified());
			groupList.add(entity);
		}
	}

	public List<Entity> getList() {
		return groupList;
	}

	public boolean isModifiable() {
		return modifiable;
	}

	/**
	 * グループを表す。
	 */
	public static class Entity {

		private final String name;
		private final String description;
		private final Date created;
		private final Date modified;

		public Entity(String name, String description, long created, long modified) {
			super();
			this.name = name;
			this.description = description;
			// created and modified are millisecond timestamps as taken by Date(long); for example,
			// 0 becomes the epoch start.
			this.created = new Date(created);
			this.modified = new Date(modified);
		}

		public Date getCreated() {
			return created;
		}

		public String getDescription() {
			return description;
		}

		public Date getModified() {
			return modified;
		}

		public String getName() {
			return name;
		}

	}

}
