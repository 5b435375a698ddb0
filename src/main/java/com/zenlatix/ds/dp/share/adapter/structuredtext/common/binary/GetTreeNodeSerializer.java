/*
 * Reads a configuration Tree into flat model lists: groups and records come from the input branch,
 * and format fields come from the output branch. serialize is the entry point, and each nesting
 * level is handled by its own method, which descends through childrenIterator. Children are
 * matched by exact node name, and names it does not recognise are skipped. Results build up in
 * three instance lists that the getters expose directly. The same RecordModel objects appear both
 * in recordList and inside their group.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary;

import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextConstants;
import com.zenlatix.ds.dp.spi.Configuration.NodeIterator;
import com.zenlatix.ds.dp.spi.Configuration.Tree;

import java.util.ArrayList;
import java.util.List;

public class GetTreeNodeSerializer {

	private static final String	NODE_INPUT = "input";
	private static final String NODE_OUTPUT	= "output";
	private static final String NODE_GROUP = "group";
	private static final String NODE_RECORDS = "records";
	private static final String NODE_RECORD = "record";

	private static final String NODE_FIELDS = "fields";
	private static final String NODE_FIELD = "field";
	private static final String NODE_NAME = "name";
	private static final String NODE_LENGTH = "length";
	private static final String NODE_TYPE = "type";
	private static final String NODE_OCCURRENCE = "occurrence";
	private static final String NODE_START_POINT = "start_point";
	private static final String NODE_REQUIRED = "required";
	private static final String NODE_PADDING = "padding";
	private static final String NODE_PADDING_MODE = "padding_mode";
	private static final String NODE_JUSTIFICATION = "justification";

	private static final String NODE_DATE_FORMAT = "date_format";
	private static final String NODE_TAG = "tag";

	private static final String NODE_SIGN_TYPE = "sign_type";
	private static final String NODE_SCALE = "scale";
	private static final String NODE_ZONE_NIBBLE = "zone_nibble";
	private static final String NODE_PLUS_NIBBLE = "plus_nibble";
	private static final String NODE_MINUS_NIBBLE = "minus_nibble";

	private static final String NODE_PATH = "path";
	private static final String NODE_CHARSET = "charset";

	/**
	 * These lists build up across every serialize call and nothing clears them, so a second call
	 * on the same instance appends to the results of the first.
	 */
	private final List<GroupModel> groupList = new ArrayList<GroupModel>();
	/**
	 * Holds every record found, whether inside a group or directly under input, in the order met;
	 * the groups hold these same objects.
	 */
	private final List<RecordModel> recordList = new ArrayList<RecordModel>();
	/**
	 * Holds only fields from the output branch's fields node; fields under input records go into
	 * their RecordModel instead.
	 */
	private final List<FieldModel> formatFieldList = new ArrayList<FieldModel>();

	public List<GroupModel> getGroupList(){
		return groupList;
	}

	public List<RecordModel> getRecordList(){
		return recordList;
	}

	public List<FieldModel> getFieldList(){
		return formatFieldList;
	}

	/**
	 * Only top-level children named input or output are read. Either may appear more than once,
	 * and each occurrence adds to the lists.
	 */
	public void serialize(Tree tree){
		NodeIterator i = tree.childrenIterator();
		while(i.next()){
			if (isInput(i)){
				createGroupRecordNode(i);
			} else if(isOutput(i)){
				createFieldsNodeInOutput(i);
			};
		}
	}
	private void createFieldsNodeInOutput(NodeIterator parent){
		if (parent.hasChildren()){
			NodeIterator i = parent.childrenIterator();
			while (i.next()){
				if (isFields(i)){
					createFieldNodeInOutput(i);
				}
			}
		}
	}

	/**
	 * The index counts every child of the fields node, not only field children, so it is the
	 * position among all siblings: for children field, X, field the two fields get indexes 0 and
	 * 2.
	 */
	private void createFieldNodeInOutput(NodeIterator parent){
		if (parent.hasChildren()){
			int index = 0;
			NodeIterator i = parent.childrenIterator();
			while (i.next()){
				if (isField(i)){
					formatFieldList.add(createFieldNode(i, index));
				}
				index++;
			}
		}
	}

	private void createGroupRecordNode(NodeIterator parent){
		if (parent.hasChildren()){
			NodeIterator i = parent.childrenIterator();
			while (i.next()) {
				if (isGroup(i)) {
					GroupModel group = createGroupNode(i);
					groupList.add(group);
				}else if(isRecord(i)) {//superrecords,dummy group
					// A record directly under input is wrapped in a one-record group so it can be
					// treated as a group member. For a record named HDR the group is named
					// [group]:[HDR], occurs once and copies the record's required flag.
					List<RecordModel> recordInRootList = new ArrayList<RecordModel>();
					RecordModel record = createRecordNode(i);						
					// An empty parent name marks a record that belongs to no configured group.
					record.setParentName("");
					recordList.add(record);
					// dummy group for outside of groups.
					recordInRootList.add(record);
					GroupModel groupByRecord = new GroupModel();
					groupByRecord.setGroupName("[group]:["+record.getRecordName()+"]");
					groupByRecord.setGroupOccurrence(1);
					groupByRecord.setRequired(record.isRequired());

					groupByRecord.add(recordInRootList.toArray(new RecordModel[0]));

					groupList.add(groupByRecord);
				}
			}
		}
	}

	/**
	 * Children are handled in document order, so the records node sees only a name read before it;
	 * if name comes after records, those records get a null parent name. An occurrence equal to
	 * the unlimited marker becomes Integer.MAX_VALUE; any other value goes through toInt with
	 * Integer.MAX_VALUE as its argument.
	 */
	private GroupModel createGroupNode(NodeIterator parent){
		GroupModel group = new GroupModel();
		String groupName = null;
		NodeIterator i = parent.childrenIterator();
		while (i.next()) {
			if (isName(i)) {
				groupName = i.getValue().toString();
				group.setGroupName(groupName);
				continue;
			}
			if (isOccurrence(i)) {
				if(isUnlimited(i.getValue().toString())){
					group.setGroupOccurrence(Integer.MAX_VALUE);
				}else{
					group.setGroupOccurrence(i.getValue().toInt(Integer.MAX_VALUE));
				}
				continue;
			}
			if (isRequired(i)) {
				group.setRequired(i.getValue().toBoolean());
				continue;
			}
			if (isRecords(i)) {
				// group.add replaces the records array, so a second records node replaces the
				// first in the group, although records from both stay in recordList.
				RecordModel[] records = createRecordsNode(i, groupName);
				group.add(records);
				continue;
			}
		}
		return group;
	}

	private RecordModel[] createRecordsNode(NodeIterator parent, String groupName){
		List<RecordModel> recordInGroupList = new ArrayList<RecordModel>();
		if (parent.hasChildren()){
			int count = 0;
			NodeIterator i = parent.childrenIterator();
			while (i.next()) {
				if (isRecord(i)) {
					count++;
					RecordModel record = createRecordNode(i);
					recordInGroupList.add(record);
					// Grouped records are also appended to the shared recordList, so that list
					// holds grouped and ungrouped records together.
					recordList.add(record);
					record.setParentName(groupName);
				}
			}
		}
		return recordInGroupList.toArray(new RecordModel[0]);
	}

	/**
	 * With no children, the record is returned with nothing set. Occurrence follows the same
	 * unlimited rule as groups, and fields are attached through createFieldsNode.
	 */
	private RecordModel createRecordNode(NodeIterator parent){
		RecordModel record =new RecordModel();
		if (parent.hasChildren()){
			NodeIterator i = parent.childrenIterator();
			while (i.next()) {
				if (isName(i)) {
					record.setRecordName(i.getValue().toString());
					continue;
				}
				if (isOccurrence(i)) {
					if(isUnlimited(i.getValue().toString())){
						record.setRecordOccurrence(Integer.MAX_VALUE);
					}else{
						record.setRecordOccurrence(i.getValue().toInt(Integer.MAX_VALUE));
					}
					continue;
				}
				if (isRequired(i)) {
					record.setRequired(i.getValue().toBoolean());
					continue;
				}
				if (isFields(i)) {
					createFieldsNode(record, i);
					continue;
				}
			}
		}
		return record;
	}

	private void createFieldsNode(RecordModel record, NodeIterator parent){
		if (parent.hasChildren()){
			int fieldCount = 0;
			String recordName = record.getRecordName();
			NodeIterator i = parent.childrenIterator();
			while (i.next()) {
				if (isField(i)) {
					record.add(createFieldNode(i, fieldCount));
				}
				// This is incremented for children that are not fields too, as in
				// createFieldNodeInOutput, so indexes follow sibling position.
				fieldCount++;
			}
		}
	}

	/**
	 * Unrecognised child names are ignored, and a later duplicate child overwrites an earlier
	 * value. The index is set last, whether or not the node had children.
	 */
	private FieldModel createFieldNode(NodeIterator parent, int index){
		FieldModel field = new FieldModel();
		if (parent.hasChildren()){
			NodeIterator i = parent.childrenIterator();
			while (i.next()){
				if (isName(i)){
					field.setFieldName(i.getValue().toString());
					continue;
				}

				if(isType(i)){
					field.setType(i.getValue().toString());
					// Type-specific options are read from the children of the type node itself,
					// not from the field node.
					setTypeOption(field,i);
					continue;
				}

				if (isLength(i)){
					field.setFieldLength(i.getValue().toInt());
					continue;
				}
				if (isStartPoint(i)){
					field.setStartPoint(i.getValue().toInt());
					continue;
				}
				if (isRequired(i)){
					field.setRequired(i.getValue().toBoolean());
					continue;
				}
				if (isPadding(i)){
					field.setPadding(i.getValue().toString());
					continue;
				}
				if (isPaddingMode(i)){
					field.setPaddingMode(i.getValue().toString());
					continue;
				}
				if (isJustification(i)){
					field.setJustification(i.getValue().toString());
					continue;
				}
				if (isPath(i)){
					field.setPath(i.getValue().toString());
					continue;
				}
				if(isCharset(i)){
					field.setCharsetName(i.getValue().toString());
					continue;
				}
			}
		}
		field.setIndex(index);
		return field;
	}

	private static final String TYPE_DATE = "date";
	private static final String TYPE_TAG = "tag";
	private static final String TYPE_ZONE_DECIMAL = "zoned";
	private static final String TYPE_PACKED_DECIMAL = "packed";

	/**
	 * The checks run in the order date, tag, zoned, packed and stop at the first match, so at most
	 * one option set is applied. A local name matches ignoring case, while the
	 * StructuredTextConstants value must match exactly. Any other type reads no options.
	 */
	private void setTypeOption(FieldModel field, NodeIterator parent){
		if(TYPE_DATE.equalsIgnoreCase(parent.getValue().toString()) || StructuredTextConstants.TYPE_DATE.equals(parent.getValue().toString())){
			setDateOption(field, parent);
			return;
		}
		if(TYPE_TAG.equalsIgnoreCase(parent.getValue().toString()) || StructuredTextConstants.TYPE_TAG.equals(parent.getValue().toString())){
			setTagOption(field, parent);
			return;
		}
		if(TYPE_ZONE_DECIMAL.equalsIgnoreCase(parent.getValue().toString()) || StructuredTextConstants.TYPE_ZONE_DECIMAL.equals(parent.getValue().toString())){
			setZoneDecimalOption(field, parent);
			return;
		}
		if(TYPE_PACKED_DECIMAL.equalsIgnoreCase(parent.getValue().toString()) || StructuredTextConstants.TYPE_PACK_DECIMAL.equals(parent.getValue().toString())){
			setPackDecimalOption(field, parent);
			return;
		}
	}

	private void setDateOption(FieldModel field, NodeIterator parent){
		if (parent.hasChildren()){
			NodeIterator i = parent.childrenIterator();
			while(i.next()){
				if(isDateFormat(i)){
					field.setDateFormat(i.getValue().toString());
				}
			}
		}
	}

	private void setTagOption(FieldModel field, NodeIterator parent){
		if (parent.hasChildren()){
			NodeIterator i = parent.childrenIterator();
			while(i.next()){
				if(isTag(i)){
					field.setTag(i.getValue().toString());
				}
			}
		}
	}

	/**
	 * Zoned fields accept zone_nibble in addition to the options the packed reader takes. Scale is
	 * read with 0 passed to toInt.
	 */
	private void setZoneDecimalOption(FieldModel field, NodeIterator parent){
		if (parent.hasChildren()){
			NodeIterator i = parent.childrenIterator();
			while(i.next()){
				if(isZoneNibble(i)){
					field.setZoneNibble(i.getValue().toString());
					continue;
				}
				if (isSignType(i)){
					field.setSignType(i.getValue().toString());
					continue;
				}
				if(isScale(i)){
					field.setScale(i.getValue().toInt(0));
					continue;
				}
				if(isPlusNibble(i)){
					field.setPlusNibble(i.getValue().toString());
					continue;
				}
				if(isMinusNibble(i)){
					field.setMinusNibble(i.getValue().toString());
					continue;
				}
			}
		}
	}

	/**
	 * This matches the zoned reader without zone_nibble, so a zone_nibble child under a packed
	 * type is ignored.
	 */
	private void setPackDecimalOption(FieldModel field, NodeIterator parent){
		if (parent.hasChildren()){
			NodeIterator i = parent.childrenIterator();
			while(i.next()){
				if (isSignType(i)){
					field.setSignType(i.getValue().toString());
					continue;
				}
				if(isScale(i)){
					field.setScale(i.getValue().toInt(0));
					continue;
				}
				if(isPlusNibble(i)){
					field.setPlusNibble(i.getValue().toString());
					continue;
				}
				if(isMinusNibble(i)){
					field.setMinusNibble(i.getValue().toString());
					continue;
				}
			}
		}
	}

	/**
	 * These name predicates compare the child name with equals, so matching is exact and
	 * case-sensitive.
	 */
	private static boolean isInput(NodeIterator i){
		return NODE_INPUT.equals(i.getName());
	}

	private static boolean isOutput(NodeIterator i){
		return NODE_OUTPUT.equals(i.getName());
	}

	private static boolean isGroup(NodeIterator i){
		return NODE_GROUP.equals(i.getName());
	}

	private static boolean isRecords(NodeIterator i){
		return NODE_RECORDS.equals(i.getName());
	}

	private static boolean isRecord(NodeIterator i){
		return NODE_RECORD.equals(i.getName());
	}

	private static boolean isFields(NodeIterator i){
		return NODE_FIELDS.equals(i.getName());
	}

	private static boolean isField(NodeIterator i){
		return NODE_FIELD.equals(i.getName());
	}

	private static boolean isName(NodeIterator i){
		return NODE_NAME.equals(i.getName());
	}

	private static boolean isType(NodeIterator i){
		return NODE_TYPE.equals(i.getName());
	}

	private static boolean isLength(NodeIterator i){
		return NODE_LENGTH.equals(i.getName());
	}

	private static boolean isCharset(NodeIterator i){
		return NODE_CHARSET.equals(i.getName());
	}

	private static boolean isStartPoint(NodeIterator i){
		return NODE_START_POINT.equals(i.getName());
	}

	private static boolean isOccurrence(NodeIterator i){
		return NODE_OCCURRENCE.equals(i.getName());
	}

	private static boolean isPadding(NodeIterator i){
		return NODE_PADDING.equals(i.getName());
	}

	private static boolean isPaddingMode(NodeIterator i){
		return NODE_PADDING_MODE.equals(i.getName());
	}

	private static boolean isRequired(NodeIterator i){
		return NODE_REQUIRED.equals(i.getName());
	}

	private static boolean isJustification(NodeIterator i){
		return NODE_JUSTIFICATION.equals(i.getName());
	}

	private static boolean isDateFormat(NodeIterator i){
		return NODE_DATE_FORMAT.equals(i.getName());
	}

	private static boolean isTag(NodeIterator i){
		return NODE_TAG.equals(i.getName());
	}

	private static boolean isZoneNibble(NodeIterator i){
		return NODE_ZONE_NIBBLE.equals(i.getName());
	}

	private static boolean isPlusNibble(NodeIterator i){
		return NODE_PLUS_NIBBLE.equals(i.getName());
	}

	private static boolean isMinusNibble(NodeIterator i){
		return NODE_MINUS_NIBBLE.equals(i.getName());
	}

	private static boolean isSignType(NodeIterator i){
		return NODE_SIGN_TYPE.equals(i.getName());
	}

	private static boolean isScale(NodeIterator i){
		return NODE_SCALE.equals(i.getName());
	}

	private static boolean isPath(NodeIterator i){
		return NODE_PATH.equals(i.getName());
	}

	/**
	 * The whole occurrence text is compared case-sensitively. It must not be null, since equals is
	 * called on it.
	 */
	private static boolean isUnlimited(String occurrence){
		return occurrence.equals("key.unlimited")
				|| isCompatUnlimited(occurrence);
	}

	// older configurations store the localized "unlimited" text
	private static boolean isCompatUnlimited(String occurrence){
		return occurrence.equals(Messages.getString("StructuredTextResource.1"));
	}

}
