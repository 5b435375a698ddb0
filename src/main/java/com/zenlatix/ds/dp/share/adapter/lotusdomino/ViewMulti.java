/*
 * Offers Domino view names as a fill-in choice and, for a chosen view, a child key property
 * listing that view's column names.
 */
package com.zenlatix.ds.dp.share.adapter.lotusdomino;

import com.zenlatix.ds.common.dp.constraint.FillinMulti;
import com.zenlatix.ds.common.dp.constraint.Item;
import com.zenlatix.ds.common.dp.constraint.PropertyConstraint;

class ViewMulti extends FillinMulti {

    private LotusDominoDatabaseMetaData dbMeta;

    ViewMulti() {
        setLabel(PropertyKey.VIEW_NAME.toString());
        setRequired(PropertyKey.VIEW_NAME.isRequired());
        // The field still holds its default null while the constructor runs, so the item list
        // starts empty.
        setItems(dbMeta == null ? new Item[0] : dbMeta.getViewNames());
        setDescription(PropertyKey.VIEW_NAME.getDescription());
        setShortcut("V"); //$NON-NLS-1$
    }


    public PropertyConstraint[] getChildConstraints(String value) {
        Item[] vcNames = new Item[0];
        // A null, blank or whitespace-only view name, or missing metadata, yields a key property
        // with no column names.
        if (value != null && !value.trim().equals("") && dbMeta != null) {
            vcNames = dbMeta.getViewColumnNames(value);
        }

        return new PropertyConstraint[] { new KeyProperty(vcNames, true) };
    }

}
