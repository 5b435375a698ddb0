/*
 * Declares the name and display-name view that adapters expose for an object.
 */
package sample.extensionobject;

public interface PropertySource {
	public String getName();

	public String getDisplayName();
}
