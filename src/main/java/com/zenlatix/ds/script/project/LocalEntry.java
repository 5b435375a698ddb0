/*
 * Base for one entry of a local project: it wraps a ProjectSchemaEntry holding the name, type,
 * version and state, and keeps the entry's files in the project's local cache, keyed by entry ID
 * and file suffix. init(entry, project) must run first; until then getSchemaEntry and getProject
 * throw NotInitializedException. update copies a repository version into the cache, and
 * getEntryFile triggers it lazily through the cached flag. The state strings "notCommitted" and
 * "conflict" live in the schema entry, every change passes through setState to the listener, and
 * lock details are loaded from the repository into a single EntryLock instance.
 */
package com.zenlatix.ds.script.project;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.NotInitializedException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 固有プロジェクトにおいて管理されるエントリ（ファイル）の抽象基底クラス。
 */
public abstract class LocalEntry {
	
	/**
	 * Copied from the schema entry in init and null before then.
	 */
	private String id;
	/**
	 * 現在のエントリ
	 */
	private ProjectSchemaEntry entry;
	/**
	 * 所属するプロジェクト
	 */
	private LocalProject project;
	
	/**
	 * リポジトリ上でのロック
	 */
	private EntryLock lock = new EntryLock();
	/**
	 * 実体のファイルマップ
	 * <br>キー：ファイルサフィクス
	 * <br>値：ファイル
	 */
	private final Map/* <String, File> */ files = new HashMap();
	/**
	 * 変更されたことを示すフラグ
	 */
	private boolean modified = false;
	/**
	 * キャッシュ済みであることを示すフラグ
	 */
	private boolean cached = false;
	
	/**
	 * ワーキングバージョン
	 * <br>commit や update によるバージョンの変更に応じて これもcommit や updateの結果が取り込まれる。
	 */
	private String workingVersion = null;
	/**
	 * 状態の変化を検出するリスナー
	 */
	private LocalEntryListener _listener;
	
	/**
	 * リソースとの関連情報を持たない 空のローカルリソースを生成する。
	 */
	LocalEntry() {}
	
	/**
	 * 統合リソースIDを参照する。
	 * @return 統合リソースID。
	 */
	public String getID() {
		return this.id;
	}

    /**
     * リソースタイプを参照する。
     * @return 保持するリソースのタイプ。
     */
    public String getType() throws IOException, ProjectException {
        return getSchemaEntry().getType();
    }

    /**
     * このオブジェクトが表すリソースのバージョンを更新する。
     */
    public void setVersion(String version) throws IOException, ProjectException {
        getSchemaEntry().setVersion(version);
    }
    /**
     * 保持しているバージョンを参照する。
     * @return リソースのバージョン。
     */
    public String getVersion() throws IOException, ProjectException {
        return getSchemaEntry().getVersion();
    }
	
	/**
	 * エントリに対して使用されるローカルファイルがキャッシュされているかをチェックする。
	 * @return ローカルファイルがキャッシュされている場合true、それ以外false。
	 */
	public boolean isCached() throws IOException, ProjectException {
		return this.cached;
	}
	
	/**
	 * すでにキャッシュされているものをすべてクリアする。
	 * @throws IOException キャッシュのクリアに失敗した場合。
	 */
	public void clear() throws IOException, ProjectException {
		
		// Flags are reset first, so a failure while deleting still leaves the entry uncached, and
		// the next getEntryFile will refetch.
		this.cached = false;
		this.modified = false;
		this.files.clear();
		LocalCache cache = getProject().getCache();
		String[] entryNames = getEntryNames();
		
		for(int i = 0; i < entryNames.length; i++){
		    File entryFile = cache.getEntryFile(getID(), entryNames[i]);
			entryFile.delete();
		}
		
		// The subclass hook runs after the cache files are deleted, so it rebuilds its state from
		// an empty cache.
		init();
		
	}
	
	/**
	 * キャッシュをクリアし、ワーキングバージョンのファイルをリポジトリからローカルキャッシュにコピーする。
	 * @throws IOException ファイルのコピーに失敗した場合。
	 */
	public void update() throws IOException, ProjectException {
	    // A null working version still clears the cache, and the entry is then only marked cached.
	    update(getWorkingVersion());
	}

	/**
	 * キャッシュをクリアし、指定バージョンのファイルをリポジトリからローカルキャッシュにコピーする。
	 * @throws IOException ファイルのコピーに失敗した場合。
	 */
	public void update(String version) throws IOException, ProjectException {
		
		clear();
		
		// The entry is marked cached even with no version, so getEntryFile does not trigger this
		// update again and returns paths to files that do not exist.
		if (version == null) {
			this.cached = true;
			return;
		}
		updateEntries(version);
		this.cached = true;
		
	}
	
    /**
     * リソース名を取得する
     */
    public String getName() throws IOException,ProjectException{
        return getSchemaEntry().getName();
    }
    /**
     * リソース名を設定する
     * @param name 名前
     */
    public void setName(String name) throws IOException,ProjectException{
        getSchemaEntry().setName(name);
        // Also marks the state notCommitted unless the entry is in conflict.
        modified();
    }
    /**
     * リソースの説明を取得する
     */
    public String getDescription() throws IOException,ProjectException{
        return getSchemaEntry().getDescription();
    }
    /**
     * リソースの説明を設定する
     * @param description 説明
     */
    public void setDescription(String description) throws IOException,ProjectException{
        getSchemaEntry().setDescription(description);
        modified();
    }
	
	/**
	 * ワーキングキャッシュのアップデートが行われたかをチェックする。
	 * @return アップデートが行われた場合true、それ以外false。
	 */
	public boolean isModified() throws IOException, ProjectException {
		return this.modified;
	}
	
	/**
	 * ワーキングキャッシュがアップデートされたことを示すインジケータを設定する。
	 */
	public void modified() throws IOException, ProjectException {
		this.modified = true;
		// This goes through setNotCommitted, so a conflicting entry keeps "conflict" while
		// modified still becomes true.
		setNotCommitted(true);
	}
	
	/**
	 * このローカルエントリがコミットされるべきリソースかを調べる。
	 * @return このエントリがコミットされるべきリソースであると判断された場合true、それ以外false。
	 * @throws IOException コミットされるべきリソースかを調べる際にI/Oエラーが発生した場合。
	 */
	public boolean isNotCommitted() throws IOException, ProjectException {
	    String state = getSchemaEntry().getState();
		return "notCommitted".equals(state);
	}
	
	/**
	 * このローカルエントリのコミットステートを更新する。
	 * <br>ローカルでの修正などにより、ワーキング・エントリがコミットの必要があるかを指定する。
	 * @throws IOException コミットステートの更新に失敗した場合。
	 */
	public void setNotCommitted(boolean state) throws IOException, ProjectException {
	    
	    // The conflict state outranks notCommitted, and only setConflicting(false) or
	    // resetConflicting clears it.
	    if (isConflicting()) {
	        // if is conflicting, cannot change not committed state
	        return;
	    }
	    
		if (state) {
			setState("notCommitted");
		} else {
			// A null state means neither notCommitted nor conflict.
			setState(null);
		}
		
	}
	
	public String getState() throws IOException, ProjectException {
	    return getSchemaEntry().getState();
	}
	/**
	 * The schema entry is updated before the listener is called, so the listener reads the new
	 * state.
	 */
	public void setState(String state) throws IOException, ProjectException {
	    getSchemaEntry().setState(state);
	    if (_listener != null) {
	        _listener.stateChanged();
	    }
	}
	
	/**
	 * 現在のワーキングバージョンを取得する。
	 * <br>ワーキングバージョンはupdate,commit に伴って更新される。
	 * @return 現在のワーキングバージョン。
	 */
	public String getWorkingVersion() throws IOException,ProjectException {
		return workingVersion;
	}
	
	/**
	 * commit/update の競合状態に陥った場合に、競合の解決がされないまま残っているかをチェックする。
	 * @return 競合状態にある場合はture、それ以外false。
	 */
	public boolean isConflicting() throws IOException, ProjectException {
	    String state = getSchemaEntry().getState();
		return "conflict".equals(state);
	}
	
	/**
	 * エントリの競合状態をリセットする。
	 * <br>競合解決したリソースは、次回のcommit のタイミングでコミットの必要がある。
	 * <br>また、解決後のリポジトリバージョンをセットする。
	 * @param resolvedVersion 競合解決後のリポジトリバージョン。
	 */
	public void resetConflicting(String resolvedVersion) throws IOException, ProjectException {
		// Order matters: while the state is still "conflict", setNotCommitted returns early, so
		// the conflict must be cleared first for the state to end as notCommitted.
		setConflicting(false);
		setNotCommitted(true);
		// Only the schema version changes here, and workingVersion keeps its old value.
		getSchemaEntry().setVersion(resolvedVersion);
	}

	/**
	 * エントリの競合状態をセットする。
	 * @param state true の場合セットする、false の場合リセットする。
	 * @throws IOException 競合状態のセットに失敗した場合。
	 * @see #resetConflicting(String)
	 */
	public void setConflicting(boolean state) throws IOException, ProjectException {
		if ( state ) {
			setState("conflict");
		} else {
			setState(null);
		}
	}
	
	/**
	 * エントリのロック情報を参照する。
	 * @return エントリのロック情報。
	 */
	public EntryLock getLock() throws IOException, ProjectException {
		// The lock is not refreshed here, so it is read from the repository only once and that
		// copy is reused.
		EntryLock lock = loadEntryLock(false);
		return lock;
	}
	
	/**
	 * エントリをロックする。
	 * @throws EntryIsLockedException 既にロックされている場合に発生する。
	 */
	public void lock() throws IOException, ProjectException {
		// The lock is refreshed so the check sees the repository's current lock, and a valid lock
		// held by anyone makes this throw.
		EntryLock lock = loadEntryLock(true);
		if(lock.isValid()){
			throw new EntryIsLockedException(getID());
		}
		getProject().lockEntry(getID(), lock, getName());
	}

	/**
	 * エントリのロックを解除する。
	 */
	public void unlock() throws IOException, ProjectException {
		EntryLock lock = loadEntryLock(true);
		// Unlocking an entry that has no valid lock does nothing.
		if(!lock.isValid()){
			return;
		}
		getProject().unlockEntry(getID(), lock, getName());
	}
	
	/**
	 * このパーツが保持するファイルから、所定のサフィックスを持つファイルを取得する。
	 * @param suffix ファイルのサフィックス。
	 * @return 取得されたファイル。
	 * @throws IOException キャッシュの更新に失敗した場合。
	 */
	public File getEntryFile( String suffix ) throws IOException, ProjectException {
		
		// The first access fills the cache by calling update() with the working version, which
		// first clears the cache.
		if (!cached) {
			update();
		}
		// If the map has no file for the suffix, the cache path built from the ID and suffix is
		// used.
		File file = (File) this.files.get(suffix);
		if (file == null) {
			file = getProject().getCache().getEntryFile(this.getID(), suffix);
		}
		return file;
		
	}
	
	public InputStream getEntryInputStream(String suffix) throws IOException, ProjectException {
		// Can trigger the lazy cache update, and the caller must close the stream.
		return new FileInputStream(getEntryFile(suffix));
	}

	public OutputStream getEntryOutputStream(String suffix) throws IOException, ProjectException {
		// FileOutputStream truncates any cached file already there.
		return new FileOutputStream(getEntryFile(suffix));
	}

	public VersionInfo[] getVersionHistory() throws IOException, ProjectException {
		try {
			// Reads the repository's version list directly. IOException and ProjectException pass
			// through unchanged, and any other exception is wrapped in ProjectException.
			List list = project.getRepository().loadVersions(getID());
			return (VersionInfo []) list.toArray(new VersionInfo[0]);
		} catch (IOException ioException) {
			throw ioException;
		} catch (ProjectException projectException) {
			throw projectException;
		} catch (Exception e) {
			throw new ProjectException(e);
		}
	}
	
	public InputStream getEntryInputStream(String suffix, String version) throws IOException, ProjectException {
		try {
			// Reads the given version straight from the repository, bypassing the local cache and
			// the cached flag.
			return project.getRepository().getEntryInputStream(getID(), version, suffix);
		} catch (IOException ioException) {
			throw ioException;
		} catch (ProjectException projectException) {
			throw projectException;
		} catch (Exception e) {
			throw new ProjectException(e);
		}
	}

	/**
	 * 内容の文字列化を行う。
	 * @return 文字列表記。
	 */
	public String toString() {
		// Prints null for the entry part until init has run.
		return getClass().getName() + "@" + this.entry;
	}
	
	/**
	 * 状態の変化を監視するリスナーを設定する。
	 * @param listener リスナー。
	 */
	public void setListener( LocalEntryListener listener ) {
		_listener = listener;
	}
	
	/**
	 * エントリを保存する。
	 * @param schema スキーマに関する指定。
	 * @param listener 進捗を通知するリスナー。
	 * @throws IOException ファイルのI/Oエラーが発生した場合。
	 */
	public abstract void store( boolean schema, LocalProjectListener listener ) throws IOException, ProjectException;
	
	/**
	 * 初期化を行う。
	 * @throws ProjectException 初期化に失敗した場合。
	 */
	protected abstract void init() throws ProjectException;

	/**
	 * Each name is used both as the suffix of the cache file and as the file name in the
	 * repository, by clear and by updateEntries.
	 */
	protected abstract String[] getEntryNames();
	/**
	 * エントリが保持するファイル群を取得する。
	 * @return 保持するファイル群の一覧。
	 */
	protected abstract File[] getArchiveFiles() throws IOException,ProjectException;

	
	//-----------------------------------------------------------------------
	// for LocalProject & LocalProjectSchema
	//-----------------------------------------------------------------------
	/**
	 * ローカルエントリの初期化を行う。
	 * スキーマ情報とプロジェクトから、自身の状態を初期化する。
	 * @param entry スキーマ上のエントリ。
	 * @param project 所属するプロジェクト。
	 * @throws IllegalArgumentException 引数がnullの場合。
	 * @throws IOException ファイルの取得に失敗した場合。
	 */
	final void init(ProjectSchemaEntry entry, LocalProject project) throws IOException, ProjectException {
		// Both arguments are checked before any field is set.
		Assert.notNull(entry, "ProjectSchemaEntry");
		Assert.notNull(project, "project");
		this.id = entry.getID();
		this.entry = entry;
		this.project = project;
		// entry must already be assigned because getVersion reads it through getSchemaEntry. The
		// working version starts out equal to the schema version.
		this.workingVersion = getVersion();
		init();
	}
	
	/**
	 * キャッシュ済みの状態にする。
	 */
	void setCached() {
		this.cached = true;
	}
	
	/**
	 * 所属するプロジェクトを参照する。
	 * @return 固有プロジェクト。
	 */
	LocalProject getProject() {
		if(this.project==null)
			throw new NotInitializedException("LocalEntry");
		return this.project;
	}
	
	/**
	 * ローカルキャッシュされた状態を示すスキーマエントリをコピーして取得する。
	 * @return 参照したスキーマエントリ。
	 * @throws IOException スキーマの参照に失敗した場合。
	 */
	ProjectSchemaEntry getClonedSchemaEntry() throws IOException, ProjectException {
		try {
			// Returns a copy so callers cannot change this entry's schema. If cloning is not
			// supported, an IllegalStateException is thrown.
			return (ProjectSchemaEntry)getSchemaEntry().clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
	
	private ProjectSchemaEntry getSchemaEntry() throws IOException, ProjectException {
		if(this.entry==null)
			throw new NotInitializedException("LocalEntry");
		
		return this.entry;
		
	}
	
	/**
	 * このローカルエントリのコミットが完了したことを通知する。
	 * @param newVersion リポジトリに書き出し、完了したリソースのバージョン。
	 * @throws IOException コミットステートの更新に失敗した場合。
	 */
	void committed(String newVersion) throws IOException, ProjectException {
		// Null and blank versions are rejected. The version and workingVersion move together and
		// modified is cleared, but the state string is left as it is.
		Assert.notNullNorBlank(newVersion, "newVersion");
		getSchemaEntry().setVersion(newVersion);
		this.workingVersion = newVersion;
		this.modified = false;
	}
	
	/**
	 * アップデートに伴うエントリの変更を反映する。
	 * @param newEntry リポジトリ上のエントリ。
	 * @throws IOException コミットステートの更新に失敗した場合。
	 */
	void updated(ProjectSchemaEntry newEntry) throws IOException, ProjectException {
		
		Assert.notNull(newEntry, "latestEntry");
		
		// The whole schema entry is replaced, while the cached flag and the cache files are kept.
		this.entry = newEntry;
		this.workingVersion = this.entry.getVersion();
		
	}
	
	/**
	 * リポジトリからエントリのロック情報を読み込む。
	 * @param refreshLock false の場合、読み込み済みであれば再読み込みしない。
	 * @return ロック情報。
	 */
	EntryLock loadEntryLock(boolean refreshLock) throws IOException, ProjectException {

		// With refreshLock false, for example, a lock already loaded is returned with no
		// repository call.
		if (refreshLock == false && this.lock.isLoaded()) {
		    return lock;
		}

			try {
				// The repository fills the existing lock object in place, so callers always get
				// the same EntryLock instance.
				getProject().getRepository().loadEntryLock(getID(), lock);
				return lock;
			} catch (IOException ioException) {
				throw ioException;
			} catch (ProjectException projectException) {
				throw projectException;
			}catch (Exception e) {
				throw new ProjectException(e);
			}

	}
	
	/**
	 * 指定バージョンのファイルをリポジトリから取得し、ローカルキャッシュに書き出す。
	 * @param version 取得するバージョン。
	 * @throws IOException キャッシュの更新に失敗した場合。
	 */
	private void updateEntries(String version) throws IOException, ProjectException {
		if (this.entry == null) {
		    throw new NotInitializedException("LocalEntry");
		}
		LocalCache cache = getProject().getCache();
		String[] entryNames = getEntryNames();
		File[] files = new File[entryNames.length];
		// The first pass deletes every existing cache file before any download, so a name that
		// fails or is absent leaves no stale file.
		for ( int i = 0; i < entryNames.length; i++ ) {
		    File entryFile = cache.getEntryFile(getID() , entryNames[i]);
			if ( entryFile.exists() ){
				entryFile.delete();
			}
			files[i] = entryFile;
		}
			
		// The second pass copies each name in 1024-byte chunks until read returns -1.
		for(int i = 0; i < entryNames.length; i++){
			InputStream in = null;
			try {
				in = project.getRepository().getEntryInputStream(getID(), version, entryNames[i]);
				OutputStream out = null;
				try {
					out = new FileOutputStream(files[i]);
					byte[] buf = new byte[1024];
					int len = in.read(buf);
					while(len != -1){
						out.write(buf, 0, len);
						len = in.read(buf);
					}
				} finally {
					if(out!=null){
						out.close();
					}
				}
			} catch (FileNotFoundException e) {
				// リポジトリ側にファイルが無い場合は、ローカルファイルも削除する。
				files[i].delete();
			} catch(Exception e) {
				// Any other failure, including an IOException while writing, becomes a
				// ProjectException and stops the loop, and files written earlier stay in place.
				throw new ProjectException(e);
			} finally {
				// The repository stream is closed on every path, including after an error.
				if(in!=null){
					in.close();
				}
			}
		}
		
	}
	
}
