/*
 * Reads a Shift_JIS CSV definition file line by line and builds a NodeValue tree of transactions,
 * groups, records and fields. The first column of each line picks a handler. Transaction and group
 * lines list member names. Record lines become the current record. Field lines go to a subclass,
 * which appends field nodes to every child list stored for that record name. Nodes are kept in
 * maps keyed by slash-joined paths, and a later transaction or group line re-keys already-read
 * groups and records under itself. After the input ends, parse() assembles the tree top-down and
 * removes group and record entries from their maps as it attaches them.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.binary;

import com.zenlatix.ds.common.dp.NodeValue;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.InvalidStructuredTextDefinitionFileException;
import com.zenlatix.ds.text.CSVParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class StructuredDefinitionFileImportExecuter implements
		FixedLengthCompatConstants {

	/**
	 * Encoding handed to the CSVParser for every input stream.
	 */
	private static final String DEFAULT_CHARSET = "Shift_JIS";

	/**
	 * Creates a FixedLengthConfigReader over the stream and stores textType, which subclasses read
	 * back through getTextType.
	 */
	public static StructuredDefinitionFileImportExecuter getInstance(
			String textType, InputStream in) throws Exception {
		StructuredDefinitionFileImportExecuter structuredTextReader = null;
		structuredTextReader = new FixedLengthConfigReader(in);
		structuredTextReader.setTextType(textType);
		return structuredTextReader;
	}

	private final CSVParser parser;

	/**
	 * Transaction name to its child list; the list starts with the occurrence node, and the
	 * resolved group nodes are appended during assembly.
	 */
	private final Map<String, List<NodeValue>> txChildMap;

	/**
	 * Group path key to its child list: min-loop node, then max-loop node, then the record nodes
	 * appended during assembly.
	 */
	private final Map<String, List<NodeValue>> grpChildMap;

	/**
	 * Record path key to its child list: the occurrence node followed by each field node added by
	 * addFieldNode. The list object moves with its record when keys are rewritten, so fields added
	 * earlier are kept.
	 */
	private final Map<String, List<NodeValue>> recordChildMap;

	/**
	 * Transaction name to the member names taken from column index 3 onward of its line.
	 */
	private final Map<String, String[]> txMemberNameMap;

	/**
	 * Group path key to the member names taken from column index 4 onward of its line.
	 */
	private final Map<String, String[]> grpMemberNameMap;

	/**
	 * Record path key to its node; a key may be a bare name such as "R1", "G1/R1" or "T1/G1/R1",
	 * depending on which parents were read so far.
	 */
	private final Map<String, NodeValue> recordNodeMap;

	private final Map<String, NodeValue> groupNodeMap;

	/**
	 * Transaction nodes in file order; parse() uses this order for the root's children.
	 */
	private final List<NodeValue> txNodeList;

	private String textType;

	/**
	 * Set by every transaction line and never cleared, so getAbsolutePath uses its transaction
	 * branch from then on.
	 */
	private boolean isTransactionOccurred;

	/**
	 * Set by a group line and cleared by a transaction line, so a record after a transaction is
	 * not resolved against an earlier group.
	 */
	private boolean isGroupOccurred;

	/**
	 * Set by a record line and cleared by a group line; field lines are dropped while it is false.
	 */
	private boolean isRecordOccurred;

	/**
	 * Name from the most recent record line; addFieldNode matches record keys against it.
	 */
	private String recordName;


	/**
	 * Private, so only the nested readers can extend this class; all maps start empty and are
	 * filled by parse().
	 */
	private StructuredDefinitionFileImportExecuter(InputStream in)
			throws Exception {
		parser = new CSVParser(in, DEFAULT_CHARSET);
		txChildMap = new HashMap<String, List<NodeValue>>();
		txMemberNameMap = new HashMap<String, String[]>();
		grpChildMap = new HashMap<String, List<NodeValue>>();
		grpMemberNameMap = new HashMap<String, String[]>();
		recordChildMap = new HashMap<String, List<NodeValue>>();
		txNodeList = new ArrayList<NodeValue>();
		groupNodeMap = new HashMap<String, NodeValue>();
		recordNodeMap = new HashMap<String, NodeValue>();
	}

	protected abstract void parseField(String[] line) throws Exception;

	/**
	 * Takes the transaction's stored child list and appends the group found at "name/member" for
	 * each member name. For example, T1 listing G1 and G2 yields [occurrence, node at "T1/G1",
	 * node at "T1/G2"].
	 */
	private NodeValue[] getTxMemberNodes(String name) throws Exception {
		Set<String> childKeySet = txChildMap.keySet();
		List<NodeValue> txChildNodeList = null;
		for (String txName : childKeySet) {
			if (name.equals(txName)) {
				txChildNodeList = txChildMap.get(txName);
				String[] memNames = getTxMemberNames(txName);
				if (memNames != null) {
					for (String memName : memNames) {
						NodeValue memNode = getTxMemberNode(txName + "/"
								+ memName);
						if (memNode != null) {
							txChildNodeList.add(memNode);
						}
					}
				}
			}
		}
		return txChildNodeList.toArray(new NodeValue[0]);
	}

	/**
	 * Throws InvalidStructuredTextDefinitionFileException instead of returning null when the
	 * transaction has no member-name entry.
	 */
	private String[] getTxMemberNames(String txName) throws Exception {
		Set<String> memNameKeySet = txMemberNameMap.keySet();
		for (String memNameKey : memNameKeySet) {
			if (memNameKey.equals(txName)) {
				return txMemberNameMap.get(memNameKey);
			}
		}
		throw new InvalidStructuredTextDefinitionFileException(Messages.getString("StructuredDefinitionFileImportExecuter.2", //$NON-NLS-1$
				new String[] { txName }));
	}

	/**
	 * Fills the group with its records and then removes it from groupNodeMap, so getGroupNodes
	 * cannot return it a second time. Removing during the key-set loop is tolerated only because
	 * the method returns at once. A path with no group throws.
	 */
	private NodeValue getTxMemberNode(String txMemAbsolutePath)
			throws Exception {
		Set<String> absolutepathSet = groupNodeMap.keySet();
		for (String absolutePath : absolutepathSet) {
			if (txMemAbsolutePath.equals(absolutePath)) {
				NodeValue node = groupNodeMap.get(absolutePath);
				node.setChildren(getGroupMemberNodes(absolutePath));
				groupNodeMap.remove(absolutePath);
				return node;
			}
		}
		throw new InvalidStructuredTextDefinitionFileException(Messages.getString("StructuredDefinitionFileImportExecuter.3", //$NON-NLS-1$
				new String[] { txMemAbsolutePath }));
	}

	/**
	 * Same pattern one level down: the group's min/max-loop list gets the record found at
	 * "groupPath/member" for each member name. For example, "T1/G1" listing R1 looks up
	 * "T1/G1/R1".
	 */
	private NodeValue[] getGroupMemberNodes(String absoluteGroupName)
			throws Exception {
		Set<String> childKeySet = grpChildMap.keySet();
		List<NodeValue> grpChildNodeList = null;
		for (String grpName : childKeySet) {
			if (grpName.equals(absoluteGroupName)) {
				grpChildNodeList = grpChildMap.get(grpName);
				String[] memNames = getGrpMemberNames(grpName);
				if (memNames != null) {
					for (String memName : memNames) {
						NodeValue memNode = getRecordNode(grpName + "/"
								+ memName);
						if (memNode != null) {
							grpChildNodeList.add(memNode);
						}
					}
				}
			}
		}
		return grpChildNodeList.toArray(new NodeValue[0]);
	}

	private String[] getGrpMemberNames(String grpName) throws Exception {
		Set<String> memNameKeySet = grpMemberNameMap.keySet();
		for (String memNameKey : memNameKeySet) {
			if (memNameKey.equals(grpName)) {
				return grpMemberNameMap.get(memNameKey);
			}
		}
		throw new InvalidStructuredTextDefinitionFileException(Messages.getString("StructuredDefinitionFileImportExecuter.5", //$NON-NLS-1$
				new String[] { grpName }));
	}

	/**
	 * With no records at all it returns null and the caller skips the member. Otherwise an
	 * unmatched path throws, and a matched record is filled and removed from recordNodeMap.
	 */
	private NodeValue getRecordNode(String grpMemberAbsoluteName)
			throws Exception {
		Set<String> absolutepathSet = recordNodeMap.keySet();
		if (absolutepathSet.size() < 1) {
			return null;
		}
		for (String recordAbsoluteName : absolutepathSet) {
			if (grpMemberAbsoluteName.equals(recordAbsoluteName)) {
				NodeValue node = recordNodeMap.get(recordAbsoluteName);
				node.setChildren(getRecordChildNode(recordAbsoluteName));
				recordNodeMap.remove(recordAbsoluteName);
				return node;
			}
		}
		throw new InvalidStructuredTextDefinitionFileException(Messages.getString("StructuredDefinitionFileImportExecuter.6", //$NON-NLS-1$
				new String[] { grpMemberAbsoluteName }));
	}

	/**
	 * Returns the record's occurrence node followed by its fields, or throws when no child list is
	 * stored under that key.
	 */
	private NodeValue[] getRecordChildNode(String name) throws Exception {
		Set<String> recordNameSet = recordChildMap.keySet();
		for (String recordName : recordNameSet) {
			if (name.equals(recordName)) {
				List<NodeValue> recordChildList = recordChildMap.get(recordName);
				return recordChildList.toArray(new NodeValue[0]);
			}
		}
		throw new InvalidStructuredTextDefinitionFileException(Messages.getString("StructuredDefinitionFileImportExecuter.7", //$NON-NLS-1$
				new String[] { name }));
	}

	/**
	 * Used only when no transaction line was read. The array is sized before the loop, and
	 * getGroupMemberNodes removes only record entries, so the count of groups stays fixed.
	 */
	private NodeValue[] getGroupNodes() throws Exception {
		Set<String> absolutepathSet = groupNodeMap.keySet();
		int index = 0;
		NodeValue[] groupNodes = new NodeValue[groupNodeMap.size()];
		// iterate over a copy because entries are removed inside the loop
		for (String absolutePath : new ArrayList<String>(absolutepathSet)) {
			NodeValue node = groupNodeMap.get(absolutePath);
			node.setChildren(getGroupMemberNodes(absolutePath));
			groupNodes[index] = node;
			groupNodeMap.remove(absolutePath);
			index++;
		}
		return groupNodes;
	}

	/**
	 * Used only when neither transaction nor group nodes remain. Each record gets its occurrence
	 * node and fields.
	 */
	private NodeValue[] getRecordNodes() throws Exception {
		Set<String> absolutepathSet = recordNodeMap.keySet();
		int index = 0;
		NodeValue[] recordNodes = new NodeValue[recordNodeMap.size()];
		// iterate over a copy because entries are removed inside the loop
		for (String recordAbsoluteName : new ArrayList<String>(absolutepathSet)) {
			NodeValue node = recordNodeMap.get(recordAbsoluteName);
			node.setChildren(getRecordChildNode(recordAbsoluteName));
			recordNodes[index] = node;
			recordNodeMap.remove(recordAbsoluteName);
			index++;
		}
		return recordNodes;
	}

	/**
	 * The whole file is read before assembly, so a member line may come before or after its parent
	 * line; the re-keying done while reading joins both orders.
	 */
	public NodeValue parse() throws Exception {
		NodeValue root = new NodeValue(
				Messages.getString("StructuredDefinitionFileImportExecuter.8"), ""); //$NON-NLS-1$ //$NON-NLS-2$
		// Reading ends at the first line the parser returns as an empty array.
		for (String[] line = parser.next(); line.length > 0; line = parser
				.next()) {
			parseLine(line);
		}
		// Only one level becomes the root's children: all transactions if any exist, otherwise the
		// ungrouped groups, otherwise the records.
		if (!txNodeList.isEmpty()) {
			for (NodeValue txNode : txNodeList) {
				txNode.setChildren(getTxMemberNodes(txNode.getValue()));
			}
			root.setChildren(txNodeList.toArray(new NodeValue[0]));
		} else if (!groupNodeMap.isEmpty()) {
			root.setChildren(getGroupNodes());
		} else if (!recordNodeMap.isEmpty()) {
			root.setChildren(getRecordNodes());
		}
		return root;
	}

	private boolean isTransaction(String nodeType) {
		return NODE_TRANSACTION.equals(nodeType);
	}

	private boolean isGroup(String nodeType) {
		return NODE_GROUP.equals(nodeType);
	}

	private boolean isRecord(String nodeType) {
		return NODE_RECORD.equals(nodeType);
	}

	private boolean isField(String nodeType) {
		return NODE_FIELD.equals(nodeType);
	}

	/**
	 * Only the first column decides the handler, because the loop always breaks after one pass.
	 * Lines with an unknown keyword are ignored, and an empty line does nothing.
	 */
	private void parseLine(String[] line) throws Exception {
		for (String column : line) {
			if (isTransaction(column)) {
				parseTransaction(line);
			} else if (isGroup(column)) {
				parseGroup(line);
			} else if (isRecord(column)) {
				parseRecord(line);
			} else if (isField(column)) {
				parseField(line);
			}
			break;
		}
	}

	/**
	 * Column index 1 is the transaction name, index 2 is the occurrence (trimmed, with null read
	 * as ""), and index 3 onward are member group names.
	 */
	private void parseTransaction(String[] line) {
		if (line.length < 4) {

		}
		NodeValue txNode = null;
		List<NodeValue> txChildNodeList = new ArrayList<NodeValue>();
		List<String> memberNameList = new ArrayList<String>();
		for (int i = 0, length = line.length; i < length; i++) {
			switch (i) {
			case 0:
				break;
			case 1:
				txNode = new NodeValue(NODE_TRANSACTION, line[i]);
				break;
			case 2:
				if (line[i] == null) {
					txChildNodeList.add(new NodeValue(TREE_LABEL_OCCURRENCE,
							"")); //$NON-NLS-1$
				} else {
					txChildNodeList.add(new NodeValue(TREE_LABEL_OCCURRENCE,
							line[i].trim()));
				}
				break;
			default:
				memberNameList.add(line[i]);
				break;
			}
		}
		// Clearing the group flag makes the next group line resolve against transaction members
		// instead of an earlier group.
		isGroupOccurred = false;
		isTransactionOccurred = true;
		txNodeList.add(txNode);
		putTxChildNode(txNode.getValue(), txChildNodeList);
		putTxMemberName(txNode.getValue(), memberNameList
				.toArray(new String[0]));
		// Groups read before this transaction and named as its members are re-keyed under it now.
		updateTxMemberName();
	}

	/**
	 * Any group whose key equals a transaction member name is moved to "tx/group" in all three
	 * group maps, and its records follow. For example, "G1" holding "G1/R1" becomes "T1/G1"
	 * holding "T1/G1/R1". Keys that already carry a prefix never equal a bare member name, so they
	 * are not moved twice.
	 */
	private void updateTxMemberName() {
		Set<String> txKeySet = txMemberNameMap.keySet();
		Set<String> grpNodeKeySet = groupNodeMap.keySet();
		List<String> newGrpNameList = new ArrayList<String>();
		List<String> oldGrpNameList = new ArrayList<String>();
		for (String txName : txKeySet) {
			String[] memberNames = txMemberNameMap.get(txName);
			for (String memberName : memberNames) {
				for (String grpName : grpNodeKeySet) {
					if (memberName.equals(grpName)) {
						newGrpNameList.add(txName + "/" + grpName);
						oldGrpNameList.add(grpName);
					}
				}
			}
		}
		// Matches are collected first and moved afterwards, so groupNodeMap is not changed while
		// its key set is being iterated.
		if (oldGrpNameList.size() > 0) {
			int updateGrpNameNumber = oldGrpNameList.size();
			NodeValue[] grpNodes = new NodeValue[updateGrpNameNumber];
			Object[] grpChildNodes = new Object[updateGrpNameNumber];
			Object[] grpMemNames = new Object[updateGrpNameNumber];
			int index = 0;
			for (String oldGrpName : oldGrpNameList) {
				grpNodes[index] = groupNodeMap.get(oldGrpName);
				grpChildNodes[index] = grpChildMap.get(oldGrpName);
				grpMemNames[index] = grpMemberNameMap.get(oldGrpName);
				groupNodeMap.remove(oldGrpName);
				grpChildMap.remove(oldGrpName);
				grpMemberNameMap.remove(oldGrpName);
				index++;
			}
			index = 0;
			for (NodeValue grpNode : grpNodes) {
				String newGrpName = newGrpNameList.get(index);
				groupNodeMap.put(newGrpName, grpNode);
				grpChildMap.put(newGrpName, (List<NodeValue>) grpChildNodes[index]);
				grpMemberNameMap.put(newGrpName, (String[]) grpMemNames[index]);
				index++;
			}
			updateAbsoluteRecordName(newGrpNameList
					.toArray(new String[0]), oldGrpNameList
					.toArray(new String[0]));
		}
	}

	/**
	 * Column index 1 is the name. Index 2 is the minimum loop, with blank read as "0". Index 3 is
	 * the maximum loop, with blank read as "". Index 4 onward are member record names.
	 */
	private void parseGroup(String[] line) throws Exception {
		if (line != null && line.length < 4) {

		}
		NodeValue groupNode = null;
		List<NodeValue> groupChildNodeList = new ArrayList<NodeValue>();
		List<String> memberNameList = new ArrayList<String>();
		for (int i = 0, length = line.length; i < length; i++) {
			switch (i) {
			case 0:
				break;
			case 1:
				groupNode = new NodeValue(NODE_GROUP, line[i]);
				break;
			case 2:
				if (line[i] == null || line[i].trim().equals("")) {
					groupChildNodeList
							.add(new NodeValue(
									TREE_LABEL_MIN_LOOP, "0")); //$NON-NLS-1$
				} else {
					groupChildNodeList.add(new NodeValue(
							TREE_LABEL_MIN_LOOP, line[i].trim()));
				}
				break;
			case 3:
				if (line[i] == null || line[i].trim().equals("")) {
					groupChildNodeList.add(new NodeValue(
							TREE_LABEL_MAX_LOOP, ""));
				} else {
					groupChildNodeList.add(new NodeValue(
							TREE_LABEL_MAX_LOOP, line[i].trim()));
				}
				break;
			default:
				memberNameList.add(line[i]);
				break;
			}
		}
		// Clearing the record flag makes getAbsolutePath place this group under a transaction
		// rather than treat it as a group member.
		isRecordOccurred = false;
		isGroupOccurred = true;

		String absolutePath = getAbsolutePath(groupNode.getValue());
		if (absolutePath == null) {
			return;
		}
		putGroupNode(absolutePath, groupNode);
		putGroupChildNode(absolutePath, groupChildNodeList);
		putGrpMemberName(absolutePath, memberNameList
				.toArray(new String[0]));
		// Records read earlier under a bare name that some group lists are re-keyed to
		// "groupKey/record", for example "R1" to "T1/G1/R1".
		updateGrpMemberName();
	}

	/**
	 * Only record keys equal to a bare member name match, so records that already have a parent
	 * prefix keep their keys.
	 */
	private void updateGrpMemberName() {
		Set<String> grpKeySet = grpMemberNameMap.keySet();
		Set<String> recordNodeKeySet = recordNodeMap.keySet();
		List<String> newRecordNameList = new ArrayList<String>();
		List<String> oldRecordNameList = new ArrayList<String>();
		for (String groupName : grpKeySet) {
			String[] memberNames = grpMemberNameMap.get(groupName);
			for (String memberName : memberNames) {
				for (String recordName : recordNodeKeySet) {
					if (memberName.equals(recordName)) {
						newRecordNameList.add(groupName + "/" + recordName);
						oldRecordNameList.add(recordName);
					}
				}
			}
		}
		if (oldRecordNameList.size() > 0) {
			int updateRecordNameNumber = oldRecordNameList.size();
			NodeValue[] recordNodes = new NodeValue[updateRecordNameNumber];
			Object[] recordChildNodes = new Object[updateRecordNameNumber];
			int index = 0;
			for (String oldRecordName : oldRecordNameList) {
				recordNodes[index] = recordNodeMap.get(oldRecordName);
				recordChildNodes[index] = recordChildMap.get(oldRecordName);
				recordNodeMap.remove(oldRecordName);
				recordChildMap.remove(oldRecordName);
				index++;
			}
			index = 0;
			for (NodeValue recordNode : recordNodes) {
				String newRecordName = newRecordNameList.get(index);
				recordNodeMap.put(newRecordName, recordNode);
				recordChildMap.put(newRecordName, (List<NodeValue>)recordChildNodes[index]);
				index++;
			}
		}
	}

	/**
	 * Runs after groups are re-keyed and moves each record under an old group key to the matching
	 * new group key. Both arrays are parallel: index i pairs an old key with its new key.
	 */
	private void updateAbsoluteRecordName(String[] newParentNames,
			String[] oldParentNames) {
		Set<String> recordNodeKeySet = recordNodeMap.keySet();
		recordChildMap.keySet();
		List<String> newRecordNameList = new ArrayList<String>();
		List<String> oldRecordNameList = new ArrayList<String>();
		List<NodeValue> recordNodeList = new ArrayList<NodeValue>();
		List<List<NodeValue>> recordChildList = new ArrayList<List<NodeValue>>();
		for (int i = 0, length = oldParentNames.length; i < length; i++) {
			for (String recordNodeKey : recordNodeKeySet) {
				// Prefix match on the old parent name followed by "/"; the new key keeps everything
				// from the first "/" onward, e.g. "G1/R1" renamed under "T1/G1" becomes "T1/G1/R1".
				if (recordNodeKey.startsWith(oldParentNames[i] + "/")) {
					recordNodeList.add(recordNodeMap.get(recordNodeKey));
					recordChildList.add(recordChildMap.get(recordNodeKey));
					oldRecordNameList.add(recordNodeKey);
					recordNodeKey = newParentNames[i]
							+ recordNodeKey.substring(recordNodeKey
									.indexOf("/"));
					newRecordNameList.add(recordNodeKey);
				}
			}
		}
		// All old keys are removed before any new key is inserted, so a new key that equals
		// another old key is not deleted by a later removal.
		for (String oldRecordName : oldRecordNameList) {
			recordNodeMap.remove(oldRecordName);
			recordChildMap.remove(oldRecordName);
		}
		for (int i = 0, newRecordCount = newRecordNameList.size(); i < newRecordCount; i++) {
			recordNodeMap.put(newRecordNameList.get(i), recordNodeList.get(i));
			recordChildMap.put(newRecordNameList.get(i), recordChildList.get(i));
		}
	}

	/**
	 * Column index 1 is the record name, which also becomes the current record for the following
	 * field lines. Index 2 is the occurrence, and other columns are ignored.
	 */
	private void parseRecord(String[] line) throws Exception {
		if (line != null && line.length != 3) {

		}
		NodeValue recordNode = null;
		List<NodeValue> recordChildNodeList = new ArrayList<NodeValue>();
		for (int i = 0, length = line.length; i < length; i++) {
			switch (i) {
			case 1:
				recordNode = new NodeValue(NODE_RECORD, line[i]);
				setRecordName(line[i]);
				break;
			case 2:
				if (line[i] == null) {
					recordChildNodeList.add(new NodeValue(TREE_LABEL_OCCURRENCE,
							"")); //$NON-NLS-1$
				} else {
					recordChildNodeList.add(new NodeValue(TREE_LABEL_OCCURRENCE,
							line[i].trim()));
				}
				break;
			default:
				break;
			}
		}
		// The group flag is left set, so each record after a group line is resolved against that
		// group's member names.
		isRecordOccurred = true;

		String absolutePath = getAbsolutePath(recordNode.getValue());
		if (absolutePath == null) {
			return;
		}
		putRecordNode(absolutePath, recordNode);
		putRecordChildNode(absolutePath, recordChildNodeList);
	}

	/**
	 * Resolves a new group or record name to its map key. Group G1 after transaction T1 listing G1
	 * gives "T1/G1". Record R1 then gives "T1/G1/R1" when group "T1/G1" lists R1. A name with no
	 * listing parent keeps its bare name until an update method re-keys it.
	 */
	private String getAbsolutePath(String childName) throws Exception {

		if (isTransactionOccurred) {
			Set<String> keySet = txMemberNameMap.keySet();
			for (String txName : keySet) {
				String[] txMemberNames = txMemberNameMap.get(txName);
				for (String txMemberName : txMemberNames) {
					// With a transaction read but no group since it, this loop matches nothing and
					// the bare name is returned below.
					if (isGroupOccurred) {
						if (isRecordOccurred) {
							String groupMemberPath = getGrpMemberName(childName);
							if (groupMemberPath != null) {
								return groupMemberPath;
							}
						} else if (txMemberName
								.equals(childName)) {
							return txName + "/" + txMemberName;
						}
					}
				}
			}
		} else {
			if (isGroupOccurred) {
				if (isRecordOccurred) {
					String groupMemberPath = getGrpMemberName(childName);
					if (groupMemberPath != null) {
						return groupMemberPath;
					}
				}
				return childName;
			} else {
				if (isRecordOccurred) {
					return childName;
				}
			}
		}
		return childName;
	}

	/**
	 * Returns the key of the first group whose members include the name. HashMap iteration order
	 * is unspecified, so when several groups list the same name, which one is chosen is not fixed.
	 */
	private String getGrpMemberName(String childName) {
		Set<String> keySet = grpMemberNameMap.keySet();
		for (String grpName : keySet) {
			String[] memberNames = grpMemberNameMap.get(grpName);
			for (String memberName : memberNames) {
				if (memberName.equals(childName)) {
					return grpName + "/" + memberName;
				}
			}
		}
		return null;
	}

	private void putTxMemberName(String txName, String[] memberNames) {
		txMemberNameMap.put(txName, memberNames);
	}

	private void putTxChildNode(String txName, List<NodeValue> txChildNodeList) {
		txChildMap.put(txName, txChildNodeList);
	}

	private void putGrpMemberName(String grpName, String[] memberNames) {
		grpMemberNameMap.put(grpName, memberNames);
	}

	private void putGroupNode(String absolutePath, NodeValue groupNode) {
		groupNodeMap.put(absolutePath, groupNode);
	}

	private void putGroupChildNode(String groupName,
			List<NodeValue> groupChildNodeList) {
		grpChildMap.put(groupName, groupChildNodeList);
	}

	private void putRecordNode(String absolutePath, NodeValue recordNode) {
		recordNodeMap.put(absolutePath, recordNode);
	}

	private void putRecordChildNode(String recordName,
			List<NodeValue> recordChildNodeList) {
		recordChildMap.put(recordName, recordChildNodeList);
	}

	private void setRecordName(String recordName) {
		this.recordName = recordName;
	}

	private String getCurrentRecordName() {
		return recordName;
	}

	private void setTextType(String textType) {
		this.textType = textType;
	}

	protected String getTextType() {
		return textType;
	}

	/**
	 * Lets subclasses drop field lines that come before any record line or after a group line.
	 */
	protected boolean isRecordOccurred() {
		return isRecordOccurred;
	}

	/**
	 * Acts only on the type node already in the list, which column index 2 adds before index 3 is
	 * read. The option becomes a tag child or a date-format child, depending on which of two
	 * bundle messages the type equals; other types ignore it.
	 */
	protected void addFieldTypeOptionNode(List<NodeValue> fieldChildNodeList,
			String value) {
		for (NodeValue node : fieldChildNodeList) {
			if (node.getName().equals(TREE_LABEL_TYPE)) {
				if (node.getValue().equals(
						Messages.getString("StructuredDefinitionFileImportExecuter.21"))) { //$NON-NLS-1$
					node.setChildren(new NodeValue[] { new NodeValue(
							TREE_LABEL_TAG, value) });
				} else if (node.getValue().equals(Messages.getString("StructuredDefinitionFileImportExecuter.22"))) {
					node.setChildren(new NodeValue[] { new NodeValue(
							TREE_LABEL_DATE_FORMAT, value) });
				}
			}
		}
	}

	/**
	 * Adds the field to every record whose key is the current record name or ends with "/" and
	 * that name.
	 */
	protected void addFieldNode(NodeValue fieldNode) {
		Set<String> keySet = recordChildMap.keySet();
		String currentRecordName = getCurrentRecordName();
		// A field is appended to every record sharing the current name under any parent, so
		// "T1/G1/R1" and "G2/R1" both receive the same NodeValue instance.
		for (String recordName : keySet) {
			if (recordName.equals(currentRecordName)
					|| recordName.endsWith("/" + currentRecordName)) {
				List<NodeValue> recordChildNodeList = recordChildMap.get(recordName);
				recordChildNodeList.add(fieldNode);
			}
		}
	}

	/**
	 * Fixed-length field columns: index 1 name, 2 type, 3 type option, 4 length, 5 padding
	 * character, 6 justification. Any column past index 6 throws.
	 */
	private static class FixedLengthConfigReader extends
			StructuredDefinitionFileImportExecuter {

		private static final String SINGLE_BYTE_SPACE = " ";

		private static final String SINGLE_BYTE_ZERO = "0";

		private static final String DOUBLE_BYTE_SPACE = "　";

		private static final String DOUBLE_BYTE_ZERO = "０";

		public FixedLengthConfigReader(InputStream in) throws Exception {
			super(in);
		}

		protected void parseField(String[] line) throws Exception {
			// Field lines are ignored until a record line has been read since the last group line.
			if (isRecordOccurred() == false) {
				return;
			}
			NodeValue fieldNode = null;
			List<NodeValue> fieldChildNodeList
			= new ArrayList<NodeValue>();
			for (int i = 0, length = line.length; i < length; i++) {
				switch (i) {
				case 0:
					break;
				case 1:
					fieldNode = new NodeValue(
							NODE_FIELD, line[i]);
					break;
				case 2:
					fieldChildNodeList.add(new NodeValue(
							TREE_LABEL_TYPE, line[i]));
					break;
				case 3:
					addFieldTypeOptionNode(fieldChildNodeList, line[i]);
					break;
				case 4:
					fieldChildNodeList.add(new NodeValue(
							TREE_LABEL_LENGTH, line[i]));
					break;
				case 5:
					// The padding character is wrapped as the only child of a padding-mode node
					// whose value is a fixed bundle message.
					NodeValue paddingModeNode
					= new NodeValue(
							TREE_LABEL_PADDINGMODE, Messages.getString("StructuredDefinitionFileImportExecuter.27"));
					paddingModeNode.setChildren(new NodeValue[] {
							new NodeValue(
									TREE_LABEL_PADDING, line[i]) });
					fieldChildNodeList.add(paddingModeNode);
					break;
				case 6:
					fieldChildNodeList.add(new NodeValue(
							TREE_LABEL_JUSTIFICATION, line[i]));
					break;
				default:
					throw new InvalidStructuredTextDefinitionFileException(Messages.getString("StructuredDefinitionFileImportExecuter.28", //$NON-NLS-1$
							new String[] { line[i] }));
				}
			}

			fieldNode.setChildren(fieldChildNodeList
					.toArray(new NodeValue[0]));
			addFieldNode(fieldNode);
		}
	}

	/**
	 * Variable-length field columns: only the name, type and type option; any column past index 3
	 * throws.
	 */
	private static class VariableLengthConfigReader extends
			StructuredDefinitionFileImportExecuter {

		public VariableLengthConfigReader(InputStream in) throws Exception {
			super(in);
		}

		protected void parseField(String[] line) throws Exception {
			if (isRecordOccurred() == false) {
				return;
			}
			NodeValue fieldNode = null;
			List<NodeValue> fieldChildNodeList
			= new ArrayList<NodeValue>();
			for (int i = 0, length = line.length; i < length; i++) {
				switch (i) {
				case 0:
					break;
				case 1:
					fieldNode = new NodeValue(
							NODE_FIELD, line[i]);
					break;
				case 2:
					fieldChildNodeList.add(new NodeValue(
							TREE_LABEL_TYPE, line[i]));
					break;
				case 3:
					addFieldTypeOptionNode(fieldChildNodeList, line[i]);
					break;
				default:
					throw new InvalidStructuredTextDefinitionFileException(Messages.getString("StructuredDefinitionFileImportExecuter.29", //$NON-NLS-1$
							new String[] { line[i] }));
				}
			}
			fieldNode.setChildren(fieldChildNodeList
					.toArray(new NodeValue[0]));
			addFieldNode(fieldNode);
		}
	}
}
