package com.zenlatix.ds.common.dp.constraint;

import com.zenlatix.ds.common.fw.util.CharsetUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A normal text input with a list box which contains java charcter set names.
 */
public class CharsetNameFillinMulti extends FillinMulti {

    private static final byte[] EMPTY_BYTES = new byte[0];

    private static final long serialVersionUID = -1257802202674732840L;

    /**
     * Constructor.
     */
    public CharsetNameFillinMulti() {
        // Offers the charset names from CharsetUtil and starts on the default charset name.
        super(CharsetUtil.getCharsetNames());
        setInitialValue(CharsetUtil.getDefaultCharsetName());
    }

    /**
     * Constructor.
     * @param extCharsets external charset items
     */
    public CharsetNameFillinMulti(String[] extCharsets) {
        // Default charsets items
        String[] defaultCharsets = CharsetUtil.getCharsetNames();

        // Make item list
        List<Item> charsetList = new ArrayList<Item>();
        // Default charsets come first, so extra names always appear after them in the list.
        for (String defaultCharset : defaultCharsets) {
            charsetList.add(new Item(defaultCharset));
        }

        // Add external items to the list
        if (extCharsets != null && extCharsets.length > 0) {
            // Extra names are appended as they are, so a name already in the default list shows up
            // twice.
            for (String extCharset : extCharsets) {
                charsetList.add(new Item(extCharset));
            }
        }

        // Set item list
        super.setItems(charsetList.toArray(new Item[0]));
    }
}
