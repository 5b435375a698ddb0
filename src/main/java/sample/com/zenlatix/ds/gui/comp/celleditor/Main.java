/*
 * Launches the internal-frame cell editor sample by setting the look and feel and showing a
 * DemoPanel in the centre of a 700 by 700 frame.
 */
package sample.com.zenlatix.ds.gui.comp.celleditor;

import com.zenlatix.plaf.zenlatix.GUIUtil;

import java.awt.BorderLayout;

import javax.swing.JFrame;

public class Main {

    public static void main(String[] args) throws Exception {
        GUIUtil.setupLookAndFeel();
        JFrame frame = new JFrame("Internal Frame Cell Editor Sample");
        frame.getContentPane().setLayout(new BorderLayout());
        frame.getContentPane().add(BorderLayout.CENTER, new DemoPanel());
        
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.pack();
        // The size is set after pack, so the fixed size replaces the packed one.
        frame.setSize(700, 700);
        frame.setVisible(true);
    }

}
