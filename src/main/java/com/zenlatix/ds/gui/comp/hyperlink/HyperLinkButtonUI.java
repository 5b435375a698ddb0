/*
 * Paints HyperLinkButton text in link colors. Without line wrap the inherited paint runs, and
 * paintText picks the color from the enabled and rollover states, underlining the whole text on
 * rollover. With line wrap, paintWithWrap installs HTML text colored for the current state, then
 * lays out and paints the HTML view itself. Colors come from UIManager keys with fixed fallbacks.
 * The three rectangles are static, so every instance shares them and each wrapped paint overwrites
 * them.
 */
package com.zenlatix.ds.gui.comp.hyperlink;

import com.l2fprod.common.swing.plaf.basic.BasicLinkButtonUI;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.text.View;

class HyperLinkButtonUI extends BasicLinkButtonUI {

    /**
     * Scratch rectangles whose values are valid only during one paintWithWrap call.
     */
    private static Rectangle viewRect = new Rectangle();

    private static Rectangle textRect = new Rectangle();

    private static Rectangle iconRect = new Rectangle();

    /**
     * Returns a new UI instance on each call.
     */
    public static ComponentUI createUI(JComponent c) {
        return new HyperLinkButtonUI();
    }

    /**
     * Forces top vertical alignment and stores the previous alignment under oldVerticalAlignment
     * so uninstallDefaults can restore it.
     */
    public void installDefaults(AbstractButton button) {
        super.installDefaults(button);

        int vposition = button.getVerticalAlignment();
        button.setVerticalAlignment(SwingConstants.TOP);
        button.putClientProperty("oldVerticalAlignment", new Integer(vposition));
    }

    /**
     * Restores the alignment saved by installDefaults and clears the stored value, so
     * installDefaults must have run first.
     */
    public void uninstallDefaults(AbstractButton button) {
        super.uninstallDefaults(button);

        Integer vposition = (Integer) button.getClientProperty("oldVerticalAlignment");
        button.setVerticalAlignment(vposition);
        button.putClientProperty("oldVerticalAlignment", null);
    }

    public void paint(Graphics graphics, JComponent component) {
        HyperLinkButton button = (HyperLinkButton) component;

        if (!button.getLineWrap()) {
            super.paint(graphics, component);
        } else {
            // paint for text wrap.
            paintWithWrap(graphics, component);
        }
    }

    /**
     * Client-property flags record which HTML variant is installed: disabled, underlined rollover
     * or default. setHTMLText therefore runs only when the state or the text changes, not on every
     * repaint.
     */
    public void paintWithWrap(Graphics graphics, JComponent component) {
        HyperLinkButton button = (HyperLinkButton) component;

        ButtonModel model = button.getModel();
        Object original = button.getClientProperty("originalText");
        Object installed = button.getClientProperty("installedOriginalText");
        // A changed originalText, for example after setText("Help") replaced "Home", clears all
        // three flags so the HTML for the current state is rebuilt from the new text;
        // installedOriginalText then records that text.
        if (original == null ? installed != null : !original.equals(installed)) {
            button.putClientProperty("installDisenabled", Boolean.FALSE);
            button.putClientProperty("installUnderLine", Boolean.FALSE);
            button.putClientProperty("installDefault", Boolean.FALSE);
            button.putClientProperty("installedOriginalText", original);
        }
        if (!model.isEnabled()) {
            Boolean bool = (Boolean) button.getClientProperty("installDisenabled");
            // The disabled variant is built only if it is not already installed, and the other two
            // flags are cleared so a later enabled state rebuilds its own HTML.
            if (bool == null || bool == Boolean.FALSE) {
                String newText = getDisabledHTMLText(button);
                button.putClientProperty("installDisenabled", Boolean.TRUE);
                button.putClientProperty("installUnderLine", Boolean.FALSE);
                button.putClientProperty("installDefault", Boolean.FALSE);

                button.setHTMLText(newText);
            }
        } else if (model.isRollover()) {
            // Rollover applies only while the button is enabled, because the disabled branch is
            // tested first.
            Boolean bool = (Boolean) button.getClientProperty("installUnderLine");
            if (bool == null || bool == Boolean.FALSE) {
                String newText = getRollOverHTMLText(button);
                button.setHTMLText(newText);

                button.putClientProperty("installDisenabled", Boolean.FALSE);
                button.putClientProperty("installUnderLine", Boolean.TRUE);
                button.putClientProperty("installDefault", Boolean.FALSE);
            }
        } else {
            Boolean bool = (Boolean) button.getClientProperty("installDefault");
            if (bool == null || bool == Boolean.FALSE) {
                String newText = getHTMLText(button);
                button.setHTMLText(newText);

                button.putClientProperty("installDisenabled", Boolean.FALSE);
                button.putClientProperty("installUnderLine", Boolean.FALSE);
                button.putClientProperty("installDefault", Boolean.TRUE);
            }
        }

        FontMetrics fm = graphics.getFontMetrics();
        Insets insets = component.getInsets();

        // The view area is the button minus its insets: a width of 100 with left inset 2 and right
        // inset 3 gives x 2 and width 95.
        viewRect.x = insets.left;
        viewRect.y = insets.top;
        viewRect.width = button.getWidth() - (insets.right + viewRect.x);
        viewRect.height = button.getHeight() - (insets.bottom + viewRect.y);

        // layoutCompoundLabel writes into these rectangles, so the values left from the previous
        // paint are cleared first.
        textRect.x = textRect.y = textRect.width = textRect.height = 0;
        iconRect.x = iconRect.y = iconRect.width = iconRect.height = 0;

        Font font = component.getFont();
        graphics.setFont(font);

        // layout the text and icon
        String text = SwingUtilities.layoutCompoundLabel(component, fm, button
                .getText(), button.getIcon(), button.getVerticalAlignment(),
                button.getHorizontalAlignment(), button
                        .getVerticalTextPosition(), button
                        .getHorizontalTextPosition(), viewRect, iconRect,
                textRect, button.getText() == null ? 0 : button.getIconTextGap());

        // Sets the text shift offset to zero for this paint; both text paths below add it to their
        // positions.
        clearTextShiftOffset();

        // perform UI specific press action, e.g. Windows L&F mnemonics
        if (model.isArmed() && model.isPressed()) {
            paintButtonPressed(graphics, button);
        }
        // Paint the Icon
        if (button.getIcon() != null) {
            paintIcon(graphics, component, iconRect);
        }

        // Swing's BasicHTML keeps the rendered View for HTML text under the html client property,
        // and it is painted inside textRect.
        View view = (View) component.getClientProperty("html");
        if (view != null) {
            // The shift is applied and then removed because textRect is shared and is passed on to
            // paintFocus.
            textRect.x += getTextShiftOffset();
            textRect.y += getTextShiftOffset();
            view.paint(graphics, textRect);
            textRect.x -= getTextShiftOffset();
            textRect.y -= getTextShiftOffset();
        } else {
            // Without an HTML view, the text is painted as plain text.
            super.paintText(graphics, button, textRect, text);
        }
        if (button.isFocusPainted() && button.hasFocus()) {
            paintFocus(graphics, button, viewRect, textRect, iconRect);
        }
    }

    /**
     * Wraps originalText in a font tag; with no UIManager value, "Help" becomes "<html><font
     * color=gray>Help</font></html>".
     */
    private String getDisabledHTMLText(HyperLinkButton button) {
        String original = (String) button.getClientProperty("originalText");
        return "<html><font color=" + getDisabledTextColorString() + ">"
                + original + "</font></html>";
    }

    /**
     * Like the default variant but with a u tag, so the whole text is underlined.
     */
    private String getRollOverHTMLText(HyperLinkButton button) {
        String original = (String) button.getClientProperty("originalText");
        return "<html><u><font color=" + getRollOverColorString() + ">"
                + original + "</font></u></html>";
    }

    private String getHTMLText(HyperLinkButton button) {
        String original = (String) button.getClientProperty("originalText");
        return "<html><font color=" + getTextColorString() + ">"
                + original + "</font></html>";
    }

    /**
     * These string keys give the HTML font colors and are separate from the Color keys that
     * paintText uses; a missing key falls back to a color name.
     */
    private String getTextColorString() {
        String colorStrng = UIManager.getString("HyperLinkButton.textHTML");
        if (colorStrng == null) {
            colorStrng = "blue";
        }
        return colorStrng;
    }

    private String getDisabledTextColorString() {
        String colorStrng = UIManager
                .getString("HyperLinkButton.disabledTextHTML");
        if (colorStrng == null) {
            colorStrng = "gray";
        }
        return colorStrng;
    }

    private String getRollOverColorString() {
        String colorStrng = UIManager.getString("HyperLinkButton.rollOverHTML");
        if (colorStrng == null) {
            colorStrng = "blue";
        }
        return colorStrng;
    }

    protected Color getTextColor() {
        Color textColor = UIManager.getColor("HyperLinkButton.text");
        if (textColor == null) {
            textColor = Color.BLUE;
        }
        return textColor;
    }

    /**
     * Falls back first to the look and feel's textInactiveText color, then to gray.
     */
    protected Color getDisabledTextColor() {
        Color disabledTextColor = UIManager
                .getColor("HyperLinkButton.disabledText");
        if (disabledTextColor == null) {
            disabledTextColor = UIManager.getColor("textInactiveText");
            if (disabledTextColor == null) {
                disabledTextColor = Color.GRAY;
            }
        }
        return disabledTextColor;
    }

    /**
     * Falls back to the inherited focus color, then to gray.
     */
    protected Color getFocusColor() {
        Color color = UIManager.getColor("HyperLinkButton.focus");
        if (color == null) {
            color = super.getFocusColor();
            if (color == null) {
                color = Color.GRAY;
            }
        }
        return color;
    }

    protected Color getRollOverColor() {
        Color rollOverColor = UIManager.getColor("HyperLinkButton.rollOver");
        if (rollOverColor == null) {
            rollOverColor = Color.BLUE;
        }
        return rollOverColor;
    }

    /**
     * Paints plain text in the color for the current state over an opaque SRC_OVER composite with
     * alpha 1.0, then restores the previous graphics color.
     */
    protected void paintText(Graphics graphics, JComponent component,
            Rectangle textRect, String text) {
        AbstractButton button = (AbstractButton) component;
        ButtonModel model = button.getModel();
        FontMetrics fm = graphics.getFontMetrics();
        int mnemIndex = button.getDisplayedMnemonicIndex();

        ((Graphics2D) graphics).setComposite(AlphaComposite.getInstance(
                AlphaComposite.SRC_OVER, 1.0f));

        if (model.isEnabled()) {
            // Rollover underlines the whole string rather than the mnemonic character and does not
            // apply the text shift offset.
            if (model.isRollover()) {
                Color oldColor = graphics.getColor();
                graphics.setColor(getRollOverColor());

                drawStringUnderlineChar(graphics, text, textRect.x, textRect.y
                        + fm.getAscent());

                graphics.setColor(oldColor);
            } else {
                Color oldColor = graphics.getColor();
                graphics.setColor(getTextColor());

                // The normal state underlines the mnemonic character, if there is one, and applies
                // the shift offset.
                BasicGraphicsUtils.drawStringUnderlineCharAt(graphics, text,
                        mnemIndex, textRect.x + getTextShiftOffset(),
                        textRect.y + fm.getAscent() + getTextShiftOffset());

                graphics.setColor(oldColor);
            }
        } else {
            Color oldColor = graphics.getColor();
            graphics.setColor(getDisabledTextColor());

            // Disabled text keeps the mnemonic underline but is drawn without the shift offset.
            BasicGraphicsUtils.drawStringUnderlineCharAt(graphics, text,
                    mnemIndex, textRect.x, textRect.y + fm.getAscent());

            graphics.setColor(oldColor);
        }
    }

    /**
     * Draws a gray dashed rectangle around the union of the text and icon areas, shortened by the
     * inherited dashedRectGapWidth and dashedRectGapHeight.
     */
    protected void paintFocus(Graphics graphics, AbstractButton button,
            Rectangle viewRect, Rectangle textRect, Rectangle iconRect) {
        // Workaround for toolbar - Do not draw focus rectangle.
        if (button.getParent() instanceof JToolBar) {
            return;
        }

        graphics.setColor(Color.GRAY);
        if (textRect != null && iconRect != null) {
            Rectangle rectangle = textRect.union(iconRect);
            BasicGraphicsUtils.drawDashedRect(graphics, rectangle.x, rectangle.y,
                    rectangle.width - dashedRectGapWidth, rectangle.height
                            - dashedRectGapHeight);
        }
    }

    /**
     * Draws the text at baseline y and a 1-pixel line across its full width at y + descent - 1, so
     * a baseline of 20 with descent 4 puts the line at row 23.
     */
    private void drawStringUnderlineChar(Graphics g, String text, int x, int y) {
        g.drawString(text, x, y);
        FontMetrics fm = g.getFontMetrics();
        int underlineRectX = x;
        int underlineRectY = y;
        int underlineRectWidth = fm.stringWidth(text);
        int underlineRectHeight = 1;
        g.fillRect(underlineRectX, underlineRectY + fm.getDescent() - 1,
                underlineRectWidth, underlineRectHeight);
    }
}
