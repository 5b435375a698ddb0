package com.zenlatix.ds.xmlfw.xslt;

import com.zenlatix.ds.common.fw.Assert;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import org.apache.xerces.dom.DocumentImpl;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * An utility class to modify variables in XSLT.
 */
public class Variable {

    /**
     * Maps a session ID to its Properties; a synchronized map, so calls for different sessions
     * may share it.
     */
    private static final Map sessions = Collections.synchronizedMap(new HashMap());
    private static final String NOT_A_NUMBER = "NaN";

    /**
     * Prepares to use variance functions for the specified XSLT transformation.
	 * @param session The XSLT Transformation ID(Session ID)
     */
    public static void prepare(String session) {
        // Replaces any variables already held under this ID, so calling prepare twice starts the
        // session empty.
        sessions.put(session, new Properties());
    }

    /**
     * Releases the variables of the specified XSLT transformation.
	 * @param session The XSLT Transformation ID(Session ID)
     */
    public static void release(String session) {
        // After release, get on the same ID returns "" because getProperties recreates an empty
        // set.
        sessions.remove(session);
    }

    /**
     * Sets a variable value.
     */
    public static void set(String session, String name, String value) {
        getProperties(session).put(name, value);
    }

    /**
     * Gets a variable value.
     * @return an empty string if the variable does not have a value yet.
     */
    public static String get(String session, String name) {
        // A missing variable reads as "", which increment and decrement treat as 0.
        return getProperties(session).getProperty(name, "");
    }

    /**
     * Increases an integer variable value by 1.
     * @return new value.  If an error occurs, {@link #NOT_A_NUMBER} is returned.
     */
    public static String increment(String session, String name) {
        String oldValue = get(session, name);
        try {
            // get never returns null here, so the empty check is what turns an unset variable into
            // 0.
            if (oldValue == null || oldValue.equals("")) {
                oldValue = "0";
            }
            // Integer.MAX_VALUE wraps to Integer.MIN_VALUE with no exception; a non-integer such
            // as "1.5" or "NaN" throws and is caught below.
            int newValue = Integer.parseInt(oldValue) + 1;
            String newValueStr = String.valueOf(newValue);
            set(session, name, newValueStr);
            return newValueStr;
        } catch (NumberFormatException e) {
            set(session, name, NOT_A_NUMBER);
            // The variable is overwritten with "NaN", so every later increment also fails until it
            // is set again.
            return NOT_A_NUMBER;
        }
    }

    /**
     * Decreases an integer variable value by 1.
     * @return new value.  If an error occurs, {@link #NOT_A_NUMBER} is returned.
     */
    public static String decrement(String session, String name) {
        String oldValue = get(session, name);
        try {
            if (oldValue == null || oldValue.equals("")) {
                oldValue = "0";
            }
            // Integer.MIN_VALUE wraps to Integer.MAX_VALUE; "abc" or a stored "NaN" lands in the
            // catch.
            int newValue = Integer.parseInt(oldValue) - 1;
            String newValueStr = String.valueOf(newValue);
            set(session, name, newValueStr);
            return newValueStr;
        } catch (NumberFormatException e) {
            set(session, name, NOT_A_NUMBER);
            return NOT_A_NUMBER;
        }
    }

    /**
     * Creates a {@link Node} that contains all variables and their values.
     * <pre>
     * &lt;variables&gt;
     *   &lt;variable name="variable-name-1"&gt;value1&lt;/variable&gt;
     *   &lt;variable name="variable-name-2"&gt;value2&lt;/variable&gt;
     *   ...
     * &lt;/variables&gt;
     * </pre>
     */
    public static Node variables(String session) {
        Document document = new DocumentImpl();
        Element variables = document.createElement("variables");
        document.appendChild(variables);
        Properties prop = getProperties(session);
        // Element order follows the Properties hash order, not the order of set calls.
        Iterator i = prop.keySet().iterator();
        while (i.hasNext()) {
            String name = (String) i.next();
            Element variable = document.createElement("variable");
            variable.setAttribute("name", name );
            variables.appendChild(variable);
            // Text is appended after the element is attached; an empty value gives an element with
            // an empty text node.
            variable.appendChild(document.createTextNode(prop.getProperty(name)));
        }

        return document.getDocumentElement();
    }

    /**
     * Creates the session's Properties on first use, so an unknown or released ID never yields
     * null.
     */
    private static Properties getProperties(String session) {
        Properties prop = (Properties) sessions.get(session);
        if (prop == null) {
            prop = new Properties();
            sessions.put(session, prop);
        }
        return prop;
    }

    public static void main(String[] args) {
        String session = "test";
        String name = "counter";

        Variable.prepare(session);
        Variable.set(session, name, "1");
        Variable.increment(session, name);
        Variable.increment(session, name);
        // "1" plus two increments gives 3.
        Assert.equals(Integer.parseInt(Variable.get(session, name)), 3, name);
        Variable.decrement(session, name);
        Assert.equals(Integer.parseInt(Variable.get(session, name)), 2, name);
        Variable.release(session);
        // After release the session is recreated empty, so the value reads "".
        Assert.equals(Variable.get(session, name), "", name);
        System.out.println("* done.");
    }
}
