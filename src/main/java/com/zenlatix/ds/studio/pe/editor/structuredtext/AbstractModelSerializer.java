/*
 * Converts between a NodeValue tree and the editor's field models: a format root holding a flat
 * list of output fields, and a structured root holding groups, records and their fields.
 * deSerialize writes the models out as a NodeValue tree, while serializeFormatNode and
 * serializeStructuredNode read a NodeValue tree back into models, each with a compat branch that
 * treats every child of the given node as one field. Every field model built while reading is
 * appended to one of two private lists. createFieldLinkLine or createCompatFieldLinkLine later
 * walks those lists to register links with the mediator, so it must run after both read calls.
 */
package com.zenlatix.ds.studio.pe.editor.structuredtext;

import com.zenlatix.ds.common.dp.NodeValue;
import com.zenlatix.ds.common.fw.GID;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractModelSerializer implements StructuredTextConstants {

	/**
	 * Used to create group, record and field models, to supply an existing structured root, to
	 * receive field links and to recalculate start points.
	 */
	protected final Mediator mediator;
	/**
	 * Passed to the mediator's factory methods and compared with "fixedLength" to decide whether
	 * start points are recalculated or copied.
	 */
	protected final String textType;
	/**
	 * Collects every field read with isFormat true, in read order; nothing in this class clears
	 * it, so repeated reads on one instance accumulate fields.
	 */
	private final List<StructuredFieldModel> formatFieldList;
	/**
	 * Collects every field read with isFormat false; the link methods pair its entries with those
	 * in formatFieldList.
	 */
	private final List<StructuredFieldModel> structuredFieldList;
	/**
	 * Starts true and is set false the first time any field carries a link_id attribute; it is
	 * never reset to true, so one linked field marks the whole read as non-compat.
	 */
	private boolean isReadCompat = true;
	
	AbstractModelSerializer(Mediator mediator, String textType) {
		this.mediator = mediator;
		this.textType = textType;
		this.formatFieldList = new ArrayList<StructuredFieldModel>();
		this.structuredFieldList = new ArrayList<StructuredFieldModel>();
	}

	boolean isReadCompat() {
		return this.isReadCompat;
	}

	/**
	 * Writes the two models into one NodeValue tree; the work is done in createNodeValue.
	 */
	NodeValue deSerialize(FormatRootModel formatTableDef,
		StructuredRootModel structuredTreeDef) {
		return createNodeValue(formatTableDef, structuredTreeDef);
	}

	/**
	 * The compat branch ignores any root held by the mediator and returns a fresh root with one
	 * record, whereas the other branch appends to the mediator's root when it has one.
	 */
	StructuredRootModel serializeStructuredNode(NodeValue rootNode, boolean isCompat) 
 		throws Exception {
		return isCompat 
			? getCompatStructuredTreeDeifition(rootNode)
			: getStructuredTreeDeifition(rootNode);
	}

	FormatRootModel serializeFormatNode(NodeValue rootNode, boolean isCompat) 
		throws Exception {
		return isCompat
			? createCompatFormatDefinition(rootNode)
			: createFormatDefinition(rootNode);
	}

	/**
	 * Pairs format and structured fields whose link IDs are equal and tells the mediator about
	 * each pair. Fields with a null ID are skipped on both sides. A format field whose ID matches
	 * several structured fields gets one link per match, and the nested loops cost formatFieldList
	 * size times structuredFieldList size.
	 */
	void createFieldLinkLine() {
		if (null == this.formatFieldList || null == this.structuredFieldList) {
			return;
		}
		
		for (StructuredFieldModel formatField : this.formatFieldList) {
			String linkSourceID = formatField.getLinkID();
			if (null == linkSourceID) {
				continue;
			}				
			for (StructuredFieldModel structuredField : this.structuredFieldList) {
				String linkTargetID = structuredField.getLinkID();
				if (null != linkTargetID && linkSourceID.equals(linkTargetID)) {
					this.mediator.addFieldLink(formatField, structuredField);
				}
			}
		}
	}
	
	/**
	 * Pairs fields by equal name instead of by stored ID, and gives each matching pair a fresh ID
	 * from GID so the links survive a later write. For example, format field "amount" and
	 * structured field "amount" both receive the same new ID before the link is added. A format
	 * field matching two structured fields gets registerLinkID called twice with different IDs.
	 */
	void createCompatFieldLinkLine() {
		if (null == this.formatFieldList || null == this.structuredFieldList) {
			return;
		}
		
		for (StructuredFieldModel formatField : this.formatFieldList) {
			String formatFieldName = formatField.getName();
			if(null == formatFieldName) {
				continue;
			}
			for (StructuredFieldModel structuredField : this.structuredFieldList) {
				String structuredFieldName = structuredField.getName();
				if(null != structuredFieldName && formatFieldName.equals(structuredFieldName)) {
					String linkID = GID.nextID();
					formatField.registerLinkID(linkID);
					structuredField.registerLinkID(linkID);
					this.mediator.addFieldLink(formatField, structuredField);
					
					// On a fixed-length write the format field takes its start point from the
					// linked structured field, so both sides agree on the column position.
					if (this.mediator.isWriteOperation()
					&& "fixedLength".equals(this.textType)) {
						int startPoint = structuredField.getStartPoint();
						formatField.setStartPoint(startPoint);
					}
				}
			}
		}
	}
	
	/**
	 * The root's value "2" counts its input and output children. The input value counts groups and
	 * records, but the output value counts format fields even though output has a single "fields"
	 * child. For example, 3 format fields and 2 records give root "2", input "2", and output "3"
	 * wrapping a "fields" node also valued "3".
	 */
	private NodeValue createNodeValue(FormatRootModel formatRoot, StructuredRootModel structuredRoot) {
		NodeValue rootNode = new NodeValue("root", "2");		
		StructuredFieldModel[] formatFields = formatRoot.getChildren(StructuredFieldModel.class);
		NodeValue formatColumnNode = getFieldNode(formatFields, true);
		
		GroupRecordModel[] groupRecordModel = structuredRoot.getChildren(GroupRecordModel.class);
		NodeValue[] groupRecordNode = new NodeValue[groupRecordModel.length];
		for(int i=0, length=groupRecordModel.length; i < length; i++) {
			groupRecordNode[i] = getGroupRecordNode(groupRecordModel[i]);
		}
		NodeValue inputNode = new NodeValue("input", Integer.toString(groupRecordModel.length));
		NodeValue outputNode = new NodeValue("output", Integer.toString(formatFields.length));
		
		inputNode.setChildren(groupRecordNode);
		outputNode.setChildren(new NodeValue[] {formatColumnNode});
		rootNode.setChildren(new NodeValue[] {inputNode, outputNode});
		return rootNode;
	}

	/**
	 * Group is checked first; any other GroupRecordModel subtype ends in IllegalArgumentException.
	 */
	private NodeValue getGroupRecordNode(GroupRecordModel model) {
		if (model instanceof StructuredGroupModel) {
			return getGroupNode((StructuredGroupModel)model);
		} else if (model instanceof StructuredRecordModel) {
			return getRecordNode((StructuredRecordModel)model);
		}
		
		throw new IllegalArgumentException("invalid model.: " + model);
	}

	/**
	 * Always emits five children in the fixed order name, occurrence, required, records, path; the
	 * reader matches them by name, not position.
	 */
	private NodeValue getGroupNode(StructuredGroupModel group) {
		NodeValue groupNode = new NodeValue("group", "1");
		StructuredRecordModel[] records = group.getChildren(StructuredRecordModel.class);
		
		String name = group.getName(), occurrence = Integer.toString(group.getOccurrence()),
			required = Boolean.toString(group.isRequired());
		
		// An unlimited group writes the Occurrence.UNLIMITED key in place of the numeric count,
		// and the reader checks for that key before parsing a number.
		if (group.isUnlimited()) {
			occurrence = Occurrence.UNLIMITED.getKey();
		}
		
		NodeValue[] infoValue = new NodeValue[5];
		infoValue[0] = new NodeValue("name", name);
		infoValue[1] = new NodeValue("occurrence", occurrence);
		infoValue[2] = new NodeValue("required", required);
		
		if(records.length > 0) {
			infoValue[3] = getRecordsNode(records);
		} else {
			// An empty group still gets a "records" node, with an empty value and no children,
			// which createRecordModels accepts by returning early.
			infoValue[3] = new NodeValue("records", "");
		}
		
		infoValue[4] = new NodeValue("path", group.getAbsolutePath());
		groupNode.setChildren(infoValue);	
		
		return groupNode;
	}

	/**
	 * The records node's value is the record count, and its children follow the group's child
	 * order.
	 */
	private NodeValue getRecordsNode(StructuredRecordModel[] records) {
		String recordLength = Integer.toString(records.length);
		NodeValue recordsNode = new NodeValue("records", recordLength);
		NodeValue[] recordNodes = new NodeValue[records.length];
		
		for (int i=0, length=records.length; i < length; i++) {
			recordNodes[i] = getRecordNode(records[i]);
		}
		
		recordsNode.setChildren(recordNodes);
		return recordsNode;
	}

	/**
	 * Same five-child layout as a group node, with a "fields" node in the fourth slot instead of
	 * "records".
	 */
	private NodeValue getRecordNode(StructuredRecordModel record) {
		NodeValue recordNode = new NodeValue("record", "1");
		StructuredFieldModel[] fields = record.getChildren(StructuredFieldModel.class);
		
		String name = record.getName(), occurrence = Integer.toString(record.getOccurrence()),
			required = Boolean.toString(record.isRequired());
		
		if (record.isUnlimited()) {
			occurrence = Occurrence.UNLIMITED.getKey();
		}
		
		NodeValue[] infoNode = new NodeValue[5];
		infoNode[0] = new NodeValue("name", name);
		infoNode[1] = new NodeValue("occurrence", occurrence);
		infoNode[2] = new NodeValue("required", required);
		
		if (fields.length > 0) {
			infoNode[3] = getFieldNode(fields, false);
		} else {
			// An empty record gets a "fields" node with no children, which createFieldModels
			// treats as a record without fields.
			infoNode[3] = new NodeValue("fields", "");
		}

		infoNode[4] = new NodeValue("path", record.getAbsolutePath());
		recordNode.setChildren(infoNode);
		
		return recordNode;
	}

	/**
	 * Protected so a subclass can change how field lists are written; this class routes both
	 * format and record fields through it.
	 */
	protected NodeValue getFieldNode(StructuredFieldModel[] fields, boolean isFormat) {
		return serializeFieldNode(fields, isFormat);
	}

	/**
	 * Each field becomes a "field" node whose value is its zero-based index as text. Its children
	 * are the field's column attributes in getAbsoluteColumnKeys order, followed by path,
	 * fixed_attr and usually link_id. attrList is reused and cleared after each field so
	 * attributes do not leak into the next one.
	 */
	private NodeValue serializeFieldNode(StructuredFieldModel[] fields, boolean isFormat) {
		NodeValue fieldsNode = new NodeValue("fields", Integer.toString(fields.length));
		NodeValue[] fieldNodes = new NodeValue[fields.length];

		List<NodeValue> attrList = new ArrayList<NodeValue>();
		int index = 0;
		for (StructuredFieldModel field : fields) {
			for (String columnKey : field.getAbsoluteColumnKeys()) {
				if ("type".equals(columnKey)) {
					attrList.add(getTypeNodeValue(field));
				} else {
					// A null column value is replaced with an empty string before getNodeValue
					// converts it, so the attribute node is still written.
					Object columnValue = field.getField(columnKey).getValueObject();
					if (null == columnValue) {
						columnValue = "";					
					}
					NodeValue attr = new NodeValue(columnKey,field.getNodeValue(columnKey, columnValue));
					attrList.add(attr);
				}
			}
			
			// Format fields store their structured-field path and structured fields store their
			// own absolute path; on read, both come back through setStructuredFieldPath.
			attrList.add(new NodeValue("path", isFormat 
					? field.getStructuredFieldPath() : field.getAbsolutePath()));		
			attrList.add(new NodeValue("fixed_attr", String.valueOf(field.getAttr())));
			
			// structured fields with a fixed attribute are written without a link id
			if (isFormat) {		
				attrList.add(new NodeValue("link_id", field.getLinkID()));
			} else if (!field.isFixedAttr()) {
				attrList.add(new NodeValue("link_id", field.getLinkID()));
			}
			
			// For example, the second field becomes a node named "field" with value "1".
			fieldNodes[index] = new NodeValue("field", "" + index);
			fieldNodes[index].setChildren(attrList.toArray(new NodeValue[0]));
			attrList.clear();
			++index;		
		}
		fieldsNode.setChildren(fieldNodes);
		
		return fieldsNode;
	}

	/**
	 * The type node's value is the type key, and only tag, date, zone-decimal and packed-decimal
	 * types get option children; any other type is written bare. Zone decimal writes zone_nibble,
	 * while packed decimal omits it.
	 */
	private NodeValue getTypeNodeValue(StructuredFieldModel field) {
		FieldTypes type = field.getType();
		NodeValue typeNode = new NodeValue("type", type.getKey());

		if (FieldTypes.isTag(type)) {
			typeNode.setChildren(new NodeValue[] {
					new NodeValue("tag", field.getTagValue()) });
		} else if (FieldTypes.isDate(type)) {
			typeNode.setChildren(new NodeValue[] {
					new NodeValue("date_format", field.getDateFormat()) });
		} else if (FieldTypes.isZoneDecimal(type)) {
			typeNode.setChildren(new NodeValue[] {
					new NodeValue("sign_type", field.getSignType().getKey()),
					new NodeValue("scale", Integer.toString(field.getScale())),
					new NodeValue("zone_nibble", field.getZoneNibble()),
					new NodeValue("plus_nibble", field.getPlusZoneNibble()),
					new NodeValue("minus_nibble", field.getMinusZoneNibble())});
		} else if (FieldTypes.isPackedDecimal(type)) {
			typeNode.setChildren(new NodeValue[] {
					new NodeValue("sign_type", field.getSignType().getKey()),
					new NodeValue("scale", Integer.toString(field.getScale())),
					new NodeValue("plus_nibble", field.getPlusZoneNibble()),
					new NodeValue("minus_nibble", field.getMinusZoneNibble())});
		}

		return typeNode;
	}

	/**
	 * Only children named "fields" are read; other children are skipped. Start points are
	 * recalculated once per fields node for fixed-length text.
	 */
	private FormatRootModel createFormatDefinition(NodeValue rootNode)
		throws Exception {
		
		FormatRootModel formatRoot = new FormatRootModel();
		NodeValue[] fieldsNode = rootNode.getChildren();
		
		if(fieldsNode.length > 0) {
			for (int i = 0, length=fieldsNode.length; i < length; i++) {
				if (isFields(fieldsNode[i])) {
					createFormatFieldModels(formatRoot, fieldsNode[i]);
				}
			}
		}

		return formatRoot;
	}

	/**
	 * Every child of rootNode is read as a format field whose node value becomes its name, so no
	 * "fields" wrapper is expected.
	 */
	private FormatRootModel createCompatFormatDefinition(NodeValue rootNode)
		throws Exception {
		
		FormatRootModel formatRoot = new FormatRootModel();
		
		for (NodeValue fieldNode : rootNode.getChildren()) {
			StructuredFieldModel formatField 
				= createFieldModel(fieldNode, true, true);
			formatRoot.add(formatField);
		}
		
		return formatRoot;
	}

	/**
	 * When the mediator already holds a root, new groups and records are appended to it rather
	 * than replacing it. Children named neither "group" nor "record" are skipped.
	 */
	private StructuredRootModel getStructuredTreeDeifition(NodeValue rootNode)
		throws Exception {
		
		StructuredRootModel structuredRoot = this.mediator.getStructuredRoot();
		if (null == structuredRoot) {
			structuredRoot = new StructuredRootModel();
		}
		
		NodeValue[] groupRecordNodes = rootNode.getChildren();
		
		if(groupRecordNodes.length > 0) {
			for (int i = 0, length=groupRecordNodes.length; i < length; i++) {
				if (isGroup(groupRecordNodes[i])) {
					StructuredGroupModel group = createGroupModel(groupRecordNodes[i]);
					structuredRoot.add(group);
				} else if (isRecord(groupRecordNodes[i])) {
					StructuredRecordModel record = createRecordModel(groupRecordNodes[i]);
					structuredRoot.add(record);
				}
			}
		}

		return structuredRoot;
	}

	/**
	 * Wraps all fields of rootNode in one record built by createCompatRecordModel.
	 */
	private StructuredRootModel getCompatStructuredTreeDeifition(NodeValue rootNode)
		throws Exception {

		StructuredRootModel structuredRoot = new StructuredRootModel();
		structuredRoot.add(createCompatRecordModel(rootNode));
		
		return structuredRoot;
	}

	/**
	 * Info children are matched by name, so their order does not matter. Null entries and
	 * unhandled names, such as the "path" node written by getGroupNode, are skipped.
	 */
	private StructuredGroupModel createGroupModel(NodeValue groupNode) throws  Exception {
		StructuredGroupModel group = this.mediator.createGroupModel(this.textType);
		NodeValue[] infoNode = groupNode.getChildren();
		
		if(infoNode.length > 0) {
			for (int i = 0, length=infoNode.length; i < length; i++) {
				if(null == infoNode[i]) {
					continue;
				}
				
				if (isName(infoNode[i])) {
					group.setName(infoNode[i].getValue());
				} else if (isOccurrence(infoNode[i])) {
					// The unlimited key is tested before parsing so it never reaches parseInt; any
					// other value that fails to parse leaves the group's occurrence as created.
					if(Occurrence.isUnlimitedKey(infoNode[i].getValue())) {
						group.setUnlimited(true);
					} else {
						try {
							group.setOccurrence(Integer.parseInt(infoNode[i].getValue()));	
						} catch (Exception e) {
							//invalid occurrence value is ignored
						}						
					}
				} else if (isRequired(infoNode[i])) {
					group.setRequired(Boolean.parseBoolean(infoNode[i].getValue()));
				} else if (isRecords(infoNode[i])) {
					createRecordModels(group, infoNode[i]);
				}
			}
		}
		
		return group;
	}

	/**
	 * Each child is read as a record without checking its name, and records are added to the group
	 * in child order.
	 */
	private void createRecordModels(StructuredGroupModel group, NodeValue recordsNode) 
		throws Exception {
		
		NodeValue[] recordNodes = recordsNode.getChildren();
		if (null == recordNodes) {
			return;
		}
		StructuredRecordModel record = null;
		for (int i=0, length=recordNodes.length; i < length; i++) {
			record = createRecordModel(recordNodes[i]);
			group.add(record);
		}
	}

	/**
	 * Gives the single compat record fixed settings: name "record", unlimited, Integer.MAX_VALUE
	 * occurrence and required. Each child of rootNode is read as a compat field. For fixed-length
	 * text, start points are refreshed with -1 here, whereas the non-compat readers pass 0.
	 */
	StructuredRecordModel createCompatRecordModel(NodeValue rootNode)
		throws Exception {
		
		StructuredRecordModel record = this.mediator.createRecordModel(this.textType);
		
		record.setName("record");				
		record.setUnlimited(true);
		record.setOccurrence(Integer.MAX_VALUE);
		record.setRequired(true);
		
		for (NodeValue fieldNode : rootNode.getChildren()) {
			record.add(createFieldModel(fieldNode, false, true));	
		}
		
		if ("fixedLength".equals(this.textType)) {
			this.mediator.refreshFieldStartPoint(record, -1);
		}
		
		return record;
	}

	/**
	 * Mirrors createGroupModel, reading a "fields" child instead of "records"; the "path" child is
	 * likewise ignored.
	 */
	private StructuredRecordModel createRecordModel(NodeValue recordNode) 
		throws Exception {
		
		StructuredRecordModel record = this.mediator.createRecordModel(this.textType);
		NodeValue[] infoNode = recordNode.getChildren();
		
		if(infoNode.length > 0) {
			for (int i = 0, length=infoNode.length; i < length; i++) {
				if(null == infoNode[i]) {
					continue;
				}
				
				if (isName(infoNode[i])) {
					record.setName(infoNode[i].getValue());
				} else if (isOccurrence(infoNode[i])) {
					if(Occurrence.isUnlimitedKey(infoNode[i].getValue())) {
						record.setUnlimited(true);
					} else {
						try {
							record.setOccurrence(Integer.parseInt(infoNode[i].getValue()));	
						} catch (Exception e) {
							//invalid occurrence value is ignored
						}
					}
				} else if (isRequired(infoNode[i])) {
					record.setRequired(Boolean.parseBoolean(infoNode[i].getValue()));
				} else if (isFields(infoNode[i])) {
					createFieldModels(record, infoNode[i]);
				}
			}
		}
		
		return record;
	}

	/**
	 * Start points are refreshed only after every field is added, so the mediator sees the
	 * complete field list of the record.
	 */
	private void createFieldModels(StructuredRecordModel record, NodeValue fieldsNode) 
		throws Exception {
		
		StructuredFieldModel field = null;
		NodeValue[] fieldNodes = fieldsNode.getChildren();
		// A fields node with no children array is treated as a record without fields.
		if (null == fieldNodes) {
			return;
		}
		
		for (int i = 0, length = fieldNodes.length; i < length; i++) {
			field = createFieldModel(fieldNodes[i], false, false);
			record.add(field);
		}

		if ("fixedLength".equals(this.textType)) {
			this.mediator.refreshFieldStartPoint(record, 0);
		}
	}

	/**
	 * Each child is read as a format field and appended to outputRoot in order, then start points
	 * are refreshed for fixed-length text.
	 */
	private void createFormatFieldModels(FormatRootModel outputRoot, NodeValue fieldsNode) 
		throws Exception {
		
		NodeValue[] fieldNodes = fieldsNode.getChildren();
		StructuredFieldModel field = null;
		for (NodeValue fieldNode : fieldNodes) {
			field = createFieldModel(fieldNode, true, false);
			outputRoot.add(field);
		}

		if ("fixedLength".equals(this.textType)) {
			this.mediator.refreshFieldStartPoint(outputRoot, 0);
		}
	}

	/**
	 * In compat mode the node value becomes the name, though a later "name" child overrides it.
	 * The attribute defaults from isFormat and is likewise overridden by a "fixed_attr" child. The
	 * field is also recorded in the matching list for the link methods.
	 */
	private StructuredFieldModel createFieldModel(NodeValue fieldNode, boolean isFormat
		, boolean isCompat) {
		
		final StructuredFieldModel field = this.mediator.createFieldModel(textType, isFormat);
		if (isCompat) {
			field.setName(fieldNode.getValue());
		}
		field.setAttr(isFormat ? StructuredFieldModel.ATTR_FORMAT_VALUE : StructuredFieldModel.ATTR_VARIABLE_VALUE);
		
		NodeValue[] infoNodes = fieldNode.getChildren();		
		for (NodeValue infoNode : infoNodes) {
			setupFieldsAttr(field, infoNode);
		}
		
		addField(field, isFormat);
		
		return field;
	}
	
	private boolean addField(StructuredFieldModel field, boolean isFormat) {
		return isFormat ? this.formatFieldList.add(field) : this.structuredFieldList.add(field);
	}

	/**
	 * Dispatches one attribute node by name. Any name without a branch throws
	 * IllegalArgumentException, so every attribute the writer emits needs a branch here. A
	 * non-numeric length is ignored, but non-numeric start_point, scale or fixed_attr values
	 * propagate NumberFormatException.
	 */
	private void setupFieldsAttr(final StructuredFieldModel field, final NodeValue infoNode) {
		if (isName(infoNode)) {
			field.setName(infoNode.getValue());
		} else if (isType(infoNode)) {
			// Type options are read from the type node's own children right after the type is set.
			field.setType(FieldTypes.toFieldTypes(infoNode.getValue()));
			setTypeOption(field, infoNode);
		} else if (isLength(infoNode)) {
			try {
				field.setLength(Integer.parseInt(infoNode.getValue()));	
			} catch (Exception e) {
				//invalid field len.
			}
		} else if (isStartPoint(infoNode)) {
			field.setStartPoint(Integer.parseInt(infoNode.getValue()));
		} else if (isRequired(infoNode)) {
			field.setRequired(Boolean.parseBoolean(infoNode
					.getValue()));
		} else if (isPaddingMode(infoNode)) {
			field.setPaddingMode(infoNode.getValue());
		} else if (isPadding(infoNode)) {
			field.setPadding(infoNode.getValue());
		} else if (isJustification(infoNode)) {
			setJustificatoin(field, infoNode.getValue());
		} else if (isPath(infoNode)) {
			field.setStructuredFieldPath(infoNode.getValue());
		} else if (isLinkID(infoNode)) {
			// Any field carrying a link ID marks the whole read as non-compat.
			field.registerLinkID(infoNode.getValue());
			this.isReadCompat = false;
		} else if (isTag(infoNode)) {
			field.setTagValue(infoNode.getValue());
		} else if (isDateFormat(infoNode)) {
			field.setDateFormat(infoNode.getValue());
		} else if (isScale(infoNode)) {
			field.setScale(Integer.parseInt(infoNode.getValue()));
		} else if (isSignType(infoNode)) {
			field.setSignType(SignTypes.getSignType(infoNode.getValue()));
		} else if (isZoneNibble(infoNode)) {
			field.setZoneNibble(infoNode.getValue());
		} else if (isPlusNibble(infoNode)) {
			field.setPlusZoneNibble(infoNode.getValue());
		} else if (isMinusNibble(infoNode)) {
			field.setMinusZoneNibble(infoNode.getValue());
		} else if (isFixedAttr(infoNode)) {
			field.setAttr(Integer.parseInt(infoNode.getValue()));
		} else if (isCharset(infoNode)) {
			field.setCharset(infoNode.getValue());
		} else {
			throw new IllegalArgumentException("Field attribute not defined="
					+ infoNode.getName());
		}
	}

	/**
	 * Re-derives the type from the node value to choose an option reader; a type node without
	 * children leaves the field's options untouched.
	 */
	private void setTypeOption(StructuredFieldModel field, NodeValue typeNode) {
		NodeValue[] children = typeNode.getChildren();
		if ((null == children) || (children.length <= 0)) {
			return;
		}
		
		if(isDateType(typeNode)) {
			setDateOption(field, children);
		} else if(isTagType(typeNode)) {
			setTagOptoin(field, children);
		} else if(isZoneDecimalType(typeNode)) {
			setZoneDecimalOption(field, children);
		} else if(isPackDecimalType(typeNode)) {
			setPackDecimalOption(field, children);
		} 
	}

	private void setDateOption(StructuredFieldModel field, NodeValue[] optionNode) {
		if(optionNode.length <= 0) {
			return;
		}
		
		for(int i = 0, length = optionNode.length; i < length; i++) {
			if(isDateFormat(optionNode[i])) {
				field.setDateFormat(optionNode[i].getValue());
			}
		}
	}
	
	private void setTagOptoin(StructuredFieldModel field, NodeValue[] optionNode) {
		if(optionNode.length <= 0) {
			return;
		}
		
		for(int i = 0, length = optionNode.length; i < length; i++) {
			if(isTag(optionNode[i])) {
				field.setTagValue(optionNode[i].getValue());
			}
		}
	}

	/**
	 * Option children with other names are ignored, and a non-numeric scale leaves the scale
	 * unchanged.
	 */
	private void setZoneDecimalOption(StructuredFieldModel field, NodeValue[] optionNode) {
		if(optionNode.length <= 0) {
			return;
		}
		
		for(int i = 0, length = optionNode.length; i < length; i++) {
			if(isZoneNibble(optionNode[i])) {
				field.setZoneNibble(optionNode[i].getValue());
			} else if(isSignType(optionNode[i])) {
				field.setSignType(SignTypes.getSignType(optionNode[i].getValue()));
			} else if(isScale(optionNode[i])) {
				try {
					field.setScale(Integer.parseInt(optionNode[i].getValue()));	
				} catch (Exception e) {
					//invalid field scale is ignored
				}
			} else if(isPlusNibble(optionNode[i])) {
				field.setPlusZoneNibble(optionNode[i].getValue());
			} else if(isMinusNibble(optionNode[i])) {
				field.setMinusZoneNibble(optionNode[i].getValue());
			}
		}
	}

	/**
	 * Like the zone-decimal reader, but without zone_nibble, matching what getTypeNodeValue writes
	 * for packed decimal.
	 */
	private void setPackDecimalOption(StructuredFieldModel field, NodeValue[] optionNode) {
		if(optionNode.length <= 0) {
			return;
		}
		
		for(int i = 0, length = optionNode.length; i < length; i++) {
			if(isSignType(optionNode[i])) {
				field.setSignType(SignTypes.getSignType(optionNode[i].getValue()));
			} else if(isScale(optionNode[i])) {
				try {
					field.setScale(Integer.parseInt(optionNode[i].getValue()));	
				} catch (Exception e) {
					//invalid field scale is ignored
				}
			} else if(isPlusNibble(optionNode[i])) {
				field.setPlusZoneNibble(optionNode[i].getValue());
			} else if(isMinusNibble(optionNode[i])) {
				field.setMinusZoneNibble(optionNode[i].getValue());
			}
		}
	}
	
	/**
	 * The following four tests convert the type node's value and ask FieldTypes which family it
	 * belongs to.
	 */
	private boolean isDateType(NodeValue typeNode) {
		return FieldTypes.isDate(FieldTypes.toFieldTypes(typeNode.getValue()));
	}

	private boolean isTagType(NodeValue typeNode) {
		return FieldTypes.isTag(FieldTypes.toFieldTypes(typeNode.getValue()));
	}
	
	private boolean isPackDecimalType(NodeValue typeNode) {
		return FieldTypes.isPackedDecimal(FieldTypes.toFieldTypes(typeNode.getValue()));
	}
	
	private boolean isZoneDecimalType(NodeValue typeNode) {
		return FieldTypes.isZoneDecimal(FieldTypes.toFieldTypes(typeNode.getValue()));
	}
	
	/**
	 * Justification.isRight decides the flag, so any value it does not recognise as right ends up
	 * as not right-justified.
	 */
	private void setJustificatoin(final StructuredFieldModel field, String justification) {
		field.setRightJustification(Justification.isRight(justification));
	}

	/**
	 * The following name tests match attribute and structure nodes by exact, case-sensitive name.
	 */
	private boolean isGroup(NodeValue node) {
		return "group".equals(node.getName());
	}
	
	private boolean isRecords(NodeValue node) {
		return "records".equals(node.getName());
	}

	private boolean isRecord(NodeValue node) {
		return "record".equals(node.getName());
	}
	
	private boolean isFields(NodeValue node) {
		return "fields".equals(node.getName());
	}	

	private boolean isName(NodeValue node) {
		return "name".equals(node.getName());
	}
	
	private boolean isType(NodeValue node) {
		return "type".equals(node.getName());
	}
	
	private boolean isLength(NodeValue node) {
		return "length".equals(node.getName());
	}
		
	private boolean isStartPoint(NodeValue node) {
		return "start_point".equals(node.getName());
	}
	
	private boolean isOccurrence(NodeValue node) {
		return "occurrence".equals(node.getName());
	}
	
	private boolean isPadding(NodeValue node) {
		return "padding".equals(node.getName());
	}
	
	private boolean isPaddingMode(NodeValue node) {
		return "padding_mode".equals(node.getName());
	}	
	
	private boolean isRequired(NodeValue node) {
		return "required".equals(node.getName());
	}		

	private boolean isPath(NodeValue node) {
		return "path".equals(node.getName());
	}
	
	private boolean isJustification(NodeValue node) {
		return "justification".equals(node.getName());
	}
	
	/**
	 * This test and the nibble and sign-type tests below accept both the snake_case names the
	 * writer emits and camelCase names.
	 */
	private boolean isDateFormat(NodeValue node) {
		String key = node.getName();
		return "date_format".equals(key) || "dateFormat".equals(key);
	}
	
	
	private boolean isTag(NodeValue node) {
		return "tag".equals(node.getName());
	}	

	private boolean isSignType(NodeValue node) {
		String key = node.getName();
		return "sign_type".equals(key) || "signType".equals(key);
	}
	
	private boolean isScale(NodeValue node) {
		return "scale".equals(node.getName());
	}
	
	private boolean isZoneNibble(NodeValue node) {
		String key = node.getName();
		return "zone_nibble".equals(key) || "zoneNibble".equals(key);
	}
	
	private boolean isPlusNibble(NodeValue node) {
		String key = node.getName();
		return "plus_nibble".equals(key) || "plusZoneNibble".equals(key);
	}
	
	private boolean isMinusNibble(NodeValue node) {
		String key = node.getName();
		return "minus_nibble".equals(key) || "minusZoneNibble".equals(key);
	}
	
	private boolean isLinkID(NodeValue node) {
		return "link_id".equals(node.getName());
	}	
	
	private boolean isFixedAttr(NodeValue node) {
		return "fixed_attr".equals(node.getName());
	}	
	
	private boolean isCharset(NodeValue node) {
		return "charset".equals(node.getName());
	}	
}
