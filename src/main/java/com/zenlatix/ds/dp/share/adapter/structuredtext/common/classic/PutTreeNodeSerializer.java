/*
 * Turns a structured-text configuration tree into lists of group, record and format-field models
 * for the write side. serialize dispatches each top-level node. "input" holds groups and loose
 * records, and "output" holds format fields two levels down. Top-level "name" nodes form a flat
 * layout in which each becomes a field of one shared record in one shared group. The shared group
 * and record are created lazily and added to the lists once; the lists only grow, so a second
 * serialize call appends to the results of the first.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.classic;

import com.zenlatix.ds.dp.spi.Configuration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PutTreeNodeSerializer
{

	private static final String NODE_INPUT = "input";

	private static final String NODE_OUTPUT = "output";

	private static final String NODE_GROUP_NAME = "group";

	private static final String NODE_RECORD_NAME = "record";

	private static final String NODE_LIST = "list";

	private static final String NODE_NAME = "name";

	private static final String NODE_TYPE = "type";

	private static final String NODE_TAG_VALUE = "tag";

	private static final String NODE_DATE_FORMAT = "date_format";

	private static final String NODE_PATH = "path";

	private static final String NODE_LINK_ID = "link_id";

	private static final String NODE_FIXED_ATTR = "fixed_attr";

	private static final String NODE_IS_ALWAYS_WRITE = "isAlwaysWrite";

	private static final String NODE_FIELDS = "fields";

	private static final String NODE_RECORDS = "records";

	/*
	 * compatibility type
	 */
	private static final String NODE_COMPAT_DATE_FORMAT = "dateFormat";

	private static final String NODE_COMPAT_SIGN_TYPE = "signType";

	private static final String NODE_REQUIRED = "required";

	private static final String NODE_OCCURRENCE = "occurrence";

	/**
	 * Filled by serialize and handed out by reference through the getters; groupList and
	 * recordList also hold the lazily created shared group and record.
	 */
	private final List<GroupModel> groupList = new ArrayList<GroupModel>();

	private final List<RecordModel> recordList = new ArrayList<RecordModel>();

	private final List<FieldModel> formatFieldList = new ArrayList<FieldModel>();

	/**
	 * Shared record and group for the flat layout and for records placed directly under "input";
	 * null until first needed.
	 */
	private RecordModel compatRecord;

	private GroupModel compatGroup;

	public void serialize(Configuration.Tree tree)
	{
		Configuration.NodeIterator child = tree.childrenIterator();
		while (child.next())
		{
			createStructuredModel(child);
		}
	}

	public List getGroupList()
	{
		return groupList;
	}

	public List getRecordList()
	{
		return recordList;
	}

	public List<FieldModel> getFieldList()
	{
		return formatFieldList;
	}

	/**
	 * Under "output" each child is only a container, and its own children become format fields,
	 * e.g. output, then fields, then one node per field.
	 */
	private void createStructuredModel(Configuration.NodeIterator node)
	{
		if (NODE_INPUT.equals(node.getName()))
		{
			Configuration.NodeIterator child = node.childrenIterator();
			while (child.next())
			{
				createGroupRecordModel(child);
			}
		} else if (NODE_OUTPUT.equals(node.getName()))
		{
			Configuration.NodeIterator child = node.childrenIterator();
			while (child.next())
			{
				Configuration.NodeIterator fieldNode = child.childrenIterator();
				while (fieldNode.next())
				{
					FieldModel field = createFieldModel(fieldNode);
					formatFieldList.add(field);
				}
			}
		} else if (NODE_NAME.equals(node.getName()))
		{
			createCompatStructuredModel(node);
		} else
		{
			// Any other top-level node name stops parsing with an IllegalStateException carrying
			// that name.
			throw new IllegalStateException(Messages
					.getString("PutTreeNodeSerializer.19")
					+ node.getName());
		}
	}

	/**
	 * Example: top-level name nodes "id" then "amount" give fields with paths "/group/record/id"
	 * and "/group/record/amount". Both go into formatFieldList and into the one shared record,
	 * which is added to the shared group only on the first call.
	 */
	private void createCompatStructuredModel(Configuration.NodeIterator node)
	{
		boolean isNewRecord = compatRecord == null;
		RecordModel record = getCompatRecordModel();
		GroupModel group = getCompatGroupModel();
		FieldModel field = createFieldModel(node);
		// Flat-layout fields are always variable-value, overriding any fixed_attr child the node
		// had.
		field.setAttr(FieldModel.ATTR_VARIABLE_VALUE);
		field.setPath("/group/record/" + field.getFieldName());
		formatFieldList.add(field);
		record.add(field);
		// The group receives the shared record once, when it is first created in the flat format.
		if (isNewRecord)
		{
			group.add(new RecordModel[] { record });
		}
	}

	private void createGroupRecordModel(Configuration.NodeIterator node)
	{
		// Each child of a "group" node yields its own GroupModel, all named by the group node's
		// value.
		if (NODE_GROUP_NAME.equals(node.getName()))
		{
			Configuration.NodeIterator child = node.childrenIterator();
			while (child.next())
			{
				groupList.add(createGroupModel(child, node.getValue()
						.toString()));

			}
		} else if (NODE_RECORD_NAME.equals(node.getName()))
		{
			// A record directly under "input" joins the shared group named "group", which is
			// created here if absent.
			RecordModel record = createRecordModel(node);

			if (record.getPath() == null)
			{
				record.setPath("/" + getCompatGroupModel().getGroupName() + "/"
						+ record.getRecordName());
			}

			record.setParentName(getCompatGroupModel().getGroupName());
			recordList.add(record);
			// The group keeps its records so far and this record; add replaces the array.
			List<RecordModel> groupRecords = new ArrayList<RecordModel>();
			if (getCompatGroupModel().getRecords() != null)
			{
				groupRecords.addAll(Arrays.asList(getCompatGroupModel().getRecords()));
			}
			groupRecords.add(record);
			getCompatGroupModel().add(groupRecords.toArray(new RecordModel[0]));
		} else
		{
			throw new IllegalStateException(Messages
					.getString("PutTreeNodeSerializer.23")
					+ node.getName());
		}

	}

	private GroupModel createGroupModel(Configuration.NodeIterator node,
			String groupName)
	{
		GroupModel group = new GroupModel();
		group.setGroupName(groupName);

		// Only "records" children with content produce records. The group is given only the
		// records created here.
		List<RecordModel> groupRecords = new ArrayList<RecordModel>();
		if (NODE_RECORDS.equals((node.getName())) && node.hasChildren())
		{
			Configuration.NodeIterator recordNode = node.childrenIterator();
			while (recordNode.next())
			{
				if (recordNode.hasChildren())
				{
					RecordModel record = createRecordModel(recordNode);

					if (record.getPath() == null)
					{
						record.setPath("/" + group.getGroupName() + "/"
								+ record.getRecordName());
					}
					record.setParentName(groupName);

					recordList.add(record);
					groupRecords.add(record);
				}
			}
		}

		group.add(groupRecords.toArray(new RecordModel[0]));
		return group;
	}

	/**
	 * Reads a record's attributes from its children; a node without children gives a record with
	 * no name, explicit path or fields. Unknown child names raise IllegalArgumentException, and
	 * occurrence children are accepted and skipped.
	 */
	private RecordModel createRecordModel(Configuration.NodeIterator recordNode)
	{
		RecordModel record = new RecordModel();

		if (recordNode.hasChildren())
		{
			Configuration.NodeIterator recordChild = recordNode
					.childrenIterator();

			while (recordChild.next())
			{

				if (NODE_NAME.equals(recordChild.getName()))
				{
					record.setRecordName(recordChild.getValue().toString());
				} else if (NODE_IS_ALWAYS_WRITE.equals(recordChild.getName()))
				{
					record.setAlwaysWrite(recordChild.getValue()
							.toBoolean(true));

				} else if (NODE_REQUIRED.equals(recordChild.getName()))
				{
					record.setAlwaysWrite(recordChild.getValue()
							.toBoolean(true));

				} else if (NODE_OCCURRENCE.equals(recordChild.getName()))
				{
					// ignored.
				} else if (NODE_PATH.equals(recordChild.getName()))
				{
					record.setPath(recordChild.getValue().toString());
					
				} else if (NODE_FIELDS.equals(recordChild.getName()))
				{
					// Each child of "fields" becomes a field of this record, in order.
					Configuration.NodeIterator fieldNode = recordChild
							.childrenIterator();
					while (fieldNode.next())
					{
						FieldModel field = createFieldModel(fieldNode);
						record.add(field);
					}
				} else
				{
					throw new IllegalArgumentException(
							"Un supported record attr.:" + recordChild.getName());
				}
			}
		}
		return record;
	}

	/**
	 * When the node itself is called "name", its own value names the field, which is how
	 * flat-layout nodes carry their names; a "name" child read later overrides it. Both dateFormat
	 * and date_format are accepted, link_id and signType are accepted and dropped, and fixed_attr
	 * is read as an int with ATTR_VARIABLE_VALUE passed to toInt as the fallback.
	 */
	private FieldModel createFieldModel(Configuration.NodeIterator fieldNode)
	{
		FieldModel field = new FieldModel();

		if (NODE_NAME.equals(fieldNode.getName()))
		{
			field.setFieldName(fieldNode.getValue().toString());
		}

		if (fieldNode.hasChildren())
		{
			Configuration.NodeIterator child = fieldNode.childrenIterator();
			while (child.next())
			{
				if (NODE_NAME.equals(child.getName()))
				{
					field.setFieldName(child.getValue().toString());

				} else if (NODE_TYPE.equals(child.getName()))
				{
					field.setType(child.getValue().toString());

				} else if (NODE_TAG_VALUE.equals(child.getName()))
				{
					field.setTag(child.getValue().toString());

				} else if (NODE_COMPAT_DATE_FORMAT
						.equals(child.getName())
						|| NODE_DATE_FORMAT.equals(child.getName()))
				{
					field.setDateFormat(child.getValue().toString());

				} else if (NODE_PATH.equals(child.getName()))
				{
					field.setPath(child.getValue().toString());

				} else if (NODE_LINK_ID.equals(child.getName())
						|| NODE_COMPAT_SIGN_TYPE.equals(child.getName()))
				{
					/* nothing to do */

				} else if (NODE_FIXED_ATTR.equals(child.getName()))
				{
					field.setAttr(child.getValue().toInt(FieldModel.ATTR_VARIABLE_VALUE));
				} else
				{
					throw new IllegalArgumentException(
							"Un supported field attr.:" + child.getName());
				}
			}

		}

		return field;
	}

	private GroupModel getCompatGroupModel()
	{
		if (compatGroup == null)
		{
			initCompatGroupModel();
		}
		return compatGroup;
	}

	/**
	 * The shared group is named "group", occurs once and is required; it is added to groupList
	 * only here, so it appears there at most once.
	 */
	private void initCompatGroupModel()
	{
		compatGroup = new GroupModel();
		compatGroup.setGroupName("group");
		compatGroup.setGroupOccurrence(1);
		compatGroup.setRequired(true);
		groupList.add(compatGroup);
	}

	private RecordModel getCompatRecordModel()
	{
		if (compatRecord == null)
		{
			initCompatRecordModel();
		}
		return compatRecord;
	}

	/**
	 * The shared record is named "record" under parent "group", always written, occurs once and is
	 * required, which matches the "/group/record/" prefix given to flat-layout fields.
	 */
	private void initCompatRecordModel()
	{
		compatRecord = new RecordModel();
		compatRecord.setRecordName("record");
		compatRecord.setAlwaysWrite(true);
		compatRecord.setRecordOccurrence(1);
		compatRecord.setParentName("group");
		compatRecord.setRequired(true);

		recordList.add(compatRecord);
	}

}
