/*
 * Renders a single-line text element as an HTML text input carrying its name, escaped current
 * value, event handler and disabled flag. It also stores a length that factories set from the
 * field constraint; the textarea element and the password helper extend it.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.config;

/**
 * 콘솔이 실행되는 웹 클라이언트에서 HTML String 으로의 변환을 지원함.
 * 
 */
public class TextConfigElement extends WebConfigElement {

    /**
     * Starts at -1 until a factory copies in the constraint's length; toHtml does not write it
     * into the tag.
     */
    private int length = -1;

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    /* (non-Javadoc)
     * @see WebConfigElement#toHtml()
     */
    @Override
    protected String toHtml() {
        // The value sits inside a double-quoted attribute, so quotes must be escaped: a"b becomes
        // a&quot;b.
        StringBuilder html = new StringBuilder();
        html.append("<input type=\"text\" ");
        html.append("name=\"").append(super.getName()).append("\" ");
        html.append("value=\"").append(escapeHtml(super.getValue())).append("\" ");
        html.append(super.getEventHandler());

        if (super.isDisabled()) {
            html.append(" disabled");
        }

        html.append(">");
        return html.toString();
    }

    /**
     * Returns "null" for a null argument via String.valueOf.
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
