package com.zenlatix.ds.common.fw.xml;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Its getMessage appends a detail text taken from the wrapped DOM or SAX cause.
 */
public class XMLException extends Exception {

	private static final long serialVersionUID = -8530525348882250704L;

	private String detailMessage = null;

    /**
     * Constructs a XMLException with a detailed message.
     *
     * @param s the detail message.
     */
    public XMLException(String s) {
        super(s);
    }

    /**
     * Constructs a XMLException with a detailed message and a nested
     * exception.
     *
     * @param s the detail message
     * @param  ex the nested exception
     */
    public XMLException(String s, Throwable ex) {
    	super(s);
    	init(ex);
    }

    /**
     * Constructs a XMLException with a nested exception.
     *
     * @param  ex the nested exception
     */
    public XMLException(Throwable ex) {
    	// The message stays null here, so getMessage shows only the detail text inside
    	// parentheses, for example "null(detail)".
    	init(ex);
    }

    private void init(Throwable ex) {
		if(ex == null) return;

		if(ex instanceof DOMException) {
			detailMessage = DOMExceptionUtil.toString(((DOMException)ex).code);
		}
		else if(ex instanceof SAXException) {
			Exception detail = ((SAXException)ex).getException();
			// A wrapped SAX exception is exposed as the cause of that SAXException too, so it
			// shows in chained stack traces; an existing cause is kept.
			if(detail != null && ex.getCause() == null) ex.initCause(detail);

			if(ex instanceof SAXParseException) {
				detailMessage = SAXParseExceptionUtil.toString((SAXParseException)ex);
			}
			else {
				//The message that the instance of the SAXException has
				//when other instance except the SAXParseException.
				detailMessage = ex.getMessage();
			}
		}
		else {
			detailMessage = ex.getMessage();
		}

		// The cause can be set only once; this is the sole place it is set.
		initCause(ex);
	}

	/**
	 * Returns the message concatenated with the detail message that has been given.
	 * If no detail message is given, it is same as {@link Exception#getMessage()}.
	 * <p>Example: message(detail message)</p >
	 * @see Exception#getMessage()
	 */
	public String getMessage() {
		if(detailMessage == null) return super.getMessage();
		return super.getMessage() + "(" + detailMessage + ")";
	}

}
