/*
 * Maps execution type codes to localized display names and back. The three display names are read
 * from Messages once, when the class initializes. In both directions, input that matches no known
 * value is returned unchanged, so a custom type passes through as is.
 */
package com.zenlatix.ds.common.script;

public abstract class ExecutionTypes {

	public static final String TYPE_DEFAULT = "default";
	public static final String TYPE_TEST = "test";
	public static final String TYPE_PRODUCTION = "production";
	/** TYPE_PRODUCTION 의 오타 표기 별칭. 값은 같다.
	 * 가급적이면 TYPE_PRODUCTION 을 사용해야한다. */
	public static final String TYPE_PRODUCION = "production";
	
	private static final String DISPLAYNAME_DEFAULT =
			Messages.getString("DeployTypes.DisplayName.Default");
	private static final String DISPLAYNAME_TEST =
			Messages.getString("DeployTypes.DisplayName.Test");
	private static final String DISPLAYNAME_PRODUCTION =
			Messages.getString("DeployTypes.DisplayName.Production");
	
	public static String toDisplayName(String type) {
		if (TYPE_DEFAULT.equals(type)) {
			return DISPLAYNAME_DEFAULT;
		} else if (TYPE_TEST.equals(type)) {
			return DISPLAYNAME_TEST;
		} else if (TYPE_PRODUCTION.equals(type)) {
			return DISPLAYNAME_PRODUCTION;
		} else {//unspecified type
			return type;
		}
	}
	
	public static String toType(String displayName) {
		// Null or empty display names map to TYPE_DEFAULT, so an unselected value counts as the
		// default type.
		if (displayName == null || displayName.length() == 0) {
			return TYPE_DEFAULT;
		} else if (DISPLAYNAME_DEFAULT.equals(displayName)) {
			return TYPE_DEFAULT;
		} else if (DISPLAYNAME_TEST.equals(displayName)) {
			return TYPE_TEST;
		} else if (DISPLAYNAME_PRODUCTION.equals(displayName)) {
			return TYPE_PRODUCTION;
		} else {//unspecified type
			return displayName;
		}
	}
	
	/**
	 * 선택 가능한 배포 타입의 표시명을 반환한다.
	 * @return Selectable deploy types display names.
	 */
	public static String[] getSelectableDisplayNames() {
		// Only test and production are offered for selection, with default left out, and the
		// result keeps this order.
		String[] types = new String[] {
				TYPE_TEST,
				TYPE_PRODUCTION,
				};
		String[] displayNames = new String[types.length];
		for (int i = 0, cnt = types.length; i < cnt; i++) {
			displayNames[i] = toDisplayName(types[i]);
		}
		return displayNames;
	}
	
}
