/*
 * Walks a configuration tree that describes structured text and flattens it into three lists:
 * groups and records from the input branch, and output fields from the output branch. serialize
 * visits the top-level children once. Each create method then descends one level by opening a
 * child iterator on the node it receives and matching the children by name. Records go into their
 * group and also into a flat record list, tagged with their parent group name; a record's own
 * fields stay in the record, while output fields go into the shared field list. The lists only
 * grow, so calling serialize a second time appends to what the first call produced.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.classic;

import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextConstants;
import com.zenlatix.ds.dp.spi.Configuration;

import java.util.ArrayList;
import java.util.List;

/**
 * Configuration.Tree を解析して必要な情報に変換.
 */
public class GetTreeNodeSerializer {

    private static final String NODE_INPUT = "input";

    private static final String NODE_OUTPUT = "output";

    private static final String NODE_GROUP = "group";

    private static final String NODE_RECORDS = "records";

    private static final String NODE_RECORD = "record";

    private static final String NODE_FIELDS = "fields";

    private static final String NODE_FIELD = "field";

    private static final String NODE_NAME = "name";

    private static final String NODE_TYPE = "type";

    private static final String NODE_OCCURRENCE = "occurrence";

    private static final String NODE_REQUIRED = "required";

    private static final String NODE_DATE_FORMAT = "date_format";

    private static final String NODE_TAG = "tag";

    private static final String NODE_PATH = "path";

    /**
     * Groups in input order, including the one-record groups created for records that sit directly
     * under input.
     */
    private final List<GroupModel> groupList = new ArrayList<GroupModel>();

    /**
     * Every record from the input branch, whether inside a group or at the root, in the order it
     * was met.
     */
    private final List<RecordModel> recordList = new ArrayList<RecordModel>();

    private final List<FieldModel> formatFieldList = new ArrayList<FieldModel>();

    /**
     * Compared case-insensitively in setTypeOption; the value from StructuredTextConstants is an
     * exact-match alternative, and TYPE_TAG is used the same way.
     */
    private static final String TYPE_DATE = "date";

    private static final String TYPE_TAG = "tag";

    /**
     * 
     * @return 構造化テキストに定義されたグループ情報
     */
    public List<GroupModel> getGroupList() {
        // Returns the live internal list, so callers see the serializer's own state and can change
        // it.
        return groupList;
    }

    /**
     * 
     * @return 構造化テキストに定義されたレコード情報
     */
    public List<RecordModel> getRecordList() {
        return recordList;
    }

    /**
     * 
     * @return 構造化テキストに定義されたフィールド情報
     */
    public List<FieldModel> getFieldList() {
        return formatFieldList;
    }

    /**
     * 構造化テキストの定義をPre-Definition情報に変換
     * 
     * @param tree
     */
    public void serialize(Configuration.Tree tree) {
        // Top-level children other than input and output are ignored. If there are several input
        // or output nodes, each is processed and its results are appended.
        Configuration.NodeIterator i = tree.childrenIterator();
        while (i.next()) {
            if (isInput(i)) {
                createGroupRecordNode(i);
            } else if (isOutput(i)) {
                createFieldsNodeInOutput(i);
            }
        }
    }

    /**
     * OUTPUT情報からField-Definition情報を生成
     * 
     * @param parent
     */
    private void createFieldsNodeInOutput(Configuration.NodeIterator parent) {
        // Only fields children of output are read; any other child of output is skipped.
        if (parent.hasChildren()) {
            Configuration.NodeIterator i = parent.childrenIterator();
            while (i.next()) {
                if (isFields(i)) {
                    createFieldNodeInOutput(i);
                }
            }
        }
    }

    /**
     * OUTPUT情報からField-Definition情報を生成
     * 
     * @param parent
     */
    private void createFieldNodeInOutput(Configuration.NodeIterator parent) {
        if (parent.hasChildren()) {
            // index counts every child of fields, not only field children, so it is the child's
            // position. For example, children field, x, field give the two fields indices 0 and 2.
            int index = 0;
            Configuration.NodeIterator i = parent.childrenIterator();
            while (i.next()) {
                if (isField(i)) {
                    formatFieldList.add(createFieldNode(i, index));
                }
                // Incremented outside the if, so a non-field child still uses up an index.
                index++;
            }
        }
    }

    /**
     * INPUT情報からGroup-Definition情報 を生成
     * 
     * @param parent
     */
    private void createGroupRecordNode(Configuration.NodeIterator parent) {
        if (parent.hasChildren()) {
            Configuration.NodeIterator i = parent.childrenIterator();
            while (i.next()) {
                if (isGroup(i)) {
                    GroupModel group = createGroupNode(i);
                    groupList.add(group);
                } else if (isRecord(i)) {
                    // A root-level record gets its own one-element list so that it can be wrapped
                    // in a group in the same way as grouped records.
                    List<RecordModel> recordInRootList = new ArrayList<RecordModel>();
                    RecordModel record = createRecordNode(i);
                    // An empty parent name marks a record that belongs to no named group.
                    record.setParentName("");//$NON-NLS-1$
                    recordList.add(record);
                    recordInRootList.add(record);
                    // The wrapper group lets consumers treat every record as grouped. For a record
                    // named HDR, the group is named [group]:[HDR], occurs exactly once, and is
                    // required only when the record is.
                    GroupModel groupByRecord = new GroupModel();
                    groupByRecord
                            .setGroupName("[group]:[" + record.getRecordName() + "]");//$NON-NLS-1$ //$NON-NLS-2$
                    groupByRecord.setGroupOccurrence(1);
                    groupByRecord.setRequired(record.isRequired());
                    groupByRecord
                            .add(recordInRootList.toArray(new RecordModel[0]));
                    groupList.add(groupByRecord);
                }
            }
        }
    }

    /**
     * <group>を生成する。
     * 
     * @param parent
     * @return
     */
    private GroupModel createGroupNode(Configuration.NodeIterator parent) {
        GroupModel group = new GroupModel();
        // groupName holds the name seen so far, so a records child read before the name child tags
        // its records with a null parent name. The name child must come first for the tag to be
        // set.
        String groupName = null;
        Configuration.NodeIterator i = parent.childrenIterator();
        // Each matching child calls its setter again, so a repeated name, occurrence or required
        // child overrides the earlier ones.
        while (i.next()) {
            if (isName(i)) {
                groupName = i.getValue().toString();
                group.setGroupName(groupName);
            } else if (isOccurrence(i)) {
                // Both unlimited spellings map to Integer.MAX_VALUE. Any other text goes through
                // toInt, with Integer.MAX_VALUE passed as the fallback argument.
                if (isUnlimited(i.getValue().toString())) {
                    // 無制限の場合は Integer.MAX_VALUE セットする
                    group.setGroupOccurrence(Integer.MAX_VALUE);
                } else {
                    group.setGroupOccurrence(i.getValue()
                            .toInt(Integer.MAX_VALUE));
                }

            } else if (isRequired(i)) {
                group.setRequired(i.getValue().toBoolean());
            } else if (isRecords(i)) {
                // group.add replaces the group's array, so a second records child replaces the
                // first in the group, while recordList keeps the records from both.
                RecordModel[] records = createRecordsNode(i, groupName);
                group.add(records);
            }
        }
        return group;
    }

    /**
     * <records>を生成する。
     * 
     * @param parent
     * @param groupName
     * @return
     */
    private RecordModel[] createRecordsNode(Configuration.NodeIterator parent,
            String groupName) {
        // Each record is appended both here and to the shared recordList, so the same RecordModel
        // object can be reached from the group and from the flat list.
        List<RecordModel> recordInGroupList = new ArrayList<RecordModel>();
        if (parent.hasChildren()) {
            int count = 0;
            Configuration.NodeIterator i = parent.childrenIterator();
            while (i.next()) {
                if (isRecord(i)) {
                    count++;
                    RecordModel record = createRecordNode(i);
                    recordInGroupList.add(record);
                    recordList.add(record);
                    // parentName is set after the record is already in both lists; because both
                    // hold the same object, the name is visible through either one.
                    record.setParentName(groupName);
                }
            }
        }
        return recordInGroupList.toArray(new RecordModel[0]);
    }

    /**
     * <record>を生成する。
     * 
     * @param parent
     * @return
     */
    private RecordModel createRecordNode(Configuration.NodeIterator parent) {
        // A record node with no children is returned with every property left at its default.
        RecordModel record = new RecordModel();
        if (parent.hasChildren()) {
            Configuration.NodeIterator i = parent.childrenIterator();
            while (i.next()) {
                if (isName(i)) {
                    record.setRecordName(i.getValue().toString());
                } else if (isOccurrence(i)) {
                    if (isUnlimited(i.getValue().toString())) {
                        // 無制限の場合は Integer.MAX_VALUE セットする
                        record.setRecordOccurrence(Integer.MAX_VALUE);
                    } else {
                        record.setRecordOccurrence(i.getValue().toInt(
                                Integer.MAX_VALUE));
                    }
                } else if (isRequired(i)) {
                    record.setRequired(i.getValue().toBoolean());
                } else if (isFields(i)) {
                    // Fields are added straight into the record, with indices counted in the same
                    // way as for output fields.
                    createFieldsNode(record, i);
                }
            }
        }
        return record;
    }

    /**
     * <fields>を生成する。
     * 
     * @param record
     * @param parent
     */
    private void createFieldsNode(RecordModel record,
            Configuration.NodeIterator parent) {
        if (parent.hasChildren()) {
            int fieldCount = 0;
            record.getRecordName();
            Configuration.NodeIterator i = parent.childrenIterator();
            while (i.next()) {
                if (isField(i)) {
                    record.add(createFieldNode(i, fieldCount));
                }
                fieldCount++;
            }
        }
    }

    /**
     * <field>を生成する
     * 
     * @param parent
     * @param index
     * @return
     */
    private FieldModel createFieldNode(Configuration.NodeIterator parent,
            int index) {
        FieldModel field = new FieldModel();
        if (parent.hasChildren()) {
            Configuration.NodeIterator i = parent.childrenIterator();
            while (i.next()) {
                if (isName(i)) {
                    field.setFieldName(i.getValue().toString());
                } else if (isType(i)) {
                    field.setType(i.getValue().toString());
                    // Option children are read from beneath the type node itself, for example a
                    // date_format child nested inside type.
                    setTypeOption(field, i);
                } else if (isPath(i)) {
                    field.setPath(i.getValue().toString());
                }
            }
        }
        // index
        field.setIndex(index);
        return field;
    }

    /**
     * typeに応じたオプション項目を設定する。
     * 
     * @param field
     * @param parent
     */
    private void setTypeOption(FieldModel field,
            Configuration.NodeIterator parent) {
        // A type that matches neither the date nor the tag constants gets no options.
        if (TYPE_DATE.equalsIgnoreCase(parent.getValue().toString())
                || StructuredTextConstants.TYPE_DATE.equals(parent.getValue()
                        .toString())) {
            setDateOption(field, parent);
        } else if (TYPE_TAG.equalsIgnoreCase(parent.getValue().toString())
                || StructuredTextConstants.TYPE_TAG.equals(parent.getValue()
                        .toString())) {
            setTagOption(field, parent);
        }
    }

    /**
     * type=dateの場合のオプション項目を設定する。
     * 
     * @param field
     * @param parent
     */
    private void setDateOption(FieldModel field,
            Configuration.NodeIterator parent) {
        if (parent.hasChildren()) {
            Configuration.NodeIterator i = parent.childrenIterator();
            while (i.next()) {
                if (isDateFormat(i)) {
                    // If there are several date_format children, the last one wins.
                    field.setDateFormat(i.getValue().toString());
                }
            }
        }
    }

    /**
     * type=tagの場合のオプション項目を設定する。
     * 
     * @param field
     * @param parent
     */
    private void setTagOption(FieldModel field,
            Configuration.NodeIterator parent) {
        if (parent.hasChildren()) {
            Configuration.NodeIterator i = parent.childrenIterator();
            while (i.next()) {
                if (isTag(i)) {
                    field.setTag(i.getValue().toString());
                }
            }
        }
    }

    /**
     * <input>か判断する。
     * 
     * @param i
     * @return
     */
    private static boolean isInput(Configuration.NodeIterator i) {
        // Node names are compared with equals, which is case-sensitive, so a node named Input is
        // not recognised.
        return NODE_INPUT.equals(i.getName());
    }

    /**
     * <output>か判断する。
     * 
     * @param i
     * @return
     */
    private static boolean isOutput(Configuration.NodeIterator i) {
        return NODE_OUTPUT.equals(i.getName());
    }

    /**
     * <group>か判断する。
     * 
     * @param i
     * @return
     */
    private static boolean isGroup(Configuration.NodeIterator i) {
        return NODE_GROUP.equals(i.getName());
    }

    /**
     * <records>か判断する。
     * 
     * @param i
     * @return
     */
    private static boolean isRecords(Configuration.NodeIterator i) {
        return NODE_RECORDS.equals(i.getName());
    }

    /**
     * <record>か判断する
     * 
     * @param i
     * @return
     */
    private static boolean isRecord(Configuration.NodeIterator i) {
        return NODE_RECORD.equals(i.getName());
    }

    /**
     * <fields>か判断する。
     * 
     * @param i
     * @return
     */
    private static boolean isFields(Configuration.NodeIterator i) {
        return NODE_FIELDS.equals(i.getName());
    }

    /**
     * <field>か判断する
     * 
     * @param i
     * @return
     */
    private static boolean isField(Configuration.NodeIterator i) {
        return NODE_FIELD.equals(i.getName());
    }

    /**
     * <name>か判断する。
     * 
     * @param i
     * @return
     */
    private static boolean isName(Configuration.NodeIterator i) {
        return NODE_NAME.equals(i.getName());
    }

    /**
     * <type>か判断する。
     * 
     * @param i
     * @return
     */
    private static boolean isType(Configuration.NodeIterator i) {
        return NODE_TYPE.equals(i.getName());
    }

    /**
     * <occurrence>か判断する。
     * 
     * @param i
     * @return
     */
    private static boolean isOccurrence(Configuration.NodeIterator i) {
        return NODE_OCCURRENCE.equals(i.getName());
    }

    /**
     * <required>か判断する。
     * 
     * @param i
     * @return
     */
    private static boolean isRequired(Configuration.NodeIterator i) {
        return NODE_REQUIRED.equals(i.getName());
    }

    /**
     * <date_format>か判断する。
     * 
     * @param i
     * @return
     */
    private static boolean isDateFormat(Configuration.NodeIterator i) {
        return NODE_DATE_FORMAT.equals(i.getName());
    }

    /**
     * <tag>か判断する。
     * 
     * @param i
     * @return
     */
    private static boolean isTag(Configuration.NodeIterator i) {
        return NODE_TAG.equals(i.getName());
    }

    /**
     * <path>か判断する。
     * 
     * @param i
     * @return
     */
    private static boolean isPath(Configuration.NodeIterator i) {
        return NODE_PATH.equals(i.getName());
    }

    /**
     * occurrenceの値に「無制限」を示すキーがセットされているか判断する。
     * 
     * @param occurrence
     * @return boolean true maxOccurrence が unlimited を示すキーの場合 false maxOccurrence が数値の場合
     */
    private static boolean isUnlimited(String occurrence) {
        // Matches either the literal key or the legacy text, both exactly and case-sensitively.
        // equals is called on occurrence, so it must not be null.
        return occurrence.equals("key.unlimited") || isCompatUnlimited(occurrence); //$NON-NLS-1$
    }

    /**
     * occurrenceの値が下位互換の「無制限」表記か判断する。
     * 
     * @param occurrence
     * @return boolean true : 下位互換の「無制限」表記の場合 false : それ以外の場合
     */
    private static boolean isCompatUnlimited(String occurrence) {
        // Compares against a message looked up by key, so the accepted legacy text depends on what
        // Messages returns for that key.
        return occurrence.equals(Messages.getString("GetTreeNodeSerializer.2")); //$NON-NLS-1$
    }
}
