package com.zenlatix.ds.gui.comp.categorytabbedpane;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalTabbedPaneUI;

/**
 * CategoryTabbedPane의 ComponentUI이다. 
 */
class CategoryTabbedPaneUI extends MetalTabbedPaneUI {

    /**
     * Corner arc width and height in pixels for the rounded tabs.
     */
    private int arc = 12;

    /**
     * CategoryTabbedPaneUI의 객체를 생성해서 리턴한다.
     * 
     * @param c UI가 적용될 component
     * @return 생성된 CategoryTabbedPaneUI 객체
     */
    public static ComponentUI createUI(JComponent c) {
        // A new instance per component, because the Metal UI keeps per-pane state such as tabPane
        // and colors.
        return new CategoryTabbedPaneUI();
    }

    /**
     * Tab의 색, Highlight 색 등을 설정한다.
     * 설정된 후 Tab의 폰트도 설정한다.
     */
    @Override
    protected void installDefaults() {
        super.installDefaults();

        // Set after super.installDefaults so these values replace the Metal colors.
        lightHighlight = Color.GRAY;
        highlight = Color.GRAY;
        selectColor = Color.GRAY;
        selectHighlight = Color.GRAY;
        tabAreaBackground = Color.WHITE;

        shadow = Color.GRAY;
        darkShadow = Color.GRAY;

        // A CategoryTabbedPane-specific font wins. Otherwise the standard tabbed pane font is
        // used.
        Font font = (Font)UIManager.get("CategoryTabbedPane.font");

        if(font == null)
            font = UIManager.getFont("TabbedPane.font");

        tabPane.setFont(font);
    }

    /**
     * Focus를 나타내는 테두리는 그리지 않는다.
     */
    @Override
    protected void paintFocusIndicator(Graphics g, int tabPlacement, Rectangle[] rects, int tabIndex, Rectangle iconRect, Rectangle textRect, boolean isSelected) {
    }

    /**
     * Tab의 배경을 그린다.
     * 
     * @param g 그릴 Graphics
     * @param tabPlacement Tab의 배치
     * @param tabIndex Tab의 Index
     * @param x Tab Component의 X좌표
     * @param y Tab Component의 Y좌표
     * @param w Tab Component의 Width 
     * @param h Tab Component의 Height 
     * @param isSelected Tab의 선택여부
     */
    @Override
    protected void paintTabBackground(Graphics g, int tabPlacement, int tabIndex, int x, int y, int w, int h, boolean isSelected) {
        // The selected tab uses the "control" color, and other tabs use their own background.
        g.setColor(!isSelected ? tabPane.getBackgroundAt(tabIndex) : UIManager.getColor("control"));
        int bottom = h - 1;
        int right = w - 1;

        // The height is bottom plus 5, for example 24 when h is 20, so the lower rounded corners
        // fall below the tab.
        g.fillRoundRect(x, y, right, bottom + 5, arc, arc);
    }

    /**
     * Tab의 테두리를 처리한다.
     */
    @Override
    protected void paintTopTabBorder(int tabIndex, Graphics g, int x, int y, int w, int h, int btm, int rght, boolean isSelected) {
        int bottom = h - 1;
        int right = w - 1;

        // Drawing at the origin needs this shift. It is undone below because the Graphics is
        // shared with later painting.
        g.translate(x, y);
        g.setColor(darkShadow);
        g.drawRoundRect(0, 0, right, bottom + 5, arc, arc); 
        
        g.setColor(isSelected ? selectHighlight : highlight);
        g.drawRoundRect(0, 0, right, bottom + 5, arc, arc);

        g.translate(-x, -y);
    }
}
