package com.zenlatix.ds.gui.comp.categorytabbedpane;

import com.zenlatix.plaf.zenlatix.GUIUtil;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;

/**
 * 탭을 최대 2계층에 걸쳐서 쓸 수 있는  ComponentUI가 구현된 JTabbedPane이다.
 */
@SuppressWarnings("serial")
public class CategoryTabbedPane extends JTabbedPane {

    /**
     * 생성자.
     */
    public CategoryTabbedPane() {
        // The pane background is taken from the look and feel's "controlLtHighlight" color.
        setBackground(UIManager.getColor("controlLtHighlight"));
    }

    /**
     * 탭을 추가한다.
     * 
     * @param title 탭의 이름
     * @param icon 탭의 그림
     * @param component 탭의 component
     * @param tip 탭의 툴팁
     * @param index 추가되는 탭의 인덱스
     */
    @Override
    public void insertTab(String title, Icon icon, Component component, String tip, int index) {
        // Only delegates, so tab insertion behaves exactly as in JTabbedPane.
        super.insertTab(title, icon, component, tip, index);
    }

    /**
     * CategoryTabbedPaneUI 객체가 CategoryTabbedPane의 ComponentUI로 등록된다.
     */
    @Override
    public void updateUI() {
        // JTabbedPane's constructor calls this, so every instance uses the category UI whatever
        // look and feel is installed.
        setUI(CategoryTabbedPaneUI.createUI(this));
    }

    /**
     * 예제 화면을 띄운다.
     *
     * @param args the arguments
     */
    public static void main(String[] args) {
        // The look and feel must be set before any component is created.
        GUIUtil.setupLookAndFeel();

        JFrame frame = new JFrame();
        frame.setBounds(100, 100, 200, 300);

        // The second level is a SubCategoryTabbedPane placed as the first tab's component.
        JTabbedPane tabbedPane2 = new SubCategoryTabbedPane();
        tabbedPane2.addTab("aaaa", new JPanel());
        tabbedPane2.addTab("bbbb", new JPanel());
        tabbedPane2.addTab("cccc", new JPanel());

        JTabbedPane tabbedPane = new CategoryTabbedPane();
        tabbedPane.addTab("aaaa", tabbedPane2);
        tabbedPane.addTab("bbbb", new JPanel());
        tabbedPane.addTab("cccc", new JPanel());

        frame.getContentPane().add(tabbedPane);
        frame.setVisible(true);
    }
}
