package com.zenlatix.ds.dp.modules.adapter.activedirectory;

import com.zenlatix.ds.common.dp.constraint.Item;

/**
 * 選択項目の定義
 */
public interface Constants {

	/** 検索範囲(部分一致・前方一致・後方一致・完全一致) */
	Item[] rangeItems = {
		new Item("PARTIAL_SEARCH", Messages.getString("Constants.Range.Partial")),
		new Item("PREFIX_SEARCH", Messages.getString("Constants.Range.Prefix")),
		new Item("SUFFIX_SEARCH", Messages.getString("Constants.Range.Suffix")),
		new Item("PERFECT_SEARCH", Messages.getString("Constants.Range.Perfect"))
	};

	/** 移動先(CN=users・OU) */
	Item[] renameItems = {
		new Item("ITEM_TOMOVE_USERS", Messages.getString("Constants.ToMove.Users")),
		new Item("ITEM_TOMOVE_OU", Messages.getString("Constants.ToMove.Ou"))
	};

	/** アカウントの有効・無効 */
	Item[] accountEnabledItems = {
		new Item("ITEM_ENABLED", Messages.getString("Constants.Account.Enabled")),
		new Item("ITEM_DISABLED", Messages.getString("Constants.Account.Disabled"))
	};

	/** グループのスコープ */
	Item[] groupScopeItems = {
		new Item("ITEM_GROUP_SCOPE_DOMAIN_LOCAL", Messages.getString("Constants.GroupScope.DomainLocal")),
		new Item("ITEM_GROUP_SCOPE_GLOBAL", Messages.getString("Constants.GroupScope.Global")),
		new Item("ITEM_GROUP_SCOPE_UNIVERSAL", Messages.getString("Constants.GroupScope.Universal"))
	};

	/** グループの種類 */
	Item[] groupTypeItems = {
		new Item("ITEM_GROUP_KIND_SECURITY", Messages.getString("Constants.GroupKind.Security")),
		new Item("ITEM_GROUP_KIND_DISTRIBUTION", Messages.getString("Constants.GroupKind.Distribution"))
	};
}
