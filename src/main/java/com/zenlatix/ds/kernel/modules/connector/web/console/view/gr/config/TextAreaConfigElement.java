/*
 * Renders a multi-line text element as an HTML textarea. The row count starts at 6 and can be
 * changed with setRows. The current value is escaped and placed between the tags.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.config;

/**
 * 여러 줄의 문자열을 입력하는 에디트 박스를 나타낸다.
 * 
 */
public class TextAreaConfigElement extends TextConfigElement {

    public static final int DEFAULT_ROWS = 6;

    /**
     * Written into the rows attribute, and starts equal to DEFAULT_ROWS.
     */
    private int rows = 6;

    public int getRows() {
        return rows;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    /*
     * (non-Javadoc)
     * 
     * @see WebConfigElement#toHtml()
     */
    @Override
    protected String toHtml() {
        // The value goes between the tags rather than into an attribute. It is escaped so text
        // such as </textarea> cannot end the element early. A null value renders as "null".
        StringBuilder html = new StringBuilder();
        html.append("<textarea name=\"").append(super.getName());
        html.append("\" rows=\"").append(getRows()).append("\" ");
        html.append(super.getEventHandler());

        if (super.isDisabled()) {
            html.append(" disabled");
        }
        html.append(">");
        html.append(escapeHtml(super.getValue()));
        html.append("</textarea>");
        return html.toString();

    }

    /**
     * Entity-escapes &, <, >, " and ', so x&y becomes x&amp;y.
     */
    private static String escapeHtml(Object value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            switch (c) {
            case '&': sb.append("&amp;"); break;
            case '<': sb.append("&lt;"); break;
            case '>': sb.append("&gt;"); break;
            case '"': sb.append("&quot;"); break;
            case '\'': sb.append("&#39;"); break;
            default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
