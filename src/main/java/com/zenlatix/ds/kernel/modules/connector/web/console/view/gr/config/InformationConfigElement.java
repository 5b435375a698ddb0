/*
 * Renders a read-only title and message as an HTML fragment, escaping both and keeping the
 * message's line breaks.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.config;

/**
 * Read-only information text (title and message) shown within a config form.
 */
public class InformationConfigElement extends WebConfigElement {

    private final String title;
    private final String message;

    public InformationConfigElement(String title, String message) {
        this.title = title;
        this.message = message;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    @Override
    protected String toHtml() {
        StringBuilder sb = new StringBuilder();
        // A null or empty title adds nothing, so no bold line or break appears.
        if (title != null && title.length() != 0) {
            sb.append("<b>").append(escapeHtml(title)).append("</b><br>");
        }
        if (message != null) {
            // Escaping comes before the newline replacement so the inserted br tags are not
            // escaped; "a<b\nc" becomes "a&lt;b<br>c".
            sb.append(escapeHtml(message).replace("\n", "<br>"));
        }
        return sb.toString();
    }

    private static String escapeHtml(String text) {
        // Only &, <, > and double quotes are replaced; each other character is copied as is.
        StringBuilder sb = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            switch (c) {
            case '&': sb.append("&amp;"); break;
            case '<': sb.append("&lt;"); break;
            case '>': sb.append("&gt;"); break;
            case '"': sb.append("&quot;"); break;
            default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
