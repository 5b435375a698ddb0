/*
 * Represents an absolute path as a list of name segments below the root, where an empty list
 * stands for the root itself. Every constructor ends in the package-private list constructor,
 * which works out the last-segment name and the "/"-led absolute string once. Equality and hashing
 * use only that string. String input is split on SEPARATOR and passed to normalize, which skips
 * '.' and lets '..' remove the last segment. Static helpers also check file-name characters and
 * map '~' paths into home/<user>.
 */
package com.zenlatix.ds.common.io;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.DataSpiderSystem;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class FilePath
implements Serializable {
	private static final long serialVersionUID = -3678866322629850718L;
	
	public static final char SEPARATOR_CHAR = '/';
	public static final String SEPARATOR = DataSpiderSystem.SEPARATOR;
	public static final String CURRENT_SYMBOL = ".";
	public static final String PARENT_SYMBOL = "..";
	public static final String HOME_SYMBOL = "~";
	public static final String ROOT_DIR = "/";
	public static final String HOME_DIR_NAME = "home";
	public static final String TMP_DIR = "/tmp";
	public static final String DATA_DIR = "/data";
	/**
	 * Segments from the root down, without separators; empty means the root. The list constructor
	 * and list() both share this list rather than copying it.
	 */
	private final List list;
	/**
	 * The last segment, or "/" for the root.
	 */
	private final String name;
	/**
	 * Computed once from list at construction, so changes made to list later do not show up in
	 * equals, hashCode or toString.
	 */
	private final String absolutePath;
	
	/**
	 * Throws for null or blank input; otherwise throws at the first character that isValidChar
	 * rejects, passing that character and the whole name.
	 */
	public static void checkValidFileName(String fileName) throws InvalidFileNameException {
		Assert.notNullNorBlank(fileName, "fileName");
		char[] ch = fileName.toCharArray();
		for(int i = 0; i < ch.length; i++) {
			if(!isValidChar(ch[i])) {
				throw new InvalidFileNameException(String.valueOf(ch[i]), fileName);
			}
		}
	}
	
	/**
	 * Returns null for null input. A replacement that is itself invalid is refused, so no invalid
	 * character survives; e.g. "a~b<c" with '_' gives "a_b_c".
	 */
	public static String repalceValidFileName(String fileName, char replacement) {
		if(fileName == null) return null;
		if(!isValidChar(replacement))
			throw new IllegalArgumentException("'" + replacement + "' is an invalid character for a file name");
		char[] ch = fileName.toCharArray();
		for(int i = 0, length = ch.length; i < length; i++) {
			if(!isValidChar(ch[i])) ch[i] = replacement;
		}
		return String.valueOf(ch);
	}
	
	/**
	 * Scans a new copy of getInvalidChars on every call.
	 */
	public static boolean isValidChar(char ch) {
		char[] invalidChars = getInvalidChars();
		for(int i = 0, length = invalidChars.length; i < length; i++) {
			if(invalidChars[i] == ch) return false;
		}
		return true;
	}
	
	/**
	 * A new array is built on each call, so callers may change it freely.
	 */
	public static char[] getInvalidChars() {
		return new char[] {
			'\\', '/', ':', ';', '*', '?', '\'', '"', '<', '>', '|','~',
        };
	}
	
	/**
	 * to check that the given path is Absolute file path
	 */
	public static boolean isAbsolutePath(String path) {
		// Null and empty count as absolute, in line with the constructors that map them to the
		// root.
		if(path == null) return true;
		if(path.equals("")) return true;
		
		if(path.startsWith("/")) return true;
		if(path.startsWith("~")) return true;
		return false;
	}
	
	/**
	 * ".", ".." is relative type
	 */
	public static boolean isAbsoluteName(String name) {
		// Only the exact names "." and ".." are relative; null or blank input throws.
		Assert.notNullNorBlank(name, "FileName");
		if(name.equals(CURRENT_SYMBOL)) return false;
		if(name.equals(PARENT_SYMBOL)) return false;
		return true;
	}
	
	/**
	 * Works like the String constructor but also accepts a leading '~'. "~" alone uses user, which
	 * is then required or UserNameIsRequiredException is thrown; "~name" uses name. Both start the
	 * list with home and the user before the rest is normalized. E.g. "~bob/x" gives /home/bob/x
	 * when SEPARATOR is "/".
	 */
	public static FilePath toUserResolvedFilePath(String absPath, String user) throws IOException {
		List list = new ArrayList();
		if(absPath == null || absPath.equals("")) {
			return new FilePath(list);
		} else if(absPath.startsWith(ROOT_DIR)) {
			StringTokenizer st = new StringTokenizer(absPath, SEPARATOR);
			normalize(list, st);
		} else if(absPath.startsWith(HOME_SYMBOL)) {
			StringTokenizer st = new StringTokenizer(absPath, SEPARATOR);
			String root = st.nextToken();
			String userName = null;
			if(root.equals("~")) {
				//userName should not be null ex: ~
				if(user == null) throw new UserNameIsRequiredException(absPath);
				userName = user;
			} else {
				userName = root.substring(HOME_SYMBOL.length());
			}
			list.add(HOME_DIR_NAME);
			list.add(userName);
			normalize(list, st);
		} else {
			throw new PathIsNotAbsoluteException(absPath);
		}
		return new FilePath(list);
	}
	
	/**
	 * Creates the root path.
	 */
	public FilePath() throws IOException {
		this(new ArrayList());
	}
	
	public FilePath(String absPath) throws IOException {
		this(toAbsolutePathList(absPath));
	}
	
	/**
	 * Resolves relativePath against absPath. Throws PathIsAbsoluteException if relativePath starts
	 * with "/" or "~"; a '..' that goes past the root stops at the root.
	 */
	public FilePath(FilePath absPath, String relativePath) throws IOException {
		this(toAbsolutePathList(absPath, relativePath));
	}
	
	/**
	 * Appends the segments as given without normalizing them, so they must already be plain names.
	 */
	FilePath(FilePath absPath, List relativePath) throws IOException {
		this(toAbsolutePathList(absPath, relativePath));
	}
	
	/**
	 * Keeps the given list itself, so the caller must not change it afterwards.
	 */
	FilePath(List list) {
		Assert.notNull(list, "list");
		this.list = list;
		if(list.size() == 0) this.name = "/";
		else this.name = (String)list.get(list.size() - 1);
		this.absolutePath = toPathString(list, true);
	}
	
	public boolean isRootDirectory() {
		return list.size() == 0;
	}
	
	public String getName() {
		return name;
	}
	
	/**
	 * Returns null at the root. The parent holds a copy of this path's list without its last segment.
	 */
	public FilePath getParentPath() {
		if(list.size() == 0) return null;
		return new FilePath(new ArrayList(list.subList(0, list.size() - 1)));
	}
	
	public String getAbsolutePath() {	// 실제 볼 수 있는 path
		return absolutePath;
	}
	
	public String getParentAbsolutePath() {
		if(list.size() == 0) return null;
		// Builds a temporary FilePath on a view of list only to render its string.
		return new FilePath(list.subList(0, list.size() - 1)).getAbsolutePath();
	}
	
	public List list() {
		return this.list;
	}
	
	public String[] toArray() {
		return (String [])list.toArray(new String[0]);
	}
	
	public int depth() {
		return list.size();
	}
	
	public String toString() {
		return this.absolutePath;
	}
	
	public int hashCode() {
		return this.absolutePath.hashCode();
	}
	
	public boolean equals(Object o) {
		if(o == null) return false;
		if(o == this) return true;
		if(!(o instanceof FilePath)) return false;
		FilePath path = (FilePath)o;
		
		if(this.absolutePath.equals(path.absolutePath)) return true;
		return false;
	}
	
	/**
	 * Joins segments with SEPARATOR and puts "/" in front when asRoot is set; an empty list gives
	 * "/" or "" accordingly.
	 */
	static String toPathString(List list, boolean asRoot) {
		String [] names = (String [])list.toArray(new String[0]);
		StringBuffer sb = new StringBuffer();
		if(asRoot) sb.append("/");
		for(int i = 0; i < names.length; i++) {
			if(i > 0) sb.append(SEPARATOR);
			sb.append(names[i]);
		}
		return sb.toString();
	}
	
	/**
	 * Applies the tokens of path to list like normalize does, but a '..' with nothing left to
	 * remove throws InvalidFilePathException instead of being ignored. The list is changed in
	 * place, and changes made before a throw are kept.
	 */
	static void normalizeParentPath(List list, String path) throws IOException {
		Assert.notNull(list, "list");
		Assert.notNull(path, "FilePath");
		
		StringTokenizer st = new StringTokenizer(path, SEPARATOR);
		while(st.hasMoreTokens()) {
			String token = st.nextToken();
			if(token.equals(CURRENT_SYMBOL)) continue;
				if(token.equals(PARENT_SYMBOL)) {
					if(list.size() > 0) {
						list.remove(list.size() - 1);
					} else {	//If '..' of path override top path..
						throw new InvalidFilePathException(path);
					}
				} else {
					list.add(token);
				}
		}
	}
	
	/**
	 * Null or empty input gives the root, and any path not starting with "/" is refused. E.g.
	 * "/a/./b/../c" becomes [a, c] when SEPARATOR is "/".
	 */
	private static List toAbsolutePathList(String absPath) throws IOException {
		List list = new ArrayList();
		if(absPath == null || absPath.equals("")) {
			return list;
		} else if(absPath.startsWith("/")) {
			StringTokenizer st = new StringTokenizer(absPath, SEPARATOR);
			normalize(list, st);
			return list;
		} else {
			//Absolute File Path must start with '/'
			throw new PathIsNotAbsoluteException(absPath);
		}
	}
	
	private static List toAbsolutePathList(FilePath absPath, String relativePath) throws IOException {
		Assert.notNull(absPath, "DSFile AbsolutePath");
		Assert.notNullNorBlank(relativePath, "RelativePath");
		if(isAbsolutePath(relativePath)) throw new PathIsAbsoluteException(relativePath);
		List list = new ArrayList();
		// Copies the base segments so that the base FilePath is not changed.
		list.addAll(absPath.list);
		StringTokenizer st = new StringTokenizer(relativePath, SEPARATOR);
		normalize(list, st);
		return list;
	}
	
	private static List toAbsolutePathList(FilePath absPath, List relativePath) throws IOException {
		Assert.notNull(absPath, "DSFile AbsolutePath");
		Assert.notNull(relativePath, "RelativePath");
		List list = new ArrayList();
		list.addAll(absPath.list);
		list.addAll(relativePath);
		return list;
	}
	
	/**
	 * Applies tokens in order to list in place: '.' is skipped, '..' removes the last segment (or
	 * is ignored at the root), and any other token is appended.
	 */
	private static void normalize(List list, StringTokenizer st) throws IOException {
		while(st.hasMoreElements()) {
			String token = st.nextToken();
			if(token.equals("") || token.equals(CURRENT_SYMBOL)) continue;
				if(token.equals(PARENT_SYMBOL)) {
					if(list.size() > 0) {
						list.remove(list.size() - 1);
					}
				} else {
					list.add(token);
				}
		}
	}
	
	/**
	 * Demo that prints the cleaned name "a_b_c".
	 */
	public static void main(String[] args) throws IOException {
		String fileName = "a~b<c";
		String replacedFileName = repalceValidFileName(fileName, '_');
		System.out.println("fileName: " + replacedFileName);
	}
}
