/*
 * Walks a configuration tree and builds group, record and format-field models in three lists. Each
 * root child is handled by its name: "input" holds groups and records, "output" holds format
 * fields, and root "name" nodes are the old flat layout of single fields. Any other root name
 * throws. Records and fields with no group of their own go into a default group "group" and record
 * "record", created on first use. The lists are returned as they are, and a second serialize call
 * adds to them.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary;

import com.zenlatix.ds.dp.spi.Configuration.NodeIterator;
import com.zenlatix.ds.dp.spi.Configuration.Tree;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PutTreeNodeSerializer {

	private static final String NODE_INPUT = "input";
	private static final String NODE_OUTPUT = "output";
	private static final String NODE_GROUP_NAME = "group";
	private static final String NODE_RECORD_NAME = "record";
	private static final String NODE_LIST = "list";
	private static final String NODE_NAME = "name";
	private static final String NODE_TYPE = "type";
	private static final String NODE_CHARSET = "charset";
	private static final String NODE_LENGTH = "length";
	private static final String NODE_JUSTIFICATION = "justification";
	private static final String NODE_PADDING = "padding";
	private static final String NODE_PADDING_MODE = "padding_mode";
	private static final String NODE_TAG_VALUE = "tag";
	private static final String NODE_DATE_FORMAT = "date_format";
	private static final String NODE_START_POINT = "start_point";
	private static final String NODE_LINK_ID = "link_id";
	private static final String NODE_FIXED_ATTR = "fixed_attr";
	private static final String NODE_SCALE = "scale";
	private static final String NODE_SIGN_TYPE = "sign_type";
	private static final String NODE_ZONE_NIBBLE = "zone_nibble";
	private static final String NODE_PLUS_ZONE_NIBBLE = "plus_nibble";
	private static final String NODE_MINUS_ZONE_NIBBLE = "minus_nibble";
	private static final String NODE_PATH = "path";
	private static final String NODE_IS_ALWAYS_WRITE = "isAlwaysWrite";
	private static final String NODE_FIELDS = "fields";
	private static final String NODE_RECORDS = "records";
	private static final String NODE_COMPAT_DATE_FORMAT = "dateFormat";
	private static final String NODE_COMPAT_SIGN_TYPE = "signType";
	private static final String NODE_COMPAT_ZONE_NIBBLE = "zoneNibble";
	private static final String NODE_COMPAT_PLUS_ZONE_NIBBLE = "plusZoneNibble";
	private static final String NODE_COMPAT_MINUS_ZONE_NIBBLE = "minusZoneNibble";
	private static final String NODE_REQUIRED = "required";
	private static final String NODE_OCCURRENCE = "occurrence";

	private final List<GroupModel> groupList = new ArrayList<GroupModel>();

	private final List<RecordModel> recordList = new ArrayList<RecordModel>();

	private final List<FieldModel> formatFieldList = new ArrayList<FieldModel>();

	/**
	 * Default record and group, created lazily. They are added to recordList and groupList when
	 * first used.
	 */
	private RecordModel compatRecord;
	private GroupModel compatGroup;

	public void serialize(Tree tree) {
		final NodeIterator child = tree.childrenIterator();
		while (child.next()) {
			createStructuredModel(child);
		}
	}

	public List getGroupList() {
		return groupList;
	}

	public List getRecordList() {
		return recordList;
	}

	public List<FieldModel> getFieldList() {
		return formatFieldList;
	}

	private void createStructuredModel(NodeIterator node) {
		if (NODE_INPUT.equals(node.getName())) {
			final NodeIterator child = node.childrenIterator();
			while (child.next()) {
				createGroupRecordModel(child);
			}
		} else if (NODE_OUTPUT.equals(node.getName())) {
			// Output fields sit two levels down (output, then an entry, then fields). They go only
			// into formatFieldList and are not attached to any record.
			final NodeIterator child = node.childrenIterator();
			while (child.next()) {
				NodeIterator fieldNode = child.childrenIterator();
				while (fieldNode.next()) {
					FieldModel field = createFieldModel(fieldNode);
					formatFieldList.add(field);
				}
			}
		} else if (NODE_NAME.equals(node.getName())) {
			createCompatStructuredModel(node);
		} else {
			// Serialization stops here, and the lists keep whatever was built before the unknown
			// node.
			throw new IllegalStateException(Messages
			    .getString("PutTreeNodeSerializer.32") + node.getName());
		}
	}

	// Old format: fields listed at the root go into one default group and record.
	private void createCompatStructuredModel(NodeIterator node) {
		final RecordModel record = getCompatRecordModel();
		final GroupModel group = getCompatGroupModel();

		final FieldModel field = createFieldModel(node);
		// Old-format fields take the variable-value attribute and a path under the defaults; for
		// example, a field "amount" gets "/group/record/amount".
		field.setAttr(FieldModel.ATTR_VARIABLE_VALUE);
		field.setPath("/group/record/" + field.getFieldName());
		formatFieldList.add(field);

		// Every old-format field is added to the same default record instance, in tree order.
		record.add(field);
		group.add(new RecordModel[] { record });
	}

	private void createGroupRecordModel(NodeIterator node) {
		if (NODE_GROUP_NAME.equals(node.getName())) {
			final NodeIterator child = node.childrenIterator();
			while (child.next()) {
				// The group node's value is the name. Each child of the group node becomes its own
				// GroupModel under that same name.
				groupList.add(createGroupModel(child, node.getValue().toString()));
			}
		} else if (NODE_RECORD_NAME.equals(node.getName())) {
			// A record placed directly under input belongs to the default group. The first call to
			// getCompatGroupModel creates that group and appends it to groupList.
			final RecordModel record = createRecordModel(node);
			if (record.getPath() == null) {
				record.setPath("/" + getCompatGroupModel().getGroupName() + "/" + record.getRecordName());
			}
			record.setParentName(getCompatGroupModel().getGroupName());
			recordList.add(record);
			// The default group holds its records so far and this record; add replaces the array.
			final List<RecordModel> groupRecords = new ArrayList<RecordModel>();
			if (getCompatGroupModel().getRecords() != null) {
				groupRecords.addAll(Arrays.asList(getCompatGroupModel().getRecords()));
			}
			groupRecords.add(record);
			getCompatGroupModel().add(groupRecords.toArray(new RecordModel[0]));
		} else {
			throw new IllegalStateException(Messages
			    .getString("PutTreeNodeSerializer.36") + node.getName());
		}
	}

	private GroupModel createGroupModel(NodeIterator node, String groupName) {
		GroupModel group = new GroupModel();
		group.setGroupName(groupName);

		final List<RecordModel> groupRecords = new ArrayList<RecordModel>();
		// Only a child named "records" that has children gives the group any records. Any other
		// child produces a group with an empty record array.
		if (NODE_RECORDS.equals(node.getName()) && node.hasChildren()) {
			final NodeIterator recordNode = node.childrenIterator();
			while (recordNode.next()) {
				// Record nodes with no children are skipped entirely and are not added to
				// recordList.
				if (recordNode.hasChildren()) {
					final RecordModel record = createRecordModel(recordNode);
					if (record.getPath() == null) {
						record.setPath("/" + group.getGroupName() + "/" + record.getRecordName());
					}
					record.setParentName(groupName);
					recordList.add(record);
					groupRecords.add(record);
				}
			}
		}
		// The group is given only the records created here.
		group.add(groupRecords.toArray(new RecordModel[0]));
		return group;
	}

	private RecordModel createRecordModel(NodeIterator recordNode) {
		RecordModel record = new RecordModel();
		if (recordNode.hasChildren()) {
			final NodeIterator recordChild = recordNode.childrenIterator();
			while (recordChild.next()) {
				if (NODE_NAME.equals(recordChild.getName())) {
					record.setRecordName(recordChild.getValue().toString());
				} else if (NODE_IS_ALWAYS_WRITE.equals(recordChild.getName())) {
					record.setAlwaysWrite(recordChild.getValue().toBoolean(true));
				} else if (NODE_REQUIRED.equals(recordChild.getName())) {
					record.setAlwaysWrite(recordChild.getValue().toBoolean(true));
				} else if (NODE_OCCURRENCE.equals(recordChild.getName())) {
				} else if (NODE_PATH.equals(recordChild.getName())) {
					record.setPath(recordChild.getValue().toString());
				} else if (NODE_FIELDS.equals(recordChild.getName())) {
					final NodeIterator fieldNode = recordChild
							.childrenIterator();
					while (fieldNode.next()) {
						record.add(createFieldModel(fieldNode));
					}
				} else {
					// Any record key not listed above stops serialization with this exception.
					throw new IllegalArgumentException(
					    "Un supported record attr.:" + recordChild.getName());
				}
			}
		}
		return record;
	}

	private FieldModel createFieldModel(NodeIterator fieldNode) {
		FieldModel field = new FieldModel();
		// In the old flat layout the field node is itself the "name" entry, so its value is the
		// field name. A "name" child found later overrides it.
		if (NODE_NAME.equals(fieldNode.getName())) {
			field.setFieldName(fieldNode.getValue().toString());
		}
		if (fieldNode.hasChildren()) {
			final NodeIterator child = fieldNode.childrenIterator();
			while (child.next()) {
				if (NODE_NAME.equals(child.getName())) {
					field.setFieldName(child.getValue().toString());
				} else if (NODE_TYPE.equals(child.getName())) {
					field.setType(child.getValue().toString());
				} else if (NODE_CHARSET.equals(child.getName())) {
					field.setCharsetName(child.getValue().toString());
				} else if (NODE_LENGTH.equals(child.getName())) {
					field.setFieldLength(child.getValue().toInt());
				} else if (NODE_TAG_VALUE.equals(child.getName())) {
					field.setTag(child.getValue().toString());
				} else if (NODE_COMPAT_DATE_FORMAT.equals(child.getName()) ||
						NODE_DATE_FORMAT.equals(child.getName())) {
					field.setDateFormat(child.getValue().toString());
				} else if (NODE_JUSTIFICATION.equals(child.getName())) {
					field.setJustification(child.getValue().toString());
				} else if (NODE_PADDING_MODE.equals(child.getName())) {
					field.setPaddingMode(child.getValue().toString());
				} else if (NODE_PADDING.equals(child.getName())) {
					field.setPadding(child.getValue().toString());
				} else if (NODE_SCALE.equals(child.getName())) {
					// A missing scale value reads as 0. Length has no default.
					field.setScale(child.getValue().toInt(0));
				} else if (NODE_COMPAT_ZONE_NIBBLE.equals(child.getName()) ||
						NODE_ZONE_NIBBLE.equals(child.getName())) {
					field.setZoneNibble(child.getValue().toString());
				} else if (NODE_COMPAT_SIGN_TYPE.equals(child.getName()) ||
						NODE_SIGN_TYPE.equals(child.getName())) {
					field.setSignType(child.getValue().toString());
				} else if (NODE_COMPAT_PLUS_ZONE_NIBBLE.equals(child.getName()) ||
						NODE_PLUS_ZONE_NIBBLE.equals(child.getName())) {
					field.setPlusNibble(child.getValue().toString());
				} else if (NODE_COMPAT_MINUS_ZONE_NIBBLE.equals(child.getName()) ||
						NODE_MINUS_ZONE_NIBBLE.equals(child.getName())) {
					field.setMinusNibble(child.getValue().toString());
				} else if (NODE_PATH.equals(child.getName())) {
					field.setPath(child.getValue().toString());
				} else if (NODE_FIXED_ATTR.equals(child.getName())) {
					// A missing fixed_attr value falls back to the variable-value attribute.
					field.setAttr(child.getValue().toInt(FieldModel.ATTR_VARIABLE_VALUE));
				} else if (NODE_START_POINT.equals(child.getName())
						|| NODE_LINK_ID.equals(child.getName())) {
					// start_point and link_id are accepted but ignored.
					continue;
				} else {
					// Any other field key stops serialization with this exception.
					throw new IllegalArgumentException(
					    "Un supported field attr.:" + child.getName());
				}
			}
		}
		return field;
	}

	private GroupModel getCompatGroupModel() {
		// The default group is added to groupList on first use, so it sits at the position where
		// it was first needed, not at the front.
		if (this.compatGroup == null) {
			initCompatGroupModel();
		}
		return this.compatGroup;
	}

	private void initCompatGroupModel() {
		this.compatGroup = new GroupModel();
		compatGroup.setGroupName("group");
		compatGroup.setGroupOccurrence(1);
		compatGroup.setRequired(true);
		groupList.add(compatGroup);
	}

	private RecordModel getCompatRecordModel() {
		if (this.compatRecord == null) {
			initCompatRecordModel();
		}
		return this.compatRecord;
	}

	/**
	 * The default record has parent "group", occurrence 1, and both the required and always-write
	 * flags set. It is added to recordList on first use.
	 */
	private void initCompatRecordModel() {
		this.compatRecord = new RecordModel();
		compatRecord.setRecordName("record");
		compatRecord.setAlwaysWrite(true);
		compatRecord.setRecordOccurrence(1);
		compatRecord.setParentName("group");
		compatRecord.setRequired(true);
		recordList.add(compatRecord);
    }
}
