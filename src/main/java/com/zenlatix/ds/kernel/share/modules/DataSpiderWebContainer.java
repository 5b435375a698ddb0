/*
 * Extends WebContainer with servlet registration under a prefix, taking either a Servlet class or
 * a ready instance.
 */
package com.zenlatix.ds.kernel.share.modules;

import com.zenlatix.ds.common.kernel.modules.WebContainer;

import javax.servlet.Servlet;

public interface DataSpiderWebContainer extends WebContainer {
    void addServlet(String prefix, Class servletClass) throws Exception;

    void addServlet(String prefix, Servlet servlet) throws Exception;
}
