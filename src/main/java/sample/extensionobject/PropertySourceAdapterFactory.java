/*
 * Tells AdapterManager that File objects can be adapted to PropertySource, and creates a
 * FilePropertySourceAdapter on request.
 */
package sample.extensionobject;

import com.zenlatix.ds.gui.core.AdapterFactory;

public class PropertySourceAdapterFactory extends AdapterFactory {

	public PropertySourceAdapterFactory() {
		// Declares File as the adaptable type and PropertySource as the only adapter type offered.
		super(File.class, new Class[]{PropertySource.class});
	}

	@Override
	public Object getAdapter(Object adaptableObject, Class adapterType) {
		if(adapterType == PropertySource.class) {
			// The cast relies on this factory having been registered for File.class only.
			return new FilePropertySourceAdapter((File)adaptableObject);
		}
		
		// Returns null for any adapter type other than PropertySource.
		return null;
	}
}
