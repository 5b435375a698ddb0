/*
 * Servlet filter that sets a character encoding on each request whose client declared none, then
 * passes the request down the chain. The encoding comes from the "encoding" init parameter, or
 * UTF-8 when that parameter is absent.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.filter;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public class EncodingFilter implements Filter {
    public static String ENCODING = "encoding";
    public static String DEFAULT_ENCODING = "UTF-8";
    private String _encoding;

    public void init(FilterConfig config) throws ServletException {
        _encoding = config.getInitParameter(ENCODING);
        if (_encoding == null) {
            _encoding = DEFAULT_ENCODING;
        }
    }

    public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain) throws IOException, ServletException {
        // An encoding the request already declares is kept. Setting it only takes effect before
        // any request parameters are read, which is why it runs ahead of the chain.
        if (req.getCharacterEncoding() == null) {
            req.setCharacterEncoding(_encoding);
        }
        chain.doFilter(req, res);
    }

    public void destroy() {
    }
}
