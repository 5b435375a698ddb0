package com.zenlatix.ds.studio.cp.db.wizard;

import static org.junit.Assert.assertTrue;

import com.zenlatix.ds.kernel.modules.mgr.db.DataSpiderDatabaseManagerImpl;

import java.util.Arrays;

import org.junit.Test;

/**
 * The repository database wizard hands back its DBMS type and version, and the connection settings
 * panel selects the server's repository type that this text starts with
 * (ConnectionSettingsPanel: selectedTypeName.startsWith(typeName)).
 */
public class ConnectionSettingsWizardTypeTest {

    @Test
    public void everyWizardTypeSelectsAServerRepositoryType() {
        String[] serverTypes = new DataSpiderDatabaseManagerImpl().getAvailableTypes();
        // Indexed in step with TYPES: the second and third types get a version appended, the
        // others none. TYPES must not grow past these four entries.
        String[] versions = { "", "8.2", "2005", "" };
        for (int i = 0; i < ConnectionSettingsWizard.TYPES.length; i++) {
            String selected = ConnectionSettingsWizard.TYPES[i] + versions[i];
            boolean found = false;
            for (String type : serverTypes) {
                // One server type that prefixes the wizard text is enough. A server type longer
                // than the text never matches.
                found |= selected.startsWith(type);
            }
            assertTrue(selected + " in " + Arrays.asList(serverTypes), found);
        }
    }
}
