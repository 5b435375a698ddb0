/*
 * Reads a structured-text definition file in Shift_JIS and builds two NodeValue trees: an "output"
 * tree of groups, records and fields, and an "input" tree of copies of the fields flagged as
 * column fields. getInstance picks the fixed-length or variable-length reader, whose parseField
 * adds fields, while the shared parseGroup and parseRecord start new groups and records. Pending
 * fields and records wait in lists and are attached to the last record or group only when the next
 * record or group starts or flush runs, so flush must run before createNode for the final ones to
 * appear.
 */
package com.zenlatix.ds.studio.pe.editor.structuredtext;

import com.zenlatix.ds.common.dp.NodeValue;
import com.zenlatix.ds.common.fw.GID;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Both nested readers inherit the group and record parsing and the tree building below, and differ
 * only in how parseField splits a field line into columns.
 */
public abstract class WriteStructureDefFileImport extends StructureDefFileImport {
    /**
     * Charset handed to the parent for every reader; getInstance offers no way to choose another.
     */
    private static final String DEFAULT_CHARSET = "Shift_JIS";
    
    /**
     * Groups in file order; the last entry is the current group that getGroupName reads and that
     * receives pending records.
     */
    private final List<NodeValue> groupList = new ArrayList<NodeValue>();
    /**
     * Records not yet moved under a group; cleared each time addRecordsNode hands them to a group,
     * so with no group lines at all it ends up holding every record and createNode uses it
     * directly.
     */
    private final List<NodeValue> recordList = new ArrayList<NodeValue>();
    /**
     * Fields of the current record, moved into a fields child of the last record by addFieldsNode
     * and then cleared.
     */
    private final List<NodeValue> fieldList = new ArrayList<NodeValue>();
    /**
     * Deep copies of column fields from the whole file; never cleared, so createNode places all of
     * them under the single input node.
     */
    private final List<NodeValue> columnFieldList = new ArrayList<NodeValue>();
    
    /**
     * This and columnFieldNode stay null until createNode runs.
     */
    private NodeValue structuredNode;
    private NodeValue columnFieldNode;
    /**
     * Set by getInstance only after the reader's constructor has returned, so code run during
     * construction sees null.
     */
    private String textType;
    
    /**
     * Constructor
     * @param in
     * @throws Exception
     */
    private WriteStructureDefFileImport(InputStream in) throws Exception {
        // Private, so only the nested readers can extend this class, and getInstance is the way to
        // obtain an instance.
        super(in, DEFAULT_CHARSET);
    }
    
    /**
     * Factory method
     * @param textType
     * @param in
     * @return
     * @throws Exception
     */
    public static WriteStructureDefFileImport getInstance(String textType, InputStream in) throws Exception {
        WriteStructureDefFileImport structuredTextReader = null;
        // Compares by value, so an equal string built at run time is matched as well; any other
        // value falls through to the exception.
        if ("fixedLength".equals(textType)) { //$NON-NLS-1$
            structuredTextReader = new FixedLengthConfigReader(in);
        } else if ("variableLength".equals(textType)) { //$NON-NLS-1$
            structuredTextReader = new VariableLengthConfigReader(in);
        } else {
            // A null textType also reaches here, and the message then ends in "null".
            throw new InvalidStructuredTextDefinitionFileException("Not supported textType: " + textType); //$NON-NLS-1$
        }
        structuredTextReader.setTextType(textType);
        return structuredTextReader;
    }
    
    private void setTextType(String textType) {
        this.textType = textType;
    }
    
    /**
     * createNode
     */
    @Override
    void createNode() {
        
        // Groups take precedence: records were already moved under their groups, so only when no
        // group line was parsed do the records themselves become the output children. The node
        // value is the child count, e.g. three groups give output "3".
        if (groupList.size() > 0) {
            structuredNode = new NodeValue("output", String.valueOf(groupList.size())); //$NON-NLS-1$
            structuredNode.setChildren(groupList.toArray(new NodeValue[0]));
        } else {
            structuredNode = new NodeValue("output", String.valueOf(recordList.size())); //$NON-NLS-1$
            structuredNode.setChildren(recordList.toArray(new NodeValue[0]));
        }
        
        // The input tree always has two levels, input and then one fields node, both valued with
        // the column field count, e.g. two column fields give input "2" and fields "2".
        columnFieldNode = new NodeValue("input", String.valueOf(columnFieldList.size())); //$NON-NLS-1$
        NodeValue fieldsNode = new NodeValue("fields", String.valueOf(columnFieldList.size())); //$NON-NLS-1$
        fieldsNode.setChildren(columnFieldList.toArray(new NodeValue[0]));
        columnFieldNode.setChildren(new NodeValue[] { fieldsNode });
    }
    
    /**
     * Return structured node
     * 
     * @return the structuredNode
     */
    public NodeValue getStructuredNode() {
        return structuredNode;
    }
    
    /**
     * Return input node (column field)
     * 
     * @return the columnFieldNode
     */
    public NodeValue getColumnFieldNode() {
        return columnFieldNode;
    }
    
    /**
     * parse group
     * @param line
     * @throws Exception
     */
    @Override
    protected void parseGroup(String[] line) throws Exception {
        
        // Closes the previous group first, so its pending fields go to its last record and its
        // records go under it before the new group becomes the last entry and would receive them
        // instead.
        addRecordsNode();
        
        // Every group node carries the value "1"; column 0 of the line is never read.
        NodeValue groupNode = new NodeValue("group", "1"); //$NON-NLS-1$ //$NON-NLS-2$
        List<NodeValue> groupChildNodeList = new ArrayList<NodeValue>();
        int length = line.length;
        
        // Columns past index 3 are ignored, and a short line just yields fewer children, e.g. a
        // two-column line gives only name and path.
        for (int i = 0; i < length; i++) {
            switch (i) {
                case 1:
                    // グループ名
                    String groupName = line[i];
                    groupChildNodeList.add(new NodeValue("name", groupName)); //$NON-NLS-1$
                    groupChildNodeList.add(new NodeValue("path", "/" + groupName)); //$NON-NLS-1$ //$NON-NLS-2$
                    break;
                // A null or blank count becomes the unlimited key; anything else is stored trimmed
                // as text without parsing, so " 5 " becomes "5".
                case 2:
                    // 発生数
                    if (isUnlimited(line[i])) {
                        groupChildNodeList.add(new NodeValue("occurrence", Occurrence.UNLIMITED.getKey())); //$NON-NLS-1$
                    } else {
                        groupChildNodeList.add(new NodeValue("occurrence", line[i].trim())); //$NON-NLS-1$
                    }
                    break;
                // Only a case-insensitive "true" gives "true"; the value is not trimmed first, so
                // " true", any other text, blank or null all give "false".
                case 3:
                    // 必須項目
                    if (line[i] != null && !line[i].trim().equals("")) { //$NON-NLS-1$
                        if (line[i].equalsIgnoreCase(Boolean.TRUE.toString())) {
                            groupChildNodeList.add(new NodeValue("required", Boolean.TRUE.toString())); //$NON-NLS-1$
                        } else {
                            groupChildNodeList.add(new NodeValue("required", Boolean.FALSE.toString())); //$NON-NLS-1$
                        }
                    } else {
                        groupChildNodeList.add(new NodeValue("required", Boolean.FALSE.toString())); //$NON-NLS-1$
                    }
                    break;
                default:
                    break;
            }
        }
        groupNode.setChildren(groupChildNodeList.toArray(new NodeValue[0]));
        
        groupList.add(groupNode);
    }
    
    /**
     * parse record
     * @param line
     * @throws Exception
     */
    @Override
    protected void parseRecord(String[] line) throws Exception {
        
        // Attaches the previous record's pending fields to it before this record becomes the last
        // entry; the records themselves stay pending until the next group line or flush.
        addFieldsNode();
        
        NodeValue recordNode = new NodeValue("record", "1"); //$NON-NLS-1$ //$NON-NLS-2$
        List<NodeValue> recordChildNodeList = new ArrayList<NodeValue>();
        int length = line.length;
        
        for (int i = 0; i < length; i++) {
            switch (i) {
                case 1:
                    String recordName = line[i];
                    recordChildNodeList.add(new NodeValue("name", recordName)); //$NON-NLS-1$
                    // A record path is the current group plus the record name; for group G and
                    // name N the result is "/G/N", or "/N" when there is no group.
                    String groupName = getGroupName();
                    recordChildNodeList.add(new NodeValue("path", (groupName != null ? "/" + groupName : "") + "/" + recordName)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                    break;
                case 2:
                    if (isUnlimited(line[i])) {
                        recordChildNodeList.add(new NodeValue("occurrence", Occurrence.UNLIMITED.getKey())); //$NON-NLS-1$
                    } else {
                        recordChildNodeList.add(new NodeValue("occurrence", line[i].trim())); //$NON-NLS-1$
                    }
                    break;
                case 3:
                    if (line[i] != null && !line[i].trim().equals("")) { //$NON-NLS-1$
                        if (line[i].equalsIgnoreCase(Boolean.TRUE.toString())) {
                            recordChildNodeList.add(new NodeValue("required", Boolean.TRUE.toString())); //$NON-NLS-1$
                        } else {
                            recordChildNodeList.add(new NodeValue("required", Boolean.FALSE.toString())); //$NON-NLS-1$
                        }
                    } else {
                        recordChildNodeList.add(new NodeValue("required", Boolean.FALSE.toString())); //$NON-NLS-1$
                    }
                    break;
                default:
                    break;
            }
        }
        recordNode.setChildren(recordChildNodeList.toArray(new NodeValue[0]));
        
        // The record stays in recordList, so getRecordName and getPath treat it as the current
        // record for the field lines that follow.
        recordList.add(recordNode);
    }
    
    /**
     * Return true if the value is empty.
     * 
     * @param value
     * @return
     */
    private boolean isUnlimited(String value) {
        // So a blank occurrence column means no upper bound, e.g. "" and "  " both give the
        // unlimited key.
        return value == null || value.trim().equals("") ? true : false; //$NON-NLS-1$
    }
    
    /**
     * flush
     */
    @Override
    protected void flush() {
        // The final group's records and the final record's fields have no later line to trigger
        // their attachment, so this call does it; createNode would otherwise miss them.
        addRecordsNode();
    }
    
    /** 
     * records ノードの作成および追加を行う
     */
    private void addRecordsNode() {
        // Fields first, so the last record is complete before the records list is handed to the
        // group and cleared.
        addFieldsNode();
        
        // With no group yet, records remain pending; they then go to whichever group is last at a
        // later call, or become the output children in createNode.
        if (recordList.size() > 0 && groupList.size() > 0) {
            NodeValue groupNode = groupList.get(groupList.size() - 1);
            
            // Builds a children array one longer with the records node last, e.g. a group with
            // name, path, occurrence and required (4 children) ends up with 5; parseGroup always
            // sets its children, possibly to an empty array.
            int sourceLength = groupNode.getChildren().length;
            int targetLength = sourceLength + 1;
            
            NodeValue[] newGroupChildNodeArray = new NodeValue[targetLength];
            
            System.arraycopy(groupNode.getChildren(), 0, newGroupChildNodeArray, 0, sourceLength);
            // The records node value is the record count, e.g. "2" for two records.
            NodeValue recordsNode = new NodeValue("records", String.valueOf(recordList.size())); //$NON-NLS-1$
            recordsNode.setChildren(recordList.toArray(new NodeValue[0]));
            newGroupChildNodeArray[targetLength - 1] = recordsNode;
            groupNode.setChildren(newGroupChildNodeArray);
            
            // Group毎にRecordNodeを追加しているため、処理後にList初期化する。
            recordList.clear();
        }
    }
    
    /** 
     * fields ノードの作成および追加を行う
     */
    private void addFieldsNode() {
        // Needs both pending fields and a record; when no record exists yet the fields stay in the
        // list and go to whichever record is last at a later call.
        if (fieldList.size() > 0 && recordList.size() > 0) {
            NodeValue recordNode = recordList.get(recordList.size() - 1);
            
            int sourceLength = recordNode.getChildren().length;
            int targetLength = sourceLength + 1;
            
            NodeValue[] newRecordChildNodeArray = new NodeValue[targetLength];
            
            // Same append as for groups: a record with name, path, occurrence and required becomes
            // five children with fields last.
            System.arraycopy(recordNode.getChildren(), 0, newRecordChildNodeArray, 0, sourceLength);
            NodeValue fieldsNode = new NodeValue("fields", String.valueOf(fieldList.size())); //$NON-NLS-1$
            fieldsNode.setChildren(fieldList.toArray(new NodeValue[0]));
            newRecordChildNodeArray[targetLength - 1] = fieldsNode;
            recordNode.setChildren(newRecordChildNodeArray);
            
            // Record毎にFieldNodeを追加しているため、処理後にList初期化する。
            fieldList.clear();
        }
    }
    
    /**
     * Expects the type node from column 2 already in the list, which holds because the parse loops
     * walk columns in ascending order. A tag type gets the value as a tag child, a date type as a
     * date_format child, each replacing the type node's children; for other types, or when no type
     * node exists, the value is dropped.
     */
    void addFieldTypeOptionNode(List<NodeValue> fieldChildNodeList, String value) throws Exception {
        for (NodeValue node : fieldChildNodeList) {
            if (node.getName().equals("type")) { //$NON-NLS-1$
                FieldTypes type = FieldTypes.getType(node.getValue());
                if (FieldTypes.isTag(type)) {
                    node.setChildren(new NodeValue[] { new NodeValue("tag", value) }); //$NON-NLS-1$
                } else if (FieldTypes.isDate(type)) {
                    node.setChildren(new NodeValue[] { new NodeValue("date_format", value) }); //$NON-NLS-1$
                }
            }
        }
    }
    
    /**
     * Joins the current group, the current record and the name with slashes, skipping any that are
     * absent: group G, record R and field F give "/G/R/F", and with no group "/R/F".
     */
    String getPath(String name) {
        StringBuilder pathBuilder = new StringBuilder("/"); //$NON-NLS-1$
        if (getGroupName() != null) {
            pathBuilder.append(getGroupName());
            pathBuilder.append("/"); //$NON-NLS-1$
        }
        if (getRecordName() != null) {
            pathBuilder.append(getRecordName());
            pathBuilder.append("/"); //$NON-NLS-1$
        }
        pathBuilder.append(name);
        return pathBuilder.toString();
    }
    
    /**
     * Returns the value of the first name child of the last group, or null when there is no group
     * or it has no name child, e.g. after a group line with a single column.
     */
    String getGroupName() {
        if (groupList != null && groupList.size() > 0) {
            NodeValue[] children = groupList.get(groupList.size() - 1).getChildren();
            for (NodeValue child : children) {
                if ("name".equals(child.getName())) { //$NON-NLS-1$
                    return child.getValue();
                }
            }
        }
        return null;
    }
    
    /**
     * Same lookup on the last pending record; it returns null right after a group line until the
     * next record line, because addRecordsNode clears the list, so a field there gets a path like
     * "/G/F".
     */
    String getRecordName() {
        if (recordList != null && recordList.size() > 0) {
            NodeValue[] children = recordList.get(recordList.size() - 1).getChildren();
            for (NodeValue child : children) {
                if ("name".equals(child.getName())) { //$NON-NLS-1$
                    return child.getValue();
                }
            }
        }
        return null;
    }
    
    /**
     * FixedLengthConfigReader
     */
    private static class FixedLengthConfigReader extends WriteStructureDefFileImport {
        
        private static final String EMPTY_STRING = ""; //$NON-NLS-1$
        
        private static final String SINGLE_BYTE_SPACE = " "; //$NON-NLS-1$
        
        private static final String SINGLE_BYTE_ZERO = "0"; //$NON-NLS-1$
        
        private static final String DOUBLE_BYTE_SPACE = "\u3000"; //$NON-NLS-1$
        
        private static final String DOUBLE_BYTE_ZERO = "\uff10"; //$NON-NLS-1$
        
        /**
         * コンストラクタ
         * 
         * @param in
         * @throws Exception
         */
        public FixedLengthConfigReader(InputStream in) throws Exception {
            super(in);
        }
        
        /**
         * Accepts the four named padding characters and the empty string as list entries; null and
         * any other text select direct mode in the callers.
         */
        private boolean isListMode(String paddingChar) {
            if (paddingChar != null) {
            	if (SINGLE_BYTE_SPACE.equals(paddingChar)) {
                    return true;
                } else if (SINGLE_BYTE_ZERO.equals(paddingChar)) {
                    return true;
                } else if (DOUBLE_BYTE_SPACE.equals(paddingChar)) {
                    return true;
                } else if (DOUBLE_BYTE_ZERO.equals(paddingChar)) {
                    return true;
                } else if (EMPTY_STRING.equals(paddingChar)) {
                    return true;
                }
            }
			return false;
		}
        
        /**
         * Any text other than the four named characters, including the empty string, maps to the
         * single-byte space name, so an empty padding column shows as single-byte space in list
         * mode.
         */
        private String getPaddingDispName(String paddingChar) {
        
        	if (SINGLE_BYTE_SPACE.equals(paddingChar)) {
                return PADDING_SINGLE_BYTE_SPACE_DISPNAME;
            } else if(SINGLE_BYTE_ZERO.equals(paddingChar)) {
            	return PADDING_SINGLE_BYTE_ZERO_DISPNAME;
            } else if (DOUBLE_BYTE_SPACE.equals(paddingChar)) {
                return PADDING_DOUBLE_BYTE_SPACE_DISPNAME;
            } else if (DOUBLE_BYTE_ZERO.equals(paddingChar)) {
            	return PADDING_DOUBLE_BYTE_ZERO_DISPNAME;
            }
        	
            return PADDING_SINGLE_BYTE_SPACE_DISPNAME;
        }
        
        /**
         * Reads the 13-column layout, which has no charset column, so length through the column
         * flag sit one index lower than in parseField's 14-column layout.
         */
        private void parseCompatField(String[] line) throws Exception {
            
            boolean isColumnField = false;
            
            NodeValue fieldNode = new NodeValue("field", "1"); //$NON-NLS-1$ //$NON-NLS-2$
            List<NodeValue> fieldChildNodeList = new ArrayList<NodeValue>();
            
            int length = line.length;
            
            for (int i = 0; i < length; i++) {
                switch (i) {
                    case 0:
                        break;
                    case 1:
                        String fieldName = line[i];
                        fieldChildNodeList.add(new NodeValue("name", fieldName)); //$NON-NLS-1$
                        fieldChildNodeList.add(new NodeValue("path", getPath(fieldName))); //$NON-NLS-1$
                        break;
                    case 2:
                        fieldChildNodeList.add(new NodeValue("type", FieldTypes.getType(line[i]).getKey())); //$NON-NLS-1$
                        break;
                    case 3:
                        addFieldTypeOptionNode(fieldChildNodeList, line[i]);
                        break;
                    case 4:
                        fieldChildNodeList.add(new NodeValue("length", line[i])); //$NON-NLS-1$
                        break;
                    // E.g. "0" gives list mode with the single-byte zero name, while "*" gives
                    // direct mode with "*" stored as given.
                    case 5:
                        NodeValue paddingModeNode = null;
                        NodeValue paddingCharNode = null;
                        
                        if (isListMode(line[i])) {
                        	paddingModeNode = new NodeValue("padding_mode", PADDING_MODE_LIST_DISPNAME); //$NON-NLS-1$
                            paddingCharNode = new NodeValue("padding", getPaddingDispName(line[i])); //$NON-NLS-1$
                        } else {
                            paddingModeNode = new NodeValue("padding_mode", PADDING_MODE_DIRECT_DISPNAME); //$NON-NLS-1$
                            paddingCharNode = new NodeValue("padding", line[i]); //$NON-NLS-1$
                        }
                        
                        fieldChildNodeList.add(paddingModeNode);
                        fieldChildNodeList.add(paddingCharNode);
                        break;
                    case 6:
                        fieldChildNodeList.add(new NodeValue("justification", Justification.toJustification(line[i]).getKey())); //$NON-NLS-1$
                        break;
                    // A blank scale becomes "0"; any other text is kept untrimmed.
                    case 7:
                        fieldChildNodeList.add(new NodeValue("scale", getFieldAttr(line[i], "0"))); //$NON-NLS-1$ //$NON-NLS-2$
                        break;
                    case 8:
                        fieldChildNodeList.add(new NodeValue("sign_type", SignTypes.getSignType(line[i]).getKey())); //$NON-NLS-1$
                        break;
                    case 9:
                        fieldChildNodeList.add(new NodeValue("zone_nibble", line[i])); //$NON-NLS-1$
                        break;
                    case 10:
                        fieldChildNodeList.add(new NodeValue("plus_nibble", line[i])); //$NON-NLS-1$
                        break;
                    case 11:
                        fieldChildNodeList.add(new NodeValue("minus_nibble", line[i])); //$NON-NLS-1$
                        break;
                    // A true flag, ignoring case, marks a column field: it gets a fresh id from
                    // GID.nextID and fixed_attr "2"; otherwise link_id is empty and fixed_attr
                    // "0". The copy made below keeps the same link_id, so the output field and its
                    // input copy share it.
                    case 12:
                    	NodeValue fixedAttrNode = null;
                        
                        String linkID = EMPTY_STRING;
                        if (isColumnField(line[i])) {
                            // カラムフィールド
                            linkID = GID.nextID();
                            isColumnField = true;
                            fixedAttrNode = new NodeValue("fixed_attr", String.valueOf(2)); //$NON-NLS-1$
                        } else {
                        	fixedAttrNode = new NodeValue("fixed_attr", String.valueOf(0)); //$NON-NLS-1$
                        }
                        
                        NodeValue linkIdNode = new NodeValue("link_id", linkID); //$NON-NLS-1$
                        
                        fieldChildNodeList.add(linkIdNode);
                        fieldChildNodeList.add(fixedAttrNode);
                        break;
                    default:
                        throw new InvalidStructuredTextDefinitionFileException(Messages.getString("WriteStructureDefFileImport.18", new String[] {line[i]})); //$NON-NLS-1$
                }
            }
            
            fieldNode.setChildren(fieldChildNodeList.toArray(new NodeValue[0]));
            addFieldNode(fieldNode);
            
            // The original goes to the pending field list and, for a column field, a deep copy
            // goes to the input list, so each tree holds its own node objects.
            if (isColumnField) {
                // カラムフィールド側もかえる
                NodeValue columnFieldNode = copyNode(fieldNode);
                addColumnFieldNode(columnFieldNode);
            }
        }
        
        /**
         * parse field
         * @param line
         * @throws Exception
         */
        @Override
        protected void parseField(String[] line) throws Exception {
            
            // A 13-column line uses the layout without charset; any other count uses the 14-column
            // layout below, and a longer line throws at index 14.
            if (line.length == 13) {
                parseCompatField(line);
                return;
            }
            
            boolean isColumnField = false;
            
            NodeValue fieldNode = new NodeValue("field", "1"); //$NON-NLS-1$ //$NON-NLS-2$
            List<NodeValue> fieldChildNodeList = new ArrayList<NodeValue>();
            
            int length = line.length;
            
            for (int i = 0; i < length; i++) {
                switch (i) {
                    case 0:
                        break;
                    case 1:
                        String fieldName = line[i];
                        fieldChildNodeList.add(new NodeValue("name", fieldName)); //$NON-NLS-1$
                        fieldChildNodeList.add(new NodeValue("path", getPath(fieldName))); //$NON-NLS-1$
                        break;
                    case 2:
                        fieldChildNodeList.add(new NodeValue("type", FieldTypes.getType(line[i]).getKey())); //$NON-NLS-1$
                        break;
                    case 3:
                        addFieldTypeOptionNode(fieldChildNodeList, line[i]);
                        break;
                    case 4:
                        fieldChildNodeList.add(new NodeValue("charset", line[i])); //$NON-NLS-1$
                        break;
                    case 5:
                        fieldChildNodeList.add(new NodeValue("length", line[i])); //$NON-NLS-1$
                        break;
                    case 6:
                    	NodeValue paddingModeNode = null;
                        NodeValue paddingCharNode = null;
                        
                        if (isListMode(line[i])) {
                        	paddingModeNode = new NodeValue("padding_mode", PADDING_MODE_LIST_DISPNAME); //$NON-NLS-1$
                            paddingCharNode = new NodeValue("padding", getPaddingDispName(line[i])); //$NON-NLS-1$
                        } else {
                            paddingModeNode = new NodeValue("padding_mode", PADDING_MODE_DIRECT_DISPNAME); //$NON-NLS-1$
                            paddingCharNode = new NodeValue("padding", line[i]); //$NON-NLS-1$
                        }
                        
                        fieldChildNodeList.add(paddingModeNode);
                        fieldChildNodeList.add(paddingCharNode);
                        break;
                    case 7:
                        fieldChildNodeList.add(new NodeValue("justification", Justification.toJustification(line[i]).getKey())); //$NON-NLS-1$
                        break;
                    case 8:
                        fieldChildNodeList.add(new NodeValue("scale", getFieldAttr(line[i], "0"))); //$NON-NLS-1$ //$NON-NLS-2$
                        break;
                    case 9:
                        fieldChildNodeList.add(new NodeValue("sign_type", SignTypes.getSignType(line[i]).getKey())); //$NON-NLS-1$
                        break;
                    case 10:
                        fieldChildNodeList.add(new NodeValue("zone_nibble", line[i])); //$NON-NLS-1$
                        break;
                    case 11:
                        fieldChildNodeList.add(new NodeValue("plus_nibble", line[i])); //$NON-NLS-1$
                        break;
                    case 12:
                        fieldChildNodeList.add(new NodeValue("minus_nibble", line[i])); //$NON-NLS-1$
                        break;
                    // Column 13 holds the column flag, handled as column 12 is in
                    // parseCompatField.
                    case 13:
                    	NodeValue fixedAttrNode = null;
                        
                        String linkID = EMPTY_STRING;
                        if (isColumnField(line[i])) {
                            // カラムフィールド
                            linkID = GID.nextID();
                            isColumnField = true;
                            fixedAttrNode = new NodeValue("fixed_attr", String.valueOf(2)); //$NON-NLS-1$
                        } else {
                        	fixedAttrNode = new NodeValue("fixed_attr", String.valueOf(0)); //$NON-NLS-1$
                        }
                        
                        NodeValue linkIdNode = new NodeValue("link_id", linkID); //$NON-NLS-1$

                        fieldChildNodeList.add(linkIdNode);
                        fieldChildNodeList.add(fixedAttrNode);
                        break;
                    // The message carries the value at index 14, the first column past the layout.
                    default:
                        throw new InvalidStructuredTextDefinitionFileException(Messages.getString("WriteStructureDefFileImport.18", new String[] {line[i]})); //$NON-NLS-1$
                }
            }
            
            fieldNode.setChildren(fieldChildNodeList.toArray(new NodeValue[0]));
            addFieldNode(fieldNode);
            
            if (isColumnField) {
                // カラムフィールド側もかえる
                NodeValue columnFieldNode = copyNode(fieldNode);
                addColumnFieldNode(columnFieldNode);
            }
        }
    }
    
    /**
     * Return FieldAttr
     * 
     * @param value
     * @param defaultValue
     * @return
     */
    String getFieldAttr(String value, String defaultValue) {
        // Blank means null or whitespace only, e.g. " " with default "0" gives "0", while " 2" is
        // returned with its space.
        return value == null || value.trim().equals("") ? defaultValue : value; //$NON-NLS-1$
    }
    
    /**
     * Return true:column field
     * 
     * @param value
     * @return
     */
    boolean isColumnField(String value) {
        // Boolean.parseBoolean gives true only for "true" in any case; null, blank and "yes" give
        // false.
        return Boolean.parseBoolean(value);
    }
    
    /**
     * Field nodeをコピーする
     * 
     * @param source
     * @return
     */
    NodeValue copyNode(NodeValue source) {
        // Recursive deep copy: each non-null child is copied, and a child with children of its own
        // goes through this method again, so a type node's tag or date_format child is duplicated
        // too. Null entries are dropped, so the copy can have fewer children; the source's
        // children array must be non-null, since the loop iterates it directly.
        NodeValue target = new NodeValue(source.getName(), source.getValue());
        List<NodeValue> targetChildList = new ArrayList<>();
        
        for (NodeValue sourceChild : source.getChildren()) {
            if (sourceChild != null) {
                NodeValue targetChild = null;      
                if (sourceChild.getChildren() != null && sourceChild.getChildren().length > 0) {
                    targetChild = copyNode(sourceChild);
                } else {
                    targetChild = new NodeValue(sourceChild.getName(), sourceChild.getValue());                        
                }
                targetChildList.add(targetChild);
            }
        }
        target.setChildren(targetChildList.toArray(new NodeValue[0]));
        
        return target;
    }
    
    /**
     * Add column field node
     * @param columnFieldNode
     */
    void addColumnFieldNode(NodeValue columnFieldNode) {
        columnFieldList.add(columnFieldNode);
    }
    
    /**
     * Add field node
     * @param fieldNode
     */
    void addFieldNode(NodeValue fieldNode) {
        // Stays pending until addFieldsNode moves it under the last record.
        fieldList.add(fieldNode);
    }
    
    /**
     * VariableLengthConfigReader
     */
    private static class VariableLengthConfigReader extends WriteStructureDefFileImport {
        
        /**
         * コンストラクタ
         * 
         * @param in
         * @throws Exception
         */
        public VariableLengthConfigReader(InputStream in) throws Exception {
            super(in);
        }
        
        /**
         * parse field
         * @param line
         * @throws Exception
         */
        @Override
        protected void parseField(String[] line) throws Exception {
            
            boolean isColumnField = false;
            
            NodeValue fieldNode = new NodeValue("field", "1"); //$NON-NLS-1$ //$NON-NLS-2$
            List<NodeValue> fieldChildNodeList = new ArrayList<NodeValue>();
            
            int length = line.length;
            
            // Variable-length lines carry only name, type, type option and the column flag after
            // the skipped column 0; no length, charset or padding is recorded.
            for (int i = 0; i < length; i++) {
                switch (i) {
                    case 0:
                        break;
                    case 1:
                        String fieldName = line[i];
                        fieldChildNodeList.add(new NodeValue("name", fieldName)); //$NON-NLS-1$
                        fieldChildNodeList.add(new NodeValue("path", getPath(fieldName)));
                        break;
                    case 2:
                        fieldChildNodeList.add(new NodeValue("type", FieldTypes.getType(line[i]).getKey())); //$NON-NLS-1$
                        break;
                    case 3:
                        addFieldTypeOptionNode(fieldChildNodeList, line[i]);
                        break;
                    case 4:
                    	NodeValue fixedAttrNode = null;
                        
                        String linkID = ""; //$NON-NLS-1$
                        if (isColumnField(line[i])) {
                            // カラムフィールド
                            linkID = GID.nextID();
                            isColumnField = true;
                            fixedAttrNode = new NodeValue("fixed_attr", String.valueOf(2)); //$NON-NLS-1$
                        } else {
                        	fixedAttrNode = new NodeValue("fixed_attr", String.valueOf(0)); //$NON-NLS-1$
                        }
                        NodeValue linkIdNode = new NodeValue("link_id", linkID); //$NON-NLS-1$

                        fieldChildNodeList.add(linkIdNode);
                        fieldChildNodeList.add(fixedAttrNode);
                        break;
                    // A sixth column throws, naming that column's value in the message.
                    default:
                        throw new InvalidStructuredTextDefinitionFileException(Messages.getString("WriteStructureDefFileImport.22", new String[] {line[i]})); //$NON-NLS-1$
                }
            }
            
            fieldNode.setChildren(fieldChildNodeList.toArray(new NodeValue[0]));
            addFieldNode(fieldNode);
            
            if (isColumnField) {
                // カラムフィールド側もかえる
                NodeValue columnFieldNode = copyNode(fieldNode);
                addColumnFieldNode(columnFieldNode);
            }
        }
    }
}
