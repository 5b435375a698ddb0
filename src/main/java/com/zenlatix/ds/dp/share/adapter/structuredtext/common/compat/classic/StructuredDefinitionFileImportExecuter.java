/*
 * Reads a CSV definition file row by row and builds a NodeValue tree of transactions, groups,
 * records and fields under one root node. The first column of each row names its kind.
 * Transaction, group and record rows are stored in maps keyed by slash-joined paths such as
 * "T/G/R". Field rows are parsed by the nested subclass and appended to the child list of the
 * record read last. Because a parent row may come before or after the rows it lists, three flags
 * decide how each new name becomes a path, and each transaction or group row re-keys the earlier
 * groups and records it lists under its own path. After the last row, parse links the stored nodes
 * top-down through their member-name lists, removing each linked group and record from its map.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.classic;

import com.zenlatix.ds.common.dp.NodeValue;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.InvalidStructuredTextDefinitionFileException;
import com.zenlatix.ds.text.CSVParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 定義ファイルの読込と解析を行う。
 * <p>
 */
public abstract class StructuredDefinitionFileImportExecuter
		implements
			VariableLengthCompatConstants {
	/**
	 * Every definition file is decoded with this charset; neither getInstance nor the constructors
	 * accept another.
	 */
	private static final String DEFAULT_CHARSET = "Shift_JIS";
	/** 定義ファイル読込用CSVパーサ */
	private final CSVParser parser;
	/** トランザクション要素 Key: トランザクションの絶対名 Value:子要素NodeValue配列 */
	private final Map<String, List<NodeValue>> txChildMap;
	/** グループ要素 Key: グループの絶対名 Value:子要素NodeValue配列 */
	private final Map<String, List<NodeValue>> grpChildMap;
	/** レコード要素 Key: レコードの絶対名 Value:子要素NodeValue配列 */
	private final Map<String, List<NodeValue>> recordChildMap;
	/** トランザクション記述行のメンバ名 Key: トランザクションの絶対名 Value:メンバ名 */
	private final Map<String, String[]> txMemberNameMap;
	/** グループ記述行のメンバ名 Key: グループの絶対名 Value:メンバ名 */
	private final Map<String, String[]> grpMemberNameMap;
	/** レコード要素 Key: レコードの絶対名 Value:レコードNodeValue */
	private final Map<String, NodeValue> recordNodeMap;
	/** グループ要素 Key: グループの絶対名 Value:グループNodeValue */
	private final Map<String, NodeValue> groupNodeMap;
	/** トランザクション要素のリスト */
	private final List<NodeValue> txNodeList;
	/** 定義間フォーマットタイプ */
	private String textType;
	/** トランザクションが記述されているかどうか */
	private boolean isTransactionOccurred;
	/** グループが記述されているかどうか */
	private boolean isGroupOccurred;
	/** レコードが記述されているかどうか */
	private boolean isRecordOccurred;
	/** 最後に読み込んだレコード名 */
	private String recordName;

	/**
	 * コンストラクタ。定義ファイルを読み込むためのインスタンスを作成します。
	 * 
	 * @param in
	 *            定義ファイルの入力ストリーム
	 * @throws Exception
	 *             引数エラー
	 */
	@SuppressWarnings("nls")
	private StructuredDefinitionFileImportExecuter(InputStream in)
			throws Exception {
		// The constructor is private, so only the nested reader classes, which may call it, can
		// create instances. parse later pulls rows from this parser until next returns an empty
		// array.
		this.parser = new CSVParser(in, DEFAULT_CHARSET);

		// Keys in these maps are slash-joined paths such as "T/G/R". An entry is first stored
		// under the path known when its row is read, and is re-keyed when a later transaction or
		// group row lists it. The maps that describe the same group or record must therefore
		// always be renamed together.
		this.txChildMap = new HashMap<String, List<NodeValue>>();
		this.txMemberNameMap = new HashMap<String, String[]>();
		this.grpChildMap = new HashMap<String, List<NodeValue>>();
		this.grpMemberNameMap = new HashMap<String, String[]>();
		this.recordChildMap = new HashMap<String, List<NodeValue>>();
		// Transactions are kept in a list in row order rather than in a map, so they become root
		// children in the order they were read.
		this.txNodeList = new ArrayList<NodeValue>();
		this.groupNodeMap = new HashMap<String, NodeValue>();
		this.recordNodeMap = new HashMap<String, NodeValue>();
	}

	/**
	 * 固定長定義ファイルの解析を行う StructuredDefinitionFileImportExecuterを取得する。
	 * 
	 * @param textType
	 *            ファイルフォーマット
	 * @param in
	 *            パースする定義ファイル入力ストリーム
	 * @return StructuredDefinitionFileImportExecuter
	 * @throws Exception
	 *             定義ファイルが処理できない場合or システムエラー
	 */
	public static StructuredDefinitionFileImportExecuter getInstance(
			String textType, InputStream in) throws Exception {
		StructuredDefinitionFileImportExecuter structuredTextReader = null;
		// A fixed-length reader is created whatever textType is; textType is only stored so that
		// getTextType can return it.
		structuredTextReader = new FixedLengthConfigReader(in);
		structuredTextReader.setTextType(textType);
		return structuredTextReader;
	}

	/**
	 * 項目の記述内容に応じてフォーマット間の差異がある項目の解析を行う。
	 * 
	 * @param line
	 *            解析行
	 * @throws Exception
	 *             定義ファイル解析エラー or システムエラー
	 */
	protected abstract void parseField(String[] line) throws Exception;

	/**
	 * トランザクションの子要素を再帰的に取得する。
	 * 
	 * @param name
	 *            親要素名
	 * @return トランザクションの子要素配列
	 * @throws Exception
	 *             トランザクションの子要素が存在しない場合
	 */
	private NodeValue[] getTxMemberNodes(String name) throws Exception {
		// Finds the transaction's child list, which already holds its occurrence node, and appends
		// the groups named in its member list in that order. The result is the occurrence node
		// followed by the groups.
		Set<String> childKeySet = txChildMap.keySet();
		List<NodeValue> txChildNodeList = null;

		// トランザクション配下のグループ要素を取得
		for (String txName : childKeySet) {
			if (name.equals(txName)) {
				txChildNodeList = txChildMap.get(txName);
				// Throws when the transaction has no member-name entry. An empty member list
				// yields just the occurrence node.
				String[] memNames = getTxMemberNames(txName);

				if (memNames != null) {
					for (String memName : memNames) {
						// Members are looked up as "tx/member", the key that getAbsolutePath or
						// updateTxMemberName gives a group listed by this transaction; for
						// example, member G of transaction T is found under "T/G".
						NodeValue memNode = getTxMemberNode(txName + "/"
								+ memName);
						if (memNode != null) {
							// getTxMemberNode throws rather than returning null, so every listed
							// member must be a stored group.
							txChildNodeList.add(memNode);
						}
					}
				}
			}
		}

		return txChildNodeList.toArray(new NodeValue[0]);
	}

	/**
	 * トランザクションのメンバ名を取得する。
	 * 
	 * @param txName
	 *            トランザクション名
	 * @return トランザクションのメンバ名配列
	 * @throws Exception
	 *             トランザクションのメンバ名が存在しない場合
	 */
	@SuppressWarnings("nls")
	private String[] getTxMemberNames(String txName) throws Exception {
		// キーセットを取得
		Set<String> memNameKeySet = txMemberNameMap.keySet();
		// The key scan with equals finds the same entry a direct get would, but a missing key
		// throws the exception below instead of yielding null.
		for (String memNameKey : memNameKeySet) {
			if (memNameKey.equals(txName)) {
				return txMemberNameMap.get(memNameKey);
			}
		}

		throw new InvalidStructuredTextDefinitionFileException(Messages
				.getString("StructuredDefinitionFileImportExecuter.2",
						new String[]{txName}));
	}

	/**
	 * トランザクションの子要素をNodeValueとして取得する。
	 * 
	 * @param txMemAbsolutePath
	 *            親要素の絶対名
	 * @return 指定したトランザクションの子要素NodeValue
	 * @throws Exception
	 *             トランザクションの子要素が存在しない場合
	 */
	@SuppressWarnings("nls")
	private NodeValue getTxMemberNode(String txMemAbsolutePath)
			throws Exception {
		// グループ要素を取得
		Set<String> absolutepathSet = groupNodeMap.keySet();

		// A linked group is taken out of groupNodeMap. A later lookup of the same path, for
		// example from a second transaction listing it, no longer finds it and reaches the
		// exception below.
		for (String absolutePath : absolutepathSet) {
			if (txMemAbsolutePath.equals(absolutePath)) {
				NodeValue node = groupNodeMap.get(absolutePath);
				// グループ要素の子要素を取得
				node.setChildren(getGroupMemberNodes(absolutePath));

				// Mapから削除
				groupNodeMap.remove(absolutePath);
				// Returning right after the remove ends the iteration over keySet; continuing it
				// would normally throw ConcurrentModificationException on the changed HashMap.
				return node;
			}
		}

		throw new InvalidStructuredTextDefinitionFileException(Messages
				.getString("StructuredDefinitionFileImportExecuter.3",
						new String[]{txMemAbsolutePath}));
	}

	/**
	 * グループの子要素を再帰的に取得する。
	 * 
	 * @param absoluteGroupName
	 *            親要素の絶対名
	 * @return グループの子要素が存在する場合: NodeValue[]
	 * @throws Exception
	 *             子要素が存在しない場合
	 */
	private NodeValue[] getGroupMemberNodes(String absoluteGroupName)
			throws Exception {
		// Works like getTxMemberNodes one level down. The group's list starts with the loop-count
		// nodes read from its row, and the records named in its member list are appended to it.
		Set<String> childKeySet = grpChildMap.keySet();
		List<NodeValue> grpChildNodeList = null;

		// グループの配下のレコード要素を取得
		for (String grpName : childKeySet) {
			if (grpName.equals(absoluteGroupName)) {
				grpChildNodeList = grpChildMap.get(grpName);
				String[] memNames = getGrpMemberNames(grpName);

				if (memNames != null) {
					for (String memName : memNames) {
						// For group key "T/G" and member R, the record is looked up as "T/G/R",
						// the key that parseRecord, updateGrpMemberName or
						// updateAbsoluteRecordName gave it.
						NodeValue memNode = getRecordNode(grpName + "/"
								+ memName);
						// getRecordNode returns null only when no records are stored at all. In
						// that case the group keeps just its loop-count nodes.
						if (memNode != null) {
							grpChildNodeList.add(memNode);
						}
					}
				}
			}
		}

		return grpChildNodeList.toArray(new NodeValue[0]);
	}

	/**
	 * グループの子要素のメンバ名配列を取得する。
	 * 
	 * @param grpName
	 *            親要素の絶対名
	 * @return String[] 指定したグループのメンバ名配列
	 * @throws Exception
	 *             グループの子要素が存在しない場合またはシステムエラー
	 */
	@SuppressWarnings("nls")
	private String[] getGrpMemberNames(String grpName) throws Exception {
		// キーセットを取得
		Set<String> memNameKeySet = grpMemberNameMap.keySet();
		for (String memNameKey : memNameKeySet) {
			if (memNameKey.equals(grpName)) {
				return grpMemberNameMap.get(memNameKey);
			}
		}

		throw new InvalidStructuredTextDefinitionFileException(Messages
				.getString("StructuredDefinitionFileImportExecuter.5",
						new String[]{grpName}));
	}

	/**
	 * グループの子要素をNodeValueとして取得する。
	 * 
	 * @param grpMemberAbsoluteName
	 *            親要素の絶対名
	 * @return NodeValue レコード要素が一つも存在しない場合はnull
	 * @throws Exception
	 *             グループの子要素が存在しない場合またはシステムエラー
	 */
	@SuppressWarnings("nls")
	private NodeValue getRecordNode(String grpMemberAbsoluteName)
			throws Exception {
		// レコード要素を取得
		Set<String> absolutepathSet = recordNodeMap.keySet();

		// With no records stored at all, every member name is skipped instead of raising an error.
		if (absolutepathSet.size() < 1) {
			return null;
		}

		// Otherwise the name must equal a stored record key, or the exception below is thrown. A
		// matched record is removed, so it cannot be attached to a second group.
		for (String recordAbsoluteName : absolutepathSet) {
			if (grpMemberAbsoluteName.equals(recordAbsoluteName)) {
				NodeValue node = recordNodeMap.get(recordAbsoluteName);
				// レコード要素の子要素を取得
				node.setChildren(getRecordChildNode(recordAbsoluteName));

				// Mapから削除
				recordNodeMap.remove(recordAbsoluteName);
				// Returning right after the remove stops the keySet iteration before it can see
				// the change.
				return node;
			}
		}

		throw new InvalidStructuredTextDefinitionFileException(Messages
				.getString("StructuredDefinitionFileImportExecuter.6",
						new String[]{grpMemberAbsoluteName}));
	}

	/**
	 * レコードの子要素をNodeValue配列として取得する。
	 * 
	 * @param name
	 *            親要素のName
	 * @return NodeValue[] 指定したレコードの子要素
	 * @throws Exception
	 *             レコードの子要素が存在しない場合またはシステムエラー
	 */
	@SuppressWarnings("nls")
	private NodeValue[] getRecordChildNode(String name) throws Exception {
		// レコード要素を取得
		Set<String> recordNameSet = recordChildMap.keySet();

		// The record's list holds its occurrence node followed by every field that addFieldNode
		// appended while this record was the current one.
		for (String recordName : recordNameSet) {
			if (name.equals(recordName)) {
				List<NodeValue> recordChildList = recordChildMap
						.get(recordName);
				return recordChildList.toArray(new NodeValue[0]);
			}
		}

		throw new InvalidStructuredTextDefinitionFileException(Messages
				.getString("StructuredDefinitionFileImportExecuter.7",
						new String[]{name}));
	}

	/**
	 * 生成したグループ要素のNodeValueを取得する。
	 * 
	 * @return NodeValue[] グループ要素のNodeValue
	 * @throws Exception
	 *             子要素が存在しない場合
	 */
	private NodeValue[] getGroupNodes() throws Exception {
		// 走査中にMapから削除するため、キーの複製を走査する
		List<String> absolutepathSet = new ArrayList<String>(groupNodeMap
				.keySet());
		// The array is sized before any removal. getGroupMemberNodes removes only records, so each
		// copied key places exactly one group and the array fills completely.
		int index = 0;
		NodeValue[] groupNodes = new NodeValue[groupNodeMap.size()];

		for (String absolutePath : absolutepathSet) {
			NodeValue node = groupNodeMap.get(absolutePath);
			// グループ要素の子要素を取得
			node.setChildren(getGroupMemberNodes(absolutePath));

			// グループ要素を格納
			groupNodes[index] = node;

			// Mapから削除
			groupNodeMap.remove(absolutePath);
			index++;
		}

		return groupNodes;
	}

	/**
	 * 生成したレコード要素のNodeValueを取得する。
	 * 
	 * @return NodeValue[] レコード要素のNodeValue
	 * @throws Exception
	 *             子要素が存在しない場合
	 */
	private NodeValue[] getRecordNodes() throws Exception {
		// 走査中にMapから削除するため、キーの複製を走査する
		List<String> absolutepathSet = new ArrayList<String>(recordNodeMap
				.keySet());
		// getRecordChildNode removes nothing, so each copied key fills exactly one slot.
		int index = 0;
		NodeValue[] recordNodes = new NodeValue[recordNodeMap.size()];

		for (String recordAbsoluteName : absolutepathSet) {
			NodeValue node = recordNodeMap.get(recordAbsoluteName);
			// レコード要素の子要素を取得
			node.setChildren(getRecordChildNode(recordAbsoluteName));

			// レコード要素を格納
			recordNodes[index] = node;

			// Mapから削除
			recordNodeMap.remove(recordAbsoluteName);
			index++;
		}

		return recordNodes;
	}

	/**
	 * 定義ファイルを解析する。
	 * 
	 * @return 解析した定義ファイルの構成規則
	 * @throws Exception
	 *             定義ファイル解析エラーまたはシステムエラー
	 */
	public NodeValue parse() throws Exception {
		// The root's name comes from a message resource and its value is empty. The root is
		// returned even when no rows were read.
		@SuppressWarnings("nls")
		NodeValue root = new NodeValue(
				Messages
						.getString("StructuredDefinitionFileImportExecuter.8"),
				"");

		// 定義ファイルを行単位で読み込み
		for (String[] line = parser.next(); line.length > 0; line = parser
				.next()) {
			// Each row is dispatched by its first column. Reading ends at the first empty array
			// returned by next.
			parseLine(line);
		}

		// Only the highest level present becomes the root's children: transactions if any were
		// read, else all stored groups, else all stored records. Lower levels reach the tree only
		// through their parents' member lists.
		if (!txNodeList.isEmpty()) {
			// 生成したトランザクション要素を保管
			for (NodeValue txNode : txNodeList) {
				// The transaction's value is its name from column 1. parseTransaction used that
				// name as the key for the child list and the member names.
				txNode.setChildren(getTxMemberNodes(txNode.getValue()));
			}

			root.setChildren(txNodeList.toArray(new NodeValue[0]));
		} else if (!groupNodeMap.isEmpty()) {
			// 生成したグループ要素を保管
			root.setChildren(getGroupNodes());
		} else if (!recordNodeMap.isEmpty()) {
			// 生成したレコード要素を保管
			root.setChildren(getRecordNodes());
		}

		return root;
	}

	/**
	 * 判定キーがトランザクションを表す要素かどうかを判定します。
	 * 
	 * @param nodeType
	 *            判定キー
	 * @return 判定キーがトランザクションを表す要素 or trueの場合
	 */
	private boolean isTransaction(String nodeType) {
		// The marker strings come from VariableLengthCompatConstants. Calling equals on the
		// constant means a null column simply does not match.
		return NODE_TRANSACTION.equals(nodeType);
	}

	/**
	 * 判定キーがグループを表す要素かどうかを判定します。
	 * 
	 * @param nodeType
	 *            判定キー
	 * @return 判定キーがグループを表す要素 or trueの場合
	 */
	private boolean isGroup(String nodeType) {
		return NODE_GROUP.equals(nodeType);
	}

	/**
	 * 判定キーがレコードを表す要素かどうかを判定します。
	 * 
	 * @param nodeType
	 *            判定キー
	 * @return 判定キーがレコードを表す要素 or trueの場合
	 */
	private boolean isRecord(String nodeType) {
		return NODE_RECORD.equals(nodeType);
	}

	/**
	 * 判定キーが項目を表す要素かどうかを判定します。
	 * 
	 * @param nodeType
	 *            判定キー
	 * @return 判定キーが項目を表す要素 or trueの場合
	 */
	private boolean isField(String nodeType) {
		return NODE_FIELD.equals(nodeType);
	}

	/**
	 * 解析行から定義ファイルの行種別を判断し、タイプに応じた解析を行う。
	 * 
	 * @param line
	 *            解析行
	 * @throws Exception
	 *             定義ファイル解析エラー
	 */
	private void parseLine(String[] line) throws Exception {
		// Only the first column decides the row kind, because the loop always breaks after one
		// pass. An empty row does nothing, and a row whose first column matches none of the four
		// markers is ignored.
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
	 * 解析行がトランザクションタイプの場合に、トランザクション要素の生成を行う。
	 * 
	 * @param line
	 *            解析行
	 */
	@SuppressWarnings("nls")
	private void parseTransaction(String[] line) {
		if (line.length < 4) {
		}

		// Column 0 is the marker, column 1 is the transaction name, column 2 is the occurrence
		// count, and every further column is a member name.
		NodeValue txNode = null;
		List<NodeValue> txChildNodeList = new ArrayList<NodeValue>();
		List<String> memberNameList = new ArrayList<String>();

		int length = line.length;
		for (int i = 0; i < length; i++) {
			switch (i) {
				case 0 :
					// Do nothing
					break;
				case 1 :
					// トランザクション名要素
					txNode = new NodeValue(NODE_TRANSACTION, line[i]);
					break;
				case 2 :
					// 回数要素
					if (line[i] == null) {
						// A null occurrence is stored as an empty value rather than skipped. In
						// any row with at least three columns, the occurrence node is therefore
						// the first child.
						txChildNodeList.add(new NodeValue(
								TREE_LABEL_OCCURRENCE, ""));
					} else {
						txChildNodeList.add(new NodeValue(
								TREE_LABEL_OCCURRENCE, line[i].trim()));
					}
					break;
				default :
					// 子要素の名前
					memberNameList.add(line[i]);
			}
		}

		// A transaction row starts a new scope: later group rows are resolved against transaction
		// members. isGroupOccurred is cleared until the next group row, while isRecordOccurred
		// keeps its value.
		isGroupOccurred = false;
		isTransactionOccurred = true;

		// リストに子要素を保管
		txNodeList.add(txNode);

		// Mapに子要素の名前と配下の子要素を保管
		putTxChildNode(txNode.getValue(), txChildNodeList);
		putTxMemberName(txNode.getValue(), memberNameList.toArray(new String[0]));

		// Re-keys groups that were read before this row and that this or any earlier transaction
		// lists as members.
		updateTxMemberName();
	}

	/**
	 * 最終的な保管をおこなったグループ要素名を、子要素の記述がある既存のグループ要素名と比較し、その要素がサブグループの場合は親グループ要素下に
	 * 記述されたが、時系列で記述グループ要素名が更新される場合の処理
	 */
	private void updateTxMemberName() {
		// トランザクション記述行の最終的なメンバ名のキーセットを取得
		Set<String> txKeySet = txMemberNameMap.keySet();

		// グループ記述行の最終的な要素の生成部のキーセットを取得
		Set<String> grpNodeKeySet = groupNodeMap.keySet();

		// Matches are collected first and the maps are changed afterwards, because the loops below
		// iterate over live key sets of the maps being modified.
		List<String> newGrpNameList = new ArrayList<String>();
		List<String> oldGrpNameList = new ArrayList<String>();

		for (String txName : txKeySet) {
			// トランザクションのメンバの格納時の名前を取得
			String[] memberNames = txMemberNameMap.get(txName);
			for (String memberName : memberNames) {
				// Only a group still stored under its plain name can match a member name. For
				// example, group G read before transaction T is stored as "G" and is renamed "T/G"
				// here, while a group already at "T/G" never matches.
				for (String grpName : grpNodeKeySet) {
					// トランザクションのメンバの名前とグループ記述行の最終的なグループ名が一致する場合
					if (memberName.equals(grpName)) {
						// 登録名の最初に親のトランザクション名を追記
						newGrpNameList.add(txName + "/" + grpName);
						oldGrpNameList.add(grpName);
					}
				}
			}
		}

		if (oldGrpNameList.size() > 0) {
			// oldGrpName 新たな名前を設定するグループ記述行
			int updateGrpNameNumber = oldGrpNameList.size();
			NodeValue[] grpNodes = new NodeValue[updateGrpNameNumber];
			Object[] grpChildNodes = new Object[updateGrpNameNumber];
			Object[] grpMemNames = new Object[updateGrpNameNumber];

			int index = 0;
			for (String oldGrpName : oldGrpNameList) {
				// Every matched entry is removed from all three maps before any new key is put, so
				// a later removal cannot delete a key that was just inserted.
				grpNodes[index] = groupNodeMap.get(oldGrpName);
				grpChildNodes[index] = grpChildMap.get(oldGrpName);
				grpMemNames[index] = grpMemberNameMap.get(oldGrpName);

				// 事前保管したグループMapより削除
				groupNodeMap.remove(oldGrpName);
				grpChildMap.remove(oldGrpName);
				grpMemberNameMap.remove(oldGrpName);
				index++;
			}

			index = 0;
			for (NodeValue grpNode : grpNodes) {
				String newGrpName = newGrpNameList.get(index);

				// グループMapへ再格納
				groupNodeMap.put(newGrpName, grpNode);
				// The group keeps the same child list and member-name array objects; only their
				// key changes.
				grpChildMap.put(newGrpName, (List<NodeValue>) grpChildNodes[index]);
				grpMemberNameMap
						.put(newGrpName, (String[]) grpMemNames[index]);
				index++;
			}

			// Records stored beneath the renamed groups move too; for example, "G/R" becomes
			// "T/G/R", keeping record paths in step with their group.
			updateAbsoluteRecordName(newGrpNameList.toArray(new String[0]),
					oldGrpNameList.toArray(new String[0]));
		}
	}

	/**
	 * 解析行がグループタイプの場合に、グループ要素の生成を行う。
	 * 
	 * @param line
	 *            解析行
	 * @throws Exception
	 *             システムエラー
	 */
	@SuppressWarnings("nls")
	private void parseGroup(String[] line) throws Exception {
		if ((line != null) && (line.length < 4)) {
		}

		// Columns are: 1 group name, 2 minimum loop count (blank or null becomes "0"), 3 maximum
		// loop count (blank or null becomes an empty value), and every further column a member
		// name.
		NodeValue groupNode = null;
		List<NodeValue> groupChildNodeList = new ArrayList<NodeValue>();
		List<String> memberNameList = new ArrayList<String>();

		int length = line.length;
		for (int i = 0; i < length; i++) {
			switch (i) {
				case 0 :
					// Do nothing
					break;
				case 1 :
					// グループ名要素
					groupNode = new NodeValue(NODE_GROUP, line[i]);
					break;
				case 2 :
					// 回数:最小要素
					if ((line[i] == null) || (line[i].trim().equals(""))) {
						groupChildNodeList.add(new NodeValue(
								TREE_LABEL_MIN_LOOP, "0"));
					} else {
						groupChildNodeList.add(new NodeValue(
								TREE_LABEL_MIN_LOOP, line[i].trim()));
					}
					break;
				case 3 :
					// 回数:最大要素
					if ((line[i] == null) || (line[i].trim().equals(""))) {
						groupChildNodeList.add(new NodeValue(
								TREE_LABEL_MAX_LOOP, ""));
					} else {
						groupChildNodeList.add(new NodeValue(
								TREE_LABEL_MAX_LOOP, line[i].trim()));
					}
					break;
				default :
					// 子要素の名前配列
					memberNameList.add(line[i]);
			}
		}

		// Clearing isRecordOccurred has two effects. Field rows after a group row are ignored
		// until the next record row, and getAbsolutePath resolves this name as a group rather than
		// as a record.
		isRecordOccurred = false;
		isGroupOccurred = true;

		// Once a transaction has been read, a group listed by a transaction becomes "T/G".
		// Otherwise it keeps its plain name until a later transaction row renames it.
		String absolutePath = getAbsolutePath(groupNode.getValue());
		if (absolutePath == null) {
			return;
		}

		// Mapに記述行の絶対パスと記述行のNodeValueを保管
		putGroupNode(absolutePath, groupNode);
		// Mapに親要素に対する子要素のNodeValueリストを保管
		putGroupChildNode(absolutePath, groupChildNodeList);
		// Map記述行のメンバ名(相対パス)
		putGrpMemberName(absolutePath, memberNameList.toArray(new String[0]));

		// 最終的なメンバ名の更新を行う
		updateGrpMemberName();
	}

	/**
	 * 最終的な保管をおこなったグループ要素名を元に、登録済みのその配下のレコード記述行のメンバ名(相対パス)を、絶対パスに更新する。
	 */
	private void updateGrpMemberName() {
		// グループ記述行の最終的な要素名のキーセットを取得
		Set<String> grpKeySet = grpMemberNameMap.keySet();

		// レコード記述行の最終的な要素の生成部のキーセットを取得
		Set<String> recordNodeKeySet = recordNodeMap.keySet();

		// Records read before the group that lists them were stored under their plain names, and
		// are re-keyed here as "group/record". For example, record R read first is stored as "R"
		// and becomes "G/R" once group G lists it, or "T/G/R" if G is already stored as "T/G".
		List<String> newRecordNameList = new ArrayList<String>();
		List<String> oldRecordNameList = new ArrayList<String>();
		for (String groupName : grpKeySet) {
			// グループのメンバの格納時の名前を取得
			String[] memberNames = grpMemberNameMap.get(groupName);
			for (String memberName : memberNames) {
				// A member name is compared with the whole record key, so only plain keys can
				// match; records already stored under a path are left alone.
				for (String recordName : recordNodeKeySet) {
					// グループのメンバの名前とレコード記述行の最終的なレコード名が一致する場合
					if (memberName.equals(recordName)) {
						// 登録名の最初に親のグループ名を追記
						newRecordNameList
								.add(groupName + "/" + recordName);
						oldRecordNameList.add(recordName);
					}
				}
			}
		}

		if (oldRecordNameList.size() > 0) {
			// oldRecordName 新たな名前を設定するレコード記述行
			int updateRecordNameNumber = oldRecordNameList.size();
			// The record's child list moves with it to the new key, so fields already added stay
			// attached after the rename.
			NodeValue[] recordNodes = new NodeValue[updateRecordNameNumber];
			Object[] recordChildNodes = new Object[updateRecordNameNumber];

			int index = 0;
			for (String oldRecordName : oldRecordNameList) {
				recordNodes[index] = recordNodeMap.get(oldRecordName);
				recordChildNodes[index] = recordChildMap.get(oldRecordName);

				// 事前保管したレコードMapより削除
				recordNodeMap.remove(oldRecordName);
				recordChildMap.remove(oldRecordName);
				index++;
			}

			index = 0;
			for (NodeValue recordNode : recordNodes) {
				String newRecordName = newRecordNameList.get(index);

				// レコードMapへ再格納
				recordNodeMap.put(newRecordName, recordNode);
				recordChildMap.put(newRecordName, (List<NodeValue>) recordChildNodes[index]);

				index++;
			}
		}
	}

	/**
	 * グループ記述行のメンバにグループ記述行の下にあったレコード記述行のメンバが登録された場合、レコード記述行のメンバの名前は相対パス名のため、レコード記述行の相対パスの親パスをグループ名でアップデートする
	 * 
	 * @param newParentNames
	 *            更新後の親パスグループ
	 * @param oldParentNames
	 *            親の相対パスグループ
	 */
	@SuppressWarnings("nls")
	private void updateAbsoluteRecordName(String[] newParentNames,
			String[] oldParentNames) {
		// レコード記述行の最終的な要素の生成部のキーセットを取得
		Set<String> recordNodeKeySet = recordNodeMap.keySet();

		// レコード記述行の最終的な子要素の生成部のキーセットを取得
		Set<String> recordChildKeySet = recordChildMap.keySet();

		// Keys are gathered while iterating, and the maps are changed only afterwards, so the key
		// set being iterated is never modified during the loop.
		List<String> newRecordNameList = new ArrayList<String>();
		List<String> oldRecordNameList = new ArrayList<String>();
		List<NodeValue> recordNodeList = new ArrayList<NodeValue>();
		List<Object> recordChildList = new ArrayList<Object>();

		int length = oldParentNames.length;
		for (int i = 0; i < length; i++) {
			for (String recordNodeKey : recordNodeKeySet) {
				// The match requires the old parent followed by "/", so old parent "G" does not
				// match "G2/R". The new key keeps everything after the old parent: "G/R" becomes
				// "T/G" + "/R" = "T/G/R".
				if (recordNodeKey.startsWith(oldParentNames[i] + "/")) {
					recordNodeList.add(recordNodeMap.get(recordNodeKey));
					recordChildList.add(recordChildMap.get(recordNodeKey));
					oldRecordNameList.add(recordNodeKey);
					// Reassigning the loop variable only builds the new name; it does not touch
					// the map.
					recordNodeKey = newParentNames[i]
							+ recordNodeKey
									.substring(oldParentNames[i].length());
					newRecordNameList.add(recordNodeKey);
				}
			}
		}

		// 保管してあった記述行の絶対パスと記述行のNodeValue及び記述行のNodeValueの子要素を削除
		for (String oldRecordName : oldRecordNameList) {
			recordNodeMap.remove(oldRecordName);
			recordChildMap.remove(oldRecordName);
		}

		// 新規の絶対パスと記述行のNodeValue及び記述行のNodeValueの子要素を再登録
		int length1 = newRecordNameList.size();
		for (int i = 0; i < length1; i++) {
			// Each new key is paired with the node and child list collected at the same index.
			recordNodeMap.put(newRecordNameList.get(i), recordNodeList
					.get(i));
			recordChildMap.put(newRecordNameList.get(i),
					(List<NodeValue>) recordChildList.get(i));
		}
	}

	/**
	 * 解析行がレコードタイプの場合に、レコード要素の生成を行う。
	 * 
	 * @param line
	 *            解析行
	 * @throws Exception
	 *             定義ファイル解析エラー
	 */
	private void parseRecord(String[] line) throws Exception {
		if ((line != null) && (line.length != 3)) {
		}

		// Columns are: 1 record name and 2 occurrence count (trimmed, with null stored as empty).
		// Any further columns are ignored.
		NodeValue recordNode = null;
		List<NodeValue> recordChildNodeList = new ArrayList<NodeValue>();

		int length = line.length;
		for (int i = 0; i < length; i++) {
			switch (i) {
				case 0 :
					// Do nothing
					break;
				case 1 :
					// 基準レコード記述要素
					recordNode = new NodeValue(NODE_RECORD, line[i]);
					// This name is replaced by the resolved path below, so fields that follow
					// attach only to this record.
					setRecordName(line[i]);
					break;
				case 2 :
					// 回数要素
					if (line[i] == null) {
						recordChildNodeList.add(new NodeValue(
								TREE_LABEL_OCCURRENCE, ""));
					} else {
						recordChildNodeList.add(new NodeValue(
								TREE_LABEL_OCCURRENCE, line[i].trim()));
					}
					break;
				default :
					break;
			}
		}

		// isGroupOccurred is left unchanged, so every record after a group row keeps resolving
		// through the group member lists.
		isRecordOccurred = true;

		// For example, after transaction T listing G and group G listing R, record R resolves to
		// "T/G/R", and the fields read next are stored under that key.
		String absolutePath = getAbsolutePath(recordNode.getValue());
		setRecordName(absolutePath);
		if (absolutePath == null) {
			return;
		}

		putRecordNode(absolutePath, recordNode);
		putRecordChildNode(absolutePath, recordChildNodeList);
	}

	/**
	 * 子要素名を渡し、子要素名を親要素からのパスに変換するメソッド。
	 * 
	 * @param childName
	 *            子要素の名前
	 * @return 子要素の絶対パス
	 * @throws Exception
	 *             定義ファイル解析エラー
	 */
	private String getAbsolutePath(String childName) throws Exception {
		// The three flags choose how a name is resolved. With a transaction read and a group row
		// after it, a group name found in a transaction's member list becomes "tx/group", and a
		// record name found in a group's member list becomes "group key/record".
		if (isTransactionOccurred) {
			Set<String> keySet = txMemberNameMap.keySet();

			for (String txName : keySet) {
				String[] txMemberNames = txMemberNameMap.get(txName);
				for (String txMemberName : txMemberNames) {
					if (isGroupOccurred) {
						// The record lookup does not depend on txMemberName, but it runs inside
						// the member loop. It is therefore reached only when some transaction
						// lists at least one member.
						if (isRecordOccurred) {
							// 引数の子要素名がグループの配下のレコードの名前の場合
							String groupMemberPath = getGrpMemberName(childName);
							if (groupMemberPath != null) {
								return groupMemberPath;
							}
						} else if (txMemberName.equals(childName)) {
							// 引数の子要素名がトランザクションの配下のグループの名前の場合
							return txName + "/" + txMemberName;
						}
					}
				}
			}
		} else {
			if (isGroupOccurred) {
				if (isRecordOccurred) {
					// With groups but no transaction, a record resolves to "group/record" when
					// some group lists it; otherwise it keeps its plain name.
					String groupMemberPath = getGrpMemberName(childName);
					if (groupMemberPath != null) {
						return groupMemberPath;
					}
				}

				return childName;
			}

			if (isRecordOccurred) {
				return childName;
			}
		}

		// Reached when no member list matches, or when no group row has followed the latest
		// transaction. The name is then kept as written and may be re-keyed later if a parent row
		// lists it.
		return childName;
	}

	/**
	 * 引数の子要素名がグループの配下のレコード要素の名前である場合、「親要素名/子要素」の絶対パスを返すメソッド。
	 * 
	 * @param childName
	 *            子要素の名前
	 * @return 子要素の絶対パス 該当するグループが存在しない場合はnull
	 */
	private String getGrpMemberName(String childName) {
		// Returns the first group, in the map's iteration order, whose member list contains the
		// name; returns null when none does.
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

	/**
	 * 親要素名(サブグループの場合は親要素までの絶対パス) と 子要素名(サブグループの場合は親子間の距離を含めた相対パス) の対の保管。
	 * 
	 * @param txName
	 *            親要素名
	 * @param memberNames
	 *            子要素名
	 */
	private void putTxMemberName(String txName, String[] memberNames) {
		// A repeated transaction name replaces the earlier member names.
		txMemberNameMap.put(txName, memberNames);
	}

	/**
	 * 親要素名(サブグループの場合は親要素までの絶対パス) と 子要素の実体の対の保管。
	 * 
	 * @param txName
	 *            親要素名
	 * @param txChildNodeList
	 *            子要素の実体
	 */
	private void putTxChildNode(String txName, List<NodeValue> txChildNodeList) {
		// The list is stored by reference; getTxMemberNodes later appends the resolved groups to
		// this same list.
		txChildMap.put(txName, txChildNodeList);
	}

	/**
	 * 親要素名(サブグループの場合は親要素までの絶対パス) と 子要素名(サブグループの場合は親子間の距離を含めた相対パス) の対の保管。
	 * 
	 * @param grpName
	 *            親要素名
	 * @param memberNames
	 *            子要素名
	 */
	private void putGrpMemberName(String grpName, String[] memberNames) {
		// Member names are stored as written; updateGrpMemberName and getGrpMemberName compare
		// them with record names.
		grpMemberNameMap.put(grpName, memberNames);
	}

	/**
	 * グループ要素の絶対パスとグループ要素の実体の対の保管。
	 * 
	 * @param absolutePath
	 *            グループ要素の絶対パス
	 * @param groupNode
	 *            グループ要素の実体
	 */
	private void putGroupNode(String absolutePath, NodeValue groupNode) {
		// A repeated path replaces the earlier group node.
		groupNodeMap.put(absolutePath, groupNode);
	}

	/**
	 * 親要素名(サブグループの場合は親要素までの絶対パス) と 子要素の実体の対の保管。
	 * 
	 * @param groupName
	 *            親要素名
	 * @param groupChildNodeList
	 *            子要素の実体
	 */
	private void putGroupChildNode(String groupName,
			List<NodeValue> groupChildNodeList) {
		// getGroupMemberNodes later appends the group's records to this same list.
		grpChildMap.put(groupName, groupChildNodeList);
	}

	/**
	 * 親要素名(サブグループの場合は親要素までの絶対パス) と 子要素の実体の対の保管。
	 * 
	 * @param absolutePath
	 *            親要素名
	 * @param recordNode
	 *            子要素の実体
	 */
	private void putRecordNode(String absolutePath, NodeValue recordNode) {
		recordNodeMap.put(absolutePath, recordNode);
	}

	/**
	 * 親要素名(サブグループの場合は親要素までの絶対パス) と 子要素の実体の対の保管。
	 * 
	 * @param recordName
	 *            親要素の絶対パス
	 * @param recordChildNodeList
	 *            子要素の実体
	 */
	private void putRecordChildNode(String recordName,
			List<NodeValue> recordChildNodeList) {
		// addFieldNode appends fields to this same list, and a rename moves the list object, so
		// fields stay with their record.
		recordChildMap.put(recordName, recordChildNodeList);
	}

	/**
	 * 直近に解析したレコード要素名を保持。
	 * 
	 * @param recordName
	 *            レコード名
	 */
	private void setRecordName(String recordName) {
		// Holds the path of the last record row. addFieldNode uses it to choose the record that
		// the following fields belong to.
		this.recordName = recordName;
	}

	/**
	 * 直近に解析したレコード要素名を取得する。
	 * 
	 * @return レコード名
	 */
	private String getCurrentRecordName() {
		return recordName;
	}

	/**
	 * 読込対象の定義ファイルのフォーマットを設定する。
	 * 
	 * @param textType
	 *            フォーマット
	 */
	private void setTextType(String textType) {
		// Set by getInstance right after construction, before parse can run.
		this.textType = textType;
	}

	/**
	 * 読込対象の定義ファイルのフォーマットを取得する。
	 * 
	 * @return フォーマット
	 */
	protected String getTextType() {
		return this.textType;
	}

	/**
	 * 項目の解析を行う時、項目がレコード配下に定義されているかどうかを確認する。
	 */
	protected boolean isRecordOccurred() {
		// True from a record row until the next group row; a transaction row does not clear it.
		return isRecordOccurred;
	}

	/**
	 * 項目の型、パターン項目の解析結果としてNodeValue配列にタグ名もしくは、パターンを設定する。
	 */
	@SuppressWarnings("nls")
	protected void addFieldTypeOptionNode(List<NodeValue> fieldChildNodeList,
			String value) {
		// Columns are processed in order, so only the type node added from column 2 exists when
		// column 3 is handled. If its value equals one of two message-resource type names, the
		// option becomes a tag or date-format child; for any other type the option is dropped.
		for (NodeValue node : fieldChildNodeList) {
			if (node.getName().equals(TREE_LABEL_TYPE)) {
				if (node.getValue().equals(
						Messages
								.getString("StructuredDefinitionFileImportExecuter.21"))) {
					node.setChildren(new NodeValue[]{new NodeValue(
							TREE_LABEL_TAG, value)});
				} else if (node.getValue().equals(
						Messages
								.getString("StructuredDefinitionFileImportExecuter.22"))) {
					node.setChildren(new NodeValue[]{new NodeValue(
							TREE_LABEL_DATE_FORMAT, value)});
				}
			}
		}
	}

	/**
	 * 項目要素をMapに保管する。
	 */
	protected void addFieldNode(NodeValue fieldNode) {
		// If no key equals the current record name, the field is not stored anywhere.
		Set<String> keySet = recordChildMap.keySet();
		String currentRecordName = getCurrentRecordName();

		for (String recordName : keySet) {
			// Fields go only to the record whose absolute key equals the path of the last record
			// read.
			if (recordName.equals(currentRecordName)) {
				List<NodeValue> recordChildNodeList = recordChildMap
						.get(recordName);
				recordChildNodeList.add(fieldNode);
			}
		}
	}

	/**
	 * 定義ファイルを読み込んで、固定長のテキストファイルの設定のためのNodeValue配列を作成するクラス
	 */
	private static class FixedLengthConfigReader
			extends
				StructuredDefinitionFileImportExecuter {
		/** ZERO_FORMAT:SPACE 半角文字 */
		private static final String SINGLE_BYTE_SPACE = " ";
		/** ZERO_FORMAT:ZERO 半角文字 */
		private static final String SINGLE_BYTE_ZERO = "0";
		/** ZERO_FORMAT:SPACE 全角文字 */
		private static final String DOUBLE_BYTE_SPACE = "\u3000";
		/** ZERO_FORMAT:ZERO 全角文字 */
		private static final String DOUBLE_BYTE_ZERO = "\uff10";

		/**
		 * コンストラクタ。固定長項目のテキストファイル情報を読み込むクラスの仕事するためのインスタンスを作成します。
		 * 
		 * @param in
		 *            定義ファイルの入力ストリーム
		 * @throws Exception
		 *             引数エラー
		 */
		@SuppressWarnings("nls")
		public FixedLengthConfigReader(InputStream in) throws Exception {
			super(in);
		}

		/**
		 * 項目要素の解析を行う。レコード配下にない項目は無視する。
		 */
		@Override
		protected void parseField(String[] line) throws Exception {
			// Field rows before any record row, or after a group row, are skipped.
			if (!isRecordOccurred()) {
				return;
			}

			// Columns are: 1 field name, 2 type, 3 type option. A row with a fifth column throws
			// an exception whose message names the row's marker column.
			NodeValue fieldNode = null;
			List<NodeValue> fieldChildNodeList = new ArrayList<NodeValue>();

			int length = line.length;
			for (int i = 0; i < length; i++) {
				switch (i) {
					case 0 :
						// Do nothing
						break;
					case 1 :
						// 項目要素
						fieldNode = new NodeValue(NODE_FIELD, line[i]);
						break;
					case 2 :
						// タイプ
						fieldChildNodeList.add(new NodeValue(TREE_LABEL_TYPE,
								line[i]));
						break;
					case 3 :
						// 項目タイプのオプション
						addFieldTypeOptionNode(fieldChildNodeList, line[i]);
						break;
					default :
						// The throw happens at index 4, after the earlier columns are handled but
						// before the field is stored.
						throw new InvalidStructuredTextDefinitionFileException(
								Messages
										.getString("StructuredDefinitionFileImportExecuter.27",
												new String[]{line[0]}));
				}
			}

			// 解析結果として、子要素の設定
			fieldNode.setChildren(fieldChildNodeList.toArray(new NodeValue[0]));

			// 生成要素をMapに保管
			addFieldNode(fieldNode);
		}
	}

	/**
	 * 定義ファイルを読み込んで、可変長のテキストファイルの設定のためのNodeValue配列を作成するクラス
	 */
	private static class VariableLengthConfigReader
			extends
				StructuredDefinitionFileImportExecuter {

		/**
		 * コンストラクタ。可変長項目のテキストファイル情報を読み込むクラスの仕事するためのインスタンスを作成します。
		 * 
		 * @param in
		 *            定義ファイルの入力ストリーム
		 * @throws Exception
		 *             引数エラー
		 */
		public VariableLengthConfigReader(InputStream in) throws Exception {
			super(in);
		}

		/**
		 * 項目要素の解析を行う。レコード配下にない項目は無視する。
		 */
		@Override
		@SuppressWarnings("nls")
		protected void parseField(String[] line) throws Exception {
			// Field rows are parsed exactly as in FixedLengthConfigReader; only the message key of
			// the too-many-columns error differs.
			if (!isRecordOccurred()) {
				return;
			}

			NodeValue fieldNode = null;
			List<NodeValue> fieldChildNodeList = new ArrayList<NodeValue>();

			int length = line.length;
			for (int i = 0; i < length; i++) {
				switch (i) {
					case 0 :
						// Do nothing
						break;
					case 1 :
						// 項目要素
						fieldNode = new NodeValue(NODE_FIELD, line[i]);
						break;
					case 2 :
						// タイプ
						fieldChildNodeList.add(new NodeValue(TREE_LABEL_TYPE,
								line[i]));
						break;
					case 3 :
						// 項目タイプのオプション
						addFieldTypeOptionNode(fieldChildNodeList, line[i]);
						break;
					default :
						throw new InvalidStructuredTextDefinitionFileException(
								Messages
										.getString("StructuredDefinitionFileImportExecuter.28",
												new String[]{line[0]}));
				}
			}

			// 現在解析中の項目要素に子要素を設定
			fieldNode.setChildren(fieldChildNodeList.toArray(new NodeValue[0]));

			// 生成要素をMapに保管
			addFieldNode(fieldNode);
		}
	}
}
