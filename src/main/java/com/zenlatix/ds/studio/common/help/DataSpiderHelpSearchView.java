package com.zenlatix.ds.studio.common.help;

import java.util.Hashtable;
import java.util.Locale;

import javax.help.HelpModel;
import javax.help.HelpSet;
import javax.help.SearchView;
import java.awt.Component;

/**
 * Search view named in the help set (type of the "Search" view); its navigator shows the number of
 * hits below the results.
 */
public class DataSpiderHelpSearchView extends SearchView {

    private static final long serialVersionUID = 1L;

    public DataSpiderHelpSearchView(HelpSet hs, String name, String label, Hashtable params) {
        super(hs, name, label, params);
    }

    public DataSpiderHelpSearchView(HelpSet hs, String name, String label, Locale locale, Hashtable params) {
        super(hs, name, label, locale, params);
    }

    /**
     * Replaces the plain search navigator with one that shows the hit count, built on this view
     * and the given model.
     */
    public Component createNavigator(HelpModel model) {
        return new DataSpiderHelpSearchNavigator(this, model);
    }
}
