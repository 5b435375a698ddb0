/*
 * Declares a drag-and-drop string contract with toDnDString for HTML builder items.
 */
package com.zenlatix.ds.designer.gui.html;

import com.zenlatix.ds.mapper.model.IDnDString;

public interface IHTMLBuilderDnDString extends IDnDString {

    String toDnDString();

}
