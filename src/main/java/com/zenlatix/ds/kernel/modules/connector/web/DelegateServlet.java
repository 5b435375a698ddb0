/*
 * Runs a servlet instance created outside the container. init gets the attribute key from an init
 * parameter, loads the instance from the servlet context and initialises it with this servlet's
 * config. Later calls are forwarded to that instance, so the attribute must be set before the
 * container initialises this servlet.
 */
package com.zenlatix.ds.kernel.modules.connector.web;

import java.io.IOException;

import javax.servlet.Servlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServlet;

/*
 * Forwards all calls to a servlet instance stored as a servlet context attribute,
 * named by the "delegatee" init parameter.
 */
public class DelegateServlet extends HttpServlet {
    
    /**
     * Init parameter whose value is the servlet context attribute key.
     */
    static final String KEY_DELEGATEE = "delegatee";
    
    private Servlet delegatee;
    
    public void init(ServletConfig config) throws ServletException {
        super.init(config);
        String key = config.getInitParameter(KEY_DELEGATEE);
        // If the key or attribute is missing, init throws and leaves delegatee null, so service
        // then rejects every request.
        if(key == null || key.equals("")) throw new ServletException("Key could not be found.");
        delegatee = (Servlet)getServletContext().getAttribute(key);
        if(delegatee == null) throw new ServletException("Delegatee could not be found. key="+key);
        delegatee.init(config);
    }
    
    public void service(ServletRequest request, ServletResponse response) throws ServletException, IOException {
        if(delegatee == null) throw new ServletException("Service is not available");
        delegatee.service(request, response);
    }
    
    public ServletConfig getServletConfig(){
        if(delegatee != null) return delegatee.getServletConfig();
        return super.getServletConfig();
    }

    public String getServletInfo(){
        if(delegatee != null) return delegatee.getServletInfo();
        return super.getServletInfo();
    }

    public void destroy(){
        // The superclass destroy runs only when no delegatee was loaded.
        if(delegatee != null) delegatee.destroy();
        else super.destroy();
    }

}
