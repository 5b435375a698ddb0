/*
 * Builds group parsers from GroupModel entries, wiring each group's members to already-built child
 * parsers found by member path. With no group definitions at all, every child is wrapped in one
 * default, unbounded, optional group, so the child parsers still run in order.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary.structure;

import com.zenlatix.ds.common.dp.InvalidPropertyConfigurationException;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextI18N;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextLocalKeys;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary.GroupModel;

import java.util.List;

public class StructuredTextGroupParserFactory implements StructuredTextParserFactory {

    /**
     * Parsers for all records; they are searched by path when groups name their members and used
     * as a whole when no groups are defined.
     */
    private final StructuredTextParser[] children;

    public StructuredTextGroupParserFactory(StructuredTextParser[] children) {
        Assert.notNull(children, "children");
        this.children = children;
    }

    public StructuredTextParser[] createParsers(List groupList) throws Exception {
        Assert.notNull(groupList, "GroupList");
        StructuredTextParser[] sp = null;

        // An empty list yields one default group holding every child rather than an empty array.
        if (groupList.size() > 0) {
            int nMem = groupList.size();
            sp = new StructuredTextParser[nMem];
            for (int i = 0; i < nMem; i++) {
                // Elements are cast to GroupModel, so a list holding any other type fails with a
                // ClassCastException.
                GroupModel group = ((GroupModel) groupList.get(i));
                sp[i] = createParser(group);
            }
        } else {
            sp = new StructuredTextParser[] { new StructuredTextGroupParser(children) };
        }
        return sp;
    }

    private StructuredTextParser createParser(GroupModel group) throws Exception {
        int minLoop = StructuredTextGroupParser.DEFAULT_MIN_LOOP;
        // The occurrence becomes maxLoop directly, so 0 makes the group unbounded.
        int maxLoop = group.getGroupOccurrence();
        String name = group.getGroupName();

        // A required group gets a minimum of 1 only when its occurrence is above zero, e.g.
        // required with occurrence 3 gives bounds 1..3, while required with occurrence 0 keeps
        // minimum 0 and stays unbounded.
        if (group.isRequired() && maxLoop > 0) {
            minLoop = 1;
        }

        // Since minLoop is 0 or 1 and is 1 only when maxLoop is positive, this catches only a
        // negative occurrence such as -2.
        if (maxLoop < minLoop) {
            throw new InvalidPropertyConfigurationException(StructuredTextI18N.getString(
                StructuredTextLocalKeys.MSG_INVALID_PROPERTY_EXCEPTION_MAX_LOOP_LESS_THAN_MIN_LOOP.toString(),
                new String[] { minLoop + "", maxLoop + "" })); //$NON-NLS-1$ //$NON-NLS-2$
        }

        int nMem = group.getMemberNumber();
        String[] memPaths = group.getMemberPaths();
        StructuredTextParser[] sp = new StructuredTextParser[nMem];

        for (int i = 0; i < nMem; i++) {
            // Members are resolved by path among the children in the order of the model's member
            // paths, and an unknown path aborts with the group name and that path.
            StructuredTextParser parser = FormatParser.getParser(children, memPaths[i]);
            if (parser != null) {
                sp[i] = parser;
            } else {
                throw new InvalidPropertyConfigurationException(StructuredTextI18N.getString(
                    StructuredTextLocalKeys.MSG_INVALID_PROPERTY_EXCEPTION_RECORD_NAME_IN_GROUP_NOT_DEFINED.toString(),
                    new String[] { group.getGroupName(), memPaths[i] }));
            }
        }

        return new StructuredTextGroupParser(minLoop, maxLoop, group.isRequired(), sp, name);
    }
}
