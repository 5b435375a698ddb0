/*
 * Represents one logical file as a fixed location plus mutable metadata. A location is either a
 * mount point itself, with a null name and an empty local path list, or an entry under a mount
 * point. For an entry, the local path is normalized into localPathList and absPath joins the mount
 * point, that list and the name. The private copy constructor makes "." and ".." views: it moves
 * the original name into the list, keeps absPath, and copies every metadata field. equals compares
 * id, type, mount point, list and name, while hashCode uses only absPath and compareTo uses only
 * the name.
 */
package com.zenlatix.ds.common.io;

import java.util.List;

/**
 * DataSpiderの論理ファイルです。
 *  
 * ＜ファイルパスの持ち方について＞
 * A:ﾏｳﾝﾄﾎﾟｲﾝﾄにおいてはmountPoint, isMountPoint() = true, name = null, localPathList = 空, path = mountPoint.pathとする。
 * B:ﾏｳﾝﾄﾎﾟｲﾝﾄ傘下においてはmountPoint, isMountPoint() = false, name, localPath, path = mountPoint.path + localPath + "/" + nameとする。
 * 
 */
public final class DSFile implements java.io.Serializable, Comparable, Cloneable {
	
	private static final long serialVersionUID = 1636290640047404424L;

	// ファイルID
	private final long iNumber;
	
	// マウントポイント
	private final FilePath mountPoint;
	
	// MountPointからみて、この含んでいる上位DirectoryのRelativePath
	// リモート移動なムーブなどに対して、本プロパティは自動的には変化しない。
	private final List localPathList;
	
	// ファイル名 (マウントポイントの場合は null)
	private final String name;
	
	// 絶対パス (マウントポイント + ローカルパス + ファイル名)
	// リモート移動なムーブなどに対して、本プロパティは自動的には変化しない。
	private final FilePath absPath;
	
	// DSFileが示す意味属性。 リモートの実体ファイルと違うかもしれない。
	private int type;
	
	// ファイルサイズ
	private long size;
	
	// ファイルモード
	private int mode;
	
	// ファイル所有者
	private String owner;
	
	// ファイルグループ
	private String group;

	// 作成日時
	private long created = 0;
	
	// 作成者
	private String creator = null;
	
	// 最終更新日時
	private long modified = 0;
	
	// 最終更新者
	private String modifier = null;
	
	// ロック日時
	private long locked = 0;

	// ロック所有者
	private String lockOwner = null;
	
	
	/**
	 * マウントポイントを表すDSFileを生成します。
	 */
	public DSFile(long iNumber, FilePath mountPoint) throws java.io.IOException {
		
		this.iNumber = iNumber;
		
		com.zenlatix.ds.common.fw.Assert.notNull(mountPoint, "MountPoint");
		this.mountPoint = mountPoint;
		this.localPathList = new java.util.ArrayList();
		this.name = null;
		// For a mount point, absPath is the mountPoint object itself and the local path list stays
		// empty.
		this.absPath = this.mountPoint;
		// Type starts at 1 and size at 0, while mode, owner, group and the times keep their field
		// defaults until the setters run.
		this.type = 1;
		this.size = 0;
	}
	
	/**
	 * マウントポイント傘下のファイルを表すDSFileを生成します。
	 */
	public DSFile(long iNumber, FilePath mountPoint, String localPath, String name) throws java.io.IOException {
		
		this.iNumber = iNumber;
		
		// ＜マウントポイント部分について＞
		// 本mountPointはマウントポイント部分そのもののAbsoluteFilePathを表す。
		com.zenlatix.ds.common.fw.Assert.notNull(mountPoint, "mountPoint");
		this.mountPoint = mountPoint;
		
		// ＜マウントポイント傘下について＞
		// ローカルパスはここで正規化してリストに展開する。
		this.localPathList = new java.util.ArrayList();
		if( localPath != null ){
			// A null localPath leaves the list empty, which places the file directly under the
			// mount point.
			FilePath.normalizeParentPath(this.localPathList, localPath);
		}
		// The name must be non-null and non-blank, so this constructor never produces a mount
		// point and isMountPoint is always false for its results.
		com.zenlatix.ds.common.fw.Assert.notNullNorBlank(name, "FileName");
		this.name = name;			
		// The name is added only to a copy, so localPathList keeps just the parent directories; if
		// normalization gives [a, b] and the name is c, absPath is built from [a, b, c].
		java.util.List list = new java.util.ArrayList(this.localPathList);
		list.add(name);
		this.absPath = new FilePath(mountPoint, list);
	}

	/**
	 * 内部使用.
	 */
	private DSFile(DSFile real, boolean isParentDirectory, String unknownLink) throws java.io.IOException {
		
		this.iNumber = real.iNumber;

		this.mountPoint = real.mountPoint;		

		this.localPathList = new java.util.ArrayList();
		this.localPathList.addAll(real.localPathList);
		if( real.name != null ){
			this.localPathList.add(real.name);
		}
		if( ! isParentDirectory ){
			this.name = ".";
		} else {
			// isRootDirectory is called while this.name is still unassigned and so reads null,
			// which makes the assertion pass only when the mount point itself is root.
			if( unknownLink == null || unknownLink.equals("") ){
				// 名前の指定がない場合はルートディレクトリでなければならない
				com.zenlatix.ds.common.fw.Assert.isTrue(this.isRootDirectory(), "DSFile is RootDirectory"); 
				this.name = "..";
			} else {
				this.localPathList.add(unknownLink);
				this.name = "..";
			}
		}
		// absPath comes unchanged from real, so "." and ".." views report the original's absolute
		// path and hashCode even though their lists and names differ.
		this.absPath = real.absPath;

		this.type = real.type;
		this.size = real.size;
		
		this.mode = real.mode;
		this.owner = real.owner;
		this.group = real.group;
		
		this.created = real.created;
		this.creator = real.creator;
		this.modified = real.modified;
		this.modifier = real.modifier;
		this.locked = real.locked;
		this.lockOwner = real.lockOwner;
		
	}
	
	/**
	 * カレントを表す名前(.)をもつDSFileを取得します。
	 */
	public DSFile toCurrentDirectory() throws java.io.IOException {
		return new DSFile(this, false, null);
	}
	/**
	 * 親を表す名前(..)をもつDSFileを取得します。
	 * Mountされていないパスなど親の親が未知の解決の場合、引数で示された名前を前提にします。
	 */
	public DSFile toParentDirectory(String unknownLink) throws java.io.IOException {
		return new DSFile(this, true, unknownLink);
	}

	/**
	 * ルートディレクトリか
	 */
	public boolean isRootDirectory(){
		return this.name == null && this.mountPoint.isRootDirectory();
	}
	
	/**
	 * 一意的なファイルIDを返します。
	 */
	public long getINumber() {
		return this.iNumber;
	}
	
	/**
	 * マウントポイントを返す。絶対位置。
	 */
	public FilePath getMountPoint() {
		return this.mountPoint;
	}
	/**
	 * マウントポイントか否か
	 */
	public boolean isMountPoint(){
		// Only the name decides this, and the copy constructor always sets "." or "..", so views
		// are never mount points.
		return this.name == null;
	}
	
	/** 
	 * DSFileの絶対パスを返す。
	 */
	public FilePath getAbsoluteFilePath() {
		return this.absPath;
	}
	/** 
	 * DSFileの絶対パス(文字列)を返す。
	 */
	public String getAbsolutePath() {
		return this.absPath.getAbsolutePath();
	}
	
	/** 
	 * DSFileの絶対パスから、相対のファイル名を絶対のFilePathに変換し返す。
	 * 実質、this.path + childを絶対パスに変換する。
	 */
	public FilePath getAbsoluteFilePathFor(String childName) throws java.io.IOException {
		return new FilePath(this.absPath, childName);
	}
	/** 
	 * DSFileの絶対パスから、相対のファイル名を絶対のFilePathに変換し文字列で返す。
	 * 実質、this.path + childを絶対パスに変換する。
	 */
	public String getAbsolutePathFor(String childName) throws java.io.IOException {
		return this.getAbsoluteFilePathFor(childName).getAbsolutePath();
	}

	/**
	 * マウントポイントからの相対パス、ローカルパスを返す。
	 */
	public java.util.List getNormalizedLocalPathList() throws java.io.IOException {
		// A mount point returns null rather than an empty list, and getNormalizedLocalPathString
		// passes that null on.
		if( this.isMountPoint() ){
			 return null;
		}
		java.util.List list = new java.util.ArrayList();
		list.addAll(this.localPathList);
		// The name goes through the same normalization as the constructor's localPath, which is
		// how the "." and ".." names of the views are applied to the list.
		FilePath.normalizeParentPath(list, this.name);
		return list;
	}
	/**
	 * マウントポイントからの相対パス、ローカルパスを返す。
	 */
	public String getNormalizedLocalPathString() throws java.io.IOException {
		java.util.List list = this.getNormalizedLocalPathList();
		return list == null ? null : FilePath.toPathString(list, false);
	}
	
	/**
	 * ファイル名を返す。パスから階層の遠い方.
	 */
	public String getName() {
		if( this.isMountPoint() ){
			// A mount point has no name of its own, so its name comes from the mount point path.
			return this.mountPoint.getName();
		} else {
			return this.name;
		}
	}
	
	////////////////
	// 以下DataControlインターフェース向き機能のためのプロパティ
	////////////////
	/**
	 * ファイルタイプ
	 */
	public boolean isDirectory() {
		return FileType.isDirectory(this.type);
	}
	
	public int getType() {
		return this.type;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	
	
	/**
	 *ファイルサイズ
	 */
	public long getSize() {
		return this.size;
	}

	public void setSize(long value) {
		this.size = value;
	}
	
	
	/**
	 * ファイルモード
	 */
	public int getMode(){
		return this.mode;
	}
	
	public void setMode(int value) {
		this.mode = value;
	}
	
	
	/**
	 * ファイル所有者
	 */
	public String getOwner(){
		return this.owner;
	}
	
	public void setOwner(String value) {
		this.owner = value;
	}
		
	
	/**
	 * ファイルグループ
	 */
	public String getGroup(){
		return this.group;
	}
	
	public void setGroup(String value) {
		this.group = value;
	}
	
	
	
	// 作成日時
	public long getCreated(){
		return this.created;
	}
	
	public void setCreated(long value) {
		// Non-positive times are stored as 0, for example -5 becomes 0; the same rule holds for
		// modified and locked.
		this.created = value > 0 ? value : 0;
	}
	
	
	// 作成者
	public String getCreator(){
		return this.creator;
	}
	
	public void setCreator(String value) {
		this.creator = value;
	}
	
	
	// 最終更新日時
	public long getModified(){
		return this.modified;
	}
	
	public void setModified(long value) {
		this.modified = value > 0 ? value : 0;
	}
	
	
	// 最終更新者
	public String getModifier(){
		return this.modifier;
	}
	
	public void setModifier(String value) {
		this.modifier = value;
	}
	
	
	// ロック日時
	public long getLocked(){
		return this.locked;
	}
	
	public void setLocked(long value) {
		this.locked = value > 0 ? value : 0;
	}

	
	// ロック所有者
	public String getLockOwner(){
		return this.lockOwner;
	}
	
	public void setLockOwner(String value) {
		this.lockOwner = value;
	}
	
	public boolean isLocked(){
		// A locked time of 0, which setLocked stores for any non-positive value, means not locked.
		return this.locked > 0;
	}
	
	public com.zenlatix.ds.common.io.Lock getLock(){
		if( ! this.isLocked() ){
			return null;
		} else {
			// Each call builds a new Lock from the lock time and owner, and an unlocked file gives
			// null.
			return new com.zenlatix.ds.common.io.Lock(this.locked, this.lockOwner);
		}
	}
		
	////////////////////
	
	
	/**
	 * hashCodeをオーバーライドする
	 */
	@Override
	public int hashCode(){
		// Only absPath is hashed, while equals never compares absPath.
		return this.absPath.hashCode();
	}

	/**
	 * equalsをオーバーライドする
	 */
	@Override
	public boolean equals(Object o){
        if(o == null) return false;
        if(o == this) return true;
        if(!(o instanceof DSFile)) return false;
        DSFile file = (DSFile)o;
        // Size, mode, owner, group, the times and absPath are not compared, so two objects that
        // differ only in that metadata are equal.
        if(this.iNumber != file.iNumber) return false;
        if(this.type != file.type) return false;
        if(!this.mountPoint.equals(file.mountPoint)) return false;			
        if(!this.localPathList.equals(file.localPathList)) return false;
        // These two checks compare names safely when either is null, and two null names count as
        // equal.
        if(this.name != null && !this.name.equals(file.name)) return false;
        if(this.name == null && file.name != null) return false;
        return true;
	}
	
	/**
	 * toString()をオーバーライドする
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer("DSFile");
		sb.append("[").append(this.iNumber).append("]");
		sb.append("[").append(this.mountPoint.getAbsolutePath()).append("]");
		sb.append("[").append(FilePath.toPathString(this.localPathList, false)).append("]");
		sb.append("[").append(this.name).append("]");
		sb.append("[").append(FileType.toString(this.type)).append("]");
		sb.append("[").append(this.size).append("]");
		// Mode is printed in octal, so a mode of 420 appears as 644.
		sb.append("[").append(Integer.toString(this.mode, 8)).append(",").append(this.owner).append(",").append(this.group).append("]");		
		return  sb.toString();
	}
	
	
	/**
	 * ファイル名で比較する。<BR>
	 * 
	 * DSFile以外が渡された場合はClassCastExceptionを投げる。
	 */
	public int compareTo(Object obj) {
		if(!(obj instanceof DSFile)) {
			throw new ClassCastException("ComparableObject was expected as subClass of DSFile but was " + obj);
		}
		// Ordering uses only getName, so files with the same name in different directories compare
		// as 0 even when equals is false.
		return this.getName().compareTo(((DSFile)obj).getName());
	}

	
}
