/*
 * Renders a selection element as one HTML select tag, with each inherited item as an option. The
 * option whose value equals the element's current value is marked selected. A size of 1 gives a
 * drop-down combo box, and a larger size gives a list box showing that many rows.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.config;

/**
 * 콤보박스 또는 리스트 박스를 것을 나타낸다.
 * 
 */
public class SelectConfigElement extends MultiConfigElement {
    
    /**
     * Rows for the list-box form: setSize(DEFAULT_LIST_SIZE) makes the select show three options
     * at once.
     */
    public static final int DEFAULT_LIST_SIZE = 3;
    public static final int COMBOBOX_SIZE = 1;
    /**
     * Written into the size attribute, so the default of 1 renders a combo box until setSize
     * changes it.
     */
    private int size = COMBOBOX_SIZE;

    public SelectConfigElement() {
    }

    public SelectConfigElement(SelectionItem[] items) {
        super(items);
    }

    public SelectConfigElement(String[] values) {
        super(values);
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    /* (non-Javadoc)
     * @see WebConfigElement#toHtml()
     */
    @Override
    protected String toHtml() {
        // Name, size, event handler and disabled flag are written once on the select tag. Options
        // follow in item order. Option values are escaped, for example a<b becomes a&lt;b, but the
        // selected match uses equals against the raw, unescaped value.
        StringBuilder html = new StringBuilder();
        html.append("<select name=\"").append(super.getName());
        html.append("\" size=\"").append(getSize()).append("\" ");
        html.append(super.getEventHandler());

        if (super.isDisabled()) {
            html.append(" disabled");
        }

        html.append(">");

        for (SelectionItem option : getItems()) {
            html.append("<option value=\"").append(escapeHtml(option.getValue())).append(
                    "\"");
            if (option.getValue().equals(super.getValue())) {
                html.append(" selected");
            }
            html.append(">");
            html.append(option.getDisplayString());
            html.append("</option>");
        }

        html.append("</select>");

        return html.toString();
    }

    /**
     * Entity-escapes the ampersand, both angle brackets and both quote characters; a null argument
     * yields the text "null".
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
