package com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.config;

/**
 * 
 * <P>
 * Description: Password HTML Element
 * </P>
 * 
 * <table>
 * <tr>
 * <td>Password <input type="password" name="password" maxlength="" value="pwd" size=""></td>
 * </tr>
 * </table>
 */
public class PasswordConfigElement extends TextConfigElement {
    /**
     * 
     * <P>
     * Description : HTML Elements refer to getEventhandler
     * </P>
     * 
     * @return HTML Elements
     * @see WebConfigElement#getEventHandler()
     */
    @Override
    protected String toHtml() {
        StringBuilder sb = new StringBuilder();
        sb.append("<input type=\"password\" name=\"");
        sb.append(super.getName());
        sb.append("\" value=\"");
        // A saved password stays in its stored (encrypted) form; sent back unchanged, it is kept as
        // it is (PasswordFieldUtil.getEncryptedPassword).
        sb.append(escapeAttribute(super.getValue()));

        sb.append("\" ");
        sb.append(super.getEventHandler());

        if (super.isDisabled()) {
            sb.append(" disabled");
        }

        sb.append(">");

        return sb.toString();
    }

    private static String escapeAttribute(String value) {
        if (value == null) {
            return null;
        }

        StringBuilder out = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '&':
                    out.append("&amp;");
                    break;
                case '"':
                    out.append("&quot;");
                    break;
                case '\'':
                    out.append("&#39;");
                    break;
                case '<':
                    out.append("&lt;");
                    break;
                case '>':
                    out.append("&gt;");
                    break;
                default:
                    out.append(c);
            }
        }

        return out.toString();
    }
}
