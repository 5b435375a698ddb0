/*
 * Kernel entry point for the studio: setContext() must come before run(), which wraps the stored
 * context in a StudioContext and builds the main window.
 */
package com.zenlatix.ds.studio;

import com.zenlatix.ds.common.kernel.modules.DataSpiderStudioContext;
import com.zenlatix.ds.common.kernel.modules.DataSpiderStudioLoader;

public class DataSpiderStudioLoaderImpl implements DataSpiderStudioLoader {
        
        private DataSpiderStudioContext context;

        public void setContext(DataSpiderStudioContext context) {
            this.context = context;
        }

        public void run() {
            new DataSpiderStudio(new StudioContext(context));
        }
    }
