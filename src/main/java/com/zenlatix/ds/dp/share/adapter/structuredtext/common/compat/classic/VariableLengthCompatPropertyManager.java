/*
 * Turns the STRUCTURETEXT_TREE stored in an operation configuration into flat lists of
 * transaction, group and record models. init walks the tree's top-level nodes and descends from
 * transactions into groups, from groups into records and from records into fields, appending each
 * model to its list as it is built. Parents keep only their children's member names, taken from
 * the child nodes' values. So a transaction T1 holding group G1 holding record R1 yields T1 with
 * members {G1}, G1 with members {R1}, and R1 in the record list. The getters return new arrays and
 * stay empty until init has run; each call to init adds to the lists again.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.classic;

import com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.CompatFieldModel;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.CompatGroupModel;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.CompatRecordModel;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.CompatTransactionModel;
import com.zenlatix.ds.dp.spi.Configuration;
import com.zenlatix.ds.dp.spi.OperationConfiguration;

import java.util.ArrayList;
import java.util.List;

public class VariableLengthCompatPropertyManager implements VariableLengthCompatConstants {
	
	private final OperationConfiguration conf;
	private final Configuration.Tree tree;
	
	/**
	 * Filled only by init and the create methods, in the order nodes are met; nested models land
	 * in the same lists as top-level ones.
	 */
	private final List<CompatTransactionModel> txModelList = new ArrayList<CompatTransactionModel>();
	private final List<CompatGroupModel> grpModelList = new ArrayList<CompatGroupModel>();
	private final List<CompatRecordModel> recordModelList = new ArrayList<CompatRecordModel>();
	
	public VariableLengthCompatPropertyManager(OperationConfiguration conf) {
		this.conf = conf;
		this.tree = conf.getTree("STRUCTURETEXT_TREE");
	}
	
	public CompatTransactionModel[] getTxModels() {
		return txModelList.toArray(new CompatTransactionModel[0]);
	}
	
	public CompatGroupModel[] getGroupModels() {
		return grpModelList.toArray(new CompatGroupModel[0]);
	}
	
	public CompatRecordModel[] getRecordModels() {
		return recordModelList.toArray(new CompatRecordModel[0]);
	}

	public void init() {
		// A tree without children leaves all three lists empty.
		if(!tree.hasChildren())
			return;
		
		Configuration.NodeIterator itr = tree.childrenIterator();
		
		while(itr.next()) {
			String name = itr.getName();
			
			// Top-level nodes without children are ignored, even group or record nodes. By
			// contrast, a group inside a transaction, or a record inside a group, is built whether
			// or not it has children.
			if(itr.hasChildren()) {
				if(isTx(name)) {
					createTxModel(itr);
				}
				else if(isGrp(name)) {
					createGroupModel(itr);
				}
				else if(isRcd(name)) {
					createRecordModel(itr);
				}
			}
		}
	}
	
	private void createTxModel(Configuration.NodeIterator txNode) {
		CompatTransactionModel txModel = new CompatTransactionModel();
		// The model name is the node's value, while the node's name only selects its kind.
		txModel.setName(txNode.getValue().toString());
		List<String> memNameList = new ArrayList<String>();
		
		Configuration.NodeIterator itr = txNode.childrenIterator();
		
		while(itr.next()) {
			String name = itr.getName();
			
			// Integer.MAX_VALUE is passed as the toInt default, and a later occurrence node
			// overwrites an earlier one.
			if(isOccurrence(name))
				txModel.setOccurrence(itr.getValue().toInt(Integer.MAX_VALUE));
			else if(isGrp(name)) {
				memNameList.add(itr.getValue().toString());
				createGroupModel(itr);
			}
		}
		
		txModel.setMemberNames(memNameList.toArray(new String[0]));
		
		txModelList.add(txModel);
	}
	
	private void createGroupModel(Configuration.NodeIterator grpNode) {
		CompatGroupModel grpModel = new CompatGroupModel();
		grpModel.setName(grpNode.getValue().toString());
		List<String> memNameList = new ArrayList<String>();
		
		Configuration.NodeIterator itr = grpNode.childrenIterator();
		
		while(itr.next()) {
			String name = itr.getName();
			
			// Max loop uses Integer.MAX_VALUE and min loop uses 0 as the toInt argument; a group
			// without these nodes never calls the setters.
			if(isMaxLoop(name))
				grpModel.setMaxLoop(itr.getValue().toInt(Integer.MAX_VALUE));
			else if(isMinLoop(name))
				grpModel.setMinLoop(itr.getValue().toInt(0));
			else if(isRcd(name)) {
				memNameList.add(itr.getValue().toString());
				createRecordModel(itr);
			}
		}
		
		grpModel.setMemberNames(memNameList.toArray(new String[0]));
		
		grpModelList.add(grpModel);
	}
	
	private void createRecordModel(Configuration.NodeIterator recordNode) {
		CompatRecordModel recordModel = new CompatRecordModel();
		recordModel.setName(recordNode.getValue().toString());
		List<CompatFieldModel> fieldModelList = new ArrayList<CompatFieldModel>();
		
		Configuration.NodeIterator itr = recordNode.childrenIterator();
		
		while(itr.next()) {
			String name = itr.getName();
			
			// Uses the same Integer.MAX_VALUE default as transaction occurrence.
			if(isOccurrence(name)) {
				itr.getValue().toInt(Integer.MAX_VALUE);
				recordModel.setOccurrence(itr.getValue().toInt(Integer.MAX_VALUE));
			}
			else if(isFld(name))
				fieldModelList.add(createFieldModel(itr));
		}
		
		recordModel.setFields(fieldModelList.toArray(new CompatFieldModel[0]));
		
		recordModelList.add(recordModel);
	}
	
	/**
	 * Builds a variable-length field model from TYPE children only. The tag and date format come
	 * from that type node's own children, and later ones overwrite earlier ones.
	 */
	private CompatFieldModel createFieldModel(Configuration.NodeIterator fieldNode) {
		CompatVariableLengthFieldModel fieldModel = new CompatVariableLengthFieldModel();
		fieldModel.setName(fieldNode.getValue().toString());
		
		Configuration.NodeIterator itr = fieldNode.childrenIterator();
		
		while(itr.next()) {
			String name = itr.getName();
			
			if(isType(name)) {
				fieldModel.setType(itr.getValue().toString());
				
				if(itr.hasChildren()) {
					Configuration.NodeIterator typeOption = itr.childrenIterator();
					while(typeOption.next()) {
						if(isTag(typeOption.getName())) 
							fieldModel.setTag(typeOption.getValue().toString());
						else if(isDateFormat(typeOption.getName()))
							fieldModel.setDateFormat(typeOption.getValue().toString());
					}
				}
			}
		}
		
		return fieldModel;
	}
	
	private boolean isTx(String name) {return NODE_TRANSACTION.equals(name); }
	
	private boolean isGrp(String name) {return NODE_GROUP.equals(name); }
	
	private boolean isFld(String name) {return NODE_FIELD.equals(name); }
	
	private boolean isRcd(String name) {return NODE_RECORD.equals(name); }
	
	private boolean isName(String name) {return TREE_LABEL_NAME.equals(name); }
	
	private boolean isType(String name) {return TREE_LABEL_TYPE.equals(name); }
	
	private boolean isTag(String name) {return TREE_LABEL_TAG.equals(name); }
	
	private boolean isDateFormat(String name) { return TREE_LABEL_DATE_FORMAT.equals(name); }
	
	private boolean isOccurrence(String name) {return TREE_LABEL_OCCURRENCE.equals(name); }
	
	private boolean isMaxLoop(String name) {return TREE_LABEL_MAX_LOOP.equals(name); }
	
	private boolean isMinLoop(String name) {return TREE_LABEL_MIN_LOOP.equals(name); }
}
