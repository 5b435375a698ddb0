/*
 * Turns a configuration element with a Multi constraint into either a radio group or a select
 * element, choosing by the constraint's style. The constraint's items are copied into selection
 * items along the way. A single shared instance is used.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.config;

import com.zenlatix.ds.common.dp.connection.ConfigElement;
import com.zenlatix.ds.common.dp.constraint.Item;
import com.zenlatix.ds.common.dp.constraint.Multi;

public class MultiConfigElementFactory extends WebConfigElementFactory {
    private static final MultiConfigElementFactory self = new MultiConfigElementFactory();

    private MultiConfigElementFactory() {
    }

    public static MultiConfigElementFactory getInstance() {
        return self;
    }

    @Override
    protected WebConfigElement createWebConfigElement(ConfigElement configElement) throws Exception {
        WebConfigElement webConfigElement = null;
        // A constraint that is not Multi fails here with ClassCastException.
        Multi multi = (Multi) configElement.getFieldConstraint();
        int style = multi.getStyle();

        // Both combo box styles share one branch, so autocompletion makes no difference to the
        // element built here. An unknown style throws IllegalArgumentException carrying the value,
        // for example "unknown style [7]".
        switch (style) {
            case Multi.STYLE_RADIOBUTTON: // radio buttons
                webConfigElement = createRadioConfigElement(multi);
                break;

            case Multi.STYLE_COMBOBOX:
            case Multi.STYLE_COMBOBOX_AUTOCOMP: // combo box
                webConfigElement = createComboboxStyleSelectConfigElement(multi);
                break;

            case Multi.STYLE_LIST: // list
                webConfigElement = createListStyleSelectConfigElement(multi);
                break;

            default:
                throw new IllegalArgumentException("unknown style [" + style + "]");
        }

        return webConfigElement;
    }

    private RadioConfigElement createRadioConfigElement(Multi multi) {
        RadioConfigElement radioConfigElement = new RadioConfigElement();
        radioConfigElement.setItems(createSelectionItems(multi.getItems()));

        return radioConfigElement;
    }

    private SelectConfigElement createComboboxStyleSelectConfigElement(Multi multi) {
        SelectConfigElement selectConfigElement = new SelectConfigElement();
        selectConfigElement.setItems(createSelectionItems(multi.getItems()));
        // The combo box and list styles build the same element type and differ only in size: 1
        // here, 3 for the list style.
        selectConfigElement.setSize(1);

        return selectConfigElement;
    }

    private SelectConfigElement createListStyleSelectConfigElement(Multi multi) {
        SelectConfigElement selectConfigElement = new SelectConfigElement();
        selectConfigElement.setItems(createSelectionItems(multi.getItems()));
        selectConfigElement.setSize(3);

        return selectConfigElement;
    }

    private SelectionItem[] createSelectionItems(Item[] items) {
        // A null item array becomes an empty array, so the returned array is never null. A null
        // entry inside the array would throw NullPointerException below.
        if (items == null) {
            return new SelectionItem[0];
        }

        int len = items.length;
        SelectionItem[] ret = new SelectionItem[len];

        for (int i = 0; i < len; i++) {
            Item item = items[i];

            // Each item's value, display string and enabled flag are copied, keeping the original
            // order and count.
            SelectionItem selectionItem = new SelectionItem(item.getValue(), item.getDisplayString());
            selectionItem.setEnabled(item.isEnabled());

            ret[i] = selectionItem;
        }

        return ret;
    }
}
