/*
 * Starts the studio on this client node: run loads the studio loader class by name, creates it
 * through its no-argument constructor, gives it a context backed by this node's shell and module
 * context, and then hands control to its run method. Reflection failures end as an
 * IllegalStateException that names the class.
 */
package com.zenlatix.ds.kernel.modules.node;

import com.zenlatix.ds.common.kernel.ModuleContext;
import com.zenlatix.ds.common.kernel.modules.DataSpiderStudioContext;
import com.zenlatix.ds.common.kernel.modules.DataSpiderStudioLoader;
import com.zenlatix.ds.common.shell.DataSpiderShell;
import com.zenlatix.ds.kernel.DataSpiderClientNode;

/**
 * DataSpider Studio のノードモジュール (module.type=node, ディレクトリ dsstudio_node)。
 * サーバーへ接続したあと、クライアントのメインスレッドでスタジオ (studio.DataSpiderStudioLoaderImpl)
 * をクラス名でロードし、シェルとモジュールコンテキストを渡して起動します。
 */
public class DataSpiderStudioNodeModuleImpl extends DataSpiderClientNode {

    static final String STUDIO_LOADER_CLASS = "com.zenlatix.ds.studio.DataSpiderStudioLoaderImpl";

    public void run() {
        try {
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            // The thread's context class loader is preferred; when it is null, this class's own
            // loader is used instead.
            if (loader == null) {
                loader = getClass().getClassLoader();
            }
            // Loading by name keeps no compile-time reference to the studio class; true
            // initialises the class before the instance is made.
            DataSpiderStudioLoader studio = (DataSpiderStudioLoader) Class.forName(STUDIO_LOADER_CLASS, true, loader)
                .getDeclaredConstructor().newInstance();
            studio.setContext(new StudioContext());
            studio.run();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("failed to start the studio: " + STUDIO_LOADER_CLASS, e);
        }
    }

    /**
     * スタジオに渡すコンテキストです。シェルとモジュールコンテキストはこのノードのものです。
     */
    private class StudioContext implements DataSpiderStudioContext {
        public DataSpiderShell getShell() {
            return DataSpiderStudioNodeModuleImpl.this.getShell();
        }

        public ModuleContext getModuleContext() {
            return getContext();
        }

        public void close() throws Exception {
            // Closing the studio context closes this node's shell itself.
            getShell().close();
        }
    }
}
