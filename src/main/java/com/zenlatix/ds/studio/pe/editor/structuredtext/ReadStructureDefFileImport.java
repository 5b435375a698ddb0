/*
 * Turns the rows of a structure definition file into NodeValue trees: group, record and field rows
 * become "group", "record" and "field" nodes held in lists. Fields wait in fieldList until the
 * next record, group or flush, when they are wrapped in a "fields" node on the latest record.
 * Records are likewise wrapped in a "records" node on the latest group when the next group starts
 * or on flush. createNode then builds an "input" tree from the groups, or from the records when no
 * group was read, and an "output" tree of the fields whose column flag is true. flush must come
 * before createNode, or the last buffered fields and records are left out.
 */
package com.zenlatix.ds.studio.pe.editor.structuredtext;

import com.zenlatix.ds.common.dp.NodeValue;
import com.zenlatix.ds.common.fw.GID;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The private constructor limits subclasses to the two nested readers, so getInstance is the only
 * way to get an instance.
 */
public abstract class ReadStructureDefFileImport extends StructureDefFileImport {
	
	/**
	 * Charset handed to the superclass constructor for every reader; getInstance offers no way to
	 * pick another.
	 */
	private static final String DEFAULT_CHARSET = "Shift_JIS";
	
	/**
	 * Group nodes in read order; the last entry is the group that record paths and the next
	 * "records" node attach to.
	 */
	private final List<NodeValue> groupList = new ArrayList<NodeValue>();
	/**
	 * Records read since the last group started, or all records when the file has no groups; the
	 * last entry receives pending fields and supplies the record segment of field paths.
	 */
	private final List<NodeValue> recordList = new ArrayList<NodeValue>();
	/**
	 * Fields read since the current record started, waiting for addFieldsNode to move them under
	 * that record.
	 */
	private final List<NodeValue> fieldList = new ArrayList<NodeValue>();
	/**
	 * Deep copies of column fields, kept for the whole read and never cleared, so they become the
	 * children of the "output" tree.
	 */
	private final List<NodeValue> columnFieldList = new ArrayList<NodeValue>();
	
	/**
	 * Both stay null until createNode runs.
	 */
	private NodeValue structuredNode;
	private NodeValue columnFieldNode;
	private String textType;

	// hide
	private ReadStructureDefFileImport(final InputStream in) throws Exception {
		super(in, DEFAULT_CHARSET);
	}
	
	/**
	 * テキストの種類に応じたインスタンスを取得します。
	 * 
	 * @param textType
	 * @return ReadStructureDefFileImportのインスタンス
	 * @throws Exception
	 */
	public static ReadStructureDefFileImport getInstance(final String textType, final InputStream in) throws Exception {
		ReadStructureDefFileImport structuredTextReader = null;
		// A null or unknown textType falls through to the exception, since the literal's equals
		// returns false for null.
		if ("fixedLength".equals(textType)) {
			structuredTextReader = new FixedLengthConfigReader(in);
		} else if ("variableLength".equals(textType)) {
			structuredTextReader = new VariableLengthConfigReader(in);
		} else {
			throw new InvalidStructuredTextDefinitionFileException("Not supported textType: " + textType);
		}
		
		structuredTextReader.setTextType(textType);
		return structuredTextReader;
	}
	
	public NodeValue getStructuredNode() {
		return this.structuredNode;
	}
	
	public NodeValue getColumnFieldNode() {
		return this.columnFieldNode;
	}

	private void setTextType(String textType) {
		this.textType = textType;
	}

	/*
	 * 残りのfields/recordsノードを確定する
	 */
	@Override
	void flush() {
		// addRecordsNode first runs addFieldsNode, so the last record gets its fields before the
		// records are wrapped under the last group.
		addRecordsNode();
	}
	
	/*
	 * グループ/レコードおよびColumnフィールドからNodeを作成する
	 */
	@Override
	void createNode() {
		// Example: two groups give an "input" node with value "2" and those groups as children;
		// with no group rows, the records, which addRecordsNode never cleared, become the children
		// instead.
		if (this.groupList.size() > 0) {
			this.structuredNode = new NodeValue("input", String.valueOf(this.groupList.size()));
			this.structuredNode.setChildren(this.groupList.toArray(new NodeValue[0]));
		} else {
			this.structuredNode = new NodeValue("input", String.valueOf(this.recordList.size()));
			this.structuredNode.setChildren(this.recordList.toArray(new NodeValue[0]));
		}
		
		// The output holds one "fields" child; both carry the column field count, so with no
		// column fields both show "0" and the "fields" node has an empty children array.
		this.columnFieldNode = new NodeValue("output", String.valueOf(this.columnFieldList.size()));
		NodeValue fieldsNode = new NodeValue("fields", String.valueOf(this.columnFieldList.size()));
		fieldsNode.setChildren(this.columnFieldList.toArray(new NodeValue[0]));
		this.columnFieldNode.setChildren(new NodeValue[] {fieldsNode});
	}
	
	/*
	 * グループ1行分の情報を分解しgroupNodeに格納する
	 */
	@Override
	void parseGroup(String[] line) throws Exception {
		// Closing the previous group's records here keeps each group's "records" node limited to
		// rows read after that group.
		addRecordsNode();
		
		NodeValue groupNode = new NodeValue("group", "1");
		List<NodeValue> groupChildNodeList = new ArrayList<NodeValue>();
		
		// Index 0, the row number, and any index past 3 add nothing; a row with fewer entries just
		// yields fewer child nodes.
		int length = line.length;
		for(int i = 0; i < length; i++) {
			switch(i) {
			case 1:	//名前
				String groupName = line[i];
				groupChildNodeList.add(new NodeValue("name", groupName));
				groupChildNodeList.add(new NodeValue("path", "/" + groupName));
				
				break;
				
			case 2:	//Occurs
				// A blank or null Occurs entry means unlimited; any other text is stored trimmed
				// and unchecked.
				if (isUnlimited(line[i])) {
					groupChildNodeList.add(new NodeValue("occurrence", Occurrence.UNLIMITED.getKey()));
					
				} else {
					groupChildNodeList.add(new NodeValue("occurrence", line[i].trim()));
				}
				
				break;
				
			case 3:	//Required
				// Only "true" in any letter case gives required true; null, blank and any other
				// text give false.
				if (line[i] == null || line[i].trim().equals("")) {
					groupChildNodeList.add(new NodeValue("required", Boolean.FALSE.toString()));
					
				} else {
					if (line[i].equalsIgnoreCase(Boolean.TRUE.toString())) {
						groupChildNodeList.add(new NodeValue("required", Boolean.TRUE.toString()));
					} else {
						groupChildNodeList.add(new NodeValue("required", Boolean.FALSE.toString()));
					}
				}
				
				break;
				
			case 0: //行番号
			}
		}
		
		groupNode.setChildren(groupChildNodeList.toArray(new NodeValue[0]));
		this.groupList.add(groupNode);
	}

	/*
	 * レコード1行分の情報を分解しrecordNodeに格納する
	 */
	@Override
	void parseRecord(String[] line) throws Exception {
		// Fields read so far belong to the previous record, so they are attached before the new
		// record becomes the last entry of recordList.
		addFieldsNode();
		
		NodeValue recordNode = new NodeValue("record", "1");
		List<NodeValue> recordChildNodeList = new ArrayList<NodeValue>();

		int length = line.length;
		for(int i = 0; i < length; i++) {
			switch(i) {
			case 1:	//名前					
				String recordName = line[i];
				recordChildNodeList.add(new NodeValue("name", recordName));
				// The path comes from the last group still in groupList, e.g. group G and record R
				// give "/G/R". Only the group name is used, so a previous record name never
				// enters the record's own path.
				String recordGroupName = getGroupName();
				recordChildNodeList.add(new NodeValue("path", (recordGroupName != null ? "/" + recordGroupName : "") + "/" + recordName));
				
				break;
				
			case 2:	//Occurs
				if (isUnlimited(line[i])) {
					recordChildNodeList.add(new NodeValue("occurrence", Occurrence.UNLIMITED.getKey()));
					
				} else {
					recordChildNodeList.add(new NodeValue("occurrence", line[i].trim()));
				}
				
				break;
				
			case 3:	//Required
				if (line[i] == null || line[i].trim().equals("")) {
					recordChildNodeList.add(new NodeValue("required", Boolean.FALSE.toString()));
					
				} else {
					if (line[i].equalsIgnoreCase(Boolean.TRUE.toString())) {
						recordChildNodeList.add(new NodeValue("required", Boolean.TRUE.toString()));
					} else {
						recordChildNodeList.add(new NodeValue("required", Boolean.FALSE.toString()));
					}
				}
				
				break;
				
			case 0: //行番号
			}
		}
		
		recordNode.setChildren(recordChildNodeList.toArray(new NodeValue[0]));
		this.recordList.add(recordNode);
	}
	
	/**
	 * valueの値が空文字もしくは、nullの場合、trueを返します。
	 * 
	 * @param value
	 * @return
	 */
	private boolean isUnlimited(final String value) {
		// Example: "  " and null count as unlimited, "0" does not.
		return value == null || value.trim().equals("");
	}
	
	/*
	 * recordsノードを作成しgroupNodeに追加する
	 */
	private void addRecordsNode() {
		// Must run first, or the last record's pending fields would never reach it once recordList
		// is cleared below.
		addFieldsNode();
		
		// With no group read, records stay in recordList so createNode can use them directly.
		if (this.recordList.size() > 0 && this.groupList.size() > 0) {
			NodeValue groupNode = groupList.get(this.groupList.size() - 1);
			
			// The children array grows by one: a group with name, path, occurrence and required
			// keeps those four and gains a "records" node whose value is the record count, e.g.
			// "3" for three records.
			int sourceLength = groupNode.getChildren().length;
			int targetLength = sourceLength + 1;
			NodeValue[] newGroupChildNodeArray = new NodeValue[targetLength];
			System.arraycopy(groupNode.getChildren(), 0, newGroupChildNodeArray, 0, sourceLength);
			NodeValue recordsNode = new NodeValue("records", String.valueOf(recordList.size()));
			recordsNode.setChildren(recordList.toArray(new NodeValue[0]));
			newGroupChildNodeArray[targetLength - 1] = recordsNode;
			groupNode.setChildren(newGroupChildNodeArray);
			
			// After clearing, the next group starts with no records and getRecordName returns null
			// until a new record row arrives.
			recordList.clear();
		}
	}
	
	/*
	 * fieldsノードを作成しrecordNodeに追加する
	 */
	private void addFieldsNode() {
		// Fields read while no record exists stay in fieldList and end up under the next record
		// whose fields get attached.
		if (fieldList.size() > 0 && recordList.size() > 0) {
			NodeValue recordNode = recordList.get(recordList.size() - 1);
			
			// Same grow-by-one copy as addRecordsNode: the record's existing children are followed
			// by a "fields" node whose value is the field count.
			int sourceLength = recordNode.getChildren().length;
			int targetLength = sourceLength + 1;
			NodeValue[] newRecordChildNodeArray = new NodeValue[targetLength];
			System.arraycopy(recordNode.getChildren(), 0, newRecordChildNodeArray, 0, sourceLength);
			NodeValue fieldsNode = new NodeValue("fields", String.valueOf(fieldList.size()));
			fieldsNode.setChildren(fieldList.toArray(new NodeValue[0]));
			newRecordChildNodeArray[targetLength - 1] = fieldsNode;
			recordNode.setChildren(newRecordChildNodeArray);
			
			fieldList.clear();
		}
	}
	
	/*
	 * typeによってvalueを設定する
	 */
	void addFieldTypeOptionNode(List<NodeValue> fieldChildNodeList, String value) throws Exception {
		// Relies on the type entry (index 2) being handled before the option entry (index 3); with
		// no "type" node yet, the option is dropped. Tag types get a "tag" child, date types a
		// "date_format" child, other types ignore the option; earlier children of the type node
		// are replaced.
		for (NodeValue node : fieldChildNodeList) {
			if (node.getName().equals("type")) {
				FieldTypes type = FieldTypes.getType(node.getValue());
				
				if (FieldTypes.isTag(type)) {
					node.setChildren(new NodeValue[] {new NodeValue("tag", value)});
					
				} else if (FieldTypes.isDate(type)) {
					node.setChildren(new NodeValue[] {new NodeValue("date_format", value)});
				}
			}
		}
	}
	
	/*
	 * パスを作成する
	 */
	String getPath(String name) {
		// Example: group G, record R and field F give "/G/R/F"; with no group or record the path
		// is "/F". The record segment comes from recordList, so fields read after a new group and
		// before its first record skip it.
		StringBuilder pathBuilder = new StringBuilder("/");
		if (getGroupName() != null) {
			pathBuilder.append(getGroupName());
			pathBuilder.append("/");
		}
		if (getRecordName() != null) {
			pathBuilder.append(getRecordName());
			pathBuilder.append("/");
		}
		pathBuilder.append(name);
		
		return pathBuilder.toString();
	}
	
	String getGroupName() {
		// Returns null when there are no groups or the last group row had no name entry.
		if (this.groupList != null && this.groupList.size() > 0) {
			NodeValue[] children = groupList.get(this.groupList.size() - 1).getChildren();
			for (NodeValue child : children) {
				if ("name".equals(child.getName())) {
					return child.getValue();
				}
			}
		}
		return null;
	}
	
	/**
	 * Returns null when recordList is empty, e.g. right after a group clears it, or when the last
	 * record row had no name entry.
	 */
	String getRecordName() {
		if (this.recordList != null && recordList.size() > 0) {
			NodeValue[] children = recordList.get(recordList.size() - 1).getChildren();
			for (NodeValue child : children) {
				if ("name".equals(child.getName())) {
					return child.getValue();
				}
			}
		}
		return null;
	}
	
	/**
	 * 固定長用のクラス
	 */
	private static class FixedLengthConfigReader extends ReadStructureDefFileImport {
		public FixedLengthConfigReader(final InputStream in) throws Exception {
			super(in);
		}

		/*
		 * 互換用フィールド情報を分解しfieldNodeに格納する
		 * 
		 * @param line
		 * @throws Exception
		 */
		private void parseCompatField(String[] line) throws Exception {
			// The compat layout has no charset entry, so length sits at index 4 and the column
			// flag at index 12, each one lower than in parseField's layout.
			boolean isColumnField = false;
			NodeValue fieldNode = new NodeValue("field", "1");
			List<NodeValue> fieldChildNodeList = new ArrayList<NodeValue>();

			int length = line.length;
			for(int i = 0; i < length; i++) {
				switch(i) {
				case 1:	//名前
					String fieldName = line[i];
					fieldChildNodeList.add(new NodeValue("name", fieldName));
					fieldChildNodeList.add(new NodeValue("path", getPath(fieldName)));
					break;
					
				case 2:	//タイプ
					fieldChildNodeList.add(new NodeValue("type", FieldTypes.getType(line[i]).getKey()));
					break;

				case 3:	//型オプション
					this.addFieldTypeOptionNode(fieldChildNodeList, line[i]);
					break;
					
				case 4:	//桁数
					fieldChildNodeList.add(new NodeValue("length", line[i]));
					break;
					
				case 5:	//パディング
					NodeValue paddingModeNode = null;
					NodeValue paddingCharNode = null;
					// List-mode padding is stored as the character's display name with list mode;
					// any other text is stored as typed with direct mode.
					if (PaddingChar.isListMode(line[i])) {
						paddingModeNode = new NodeValue("padding_mode", PADDING_MODE_LIST_DISPNAME);
						paddingCharNode = new NodeValue("padding", PaddingChar.getPaddingDispName(line[i]));
						
					} else {
						paddingModeNode = new NodeValue("padding_mode", PADDING_MODE_DIRECT_DISPNAME);
						paddingCharNode = new NodeValue("padding", line[i]);
					}
					
					fieldChildNodeList.add(paddingModeNode);
					fieldChildNodeList.add(paddingCharNode);
					break;
					
				case 6:	//位置
					fieldChildNodeList.add(new NodeValue("justification", Justification.toJustification(line[i]).getKey()));
					break;
					
				case 7:	//小数点桁数
					// A blank or null scale becomes "0".
					fieldChildNodeList.add(new NodeValue("scale", this.getFieldAttr(line[i], "0")));
					break;
					
				case 8:	//符号
					fieldChildNodeList.add(new NodeValue("sign_type", SignTypes.getSignType(line[i]).getKey()));
					break;
					
				case 9:	//ゾーンニブル
					fieldChildNodeList.add(new NodeValue("zone_nibble", line[i]));
					break;
					
				case 10: //プラスニブル
					fieldChildNodeList.add(new NodeValue("plus_nibble", line[i]));
					break;
					
				case 11: //マイナスニブル
					fieldChildNodeList.add(new NodeValue("minus_nibble", line[i]));
					break;
					
				case 12: // Column
					String linkID = "";
					// A column field gets a fresh id from GID.nextID(); other fields still get a
					// link_id node, with an empty value.
					if (this.isColumnField(line[i])) {
						linkID = GID.nextID();
						isColumnField = true;
					}
					NodeValue linkIdNode = new NodeValue("link_id", linkID);
					fieldChildNodeList.add(linkIdNode);
					break;
					
				case 0: //行番号
					break;
				default:
					throw new InvalidStructuredTextDefinitionFileException(Messages.getString("ReadStructureDefFileImport.13",new String[] {line[i]}));
				}
				
			}
			
			fieldNode.setChildren(fieldChildNodeList.toArray(new NodeValue[0]));
			this.addFieldNode(fieldNode);
			
			if (isColumnField) {
				// The original stays in fieldList to be moved under its record, while a separate
				// copy with the same link_id value goes to the output list.
				NodeValue columnFieldNode = copyNode(fieldNode);
				this.addColumnFieldNode(columnFieldNode);
			}
		}

		/*
		 * フィールド情報を分解しfieldNodeに格納する
		 * 現時点ではフィールド情報は以下のような構成となっている
		 * 場所,Column名,型名,型オプション,文字セット,フィールド長
		 * ,パディング文字,パディング位置,小数点位置,符号タイプ,ゾーンニブル,プラスニブル,マイナスニブル,column
		 * 
		 * @param line
		 * @throws Exception
		 */
		@Override
		protected void parseField(String[] line) throws Exception {
			// Exactly 13 entries selects the compat layout; other lengths use the layout with
			// charset at index 4, and any entry at index 14 or beyond throws.
			if (line.length == 13) {
				// 互換フィールドの場合
				parseCompatField(line);
				return;
			}
			
			boolean isColumnField = false;
			NodeValue fieldNode = new NodeValue("field", "1");
			List<NodeValue> fieldChildNodeList = new ArrayList<NodeValue>();
			
			int length = line.length;
			
			for(int i = 0; i < length; i++) {
				switch(i) {
				case 1:	//名前
					String fieldName = line[i];
					fieldChildNodeList.add(new NodeValue("name", fieldName));
					fieldChildNodeList.add(new NodeValue("path", getPath(fieldName)));
					break;
					
				case 2:	//タイプ
					fieldChildNodeList.add(new NodeValue("type", FieldTypes.getType(line[i]).getKey()));
					break;

				case 3:	//型オプション
					this.addFieldTypeOptionNode(fieldChildNodeList, line[i]);
					break;

				case 4:	//Charset
					fieldChildNodeList.add(new NodeValue("charset", line[i]));
					break;

				case 5:	//桁数
					fieldChildNodeList.add(new NodeValue("length", line[i]));
					break;
					
				case 6:	//パディング
					NodeValue paddingModeNode = null;
					NodeValue paddingCharNode = null;
					if (PaddingChar.isListMode(line[i])) {
						paddingModeNode = new NodeValue("padding_mode", PADDING_MODE_LIST_DISPNAME);
						paddingCharNode = new NodeValue("padding", PaddingChar.getPaddingDispName(line[i]));
						
					} else {
						paddingModeNode = new NodeValue("padding_mode", PADDING_MODE_DIRECT_DISPNAME);
						paddingCharNode = new NodeValue("padding", line[i]);
					}
					
					fieldChildNodeList.add(paddingModeNode);
					fieldChildNodeList.add(paddingCharNode);
					break;
					
				case 7:	//位置
					fieldChildNodeList.add(new NodeValue("justification", Justification.toJustification(line[i]).getKey()));
					break;
					
				case 8:	//小数点桁数
					fieldChildNodeList.add(new NodeValue("scale", this.getFieldAttr(line[i], "0")));
					break;
					
				case 9:	//符号
					fieldChildNodeList.add(new NodeValue("sign_type", SignTypes.getSignType(line[i]).getKey()));
					break;
					
				case 10:	//ゾーンニブル
					fieldChildNodeList.add(new NodeValue("zone_nibble", line[i]));
					break;
					
				case 11: //プラスニブル
					fieldChildNodeList.add(new NodeValue("plus_nibble", line[i]));
					break;
					
				case 12: //マイナスニブル
					fieldChildNodeList.add(new NodeValue("minus_nibble", line[i]));
					break;
					
				case 13: // linkId
					String linkId = "";
					// Same column rule as the compat layout, read from index 13 here.
					if (this.isColumnField(line[i])) {
						linkId = GID.nextID();
						isColumnField = true;
					}
					NodeValue linkIdNode = new NodeValue("link_id", linkId);
					fieldChildNodeList.add(linkIdNode);
					break;
					
				case 0: //行番号
					break;
				default:
					throw new InvalidStructuredTextDefinitionFileException(Messages.getString("ReadStructureDefFileImport.13",new String[] {line[i]}));

				}
				
			}
			
			fieldNode.setChildren(fieldChildNodeList.toArray(new NodeValue[0]));
			this.addFieldNode(fieldNode);
			
			if (isColumnField) {
				NodeValue columnFieldNode = copyNode(fieldNode);
				this.addColumnFieldNode(columnFieldNode);
			}
		}
	}
	
	/**
	 * 可変長用のクラス
	 */
	private static class VariableLengthConfigReader extends ReadStructureDefFileImport {
		public VariableLengthConfigReader(final InputStream in) throws Exception {
			super(in);
		}

		/*
		 * フィールド情報を分解しfieldNodeに格納する
		 * 
		 * @param line
		 * @throws Exception
		 */
		@Override
		protected void parseField(String[] line) throws Exception {
			// Variable-length rows hold only row number, name, type, type option and column flag;
			// entries past index 4 are ignored rather than rejected.
			boolean isColumnField = false;
			NodeValue fieldNode = new NodeValue("field", "1");
			List<NodeValue> fieldChildNodeList = new ArrayList<NodeValue>();
			
			int length = line.length;
			for(int i = 0; i < length; i++) {
				switch(i) {
				case 1:	//名前
					String fieldName = line[i];
					fieldChildNodeList.add(new NodeValue("name", fieldName));
					fieldChildNodeList.add(new NodeValue("path", getPath(fieldName)));					
					break;
					
				case 2:	//タイプ
					fieldChildNodeList.add(new NodeValue("type", FieldTypes.getType(line[i]).getKey()));
					break;
					
				case 3:	//型オプション
					this.addFieldTypeOptionNode(fieldChildNodeList, line[i]);
					break;
					
				case 4:	//ColumnField有無
					String linkID = "";
					if (this.isColumnField(line[i])) {
						linkID = GID.nextID();
						isColumnField = true;
					}
					NodeValue linkIdNode = new NodeValue("link_id", linkID);
					fieldChildNodeList.add(linkIdNode);
					break;
				}
			}
			
			fieldNode.setChildren(fieldChildNodeList.toArray(new NodeValue[0]));
			this.addFieldNode(fieldNode);
			
			if (isColumnField) {
				NodeValue columnFieldNode = copyNode(fieldNode);
				this.addColumnFieldNode(columnFieldNode);
			}
		}
	}
	
	/*
	 * 値が空の場合はデフォルト値を返す
	 * 
	 * @param value
	 * @param defaultValue
	 */
	String getFieldAttr(String value, String defaultValue) {
		// Example: getFieldAttr(" ", "0") returns "0"; a non-blank value is returned untrimmed.
		return (value == null || value.trim().equals("") ? defaultValue : value);
	}
	
	/*
	 * Columnフィールドかどうかを判定する
	 * 
	 * @param value
	 */
	boolean isColumnField(String value) {
		// Boolean.parseBoolean gives true only for "true" in any letter case; null, blank and
		// other text give false.
		return Boolean.parseBoolean(value);
	}
	
	/*
	 * nodeをコピーする
	 * 
	 * @param source
	 */
	NodeValue copyNode(NodeValue source) {
		// Builds a new tree recursively: null children are dropped, and children with a null or
		// empty children array are copied as leaves with name and value only.
		NodeValue target = new NodeValue(source.getName(), source.getValue());
		
		List<NodeValue> targetChildList = new ArrayList<NodeValue>();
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
	
	/*
	 * ColumnFieldリストに子要素を追加する
	 * 
	 * @param columnFieldNode
	 */
	void addColumnFieldNode(NodeValue columnFieldNode) {
		this.columnFieldList.add(columnFieldNode);
	}
	
	/*
	 * Fieldリストに子要素を追加する
	 * 
	 * @param fieldNode
	 */
	void addFieldNode(NodeValue fieldNode) {
		// Fields stay here until addFieldsNode moves them under the last record.
		this.fieldList.add(fieldNode);
	}
}
