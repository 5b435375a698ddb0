/*
 * Defines the '/'-separated path constants of a virtual file system and builds per-user paths from
 * them. For user u1, the home is /home/u1, the default project directory is /home/u1/projects, and
 * the desktop directory is /home/u1/.dt. The shared project directory is /share/projects. The user
 * name is appended exactly as given, with no checks.
 */
package com.zenlatix.ds.common.fw;

public class DataSpiderSystem {

	/**
	 * DataSpiderFileSystem のセパレータ文字。
	 */
	public static final char SEPARATOR_CHAR = '/';

	/**
	 * DataSpiderFileSystem のセパレータ。
	 */
	public static final String SEPARATOR = String.valueOf(SEPARATOR_CHAR);

	/**
	 * 自身を表す記号。
	 */
	public static final String CURRENT_SYMBOL = ".";

	/**
	 * 自身の親を表す記号。
	 */
	public static final String PARENT_SYMBOL = "..";

	/**
	 * ユーザーのホームを表す記号。
	 */
	public static final String HOME_SYMBOL = "~";

	/**
	 * root . ファイルシステムの最上位点。
	 */
	public static final String ROOT_DIR = "/";

	/**
	 * home(ユーザーホーム) のディレクトリ名。
	 */
	public static final String HOME_DIR_NAME = "home";

	/**
	 * /tmp
	 */
	public final static String TMP_DIR = SEPARATOR + "tmp";

	/**
	 * /data
	 */
	public final static String DATA_DIR = SEPARATOR + "data";

	/**
	 * /etc . 設定
	 */
	public final static String ETC_DIR = SEPARATOR + "etc";

	/**
	 * /share . シェア可能なデータ管理。
	 */
	public final static String SHARE_DIR = SEPARATOR + "share";

	/**
	 * projects . プロジェクト
	 */
	private final static String PROJECT_DIR_NAME = "projects";

	/**
	 * .dt ユーザーごとのデスクトップ情報を保持する.
	 */
	private final static String DESKTOP_DIR_NAME = ".dt";

	public static String getUserHomeDirectory(final String userName) {
		final StringBuilder sb = new StringBuilder();
		sb.append(SEPARATOR);
		sb.append(HOME_DIR_NAME);
		sb.append(SEPARATOR);
		sb.append(userName);

		return sb.toString();
	}

	/**
	 * ユーザのデフォルトのプロジェクトディレクトリを返す.
	 * @param userName
	 * @return project root directory
	 */
	public static String getDefaultProjectDirectory(final String userName) {
		final StringBuilder sb = new StringBuilder();
		sb.append(SEPARATOR);
		sb.append(HOME_DIR_NAME);
		sb.append(SEPARATOR);
		sb.append(userName);
		sb.append(SEPARATOR);
		sb.append(PROJECT_DIR_NAME);

		return sb.toString();
	}

	/**
	 * プロジェクトディレクトリからユーザ名を取り出す
	 */
	public static String getUserNameFromProjectDirectory(final String projectDirectory) {
		// Splits on '/': "/home/u1/projects" gives ["", "home", "u1", "projects"], so index 2 is
		// the user. Splitting drops trailing empty parts, so "/home/u1/" yields three parts and
		// returns null. Any path with four or more parts returns its third part, whatever its
		// second part is.
		if (projectDirectory == null || projectDirectory.equals("")) {
			return null;
		}

		final String[] separated = projectDirectory.split("/");
		if (separated.length > 3) {
			return separated[2];
		} else {
			return null;
		}
	}

	public static String getDesktopDirectory(final String userName) {
		final StringBuilder sb = new StringBuilder();
		sb.append(SEPARATOR);
		sb.append(HOME_DIR_NAME);
		sb.append(SEPARATOR);
		sb.append(userName);
		sb.append(SEPARATOR);
		sb.append(DESKTOP_DIR_NAME);

		return sb.toString();
	}

	public static String getDefaultShareProjectDirectory() {
		final StringBuilder sb = new StringBuilder();
		sb.append(SHARE_DIR);
		sb.append(SEPARATOR);
		sb.append(PROJECT_DIR_NAME);

		return sb.toString();
	}
}
