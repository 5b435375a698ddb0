package com.zenlatix.ds.common.fw.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * ファイルのI/Oに関するユーテリティクラス
 */
public class FileUtil {

	private FileUtil() {
	}

	/**
	 * 読み出し操作を行う
	 *
	 * @param file
	 *            読み出しを行うファイル
	 * @throws IOException
	 *             ファイル読み出しに失敗した場合
	 */
	public static byte[] read(File file) throws IOException {
		if (file == null) {
			throw new IllegalArgumentException("File cannot be null.");
		}

		InputStream in = null;
		try {
			in = new BufferedInputStream(new FileInputStream(file));
			return StreamUtil.toByteArray(in);
		} finally {
			if (in != null) {
				in.close();
			}
		}
	}

	/**
	 * 書き込み操作を行う。 ファイルが存在する場合は例外を発生させる。
	 *
	 * @param file
	 *            書き込みを行うファイル
	 * @param dat
	 *            書き込みデータ
	 * @throws IOException
	 *             ファイルの読み書きに失敗した場合
	 */
	public static void write(File file, byte[] dat) throws IOException {
		write(file, dat, false);
	}

	/**
	 * 書き込み操作を行う
	 *
	 * @param file
	 *            書き込みを行うファイル
	 * @param dat
	 *            書き込みデータ
	 * @param append
	 *            追記 true 現行のデータを保持してファイルの末尾に書き込む false 新規ファイルとして書き込む
	 *            （すでにファイルが存在する場合は例外を発生させる）
	 * @throws IOException
	 *             ファイルの読み書きに失敗した場合
	 */
	public static void write(File file, byte[] dat, boolean append)
			throws IOException {
		write(file, dat, append, false);
	}

	/**
	 * 書き込み操作を行う
	 *
	 * @param file
	 *            書き込みを行うファイル
	 * @param dat
	 *            書き込みデータ
	 * @param append
	 *            追記 true 現行のデータを保持してファイルの末尾に書き込む false 新規ファイルとして書き込む
	 *            （すでにファイルが存在し、overwriteがfalseの場合は例外を発生させる）
	 * @param overwrite
	 *            上書き trueの場合にはファイルが存在しても例外は発生させない
	 * @throws IOException
	 *             ファイルの読み書きに失敗した場合
	 */
	public static void write(File file, byte[] dat, boolean append,
			boolean overwrite) throws IOException {
		if (file == null) {
			throw new IllegalArgumentException("File cannot be null.");
		}
		if (dat == null) {
			throw new IllegalArgumentException("Data cannot be null.");
		}
		// With append true, an existing file is always extended, whatever overwrite says.
		if (append == false && overwrite == false && file.exists()) {
			throw new FileAlreadyExistedException(file);
		}

		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file.getAbsolutePath(), append);
			out.write(dat);
		} finally {
			if (out != null) {
				out.close();
			}
		}
	}

	/**
	 * ファイルを削除するメソッド。オプションでサブディレクトリ下のファイル削除も可能
	 *
	 * @param source
	 *            ファイルか（配下の）ディレクトリを指定
	 * @param children
	 *            サブディレクトリを含めるか否か
	 * @return 削除したファイル数
	 */
	public static int delete(File source, boolean children) throws IOException {
		int deletedFiles = 0;

		// Children are deleted first because File.delete fails on a directory that is not empty.
		if (children && source.isDirectory()) {
			File[] files = source.listFiles();

			if (files != null) {
				for (int i = 0; i < files.length; i++) {
					deletedFiles += delete(files[i], children);
				}
			}

		}

		// A failed delete is not reported; it is only left out of the count.
		if (source.delete()) {
			deletedFiles++;
		}

		return deletedFiles;
	}

	/**
	 * ファイルを移動する。同一ファイルが存在した場合には例外を発生させる。
	 *
	 * @param source
	 *            移動元ファイル
	 * @param dest
	 *            移動先ファイル
	 */
	public static void move(File source, File dest) throws IOException {
		move(source, dest, false);
	}

	/**
	 * ファイルを移動する。同一ファイルが存在した場合にも移動が可能
	 *
	 * @param source
	 *            移動元ファイル
	 * @param dest
	 *            移動先ファイル
	 * @param force
	 *            移動先に同一ファイルが存在しても移動。 true 同一ファイルが存在しても移動する false
	 *            同一ファイルが存在した場合に例外を投げる
	 */
	public static void move(File source, File dest, boolean force)
			throws IOException {
		checkAndFreeDestFile(source, dest, force);

		// renameTo can fail, for example across file systems; the fallback copies the bytes and
		// then deletes the source.
		if (!source.renameTo(dest)) {
			// The whole file is read into memory here.
			write(dest, read(source));
			// The result of the source delete is ignored, so the source may remain after the copy.
			source.delete();
		}
	}

	/**
	 * ファイルをコピーする。同一ファイルが存在した場合には例外を発生させる。
	 *
	 * @param source
	 *            コピー元ファイル
	 * @param dest
	 *            コピー先ファイル
	 */
	public static void copy(File source, File dest) throws IOException {
		copy(source, dest, false);
	}

	/**
	 * ファイルをコピーする。同一ファイルが存在した場合にも上書き可能
	 *
	 * @param source
	 *            コピー元ファイル
	 * @param dest
	 *            コピー先ファイル
	 * @param force
	 *            コピー先に同一ファイルが存在しても上書く。 true 同一ファイルが存在しても上書く false
	 *            同一ファイルが存在した場合に例外を投げる
	 */
	public static void copy(File source, File dest, boolean force)
			throws IOException {
		checkAndFreeDestFile(source, dest, force);

		write(dest, read(source));
	}

	private static void checkAndFreeDestFile(File source, File dest,
			boolean forceUpdate) throws FileNotFoundException,
			FileAlreadyExistedException {
		if (source == null) {
			throw new IllegalArgumentException("SourceFile cannot be null.");
		}
		if (dest == null) {
			throw new IllegalArgumentException("DestinationFile cannot be null.");
		}
		// Paths are compared as strings, so two different paths to the same file pass this check.
		if (source.getAbsolutePath().equals(dest.getAbsolutePath())) {
			throw new IllegalArgumentException(
					"Source and Destination cannot be same.");
		}
		if (!source.exists()) {
			throw new FileNotFoundException(source.getAbsolutePath());
		}

		if (dest.exists()) {
			if (!forceUpdate) {
				throw new FileAlreadyExistedException(dest);
			} else {
				// With force, the existing destination is deleted before the write, since write
				// refuses an existing file.
				dest.delete();
			}
		}
	}

	public static String getExtension(File f) {
		String ext = null;
		String fileName = f.getName();
		int num = fileName.lastIndexOf('.');

		// A name with a leading dot (".profile") or a trailing dot ("a.") gives null; "A.TXT"
		// gives "txt".
		if ((num > 0) && (num < (fileName.length() - 1))) {
			ext = fileName.substring(num + 1).toLowerCase();
		}

		return ext;
	}

	// テスト用メソッド
	public static void main(String[] args) throws Exception {
		if (args[0].equals("copy")) {
			if (args[1].equals("-f")) {
				// 上書き許可
				copy(new File(args[2]), new File(args[3]), true);
			} else {
				copy(new File(args[1]), new File(args[2]));
			}
		} else if (args[0].equals("move")) {
			if (args[1].equals("-f")) {
				// 上書き許可
				move(new File(args[2]), new File(args[3]), true);
			} else {
				move(new File(args[1]), new File(args[2]));
			}
		}
	}
}
