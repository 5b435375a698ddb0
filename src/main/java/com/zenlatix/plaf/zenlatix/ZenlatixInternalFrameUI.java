/*
 * Internal-frame look that keeps the Windows delegate but, when the Windows XP or Vista visual
 * style is active, gives frames a 3-pixel empty border and a dark gray line around the root pane.
 * When the title pane is created, it takes over the mouse listeners of the pane's first label. A
 * single click replays the old listeners as a press, and a double left click closes a closable
 * frame.
 */
package com.zenlatix.plaf.zenlatix;

import com.sun.java.swing.plaf.windows.WindowsInternalFrameTitlePane;
import com.sun.java.swing.plaf.windows.WindowsInternalFrameUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.plaf.ComponentUI;

public class ZenlatixInternalFrameUI extends WindowsInternalFrameUI {

	private static final String OS_NAME = System.getProperty("os.name");

	private static final String OS_VERSION = System.getProperty("os.version");

	/**
	 * The OS is matched by name prefix and version prefix, 5.1 for XP and 6.0 for Vista, read once
	 * when the class loads.
	 */
	private static final boolean IS_OS_WINDOWS_XP =
			OS_NAME.startsWith("Windows") && OS_VERSION.startsWith("5.1");

	private static final boolean IS_OS_WINDOWS_VISTA =
			OS_NAME.startsWith("Windows") && OS_VERSION.startsWith("6.0");

	public static ComponentUI createUI(JComponent c) {
		return new ZenlatixInternalFrameUI((JInternalFrame)c);
	}

	public ZenlatixInternalFrameUI(JInternalFrame frame) {
		super(frame);
	}

	public void installUI(JComponent c) {
		super.installUI(c);

		if (isWindowsXPLafEnabled()) {
			frame.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
			frame.getRootPane().setBorder(BorderFactory.createLineBorder(Color.darkGray));
		}

		if (isWindowsVistaLafEnabled()) {
			frame.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
			frame.getRootPane().setBorder(BorderFactory.createLineBorder(Color.darkGray));
		}
	}

	private static boolean isWindowsXPLafEnabled() {
		// The styling applies only when the desktop reports an active XP theme and the swing.noxp
		// system property is unset.
		return IS_OS_WINDOWS_XP && Boolean.TRUE.equals(
				Toolkit.getDefaultToolkit().getDesktopProperty("win.xpstyle.themeActive"))
				&& System.getProperty("swing.noxp") == null;
	}

	private static boolean isWindowsVistaLafEnabled() {
		return IS_OS_WINDOWS_VISTA && Boolean.TRUE.equals(
				Toolkit.getDefaultToolkit().getDesktopProperty("win.xpstyle.themeActive"))
				&& System.getProperty("swing.noxp") == null;
	}

	protected JComponent createNorthPane(JInternalFrame w) {
	    // titlePane must be assigned before initSystemLabelMouseListener runs, because
	    // findSystemLabel searches its children.
	    titlePane = new WindowsInternalFrameTitlePane(w);
	    initSystemLabelMouseListener();
	    return titlePane;
	}

	/**
	 * システムメニューラベルのマウスリスナーを差し替える
	 */
	private void initSystemLabelMouseListener() {

		final Component systemLabel = findSystemLabel();
		if (systemLabel == null) {
			return;
		}

		// The old listeners stay in mls so the replacement can still forward single clicks to them
		// after they are detached.
		final MouseListener[] mls = systemLabel.getMouseListeners();
		for (MouseListener listener : mls) {
			systemLabel.removeMouseListener(listener);
		}

		systemLabel.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {

				// Forwarding the click as mousePressed makes the old press handlers run only on a
				// completed single click, with any button; click counts above two do nothing.
				if (e.getClickCount() == 1) {
					for (MouseListener listener : mls) {
						listener.mousePressed(e);
					}
				} else if (e.getClickCount() == 2) {
					if (e.getButton() != MouseEvent.BUTTON1) {
						return;
					}
					if (frame.isClosable()) {
						frame.doDefaultCloseAction();
					}
				}
			}
		});
	}

	/**
	 * @return システムメニューのラベルを見つける。
	 */
	private Component findSystemLabel() {
		for (Component component : titlePane.getComponents()) {
			if (component instanceof JLabel) {
				return component;
			}
		}
		return null;
	}

}
