/*
 * Registers the PropertySource adapter factory, asks AdapterManager to adapt a sample File, and
 * prints both properties of the result.
 */
package sample.extensionobject;

import com.zenlatix.ds.gui.core.AdapterManager;

public class Main {
	
	private static Object getSelectedItem() {
		return new File("testName");
	}

	public static void main(String[] args) throws Exception {
		// Registration has to come before getAdapter, or the lookup has no factory for File.
		AdapterManager.register(new PropertySourceAdapterFactory());
		
		Object o = getSelectedItem();
		PropertySource source = (PropertySource) AdapterManager.getAdapter(o, PropertySource.class);
		if(o != null) {
			System.out.println("#### object property ####");
			System.out.println(" - name: " + source.getName());
			// For the file "testName", this prints name "testName" and displayName "TESTNAME".
			System.out.println(" - displayName: " + source.getDisplayName());
		}
	}
}
