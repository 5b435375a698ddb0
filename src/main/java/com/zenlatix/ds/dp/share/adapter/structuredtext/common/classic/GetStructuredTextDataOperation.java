/*
 * Reads structured text input into table data. execute copies the input stream into a temp file,
 * builds a FormatParser from the named resource, and asks the subclass for a parsing context over
 * the file's channel. It then feeds records to a DefaultDataBuilder until context.parse returns
 * false. In parallel stream mode the parsing runs on a new thread that takes over the stream, the
 * channel and the temp file, and that thread is returned under Thread.class. Otherwise parsing
 * ends before return and the row count goes under "count"; "main_data" always holds the builder's
 * result.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.classic;

import com.zenlatix.ds.common.dp.ResourceNotFoundException;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.GID;
import com.zenlatix.ds.common.fw.LocalSystem;
import com.zenlatix.ds.common.fw.LoggingContext;
import com.zenlatix.ds.common.xmlfw.table.TableDataBuilder;
import com.zenlatix.ds.common.xmlfw.table.TableDataType;
import com.zenlatix.ds.dp.share.adapter.file.FileConnection;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.DefaultDataBuilder;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextDataBuilder;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.classic.structure.FormatParser;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.classic.structure.StructuredTextContext;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.classic.structure.StructuredTextParser;
import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.OperationContext;
import com.zenlatix.ds.text.Newline;
import com.zenlatix.ds.xmlfw.DataBuilderFactory;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public abstract class GetStructuredTextDataOperation extends StructuredTextDataOperation {

	/**
	 * Passed to the table builder only in the non-parallel mode.
	 */
	private final boolean _largeData;

	protected GetStructuredTextDataOperation(FileConnection con, OperationContext context,
			OperationConfiguration conf, boolean largeData) throws Exception {
		super(con, context, conf);
		_largeData = largeData;
	}

	protected Map execute() throws Exception {
		OperationConfiguration conf = getOperationConfiguration();
		String referenceName = conf.getValue("RESOURCE")
				.toString();
		// The RESOURCE configuration value names the resource looked up in the operation context.
		GetStructuredTextResource resource = (GetStructuredTextResource) getContext().getResource(
				referenceName);
		// A missing resource is an error, also in compatibility mode.
		if (resource == null)
			throw new ResourceNotFoundException(referenceName);
		LoggingContext log = getContext().log();
		// Temp file in the local tmp dir, named by the next GID with a .txt suffix.
		File dataFile = createUniqFile(".txt"); // $NON-NLS-1$

		FileInputStream in = null;
		// 非同期処理の時はfalseを設定する
		// 同期処理時は処理後直ちにファイルを削除する
		boolean closeInputStream = true;
		try {
			// The whole input is copied to disk first so the parser can work on a FileChannel.
			copyTo(getInputStream(), dataFile);
			in = new FileInputStream(dataFile);
			FileChannel channel = null;
			try {
				StructuredTextDataBuilder builder = createDataBuilder(resource);
				final FormatParser parser = new FormatParser(createStructuredTextFieldParserFactory(), resource, log);
				channel = in.getChannel();
				final StructuredTextContext context = createStructuredTextContext(channel, getCharsetName(), log,
						getNewLine(), parser.getRecordParsers());
				// The format is applied to the context and parseInit is called before any record
				// is read by context.parse.
				parser.parse(context);
				context.parseInit();
				Map ret = new HashMap();

				if (getContext().isParallelStreamProcessing()) {

					// Final copies so the anonymous Runnable can capture and close them.
					final FileInputStream inCopy = in;
					final FileChannel channelCopy = channel;

					Thread parsingThread = new Thread(new Runnable() {

						public void run() {
							int parseCount = 0;

							try {
								try {
									builder.startOfTransaction();
									while (context.parse(builder, "")) {
										parseCount++;
									}
									// After the record loop, parseNotOccurredRecord runs before
									// endOfTransaction, in the same order as the synchronous
									// branch.
									context.parseNotOccurredRecord(builder);
									builder.endOfTransaction();
									int rowCount = builder.getRowCount();
									getContext().log().info(
											Messages.getString("GetStructuredTextDataOperation.5",
													new Object[] { rowCount }));
								} finally {
									if (channelCopy != null) {
										channelCopy.close();
									}
								}
							} catch (Throwable t) {
								// Any Throwable, errors included, is recorded on the builder
								// instead of escaping the thread.
								builder.setProduserThreadException(t);
							} finally {
								if (inCopy != null) {
									try {
										inCopy.close();
									} catch (IOException e) {
										builder.setProduserThreadException(e);
									} finally {
										// Deletion runs only after the close attempt, even if
										// close threw; a failed delete is logged, not thrown.
										deleteFile(dataFile);
									}
								}
							}
						}
					});

					ret.put(Thread.class, parsingThread);
					parsingThread.start();
					// Cleared only after start succeeds, so if start throws, the outer finally
					// blocks still close the file and delete it.
					closeInputStream = false;

				} else {

					int parseCount = 0;
					builder.startOfTransaction();
					while (context.parse(builder, "")) {
						parseCount++;
					}
					context.parseNotOccurredRecord(builder);
					builder.endOfTransaction();
					int rowCount = builder.getRowCount();
					log.info(Messages.getString("GetStructuredTextDataOperation.5",
							new Object[] { rowCount }));
					ret.put("count", rowCount);
				}

				// In parallel mode this is fetched while the parsing thread may still be filling
				// the builder.
				Object result = builder.getResult();

				ret.put("main_data", result);
				return ret;
			} finally {
				if (channel != null && closeInputStream)
					channel.close();
			}
		} finally {
			// For synchronous runs the stream is closed first, and the temp file is deleted even
			// if close throws.
			if (in != null && closeInputStream) {
				try {
					in.close();
				} finally {
					if (closeInputStream) {
						deleteFile(dataFile);
					}
				}
			}
		}
	}

	/**
	 * 
	 * @param is inputstream
	 * @param toFile destination file
	 * @throws IOException
	 */
	protected static void copyTo(InputStream is, File toFile) throws IOException {
		Assert.notNull(is, "InputStream"); //$NON-NLS-1$
		Assert.notNull(toFile, "DestinationFile"); //$NON-NLS-1$
		BufferedInputStream bis = new BufferedInputStream(is);
		OutputStream fos = null;
		try {
			fos = new BufferedOutputStream(new FileOutputStream(toFile));
			byte[] b = new byte[8192];
			int nRead = bis.read(b);
			while (nRead != -1) {
				fos.write(b, 0, nRead);
				nRead = bis.read(b);
			}
		} finally {
			if (fos != null) {
				fos.close();
			}
		}
	}

	protected static File createUniqFile(String ext) {
		Assert.notNull(ext, "ext"); //$NON-NLS-1$
		return new File(LocalSystem.getTmpDir() + '/' + GID.nextID() + ext);
	}

	protected abstract StructuredTextContext createStructuredTextContext(final FileChannel channel,
			final String encoding, final LoggingContext log, final Newline newline,
			final StructuredTextParser[] parsers) throws Exception;

	protected boolean isLargeData() {
		return _largeData;
	}

	/**
	 * Does nothing when the file is already gone. A failed delete logs a warning with the
	 * canonical path, or a second message with a null path if resolving it fails.
	 */
	private void deleteFile(File file) {
		if (file.exists()) {
			if (!file.delete()) {
				String canonicalPath = null;
				try {
					canonicalPath = file.getCanonicalPath();
					getContext()
							.log()
							.warn(
									Messages.getString("GetStructuredTextDataOperation.6",
											new String[] { canonicalPath }));
				} catch (IOException e) {
					getContext()
							.log()
							.warn(Messages.getString("GetStructuredTextDataOperation.7",
									new String[] { canonicalPath }));
				}
			}
		}
	}

	/**
	 * Builds one column per format field, named by the field's path, and every column is typed as
	 * string; for example, three fields give three string columns. The parallel mode uses the PSP
	 * table builder, otherwise the large-data flag picks the builder mode.
	 */
	private StructuredTextDataBuilder createDataBuilder(GetStructuredTextResource resource)
			throws Exception {
		FieldModel[] formatColumns = resource.getFormatFields();
		String[] formatColumnPaths = new String[formatColumns.length];
		int length = formatColumnPaths.length;
		for (int i = 0; i < length; i++) {
			formatColumnPaths[i] = formatColumns[i].getPath();
		}

		int[] columnTypes = new int[formatColumns.length];
		Arrays.fill(columnTypes, TableDataType.TYPE_STRING);

		TableDataBuilder builder = null;
		if (getContext().isParallelStreamProcessing()) {
			builder = DataBuilderFactory.newPSPTableDataBuilder(columnTypes);
		} else {
			builder = DataBuilderFactory.newTableDataBuilder(columnTypes, isLargeData());
		}

		LoggingContext log = getContext().log();
		StructuredTextDataBuilder dbuilder = new DefaultDataBuilder(builder, formatColumnPaths, log);

		return dbuilder;
	}
}
