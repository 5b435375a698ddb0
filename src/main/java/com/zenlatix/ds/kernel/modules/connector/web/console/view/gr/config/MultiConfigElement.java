/*
 * Abstract base that holds an array of selection items for choice elements. The items can be given
 * as ready SelectionItem objects or as plain strings.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.config;

public abstract class MultiConfigElement extends WebConfigElement {
    /**
     * 
     * <P>
     * Description : Select Items(Multi)
     * </P>
     */
    private SelectionItem[] items;

    public MultiConfigElement() {
    }

    public MultiConfigElement(SelectionItem[] selectionItems) {
        this.setItems(selectionItems);
    }

    public MultiConfigElement(String[] items) {
        // A null string array leaves the items null, while an empty array gives zero items. Each
        // string becomes an item through SelectionItem's one-argument constructor.
        if (items != null) {
            SelectionItem[] selectionItems = new SelectionItem[items.length];

            for (int i = 0; i < items.length; i++) {
                selectionItems[i] = new SelectionItem(items[i]);
            }

            this.setItems(selectionItems);
        }
    }

    public SelectionItem[] getItems() {
        return items;
    }

    public void setItems(SelectionItem[] selectionItems) {
        this.items = selectionItems;
    }
}
