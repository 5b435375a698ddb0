/*
 * Loads the help set on a worker thread and hands it to the event thread. run builds the main set
 * from DesignerHelp.hs plus each locale-neutral .hs file in the help directory. If a
 * .synchronization marker sits in the locale directory, run then rebuilds the search index and the
 * HTML table of contents under a progress dialog, and deletes the marker. Only then does it post a
 * task that installs the help set, possibly null, into HelpInternalFrame and notifies the
 * listener.
 */
package com.zenlatix.ds.studio.common.help;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.LocalSystem;
import com.zenlatix.ds.studio.common.comp.ProgressMonitorDialog;

import java.awt.Component;
import java.io.File;
import java.net.URL;
import java.util.Locale;

import javax.help.HelpSet;
import javax.swing.SwingUtilities;

/**
 * HelpSetの初期化クラス
 */
final class HelpSetInitializer extends Thread {

	/** DesignerHelp.hs */
	final static String HELP_SET_BASE_NAME = "DesignerHelp.hs";

	/**
	 * 同期ファイル
	 * @see #checkSynchronazation() infsのヘルプ表示データと同期していない場合に使用
	 */
	private static final String SYNCH_NANE = ".synchronization";

	final static String CONF_NAME = "DesignerHelp.conf";

	private final HelpSetInitializeListener initializeListener;

	private final Component progressMonitorOwner;

	/**
	 * Written on this worker thread and read by the posted event-thread task; null when
	 * DesignerHelp.hs failed to load.
	 */
	private HelpSet designerHelpSet;

	private ProgressMonitorThread monitorThread;

	/**
	 * @param initializeListener HelpSetInitializeListener
	 * @param progressMonitorOwner ProgressMonitorDialogのowner
	 */
	HelpSetInitializer(HelpSetInitializeListener initializeListener, Component progressMonitorOwner) {
		this.initializeListener = initializeListener;
		this.progressMonitorOwner = progressMonitorOwner;
	}

	/**
	 * HelpSetのロード
	 * @param helpDirectory ヘルプ設定ファイルのディレクトリ
	 * @return HelpSet ロードに失敗した場合nullを返す
	 */
	static HelpSet getDesignerHelpSet(File helpDirectory) {
		Assert.notNull(helpDirectory, "helpDirectory");

		// Help set files are found as resources of this class loader, not by path; helpDirectory
		// only supplies the candidate file names to try.
		ClassLoader cl = HelpInternalFrame.class.getClassLoader();
		URL designerHelpSetURL = HelpSet.findHelpSet(cl, HELP_SET_BASE_NAME);
		Res.studio().info(ResourceManager.getString(Res.LOG_HELPSET_INITIALIZE_START, designerHelpSetURL.toString()));

		HelpSet designerHelpSet;

		try {
			designerHelpSet = new HelpSet(null, designerHelpSetURL);
			Res.studio().info(ResourceManager.getString(Res.LOG_HELPSET_INITIALIZE_SUCCEEDED, HELP_SET_BASE_NAME));
		} catch (Exception e) {
			// 本体が取得できなかった場合は失敗
			Res.studio().info(ResourceManager.getString(Res.LOG_HELPSET_INITIALIZE_FAILED, HELP_SET_BASE_NAME), e);
			return null;
		}

		// A sub help set that fails to load is logged and skipped, so the merged set can lack some
		// of the listed files.
		for (String fileName : helpDirectory.list()) {
			// hsファイル以外とDesignerHelp.hsはスキップ
			if (fileName == null || !fileName.endsWith(".hs") || fileName.equals(HELP_SET_BASE_NAME)) continue;
			if (!isBaseHelpSet(fileName)) continue;

			try {
				Res.studio().info(ResourceManager.getString(Res.LOG_HELPSET_INITIALIZE_START, fileName));

				// 同じlocaleのヘルプを取得
				URL subHelpSetURL = HelpSet.findHelpSet(cl, fileName, designerHelpSet.getLocale());

				// The URL was resolved with the main set's locale, so a base name such as Guide.hs
				// can yield a localized file; this is why isBaseHelpSet filters out suffixed
				// names.
				HelpSet subHelpSet = new HelpSet(null, subHelpSetURL);
				designerHelpSet.add(subHelpSet);
				Res.studio().info(ResourceManager.getString(Res.LOG_HELPSET_INITIALIZE_SUCCEEDED, fileName));
			} catch (Exception e) {
				// 下位が取得できない場合はスキップ
				Res.studio().info(ResourceManager.getString(Res.LOG_HELPSET_INITIALIZE_FAILED, fileName), e);
			}
		}

		return designerHelpSet;
	}

	public void run() {
		this.designerHelpSet = getDesignerHelpSet(getHelpDirectory());

		// 同期チェックを行う
		checkSynchronazation();
		// Posted only after any rebuild has finished, so the listener never receives the help set
		// while its index is being rebuilt.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				HelpInternalFrame.setHelpSet(designerHelpSet);
				initializeListener.helpSetInitialized();
			}
		});
	}

	/**
	 * ロケール付きでないHelpSetファイルかを判定
	 * @param fileName
	 * @return ロケール付きのファイル名であればfalse
	 */
	private static boolean isBaseHelpSet(String fileName) {
		// Example: with locale ja available, Guide_ja.hs ends with _ja.hs and returns false, while
		// Guide.hs matches no suffix and returns true.
		Locale[] locales = Locale.getAvailableLocales();
		for (Locale locale : locales) {
			String string = locale.toString();
			if ("".equals(string)) continue; // 空文字列
			// Matching "_" plus the locale plus ".hs" keeps a name like "Screen.hs" from counting as
			// locale "en" just because it ends in "en".
			if (fileName.endsWith("_" + string + ".hs")) return false; // enが引っかかるので, 直後の拡張子がhsにしている
		}
		return true;
	}

	/**
	 * Helpファイルのディレクトリを取得
	 * @return ディレクトリ
	 */
	private File getHelpDirectory() {
		String helpDirectory = LocalSystem.getDataSpiderDir("doc/help");
		if (!helpDirectory.endsWith("/")) helpDirectory += "/";
		return new File(helpDirectory);
	}

	/**
	 * helpデータが同期していなければ再構築する
	 */
	private void checkSynchronazation() {
		// Nothing to synchronize when loading the help set failed.
		if (designerHelpSet == null) return;
		// A null locale directory, which comes from a parse failure, skips the rebuild entirely.
		File helpLocaleDirectory = HelpSetLocaleUtil.getHelpLocaleDirectory(designerHelpSet.getHelpSetURL());
		if (helpLocaleDirectory == null) return;

		File synchronization = new File(helpLocaleDirectory, SYNCH_NANE);
		if (synchronization.exists()) {
			Res.studio().info(ResourceManager.getString(Res.LOG_HELP_INDEX_REBUILD_START));
			showProgressMonitor(ResourceManager.getString(Res.MSG_PROGRESS_MONITOR));

			try {
				File helpDirectory = getHelpDirectory();

				// インデックスの構築
				HelpIndexer indexer = new HelpIndexer();
				indexer.setHelpDirectory(helpDirectory);
				indexer.setHelpLocaleDirectory(helpLocaleDirectory);
				indexer.run();

				// HTMLのコンバート
				TOC2HTMLConverter converter = new TOC2HTMLConverter();
				converter.setDesignerHelpSet(designerHelpSet);
				converter.setHelpDirectory(helpDirectory);
				converter.run();
			} finally {
				// The dialog is stopped and the marker deleted even if indexing or conversion
				// throws, so a failed rebuild is not attempted again on the next start.
				disposeProgressMonitor();

				// 同期ファイルを削除
				synchronization.delete();
			}
		}
	}

	protected synchronized void showProgressMonitor(String message) {
		monitorThread = new ProgressMonitorThread(message);
		monitorThread.start();
	}

	protected synchronized void disposeProgressMonitor() {
		if (monitorThread != null) {
			monitorThread.setCompleted(true);
		}
	}

	private class ProgressMonitorThread extends Thread {

		private boolean completed = false;
		private ProgressMonitorDialog dialog;
		private Runnable startup;
		private Runnable update;
		private Runnable finish;

		private ProgressMonitorThread(String message) {
			dialog = new ProgressMonitorDialog(progressMonitorOwner, message);
			startup = new Runnable() {
				public void run() {
					dialog.showDialog();
				}
			};
			update = new Runnable() {
				public void run() {
					dialog.increase();
				}
			};
			finish = new Runnable() {
				public void run() {
					dialog.dispose();
				}
			};
		}

		private synchronized void setCompleted(boolean completed) {
			this.completed = completed;
		}

		/**
		 * Shows the dialog and posts an increase roughly every 200 ms until completed is set or
		 * the thread is interrupted, then posts dispose; every dialog call goes through
		 * invokeLater.
		 */
		public void run() {
			SwingUtilities.invokeLater(startup);
			while (!completed) {
				try {
					SwingUtilities.invokeLater(update);
					Thread.currentThread().sleep(200);
				} catch (InterruptedException ie) {
					break;
				}
			}

			SwingUtilities.invokeLater(finish);
		}

	}

}
