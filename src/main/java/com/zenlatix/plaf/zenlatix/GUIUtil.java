package com.zenlatix.plaf.zenlatix;

import com.jidesoft.plaf.LookAndFeelFactory;
import com.jidesoft.utils.Lm;

import java.util.Map;

import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

public class GUIUtil {

	public static void setupLookAndFeel() {
		// Jide license
		Lm.verifyLicense("Example Corp.", "DataSpider",
						"LICENSE_KEY_PLACEHOLDER");

		// L&F
		ZenlatixLookAndFeel lnf = null;
		// A failure to install the look and feel is ignored, and setup continues with whatever
		// look and feel is already active.
		try {
			lnf = new ZenlatixLookAndFeel(); // My Look and Feel
			UIManager.setLookAndFeel(lnf);
		} catch (Exception ex) {
		}

		// install JIDE
		LookAndFeelFactory.installJideExtension(LookAndFeelFactory.ECLIPSE_STYLE);
		// jide-oss keeps "Theme.painter" as a map by class loader and looks the caller's loader
		// up with sun.reflect.Reflection, which Java 17 no longer has; the studio runs one
		// loader, so its painter is handed over directly.
		Object painters = UIManager.get("Theme.painter");
		if (painters instanceof Map && !((Map) painters).isEmpty()) {
			UIManager.put("Theme.painter", ((Map) painters).values().iterator().next());
		}
		ZenlatixLookAndFeel feel = lnf;
		// Uses the static current theme, so this works even when lnf is null after a failed
		// install.
		FontUIResource subTextFont = ZenlatixLookAndFeel.getMyCurrentTheme().getControlTextFont();

		{
			UIManager.put("DockableFrameTitlePane.font", subTextFont);
			UIManager.put("DockableFrameTitlePane.showIcon", Boolean.TRUE);
			UIManager.put("JideTabbedPane.font", subTextFont);
			UIManager.put("JideTabbedPane.selectedTabFont", subTextFont);
			UIManager.put("JideTabbedPane.showCloseButtonOnTab", Boolean.TRUE);
			UIManager.put("DocumentPane.boldActiveTab", Boolean.FALSE);
			UIManager.put("DocumentPane.showCloseButtonOnTab", Boolean.TRUE);
			// This repeats the JideTabbedPane.font entry above with the same value.
			UIManager.put("JideTabbedPane.font", subTextFont);
	        UIManager.put("CollapsiblePane.font", subTextFont);
	        UIManager.put("CollapsiblePane.titleFont", subTextFont);
	    	UIManager.put("StatusBarItem.font", subTextFont);
		}

		ZenlatixLookAndFeel currentFeel = lnf;
		FontUIResource smallFont = ZenlatixLookAndFeel.getMyCurrentTheme().getControlTextFont();

		UIManager.put("CategoryTabbedPane.font", smallFont);
		UIManager.put("ModuleTabbedPane.font", smallFont);

		// wizard dialogue size
		UIManager.put("Wizard.widthStandard", new Integer(500));
		UIManager.put("Wizard.widthWider", new Integer(570));
		UIManager.put("Wizard.widthWidest", new Integer(640));
		UIManager.put("Wizard.heightStandard", new Integer(450));
		UIManager.put("Wizard.heightHigher", new Integer(500));
		UIManager.put("Wizard.heightHighest", new Integer(550));

	}

}
