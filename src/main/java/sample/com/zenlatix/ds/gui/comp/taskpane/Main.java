/*
 * Launches the task pane demo by installing the look and feel and then showing a DemoPanel in a
 * frame that exits the application when closed.
 */
package sample.com.zenlatix.ds.gui.comp.taskpane;

import com.zenlatix.plaf.zenlatix.GUIUtil;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class Main extends JPanel {
	
	public static void main(final String[] args) throws Exception {
		// Runs before any component is created, so each component picks up the installed look and
		// feel.
		GUIUtil.setupLookAndFeel();

		JFrame frame = new JFrame("TaskPane Sample");
		Container contentPane = frame.getContentPane();
		contentPane.setLayout(new BorderLayout());
		
		contentPane.add("Center", new DemoPanel());
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// pack sizes the frame to the panel's preferred size, then setLocation moves it.
		frame.pack();
		frame.setLocation(100, 100);
		frame.setVisible(true);
	}
}
