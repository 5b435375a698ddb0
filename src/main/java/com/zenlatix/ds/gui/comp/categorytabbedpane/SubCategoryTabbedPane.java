package com.zenlatix.ds.gui.comp.categorytabbedpane;

import java.awt.Font;

import javax.swing.JTabbedPane;
import javax.swing.UIManager;

/**
 * CategoryTabbedPaneの2階層目に置くタブペインです。
 * フォントはUIManagerの"ModuleTabbedPane.font"があればそれを使います。
 */
@SuppressWarnings("serial")
public class SubCategoryTabbedPane extends JTabbedPane {

    public SubCategoryTabbedPane() {
        // Tabs stay in a single scrolling row instead of wrapping into several rows.
        super(TOP, SCROLL_TAB_LAYOUT);
    }

    @Override
    public void updateUI() {
        super.updateUI();
        // The look and feel may be switched later, so the font is taken again with each UI.
        Font font = UIManager.getFont("ModuleTabbedPane.font");
        if (font != null) {
            setFont(font);
        }
    }
}
