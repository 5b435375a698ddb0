package com.zenlatix.ds.gui.core.model;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.util.NamingManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * ClientModelのユーティリティー
 * 
 */
public class ClientModelUtil {

	/**
	 * 名前を含むクライアントモデルのパスを文字列として表現する際のデミリッタ。
	 * 
	 */
	public static final String SEPARATOR = "/";

	/**
	 * デミリッタの長さ
	 */
	public static final int SEPARATOR_LENGTH = SEPARATOR.length();

	/**
	 * クライアントモデルコンテナの直下の子とある名前を比較して、名前が被らないかチェックする。
	 * 子に名前をもつクライアントモデルがいない場合、falseを返す。
	 * 
	 * @param container クライアントモデルコンテナ
	 * @param name 比較する名前
	 * @return 名前が使用されている場合true、否の場合false
	 */
	public static boolean isUsedName(ClientContainerModel container, String name) {
		Assert.notNull(container, "Container");

		for (ClientModel child : container.getChildren()) {
			if (!(child instanceof NamedClientModel)) {
				continue;
			}
			NamedClientModel namedModel = (NamedClientModel)child;
			String childName = namedModel.getName();
			// A null child name counts as the empty string, so a name of "" matches such children.
			if (childName == null) {
				childName = "";
			}
			if (childName.equals(name)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * クライアントモデルコンテナの直下の子のうち、名前をもつクライアントモデルの名前で配列を作成する。
	 * 
	 * @param container クライアントモデルコンテナ
	 * @return 子の名前配列
	 */
	public static String[] getDefinedChildNames(ClientContainerModel container) {
		Assert.notNull(container, "Container");
		List<String> nameList = new ArrayList<String>();
		for (ClientModel model : container.getChildren()) {
			if (model instanceof NamedClientModel) {
				// Null names are added as they are, so the array can contain null.
				nameList.add(((NamedClientModel)model).getName());
			}
		}
		return nameList.toArray(new String[0]);
	}

	/**
	 * クライアントモデルコンテナの直下を探索し、 指定された名前を持つクライアントモデルを取得する。
	 * 
	 * @param container クライアントモデルコンテナ
	 * @param name 名前
	 * @return クライアントモデル
	 */
	public static ClientModel getChildByName(ClientContainerModel container, String name) {
		Assert.notNull(container, "Container");
		// Blank names are rejected, so getChildByName never matches an empty name.
		Assert.notNullNorBlank(name, "Name");

		for (ClientModel model : container.getChildren()) {
			if (model instanceof NamedClientModel) {
				String childName = ((NamedClientModel)model).getName();
				if (name.equals(childName)) {
					return model;
				}
			}
		}
		return null;
	}

	/**
	 * クライアントモデルの親子関係をたどり、指定されたクラスに代入可能な最も近い祖先を取得する。
	 * 
	 * @param model クライアントモデル
	 * @param c クラス
	 * @return 取得した祖先
	 */
	public static ClientContainerModel getAncestorOfClass(ClientModel model, Class c) {
		Assert.notNull(model, "Model");
		Assert.notNull(c, "Class");

		// 親のクライアントモデルコンテナをたどる
		for (ClientContainerModel container = model.getContainer(); container != null; container = container.getContainer()) {
			if (c.isAssignableFrom(container.getClass())) {
				return container;
			}
		}
		return null;
	}

	/**
	 * クライアントモデルコンテナの子孫のクライアントモデルを配列で取得する。
	 * 
	 * @param parent クライアントモデルコンテナ
	 * @return クライアントモデルの配列
	 */
	public static ClientModel[] getAllChildren(ClientContainerModel parent) {
		Assert.notNull(parent, "ClientContainerModel");

		List childList = new ArrayList();
		ClientModel[] children = parent.getChildren();
		for (int i = 0, length = children.length; i < length; i++) {
			childList.add(children[i]);
			if (children[i] instanceof ClientContainerModel) {
				ClientContainerModel container = (ClientContainerModel)children[i];
				// Depth-first pre-order: each container comes before its own descendants.
				ClientModel[] grandChildren = getAllChildren(container);
				for (int j = 0, grandChildrenLength = grandChildren.length; j < grandChildrenLength; j++) {
					childList.add(grandChildren[j]);
				}
			}
		}
		return (ClientModel[])childList.toArray(new ClientModel[0]);
	}

	/**
	 * Returns the name of the parameterized ClientModel which should always be 
	 * NamedClientModel or subclass thereof.
	 *
	 * @param model the ClientModel.
	 * @return the name.
	 */
	public static String getName(ClientModel model) {
		Assert.notNull(model, "ClientModel");
		if (!(model instanceof NamedClientModel)) {
			throw new IllegalArgumentException("ClientModel is not a NamedClientModel.: " + model);
		}

		NamedClientModel namedModel = (NamedClientModel)model;
		
		return namedModel.getName();
	}

	/**
	 * Sets the name of the parameterized ClientModel which should always be 
	 * NamedClientModel or subclass thereof.
	 *
	 * @param model the ClientModel.
	 * @param name the name.
	 */
	public static void setName(ClientModel model, String name) {
		Assert.notNull(model, "ClientModel");
		if (!(model instanceof NamedClientModel)) {
			throw new IllegalArgumentException("ClientModel is not a NamedClientModel.: " + model);
		}

		NamedClientModel namedModel = (NamedClientModel)model;
		namedModel.setName(name);
	}

	/**
	 * Assigns a nw name to the child of the parent ClientModel.
	 *
	 * @param container the parent ClientModel
	 * @param child the child ClientModel
	 */
	public static void assignNewName(ClientContainerModel container, ClientModel child) {
		Assert.notNull(container, "Container");
		Assert.notNull(child, "Child");
		
		// obtain original name
		String originalName = ClientModelUtil.getName(child);
		
		// obtain defined child names
		String[] existingNames = ClientModelUtil.getDefinedChildNames(container);
		
		// get new name
		String newName = new NamingManager(existingNames).newName(originalName);
		
		// set new name
		ClientModelUtil.setName(child, newName);
	}
	
	/**
	 * 指定したクラスから可能なクライアントモデルの子を破棄する。
	 * 
	 * @param parent クライアントモデルを探す先のクライアントモデルコンテナ
	 * @param type クライアントモデルの型
	 * @param recursive 子のクライアントモデルコンテナ以下も検索する場合true、しない場合false
	 * @throws Exception 一連の操作で問題が発生した場合
	 */
	public static void disposeChildren(IClientContainerModel parent, Class type, boolean recursive) throws Exception {
		Assert.notNull(parent, "Parent");
		Assert.notNull(type, "Type");

		// 子の要素をループ
		ClientModel[] children = parent.getChildren();
		for (int i = 0, length = children.length; i < length; i++) {
			// 同じ型ならば、破棄する。
			if (type.isAssignableFrom(children[i].getClass())) {
				// A matching child is disposed without a canDispose check, and its own descendants
				// are not searched here.
				children[i].dispose();
			} else if (children[i] instanceof IClientContainerModel && recursive) {
				IClientContainerModel container = (IClientContainerModel)children[i];
				disposeChildren(container, type, recursive);
			}
		}
	}
	
	/**
	 * See {@link ClientModelUtil#getPathString(ClientModel, boolean)}.
	 * 
	 * @param model the parameterized ClientModel.
	 * @return the path.
	 */
	public static String getPathString(ClientModel model) {
		return getPathString(model, false);
	}
	
	
	/**
	 * Returns the names of the named ClientModels in the path of the parameterized ClientModel.
	 * 
	 * @param model the parameterized ClientModel.
	 * @return the path.
	 */
	public static String[] getPathStringArray(ClientModel model) {
		if (model == null) {
			return new String[] {};
		}
		List pathList = new ArrayList();
		ClientModel[] path = model.getPath();
		// Unnamed models on the path are skipped, so the array can be shorter than getPath.
		for(int i = 0, length = path.length; i < length; i++) {
			if (path[i] instanceof NamedClientModel) {
				pathList.add(ClientModelUtil.getName(path[i]));
			}
		}
		return (String[])pathList.toArray(new String[]{});
	}
	
	
	/**
	 * Returns the path of the parameterized ClientModel in the ClientModel-tree.
	 * Eatch element of the path string will be separeted by the SEARATOR String.
	 * See {@link ClientModelUtil#SEPARATOR}.<br>
	 * Only named ClientModels contribute to the path.
	 *
	 * @param model the parameterized ClientModel.
	 * @param startsWithSlash true, if the first character string must be {@link ClientModelUtil#SEPARATOR} otherwise false.
	 * @return the path.
	 */
	public static String getPathString(ClientModel model, boolean startsWithSlash) {
		if (model == null) {
			return "";
		}
		ClientModel[] path = model.getPath();
		
		StringBuilder sb = new StringBuilder();
		if (startsWithSlash) {
			sb.append(SEPARATOR);
		}
		for(int i = 0, length = path.length; i < length; i++) {
			if (path[i] instanceof NamedClientModel) {
				sb.append(((NamedClientModel)path[i]).getName());
				// The separator test uses the raw path index, so a trailing unnamed model leaves a
				// trailing "/".
				if (i != (length - 1)) {
					sb.append(SEPARATOR);
				}
			}
		}
		return sb.toString();
	}
	
	/**
	 * Returns the ClientModel whith the specified path in the ClientModel-tree which has the parameterized root ClientComtainerModel.
	 * Eatch element of the path string must be separeted by the SEARATOR String.
	 * See {@link ClientModelUtil#SEPARATOR}.<br>
	 * If something went wrong, the method returns <code>null</code>.
	 * 
	 * @param container the root ClientComtainerModel of the searching ClientModel.
	 * @param path the path.
	 * @return the parameterized ClientModel.
	 */
	public static ClientModel getChildByPath(ClientContainerModel container, String path) {
		// StringTokenizer skips empty tokens, so "a//b" and "/a/b" resolve like "a/b"; an empty
		// path returns null.
		StringTokenizer tokenizer = new StringTokenizer(path, SEPARATOR);
		
		ClientContainerModel currentContainer = container;
		int length = tokenizer.countTokens();
		for (int i = 0; i < length; i++) {
			String token = tokenizer.nextToken();
			ClientModel child = ClientModelUtil.getChildByName(currentContainer, token);
			// The last token returns whatever matched, which may be null or a non-container.
			if (i == (length - 1)) {
				return child;
			}
			if (!(child instanceof ClientContainerModel)) {
				// something went wrong
				return null;
			}
			currentContainer = (ClientContainerModel)child;
		}
		return null;
	}
    
    /**
     * This is a minimal named container used only by main.
     */
    private static class Test extends ClientContainerModel implements NamedClientModel {
        private String name;
        
        Test(String name) {
            this.name = name;
        }
        
        public void add(Test test) throws Exception {
            super.add(test);
        }
        
        public void setName(String name) {
            this.name = name;
        }
    	public String getName() {
            return this.name;
        }
    }
    
	/**
	 * The methods throws an IllegalArgumentEception if the parameterized Object is not serializable
	 *
	 * @param name the name of the parameter
	 * @param serializable the to checking object
	 */
	public static void checkSerializable(String name, Object serializable) {
		if (!(serializable instanceof Serializable)) {
			throw new IllegalArgumentException(name + " is not serializable.: " + serializable);
		}
	}
    
    public static void main(String[] args) throws Exception {
        Test t1 = new Test("t1");
        Test t2 = new Test("t2");
        Test t3 = new Test("t3");
        Test t4 = new Test("t4");
        t1.add(t2);
        t2.add(t3);
        t3.add(t4);
        
        System.out.println("* path=" + ClientModelUtil.getPathString(t4));
        System.out.println("* model=" + ClientModelUtil.getChildByPath(t1, "t2/t3"));
    }
}
