/*
 * Builds the configuration dialog shared by the search-based Active Directory operations: a
 * three-column condition table, an attribute button, an information note and a hidden field that
 * stores the attribute selection. The selection travels as one string: the comma-joined display
 * names of all searchable attributes, a colon, then the comma-joined indexes of the chosen ones,
 * e.g. "A,B,C:0,2". createOperationConfigurator reads that string from the saved HIDDEN value, and
 * EntryActionHandler replaces it when the button returns a new one; both then rebuild the first
 * column's combo items from it. The two string fields are instance state written by these paths
 * and read by the parameter builders, so call order matters.
 */
package com.zenlatix.ds.dp.modules.adapter.activedirectory;

import com.zenlatix.ds.common.dp.constraint.Fillin;
import com.zenlatix.ds.common.dp.constraint.InformationConstraint;
import com.zenlatix.ds.common.dp.constraint.Item;
import com.zenlatix.ds.common.dp.constraint.Multi;
import com.zenlatix.ds.common.dp.constraint.TableConstraint;
import com.zenlatix.ds.common.dp.constraint.internal.ActiveDirectoryConstraint;
import com.zenlatix.ds.dp.spi.ActionParameter;
import com.zenlatix.ds.dp.spi.Configurator;
import com.zenlatix.ds.dp.spi.InformationParameter;
import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.OperationConfigurator;
import com.zenlatix.ds.dp.spi.OperationContext;
import com.zenlatix.ds.dp.spi.ParameterActionHandler;
import com.zenlatix.ds.dp.spi.ParameterActionResponse;
import com.zenlatix.ds.dp.spi.ParameterObject;
import com.zenlatix.ds.dp.spi.SimpleParameter;
import com.zenlatix.ds.dp.spi.TableColumn;
import com.zenlatix.ds.dp.spi.TableParameter;

import java.util.StringTokenizer;

public abstract class AbstractSearchOperationFactory extends AbstractOperationFactory {

	private static final String INFORMATION_TITLE =  Messages.getString("SearchOperation.Information.Title"); //$NON-NLS-1$
	private static final String INFORMATION_MESSAGE = Messages.getString("SearchOperation.Information.Message"); //$NON-NLS-1$
	private static final String DIVIDER = ":"; //$NON-NLS-1$
	private static final String SEPARATOR = ","; //$NON-NLS-1$

	/**
	 * Attribute catalogue for this operation kind; it supplies every searchable display name, the
	 * default subset and the display-name-to-LDAP-name mapping used for item keys.
	 */
	private final AttributeList searchList;

	/**
	 * Selection string built from the catalogue defaults alone; it is handed to the attribute
	 * button's constraint alongside the current selection.
	 */
	private String defaultSearchString;

	/**
	 * Current selection string; null or empty means none was saved, in which case
	 * getDefaultSearchItems fills it with the default string while the table is built.
	 */
	private String settingSearchString;



	protected AbstractSearchOperationFactory(AttributeList attrList){
		searchList = attrList;
	}


	/**
	 * Builds on the parent configurator and requires a non-null HIDDEN value in conf, since
	 * toString is called on it; it also registers EntryActionHandler under the same key as the
	 * attribute button.
	 */
	public OperationConfigurator createOperationConfigurator(OperationConfiguration conf,
			OperationContext context) throws Exception {

        //デフォルトのOperationConfiguratorを取得
		OperationConfigurator configurator = super.createOperationConfigurator(conf, context);

        //Multiに登録するアイテム情報を保持しておく
        settingSearchString = conf.getValue("HIDDEN").toString(); //$NON-NLS-1$
        defaultSearchString = createDefaultSearchString();


        // The table must be built first: when the saved selection is empty, building it writes the
        // default string into settingSearchString, so the attribute button and hidden field
        // created next receive that default instead of an empty value.
        configurator.addTableParameter(getTableParam());
        configurator.addActionParameter(createEntryParameter());
        configurator.addInformationParameter(createInfoParameter());
        configurator.addSimpleParameter(createHiddenParameter());

        //イベントハンドラーの登録
		configurator.setActionHandler("SET_SEARCH_ITEMS", new EntryActionHandler());

		return configurator;
	}



	/**
	 * 抽出条件の設定を行うパラメータ
	 *
	 * @return ダイアログに表示するためのコンポーネントが登録されたパラメータ
	 *
	 * @see TableParameter TableParameter
	 */
    private TableParameter getTableParam(){
		//表全体に対する制約と、パラメータの作成
		TableConstraint constraint = new TableConstraint();
		constraint.setLabel(Messages.getString("SearchOperation.TableConstraint.Label")); //$NON-NLS-1$
		constraint.setDescription(Messages.getString("SearchOperation.TableConstraint.Desc")); //$NON-NLS-1$
		// EntryActionHandler looks this table up by the SEARCH_TABLE key, so both places must use
		// the same name.
		TableParameter param = new TableParameter("SEARCH_TABLE", constraint);

        //1列目：アイテム名（LDAP名）
		Multi typeColumnConstraint = new Multi();
		typeColumnConstraint.setLabel(Messages.getString("SearchOperation.TableConstraint.ItemName.Label")); //$NON-NLS-1$
		typeColumnConstraint.setStyle(Multi.STYLE_COMBOBOX);
		// Items come from the saved or default selection; EntryActionHandler later replaces them
		// through the SEARCH_TYPE_COL key.
		typeColumnConstraint.setItems( getInitialTypeItems() );
		TableColumn typeColumn = new TableColumn("SEARCH_TYPE_COL", typeColumnConstraint);

		//2列目：検索条件
		Multi rangeColumnConstraint = new Multi();
		rangeColumnConstraint.setLabel(Messages.getString("SearchOperation.TableConstraint.Range.Label")); //$NON-NLS-1$
		rangeColumnConstraint.setStyle(Multi.STYLE_COMBOBOX);
		rangeColumnConstraint.setItems( rangeItems );
		// New rows preselect PARTIAL_SEARCH in the condition column.
		rangeColumnConstraint.setInitialValue("PARTIAL_SEARCH"); //$NON-NLS-1$
		TableColumn rangeColumn = new TableColumn("SEARCH_RANGE_COL", rangeColumnConstraint);

		//第3列目：（検索文字列）
		TableColumn nameColumn = new TableColumn("SEARCH_CONDITION_COL",new Fillin()); //$NON-NLS-1$
		nameColumn.getConstraint().setLabel(Messages.getString("SearchOperation.TableConstraint.Condition.Label")); //$NON-NLS-1$
		// The search text column is required, so a row cannot be left without text.
		nameColumn.getConstraint().setRequired(true);

		//テーブルへのカラムの登録
		param.addColumn(typeColumn);
		param.addColumn(rangeColumn);
		param.addColumn(nameColumn);

		return param;
	}


    /**
     * "属性..."ボタンに関するパラメータ
     *
     * @return "属性..."ボタンのコンポーネントの登録されたパラメータ
     *
     * @see ActionParameter ActionParameter
     */
    private ActionParameter createEntryParameter(){
 		// Passes the default and current selection strings plus the subclass's operation name;
 		// settingSearchString must already be filled, which getTableParam ensures when it was
 		// empty.
 		ActiveDirectoryConstraint adConstraint = new ActiveDirectoryConstraint(defaultSearchString,settingSearchString,getOperationName());
 		adConstraint.setLabel(Messages.getString("SearchOperation.Wizard.Label")); //$NON-NLS-1$
 		adConstraint.setShortcut("L"); //$NON-NLS-1$
 		// This key matches the handler registered in createOperationConfigurator, which is how
 		// results from the button reach EntryActionHandler.
 		return new ActionParameter("SET_SEARCH_ITEMS", adConstraint); //$NON-NLS-1$
	}
    /**
	 * Informationの設定を行うパラメータ
	 * @return ダイアログに表示する　Informationのコンポーネントが登録されたパラメータ
	 *
	 * @see InformationParameter InformationParameter
	 */
	private InformationParameter createInfoParameter(){
		InformationConstraint constraint = new InformationConstraint(INFORMATION_TITLE,INFORMATION_MESSAGE);
		return new InformationParameter("INFORMATION", constraint); //$NON-NLS-1$
	}

    /**
     * 「属性」ボタンで選択した内容を保持するパラメータ
     */
    private SimpleParameter createHiddenParameter(){
		Fillin constraint = new Fillin();
		// Invisible: it exists only to persist the selection string in the operation
		// configuration, where createOperationConfigurator reads it back under HIDDEN.
		constraint.setVisible(false);
		constraint.setInitialValue(settingSearchString);

		//SimpleParameterの作成
		return new SimpleParameter("HIDDEN", constraint); //$NON-NLS-1$
	}

    /**
     * Subclasses call this to add the move-destination choice and the OU name field; conf must
     * hold a non-null REMOVE value.
     */
    protected void addMoveOperationParameter(OperationConfigurator configurator,OperationConfiguration conf){
    	configurator.addSimpleParameter(createRenameRadioButtonParameter());
    	configurator.addSimpleParameter(createOuNameParameter(conf));
    }

    private SimpleParameter createRenameRadioButtonParameter(){
		//パラメータ名が「REMOVE」のラジオボタンの作成.
		Multi constraint = new Multi();
		constraint.setLabel(Messages.getString("MoveOperation.ToMoveConstraint.Label")); //$NON-NLS-1$
		constraint.setRequired(true);
		constraint.setShortcut("R"); //$NON-NLS-1$
		constraint.setStyle(Multi.STYLE_RADIOBUTTON);
		constraint.setDescription(Messages.getString("MoveOperation.ToMoveConstraint.Desc")); //$NON-NLS-1$
		constraint.setItems( renameItems );
		// Preselects ITEM_TOMOVE_USERS; createOuNameParameter enables the OU field only for
		// ITEM_TOMOVE_OU.
		constraint.setInitialValue("ITEM_TOMOVE_USERS"); //$NON-NLS-1$

		//SimpleParameterの作成
    	return new SimpleParameter("REMOVE", constraint); //$NON-NLS-1$
    }

    private SimpleParameter createOuNameParameter(OperationConfiguration conf) {

    	Fillin constraint = new Fillin();
    	constraint.setLabel(Messages.getString("MoveOperation.OuNameConstraint.Label")); //$NON-NLS-1$
    	constraint.setRequired(false);
    	constraint.setShortcut("M"); //$NON-NLS-1$
    	constraint.setDescription(Messages.getString("MoveOperation.OuNameConstraint.Desc")); //$NON-NLS-1$


    	String radioButtonValue = conf.getValue("REMOVE").toString(); //$NON-NLS-1$
    	// Enabled only when the saved REMOVE choice is exactly ITEM_TOMOVE_OU; any other value,
    	// including ITEM_TOMOVE_USERS, leaves the field disabled.
    	constraint.setEnabled("ITEM_TOMOVE_OU".equals(radioButtonValue)); //$NON-NLS-1$

    	return new SimpleParameter("OU", constraint); //$NON-NLS-1$
	}

	/**
	 *
	 * 初期化されるMultiを取得する。
	 * 優先範囲は[設定された前回選択したアイテム] &gt;[デフォルトのアイテム]とする。
	 *
	 * @return Multiの初期化情報
	 */
	private Item[] getInitialTypeItems(){

		// A null or empty selection falls back to the catalogue defaults, and that path also
		// records the default string in settingSearchString.
		if(settingSearchString != null && !(settingSearchString.equals(""))){ //$NON-NLS-1$
			return getSettingSearchItems();
		}
		else{
			return getDefaultSearchItems();
		}

	}

	/**
	 * デフォルトのItem配列を取得する
	 *
	 * @return Item配列
	 */
	private Item[] getDefaultSearchItems(){

		// Besides building items, this method replaces settingSearchString with the default
		// selection string, a side effect that the fallbacks in getInitialTypeItems and
		// getSettingSearchItems rely on.
		String[] defaultList = getDefaultSearchList();

		//デフォルトを保持しておく
		settingSearchString = createDefaultSearchString(defaultList);

		Item[] items = new Item[defaultList.length];
		for(int i = 0, length = items.length; i < length; i++){

			//キーをUS-ASCII以外の文字に対応するため日本語を含むDisplay Nameから変換する
			String key = searchList.getSearchItemsAlphaNameFromMultiName(defaultList[i]);
			// The item key is the LDAP name looked up from the display name, and the label stays
			// the display name; items keep the order of the default list.
			items[i] = new Item(key, defaultList[i]);
		}
		return items;
	}


	/**
	 * デフォルトで表示する検索可能な属性名のリスト。
	 *
	 * @return ActiveDirectoryの検索対象となる属性名のリスト。
	 */
	private String[] getDefaultSearchList(){
		return searchList.getDefaultSearchItems();
	}

	private String createDefaultSearchString(){
		String[] defaultList = getDefaultSearchList();
		return createDefaultSearchString(defaultList);
	}


	/**
	 * 設定された文字列を構築する
	 *
	 * @param defaultList 文字列を構築するためのデフォルトアイテム
	 * @return 設定された文字列
	 */
	private String createDefaultSearchString(String[] defaultList){
		// Example: all names A,B,C and defaults C,A give "A,B,C:0,2". Indexes follow the catalogue
		// order, not the order of the defaults, and a default that is not in the catalogue is
		// skipped.
		String[] allItemList = searchList.getSearchItemsMultiNames();

		StringBuilder names = new StringBuilder();
		StringBuilder settingItemIndexes = new StringBuilder();


		for (int i = 0, length = allItemList.length; i < length; i++) {
			if(names.length() != 0) names.append(SEPARATOR);
			names.append(allItemList[i]);

			// The break stops after the first match, so a name repeated in the defaults still adds
			// its index only once.
			for (String item : defaultList) {
				if(allItemList[i].equals(item)) {
					if(settingItemIndexes.length() != 0) settingItemIndexes.append(SEPARATOR);
					settingItemIndexes.append(String.valueOf(i));
					break;
				}
			}
		}

		// With no matching defaults the string ends in a bare colon, which getSettingSearchItems
		// turns into zero items.
		names.append(DIVIDER);
		names.append(settingItemIndexes);

		return names.toString();

	}


	/**
	 * 設定された検索条件アイテムを取得する。 設定された検索条件がない場合Defaultが使用される
	 *
	 * @return Item配列
	 */
	private Item[] getSettingSearchItems(){

		// A string without the colon is not in the selection format, so the defaults are used
		// instead and settingSearchString is reset to them.
		int p = settingSearchString.indexOf(DIVIDER);
		if(p < 0) return getDefaultSearchItems();

		String itemNames = settingSearchString.substring(0, p);
		String settingItemIndexes = settingSearchString.substring(p+1, settingSearchString.length());

		//属性名を登録
		StringTokenizer stItemNames = new StringTokenizer(itemNames, SEPARATOR);
		// StringTokenizer skips empty tokens, so "A,,B" yields two names, and the indexes address
		// only the non-empty names.
		String[] arrayNames = new String[stItemNames.countTokens()];
		int i = 0;
		while(stItemNames.hasMoreTokens()){
			arrayNames[i] = stItemNames.nextToken();
			i++;
		}

		//属性名を取得
		StringTokenizer stSettingItemIndexes = new StringTokenizer(settingItemIndexes, SEPARATOR);
		Item[] searchItems = new Item[stSettingItemIndexes.countTokens()];
		int searchItemIndex = 0;
		while(stSettingItemIndexes.hasMoreTokens()){
			String sIndex = stSettingItemIndexes.nextToken();
			// A non-numeric index throws NumberFormatException and one outside the name count
			// throws ArrayIndexOutOfBoundsException. Example: "A,B,C:2,0" yields items for C then
			// A, in index order.
			int index = Integer.parseInt(sIndex);

			//日本語の属性名からLDAP用の属性名に変換する
			String key = searchList.getSearchItemsAlphaNameFromMultiName(arrayNames[index]);
			searchItems[searchItemIndex] = new Item(key, arrayNames[index]);
			searchItemIndex++;
		}

	return searchItems;

}


	/**
	 * インクルード情報のないスキーマを生成する
	 *
	 * @return スキーマ情報のネストされたスキーマ
	 */
	protected final String getSchema(){
		// Generates the schema for this factory's own catalogue; the overload below lets
		// subclasses generate one for another attribute list.
		return getSchema(searchList);
	}

	protected final String getSchema(AttributeList attributeList){
		return generateXMLSchema(attributeList);
	}



	/**
	 * Runs when the attribute button reports a new selection, and arg must be a String in the
	 * selection format. It stores the string in the field and in the hidden parameter, rebuilds
	 * the first table column's items, and lists both parameter keys as updated so the dialog
	 * refreshes them.
	 */
	private class EntryActionHandler implements ParameterActionHandler{
		public ParameterActionResponse actionPerformed(Object arg,ParameterObject parameter,
				Configurator configurator)
				throws Exception {

			settingSearchString = (String) arg;
	        SimpleParameter simpleParameter = (SimpleParameter)configurator.getParameter("HIDDEN"); //$NON-NLS-1$
	        simpleParameter.setNewValue(settingSearchString);
	        TableParameter tableParameter = (TableParameter)configurator.getParameter("SEARCH_TABLE"); //$NON-NLS-1$
	        Multi constraint = (Multi)tableParameter.getColumn("SEARCH_TYPE_COL").getConstraint(); //$NON-NLS-1$
			// Reparses the new string; a string without a colon resets both the field and the
			// items to the defaults, though HIDDEN already holds the raw string set above.
			constraint.setItems(getSettingSearchItems());

			ParameterActionResponse ret = new ParameterActionResponse();
			ret.setUpdatedParameterKeys(new String[]{"HIDDEN","SEARCH_TABLE"}); //$NON-NLS-1$ //$NON-NLS-2$

			return ret;

		}
	}

}
