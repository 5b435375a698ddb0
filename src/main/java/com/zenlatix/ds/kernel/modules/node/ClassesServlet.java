/*
 * Serves the bytes of classes and resources visible to the given class loader over HTTP GET,
 * mapping the request path to a resource name and copying the resource stream into the response.
 * Paths that are null, just a slash, or contain ".." or a backslash get 404 without the loader
 * being asked.
 */
package com.zenlatix.ds.kernel.modules.node;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * /classes/*: クライアントモード(boot.Main)の URLClassLoader に、サーバのクラスとリソースを配布します。
 * 見つからない場合は 404 です。
 */
class ClassesServlet extends HttpServlet {

    private static final long serialVersionUID = 1L;

    private final ClassLoader loader;

    ClassesServlet(ClassLoader loader) {
        this.loader = loader;
    }

    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        String path = request.getPathInfo();
        if (path == null || path.length() < 2 || path.indexOf("..") >= 0 || path.indexOf('\\') >= 0) {
            response.sendError(HttpServletResponse.SC_NOT_FOUND);
            return;
        }
        // The leading slash is dropped because class loader resource names have none:
        // /com/a/B.class is looked up as com/a/B.class.
        URL url = this.loader.getResource(path.substring(1));
        if (url == null) {
            response.sendError(HttpServletResponse.SC_NOT_FOUND);
            return;
        }
        response.setContentType("application/octet-stream");
        InputStream in = url.openStream();
        try {
            OutputStream out = response.getOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1)
                out.write(buf, 0, n);
            out.flush();
        } finally {
            // Only the resource stream is closed here; the response stream is left to the
            // container.
            in.close();
        }
    }
}
