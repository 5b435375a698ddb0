/*
 * Stores dragged icons through the inherited putIcons, requesting the IHTMLBuilderDnDString
 * adapter, and returns the resulting string.
 */
package com.zenlatix.ds.designer.gui.html;

import com.zenlatix.ds.mapper.gui.DnDReferencePool;
import com.zenlatix.ds.mapper.model.IMapperIcon;

class HTMLBuilderDnDReferencePool
    extends DnDReferencePool {
    static String putIconsForHTMLBuilder(IMapperIcon[] icons) {
        return putIcons(icons, IHTMLBuilderDnDString.class);
    }
}
