package com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.binary.structure;

import com.zenlatix.ds.common.dp.InvalidPropertyException;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextI18N;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextLocalKeys;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.CompatGroupModel;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.CompatStructuredModel;
import com.zenlatix.ds.dp.spi.OperationContext;

import java.util.HashSet;
import java.util.Set;

/**
 * Factory Class of Group Parser to parse Structured Text Data for a Group in
 * the Structured Text Format File.
 * @see StructuredTextGroupParser
 */
public class StructuredTextGroupParserFactory implements StructuredTextParserFactory {
    
    /**
     * Record Parsers for a Group.
     */
    private final StructuredTextParser[] children;
    
    /** Operation Context. */
    private final OperationContext context;
    
    /**
     * Constructor with Record Parsers.
     * @param children Record Parsers for a Group.
     * @param context Operation Context.
     */
    public StructuredTextGroupParserFactory(StructuredTextParser[] children, OperationContext context) {
        Assert.notNull(children, "children");
        
        this.children = children;
        this.context = context;
    }

    /**
     * Create a array of Group Parsers by Group Models.
     * @return A array of Group Parsers.
     * @param models Group Model Array.
     * @see CompatStructuredModel
     * @see CompatGroupModel
     */
    public StructuredTextParser[] createParsers(CompatStructuredModel[] models) throws Exception {
        StructuredTextParser[] sp = null;

        // With no group models, a single default group is created. It spans all record parsers,
        // occurs at least once and has no upper bound.
        if (models != null && models.length > 0) {
            int nMem = models.length;
            sp = new StructuredTextParser[nMem];
            // Set for GroupName check
            Set nameSet = new HashSet(nMem);
            for (int i = 0; i < nMem; i++) {
                sp[i] = this.createParser((CompatGroupModel) models[i]);
                if (!nameSet.add(sp[i].getName())) {
                	throw new InvalidPropertyException(StructuredTextI18N.getString(
                        StructuredTextLocalKeys.MSG_INVALID_PROPERTY_EXCEPTION_DUPLICATE_GROUP_NAME,
                        new String[]{sp[i].getName()}
                    ));
                }
            }
        }
        else {
            sp = new StructuredTextParser[] {new StructuredTextGroupParser(children, context)};
        }
        return sp;
    }

    /**
     * Create a Group Parser by Group Model Object.
     * @param group Group Model Object.
     * @return Group Parser.
     * @throws Exception
     */
    private StructuredTextParser createParser(CompatGroupModel group) throws Exception {
        String name = group.getName();
        
        int minLoop = group.getMinLoop();
        int maxLoop = group.getMaxLoop();
        // These checks come before the group parser's own assertions, so bad models are reported
        // as invalid properties and not as assertion failures.
        if (minLoop < 0) {
            throw new InvalidPropertyException(StructuredTextI18N.getString(
                StructuredTextLocalKeys.MSG_INVALID_PROPERTY_EXCEPTION_MIN_LOOP_LESS_THAN_ZERO,
                new String[]{"" + minLoop}
            ));
        }
        if (maxLoop < minLoop) {
            throw new InvalidPropertyException(StructuredTextI18N.getString(
                StructuredTextLocalKeys.MSG_INVALID_PROPERTY_EXCEPTION_MAX_LOOP_LESS_THAN_MIN_LOOP,
                new String[]{
                    name,
                    "" + minLoop,
                    "" + maxLoop
                }
            ));
        }

        String[] memNames = group.getMemberNames();
        int nMem = memNames.length;
        StructuredTextParser[] sp = new StructuredTextParser[nMem];
        for (int i = 0; i < nMem; i++) {
            // Member names are resolved against the record parsers given to this factory. An
            // unknown name is rejected, and the same record may appear in more than one group.
            StructuredTextParser parser = CompatFormatParser.getParser(memNames[i], children);
            if (parser == null) {
                throw new InvalidPropertyException(StructuredTextI18N.getString(
                    StructuredTextLocalKeys.MSG_INVALID_PROPERTY_EXCEPTION_RECORD_NAME_IN_GROUP_NOT_DEFINED,
                    new String[]{
                        name,
                        memNames[i]
                    }
                ));
            }
            
            sp[i] = parser;
        }
        
        return new StructuredTextGroupParser(name, minLoop, maxLoop, sp, context);
    }
}
