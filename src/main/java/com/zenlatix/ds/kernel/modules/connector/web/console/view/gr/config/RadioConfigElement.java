/*
 * Renders a selection element as HTML radio inputs, one per inherited item, all sharing the
 * element's name so only one value is submitted. The item whose value equals the element's current
 * value is marked checked.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.config;

/**
 * 라디오 버튼 타입을 나타낸다.
 * 
 */
public class RadioConfigElement extends MultiConfigElement {
    
    public RadioConfigElement() {
    }
    
    public RadioConfigElement(SelectionItem[] items) {
        super(items);
    }

    public RadioConfigElement(String[] values) {
        super(values);
    }

    
    /* (non-Javadoc)
     * @see WebConfigElement#toHtml()
     */
    @Override
    protected String toHtml() {
        // Each radio is its own tag, so the event handler and the disabled flag are repeated on
        // every input. Each input is followed by its display string and a line break. The value is
        // escaped, for example a"b becomes a&quot;b, so it cannot close the attribute.
        StringBuilder html = new StringBuilder();
        for (SelectionItem item : getItems()) {
            html.append("<input type=\"radio\"");
            html.append(" name=\"").append(super.getName()).append("\"");
            html.append(" value=\"").append(escapeHtml(item.getValue())).append("\" ");
            html.append(super.getEventHandler());
            if (item.getValue().equals(super.getValue())) {
                html.append(" checked");
            }

            if (super.isDisabled()) {
                html.append(" disabled");
            }

            html.append(">");
            html.append(item.getDisplayString());
            html.append("<br>");
        }

        return html.toString();
    }

    /**
     * A null argument becomes the text "null" through String.valueOf.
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
