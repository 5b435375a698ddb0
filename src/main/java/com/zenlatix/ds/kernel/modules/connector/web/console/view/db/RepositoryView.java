/*
 * Bundles the settings shown for a repository connection (type, class path, URL, user name,
 * password and an availability flag) with the list of selectable types and their display names;
 * every field is final and set once in the constructor.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.view.db;

public class RepositoryView {

	private final String[] availableTypes;
	private final String[] availableTypesDisplayName;
	private final String type;
	private final String jarClassPath;
	private final String url;
	private final String user;
	private final String password;
	private final boolean available;
	
	public RepositoryView(	String[] availableTypes,
							String[] availableTypesDisplayName,
							String type,
							String jarClassPath,
							String url,
							String user,
							String password,
							boolean available){
		// Both arrays are kept by reference, not copied, so later changes a caller makes to them
		// show through getAvailableTypes and getAvailableTypesDisplayName.
		this.availableTypes = availableTypes;
		this.availableTypesDisplayName = availableTypesDisplayName;
		this.type = type;
		this.jarClassPath = jarClassPath;
		this.url = url;
		this.user = user;
		this.password = password;
		this.available = available;
	}
	
	public String getJarClassPath() {
		return jarClassPath;
	}
	
	public String getType() {
		return type;
	}
	
	public String getUrl() {
		return url;
	}
	
	public String getUser() {
		return user;
	}
	
	public String getPassword() {
		return password;
	}

	public String[] getAvailableTypes() {
		return this.availableTypes;
	}

	public String[] getAvailableTypesDisplayName() {
		return availableTypesDisplayName;
	}

	public boolean isAvailable() {
		return available;
	}
}
