/*
 * Turns the children of the "STRUCTURETEXT_TREE" configuration tree into flat lists of
 * transaction, group and record models for fixed-length structured text. init walks the top-level
 * nodes and dispatches on each node's name. Each builder reads its own child nodes; for a member
 * node it records the member's name and also builds that member's model, so the nesting is
 * flattened into the three lists. A model is appended only when its builder finishes, so a record
 * nested in a group lands in its list before the group, and the group before its transaction. The
 * getters return arrays that stay empty until init has run.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.binary;

import com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.CompatFieldModel;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.CompatGroupModel;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.CompatRecordModel;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.CompatTransactionModel;
import com.zenlatix.ds.dp.spi.Configuration;
import com.zenlatix.ds.dp.spi.OperationConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * The node and label names compared by the is* helpers come from FixedLengthCompatConstants.
 */
public class FixedLengthCompatPropertyManager implements
        FixedLengthCompatConstants {

    private final OperationConfiguration conf;
    private final Configuration.Tree tree;
    /**
     * Filled only by init and the builders it calls, with no duplicate-name check, so a model
     * defined both at top level and inside a parent is built and added twice.
     */
    private final List<CompatTransactionModel> txModelList = new ArrayList<CompatTransactionModel>();
    private final List<CompatGroupModel> grpModelList = new ArrayList<CompatGroupModel>();
    private final List<CompatRecordModel> recordModelList = new ArrayList<CompatRecordModel>();

    public FixedLengthCompatPropertyManager(OperationConfiguration conf) {
        this.conf = conf;
        this.tree = conf.getTree("STRUCTURETEXT_TREE");
    }

    /**
     * Each call copies the list into a new array, so callers can't change the list through it,
     * though the model objects themselves are shared.
     */
    public CompatTransactionModel[] getTxModels() {
        return txModelList.toArray(new CompatTransactionModel[0]);
    }

    public CompatGroupModel[] getGroupModels() {
        return grpModelList.toArray(new CompatGroupModel[0]);
    }

    public CompatRecordModel[] getRecordModels() {
        return recordModelList.toArray(new CompatRecordModel[0]);
    }

    /**
     * Must run before the getters are used; calling it twice appends a second set of models
     * because the lists are never cleared.
     */
    public void init() {
        // An empty tree leaves all three lists empty.
        if (!tree.hasChildren()) {
            return;
        }

        Configuration.NodeIterator itr = tree.childrenIterator();
        while (itr.next()) {
            String name = itr.getName();
            // Leaf nodes at the top level are ignored, as are names other than transaction, group
            // or record.
            if (itr.hasChildren()) {
                if (isTx(name)) {
                    createTxModel(itr);
                } else if (isGrp(name)) {
                    createGroupModel(itr);
                } else if (isRcd(name)) {
                    createRecordModel(itr);
                }
            }
        }
    }

    /**
     * The transaction's name is the node's value; of its children only occurrence and group nodes
     * are read, and any other child is ignored.
     */
    private void createTxModel(Configuration.NodeIterator txNode) {
        CompatTransactionModel txModel = new CompatTransactionModel();
        txModel.setName(txNode.getValue().toString());
        List<String> memNameList = new ArrayList<String>();
        Configuration.NodeIterator itr = txNode.childrenIterator();
        while (itr.next()) {
            String name = itr.getName();

            if (isOccurrence(name)) {
                // Integer.MAX_VALUE is the fallback handed to toInt, the same value
                // CompatFormatParser.checkOccurrence exempts from its exact-count test.
                txModel.setOccurrence(itr.getValue().toInt(Integer.MAX_VALUE));
            } else if (isGrp(name)) {
                memNameList.add(itr.getValue().toString());
                // The nested group becomes a member name of this transaction and also gets its own
                // entry in grpModelList, added before this transaction is.
                createGroupModel(itr);
            }
        }
        // Member names keep the child order of the tree, e.g. groups G1 then G2 give {"G1", "G2"}.
        txModel.setMemberNames(memNameList.toArray(new String[0]));
        txModelList.add(txModel);
    }

    /**
     * Same pattern one level down: the loop bounds and record children are read, and other
     * children are ignored.
     */
    private void createGroupModel(Configuration.NodeIterator grpNode) {
        CompatGroupModel grpModel = new CompatGroupModel();
        grpModel.setName(grpNode.getValue().toString());
        List<String> memNameList = new ArrayList<String>();
        Configuration.NodeIterator itr = grpNode.childrenIterator();
        while (itr.next()) {
            String name = itr.getName();
            if (isMaxLoop(name)) {
                // Without a usable value the maximum falls back to Integer.MAX_VALUE and the
                // minimum below falls back to 0.
                grpModel.setMaxLoop(itr.getValue().toInt(Integer.MAX_VALUE));
            } else if (isMinLoop(name)) {
                grpModel.setMinLoop(itr.getValue().toInt(0));
            } else if (isRcd(name)) {
                memNameList.add(itr.getValue().toString());
                createRecordModel(itr);
            }
        }
        grpModel.setMemberNames(memNameList.toArray(new String[0]));
        grpModelList.add(grpModel);
    }

    /**
     * Records hold their fields as models rather than names, so fields are built inline and are
     * not collected in a list of their own.
     */
    private void createRecordModel(Configuration.NodeIterator recordNode) {
        CompatRecordModel recordModel = new CompatRecordModel();
        recordModel.setName(recordNode.getValue().toString());
        List<CompatFieldModel> fieldModelList = new ArrayList<CompatFieldModel>();
        Configuration.NodeIterator itr = recordNode.childrenIterator();
        while (itr.next()) {
            String name = itr.getName();
            if (isOccurrence(name)) {
                itr.getValue().toInt(Integer.MAX_VALUE);
                // Same Integer.MAX_VALUE fallback as the transaction occurrence.
                recordModel.setOccurrence(itr.getValue().toInt(Integer.MAX_VALUE));
            } else if (isFld(name)) {
                fieldModelList.add(createFieldModel(itr));
            }
        }
        recordModel.setFields(fieldModelList.toArray(new CompatFieldModel[0]));
        recordModelList.add(recordModel);
    }

    /**
     * Builds a fixed-length field from its type, length, padding and justification children. Type
     * options are read only when the type node has children, and the options that apply depend on
     * the type value.
     */
    private CompatFieldModel createFieldModel(Configuration.NodeIterator fieldNode) {
        CompatFixedLengthFieldModel fieldModel = new CompatFixedLengthFieldModel();
        fieldModel.setName(fieldNode.getValue().toString());
        Configuration.NodeIterator itr = fieldNode.childrenIterator();
        while (itr.next()) {
            String name = itr.getName();
            if (isType(name)) {
                fieldModel.setType(itr.getValue().toString());
                if (itr.hasChildren()) {
                    // Zoned decimals accept scale, sign type, zone, plus and minus options. Packed
                    // decimals below accept the same options except the zone nibble. Every other
                    // type value accepts only tag and date format.
                    if (isZoneDecimal(itr.getValue().toString())) {
                        Configuration.NodeIterator typeOption = itr.childrenIterator();
                        while (typeOption.next()) {
                            if (isScale(typeOption.getName())) {
                                String scale = typeOption.getValue().toString();
                                // An empty scale means 0 and "2" gives scale 2; any other
                                // non-numeric text makes Integer.parseInt throw
                                // NumberFormatException, which escapes init.
                                fieldModel.setScale((scale.equals("")) ? 0 : Integer.parseInt(scale));
                            } else if (isSignType(typeOption.getName())) {
                                fieldModel.setSignType(typeOption.getValue().toString());
                            } else if (isZoneNibble(typeOption.getName())) {
                                fieldModel.setZone(typeOption.getValue().toString());
                            } else if (isPlusNibble(typeOption.getName())) {
                                fieldModel.setPlus(typeOption.getValue().toString());
                            } else if (isMinusNibble(typeOption.getName())) {
                                fieldModel.setMinus(typeOption.getValue().toString());
                            }
                        }
                    } else if (isPackedDecimal(itr.getValue().toString())) {
                        Configuration.NodeIterator typeOption = itr.childrenIterator();
                        while (typeOption.next()) {
                            if (isScale(typeOption.getName())) {
                                String scale = typeOption.getValue().toString();
                                fieldModel.setScale((scale.equals("")) ? 0 : Integer.parseInt(scale));
                            } else if (isSignType(typeOption.getName())) {
                                fieldModel.setSignType(typeOption.getValue().toString());
                            } else if (isPlusNibble(typeOption.getName())) {
                                fieldModel.setPlus(typeOption.getValue().toString());
                            } else if (isMinusNibble(typeOption.getName())) {
                                fieldModel.setMinus(typeOption.getValue().toString());
                            }
                        }
                    } else {
                        Configuration.NodeIterator typeOption = itr.childrenIterator();
                        while (typeOption.next()) {
                            if (isTag(typeOption.getName())) {
                                fieldModel.setTag(typeOption.getValue().toString());
                            } else if (isDateFormat(typeOption.getName())) {
                                fieldModel.setDateFormat(typeOption.getValue().toString());
                            }
                        }
                    }
                }
            } else if (isLength(name)) {
                // Unlike the counts above, no fallback value is passed to toInt here.
                fieldModel.setLength(itr.getValue().toInt());
            } else if (isPaddingMode(name)) {
                fieldModel.setPaddingMode(itr.getValue().toString());
                // Each child of the padding-mode node overwrites the padding character, so with
                // several children the last one wins; with none, this method leaves the character
                // unset.
                Configuration.NodeIterator paddingChar = itr.childrenIterator();
                while (paddingChar.next()) {
                    fieldModel.setPaddingChar(paddingChar.getValue().toString());
                }
            } else if (isJustification(name)) {
                fieldModel.setJustification(itr.getValue().toString());
            }
        }
        return fieldModel;
    }

    /**
     * Each helper calls equals on the constant, so a null node name yields false rather than an
     * exception.
     */
    private boolean isTx(String name) {
        return NODE_TRANSACTION.equals(name);
    }

    private boolean isGrp(String name) {
        return NODE_GROUP.equals(name);
    }

    private boolean isFld(String name) {
        return NODE_FIELD.equals(name);
    }

    private boolean isRcd(String name) {
        return NODE_RECORD.equals(name);
    }

    private boolean isName(String name) {
        return TREE_LABEL_NAME.equals(name);
    }

    private boolean isType(String name) {
        return TREE_LABEL_TYPE.equals(name);
    }

    private boolean isTag(String name) {
        return TREE_LABEL_TAG.equals(name);
    }

    private boolean isDateFormat(String name) {
        return TREE_LABEL_DATE_FORMAT.equals(name);
    }

    private boolean isLength(String name) {
        return TREE_LABEL_LENGTH.equals(name);
    }

    private boolean isJustification(String name) {
        return TREE_LABEL_JUSTIFICATION.equals(name);
    }

    private boolean isPaddingMode(String name) {
        return TREE_LABEL_PADDINGMODE.equals(name);
    }

    private boolean isPadding(String name) {
        return TREE_LABEL_PADDING.equals(name);
    }

    private boolean isScale(String name){
    	return TREE_LABEL_SCALE.equals(name);
    }
    private boolean isZoneDecimal(String name){
    	return TREE_LABEL_ZONE_DECIMAL.equals(name);
    }
    private boolean isPackedDecimal(String name){
    	return TREE_LABEL_PACKED_DECIMAL.equals(name);
    }
    private boolean isSignType(String name){
    	return TREE_LABEL_SIGN_TYPE.equals(name);
    }
    private boolean isZoneNibble(String name){
    	return TREE_LABEL_ZONE_NIBBLE.equals(name);
    }
    private boolean isPlusNibble(String name){
    	return TREE_LABEL_PLUS_NIBBLE.equals(name);
    }
    private boolean isMinusNibble(String name){
    	return TREE_LABEL_MINUS_NIBBLE.equals(name);
    }
    private boolean isOccurrence(String name) {
        return TREE_LABEL_OCCURRENCE.equals(name);
    }

    private boolean isMaxLoop(String name) {
        return TREE_LABEL_MAX_LOOP.equals(name);
    }

    private boolean isMinLoop(String name) {
        return TREE_LABEL_MIN_LOOP.equals(name);
    }
}
