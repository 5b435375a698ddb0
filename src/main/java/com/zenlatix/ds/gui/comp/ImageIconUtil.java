/*
 * Builds ImageIcons from image bytes. Every overload ends in createImageIcon(InputStream), which
 * reads the stream fully and passes the bytes to ImageIcon. The overloads differ in where the
 * stream comes from: a class-relative resource, a classpath path, a given class loader, or a file
 * under the local image directory.
 */
package com.zenlatix.ds.gui.comp;

import com.zenlatix.ds.common.fw.LocalSystem;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.ImageIcon;

/**
 * <p>
 * <B>Title:</B>
 * 	ImageIcon Utility
 * </p>
 */
public class ImageIconUtil {

	public static ImageIcon createImageIcon(InputStream in) throws IOException {
		// A resource lookup that finds nothing returns null, so a missing image surfaces here as
		// IllegalArgumentException.
		if (in == null) {
			throw new IllegalArgumentException("in is null.");
		}
		return new ImageIcon(toByteArray(in));
	}

	public static ImageIcon createImageIcon(Class c, String name) throws IOException {
		if (c == null) {
			throw new IllegalArgumentException("c is null.");
		}
		if (name == null || name.equals("")) {
			throw new IllegalArgumentException("name is not defined.");
		}

		InputStream in = null;
		try {
			in = c.getResourceAsStream(name);
			return ImageIconUtil.createImageIcon(in);
		} finally {
			if (in != null) {
				in.close();
			}
		}
	}

	public static ImageIcon createImageIcon(String path) throws IOException {
		if (path == null || path.equals("")) {
			throw new IllegalArgumentException("path is not defined.");
		}

		ClassLoader loader = ImageIconUtil.class.getClassLoader();
		// A null loader would mean the bootstrap loader, so the system loader is used instead.
		if (loader == null) {
			loader = ClassLoader.getSystemClassLoader();
		}

		return ImageIconUtil.createImageIcon(loader.getResourceAsStream(path));
	}

	public static ImageIcon createImageIcon(String path, ClassLoader loader) throws IOException {
		if (path == null || path.equals("")) {
			throw new IllegalArgumentException("path is not defined.");
		}
		if (loader == null) {
			throw new IllegalArgumentException("loader is null.");
		}

		return ImageIconUtil.createImageIcon(loader.getResourceAsStream(path));
	}

	public static ImageIcon createLocalImageIcon(String path) throws IOException {
		if (path == null || path.equals("")) {
			throw new IllegalArgumentException("path is not defined.");
		}
		File file = new File(LocalSystem.getImageDir(), path);
		// A missing file throws FileNotFoundException, which is an IOException, before any
		// decoding.
		InputStream in = new FileInputStream(file);
		try {
			return ImageIconUtil.createImageIcon(in);
		} finally {
			in.close();
		}
	}
	
	private static byte[] toByteArray(InputStream in) throws IOException {
		if (in == null) {
			return null;
		}
		
		int bufSize = 1024;
		ByteArrayOutputStream out = new ByteArrayOutputStream(bufSize);
		byte[] buf = new byte[bufSize];
		// Reads in 1024-byte chunks until -1. For example, a 2500-byte stream is copied as 1024,
		// 1024 and 452 bytes.
		int readBytes = in.read(buf);
		while (readBytes != -1) {
			out.write(buf, 0, readBytes);
			readBytes = in.read(buf);
		}
		return out.toByteArray();
	}
}
