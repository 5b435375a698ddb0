/*
 * Turns GroupModel definitions into group parsers built from an existing array of child parsers.
 * createParsers makes one StructuredTextGroupParser per model. Each one gets repeat bounds derived
 * from the model's occurrence and required flag, plus member parsers looked up among the children
 * by path. With no group models, all children are wrapped in a single group parser. Configuration
 * errors are raised as InvalidPropertyConfigurationException while building, before any text is
 * parsed.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.classic.structure;

import com.zenlatix.ds.common.dp.InvalidPropertyConfigurationException;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.LoggingContext;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextI18N;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextLocalKeys;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.classic.GroupModel;

import java.util.List;

/**
 * <FONT COLOR="#2040A0">
 * This class is Factory that creates Parser classes for each group.<br>
 * </FONT>
 * 
 */
public class StructuredTextGroupParserFactory implements
        StructuredTextParserFactory {

    /**
     * Shared pool of child parsers: the fallback group wraps the whole array, and member lookups
     * search it by path.
     */
    private final StructuredTextParser[] children;

    /**
     * コンストラクタ
     */
    public StructuredTextGroupParserFactory(final StructuredTextParser[] children) {
        Assert.notNull(children, "children");
        this.children = children;
    }

    /**
     * このメソッドは各グループに対してパーサークラスを作成します。
     * グループが一つもない場合は子パーサーをまとめたグループパーサーを一つ返します。
     */
    @Override
    public StructuredTextParser[] createParsers(final List groupList,
            final LoggingContext log) throws Exception {
        Assert.notNull(groupList, "GroupList");

        StructuredTextParser[] sp = null;

        // An empty list still yields a one-element array, so callers always get at least one
        // parser back.
        if (groupList.size() > 0) {
            final int nMem = groupList.size();
            sp = new StructuredTextParser[nMem];

            for (int i = 0; i < nMem; i++) {
                // Each element must be a GroupModel; any other type fails here with
                // ClassCastException.
                final GroupModel group = (GroupModel) groupList.get(i);

                sp[i] = createParser(group);
            }
        } else {
            sp = new StructuredTextParser[] { new StructuredTextGroupParser(
                    children) };
        }

        return sp;
    }

    /**
     * 指定したグループのパーサーを作成します。
     */
    private StructuredTextParser createParser(final GroupModel group)
            throws Exception {
        // ---- GROUP MIN LOOP ----
        int minLoop = 0;
        int maxLoop = group.getGroupOccurrence();
        final String name = group.getGroupName();

        // required の場合
        if (group.isRequired() && maxLoop > 0) {
            minLoop = 1;
        }

        // minLoop is 1 only when maxLoop is positive, so this fires only for a negative
        // occurrence; for example, -1 gives min 0 above max -1.
        if (maxLoop < minLoop) {
            throw new InvalidPropertyConfigurationException(StructuredTextI18N
                    .getString(StructuredTextLocalKeys.MSG_INVALID_PROPERTY_EXCEPTION_MAX_LOOP_LESS_THAN_MIN_LOOP
                            .toString(), new String[] { "" + minLoop,//$NON-NLS-1$
                                    "" + maxLoop }));//$NON-NLS-1$
        }
        // -------------------------

        final int nMem = group.getMemberNumber();
        final String[] memPaths = group.getMemberPaths();

        final StructuredTextParser[] sp = new StructuredTextParser[nMem];

        for (int i = 0; i < nMem; i++) {
            // Members are resolved in getMemberPaths order, which becomes the group's parse order;
            // a member count above the path array length ends in ArrayIndexOutOfBoundsException.
            final StructuredTextParser parser = FormatParser.getParser(
                    children, memPaths[i]);

            if (parser == null) {
                throw new InvalidPropertyConfigurationException(
                        StructuredTextI18N
                                .getString(StructuredTextLocalKeys.MSG_INVALID_PROPERTY_EXCEPTION_RECORD_NAME_IN_GROUP_NOT_DEFINED
                                        .toString()));
            }

            sp[i] = parser;
        }

        return new StructuredTextGroupParser(minLoop, maxLoop,
                group.isRequired(), sp, name);
    }

}
