/*
 * Launches the action combo sample. It installs the look and feel first so that components created
 * afterwards pick it up, then shows DemoPanel in a packed frame that exits the JVM when closed.
 */
package sample.com.zenlatix.ds.gui.comp.actioncombo;

import com.zenlatix.plaf.zenlatix.GUIUtil;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

public class Main {

    public static void main(String[] args) throws Exception {
        GUIUtil.setupLookAndFeel();

        final JFrame frame = new JFrame("Extended Actions Sample"); //$NON-NLS-1$
        frame.getContentPane().setLayout(new BorderLayout());
        frame.getContentPane().add("Center", new DemoPanel());
        frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        frame.pack();
        frame.setLocation(100, 100);
        frame.setVisible(true);
    }

}
