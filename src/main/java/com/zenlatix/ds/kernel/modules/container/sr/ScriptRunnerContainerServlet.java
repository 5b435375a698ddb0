/*
 * Serves remote script calls over HTTP. The request body is read whole and deserialized into a
 * Map, using the module class loader and a class filter. That map and an empty output map go to
 * the two-argument service hook, and the output map is serialized back as the response body. The
 * hook does nothing here, so the reply is an empty map unless a subclass fills it.
 */
package com.zenlatix.ds.kernel.modules.container.sr;

import com.zenlatix.ds.common.fw.util.ClassLoaderSpecifiedObjectInputStream;
import com.zenlatix.ds.common.fw.util.StreamUtil;
import com.zenlatix.ds.common.kernel.ModuleContext;
import com.zenlatix.ds.common.kernel.modules.ClientLoginHandler;
import com.zenlatix.ds.kernel.share.modules.DataSpiderSessionManager;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

class ScriptRunnerContainerServlet extends HttpServlet {
	/**
	 * The classes of the maps of a remote script call (common.script.runner.ScriptRunnerConnection):
	 * strings, the ScriptRunnerParam and the values of its input, this product's and the JDK's
	 * classes, no other library's.
	 */
	static final ObjectInputFilter REQUEST_FILTER = ObjectInputFilter.Config.createFilter(
			"com.zenlatix.ds.**;java.**;!*");
	private DataSpiderScriptRunnerContainerImpl container;
	private ModuleContext context;
	ScriptRunnerContainerServlet(DataSpiderScriptRunnerContainerImpl container, ModuleContext context)
		throws Exception {
		super();
		this.container = container;
		this.context = context;
	}
	DataSpiderScriptRunnerContainerImpl getContainer() {
		return this.container;
	}
	DataSpiderSessionManager getSessionManager() {
		return this.container.getSessionManager();
	}
	ClientLoginHandler getClientLoginHandler() {
		return this.container.getClientLoginHandler();
	}
	public void service(
			HttpServletRequest request, 
			HttpServletResponse response) throws ServletException, IOException {
		InputStream in = null;
		try {
			in = request.getInputStream();
			// The body is buffered into a byte array before deserializing, and classes in the
			// stream resolve through the module's loader.
			ObjectInputStream oin = new ClassLoaderSpecifiedObjectInputStream(
					new ByteArrayInputStream(StreamUtil.toByteArray(in)), this.context.getModuleClassLoader());
			// The filter has to be set before readObject, since the stream refuses a new filter
			// once reading has begun.
			oin.setObjectInputFilter(REQUEST_FILTER);
			Map inputMap = (Map) oin.readObject();
			OutputStream out = null;
			try {
				response.setContentType("application/octet-stream");
				out = response.getOutputStream();
				Map outputMap = new HashMap();
				service(inputMap, outputMap);
				byte[] bytes = StreamUtil.toByteArray(outputMap);
				out.write(bytes);
				out.flush();
			} catch (Exception e) {
				// Failures from the hook or from writing the reply become a ServletException that
				// keeps the original cause.
				ServletException se = new ServletException(e.toString());
				se.initCause(e);
				throw se;
			} finally {
				if (out != null) {
					out.close();
				}
			}
		} catch (ClassNotFoundException e) {
			// A class in the stream that the module loader cannot find is reported as an
			// IOException carrying that cause.
			IOException ioe = new IOException();
			ioe.initCause(e);
			throw ioe;
		} finally {
			if (in != null) {
				in.close();
			}
		}
	}
	/**
	 * Subclasses override this to read the request map and fill the response map.
	 */
	void service(Map inputMap, Map outputMap) throws Exception {
		// nop
	}
}
