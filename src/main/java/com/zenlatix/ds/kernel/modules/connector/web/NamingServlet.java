/*
 * Servlet whose init and service both do nothing, so any request mapped to it gets an empty
 * response.
 */
package com.zenlatix.ds.kernel.modules.connector.web;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServlet;

/**
 * Naming Servlet
 *
 */
public class NamingServlet extends HttpServlet {
    

    public void init() throws ServletException {
    }
    
    public void service(ServletRequest request, ServletResponse response) throws ServletException, IOException {
    }
    
}
