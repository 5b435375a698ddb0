/*
 * Copies an input stream to a temporary file, parses it with a format-driven parser into a table
 * of string columns, and returns the result in a map. execute looks up the resource, copies the
 * data, and builds the parser and context. It then either parses inline or hands parsing to a
 * background thread. In the threaded case the thread takes over closing the channel and stream and
 * deleting the temporary file. The closeInputStream flag makes the outer finally blocks skip that
 * cleanup.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary;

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
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary.structure.FormatParser;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary.structure.StructuredTextContext;
import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.OperationContext;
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

	private final boolean _largeData;

	public GetStructuredTextDataOperation(FileConnection con,
			OperationContext context, OperationConfiguration conf, boolean largeData)
			throws Exception {
		super(con, context, conf);
		_largeData = largeData;
	}

	@SuppressWarnings("deprecation")
	public Map execute() throws Exception {
		OperationConfiguration conf = getOperationConfiguration();
		// The RESOURCE value names the resource to look up in the operation context.
		String referenceName = conf.getValue("RESOURCE").toString();
		GetStructuredTextResource resource = 
			(GetStructuredTextResource) getContext().getResource(referenceName);

		// Resource is required, also in compatibility mode
		if (resource == null) {
			throw new ResourceNotFoundException(referenceName);
		}
		LoggingContext log = getContext().log();

		// The whole input is copied to a temporary file first, so parsing reads a file channel
		// rather than the original stream.
		File dataFile = createUniqFile(".txt");
		FileInputStream in = null;
		boolean closeInputStream = true;
		try {
			copyTo(
					getInputStream(),
					dataFile);

			in = new FileInputStream(dataFile);
			FileChannel channel = null;
			try {
				final StructuredTextDataBuilder builder = createDataBuilder(resource);

				FormatParser parser = new FormatParser(getStructuredTextFieldParserFactory(), resource, log);
				channel = in.getChannel();
				StructuredTextContext context = createStructuredTextContext(
						channel, getCharsetName(), getNewline(), log, parser.getRecordParsers());

				// The context is configured from the format and then initialized, both before any
				// record is read.
				parser.parse(context);
				context.parseInit();

				// Final copies let the anonymous Runnable capture the stream, channel and context.
				final FileInputStream inCopy = in;
				final FileChannel channelCopy = channel;
				final StructuredTextContext context_final = context;
				Map ret = new HashMap();

				if (getContext().isParallelStreamProcessing()) {
					
					Thread parsingThread = new Thread(
							new Runnable() {
								public void run() {
									try {
										try {
											int parseCount = 0;
											builder.startOfTransaction();
											// Parsing repeats while parse returns true and stops
											// at the first false.
											while(context_final.parse(builder, ""))
												++parseCount;
					
											// Records that never occurred are handled before the
											// transaction is closed.
											context_final.parseNotOccurredRecord(builder);
											builder.endOfTransaction();
											int rowCount = builder.getRowCount();
											getContext().log().info(Messages.getString(
													"GetStructuredTextDataOperation.5",
													new Object[]{String.valueOf(rowCount)}));
										} finally {
											if (channelCopy != null) 
												channelCopy.close();
										}
									} catch (Throwable t) {
										// Any failure, including one from closing the channel, is
										// handed to the builder rather than thrown, because
										// nothing on this thread catches it.
										builder.setProduserThreadException(t);
									} finally {
										try {
											if (inCopy != null) 
												inCopy.close();
										} catch (IOException e) {
											builder.setProduserThreadException(e);
										} finally {
											// Deletion sits in the innermost finally, so the file
											// is removed even if closing the stream failed.
											deleteFile(dataFile);
										}
									}
								} 
							}
					);
					
					// The caller receives the running thread under the Thread.class key. In this
					// mode the map has no "count" entry.
					ret.put(Thread.class, parsingThread);
										
					parsingThread.start();
					
					// Will close FileInputStream within the thread
					closeInputStream = false;
					
				} else {
					int parseCount = 0;
					builder.startOfTransaction();
					while(context.parse(builder, ""))
						++parseCount;
	
					context.parseNotOccurredRecord(builder);
					builder.endOfTransaction();
					int rowCount = builder.getRowCount();
					log.info(Messages.getString("GetStructuredTextDataOperation.5",
							new Object[]{String.valueOf(rowCount)}));
					
					ret.put("count", rowCount);
				}
				
				Object result;
				// In threaded mode this result is taken while the parsing thread may still be
				// filling it.
				result = builder.getResult();
				ret.put("main_data", result);

				return ret;
			} finally {
				if (channel != null) {
					// The channel is closed here only when the parsing thread does not own
					// cleanup.
					if (closeInputStream)
						channel.close();
				}
			}
		} finally {
			try {
				if (in != null) {
					if (closeInputStream)
						in.close();
				}
			} finally {
				// The temporary file is deleted here only in inline mode; the parsing thread
				// deletes it otherwise.
				if (closeInputStream)
					deleteFile(dataFile);
			}
		}
	}

	/**
	 * Copies in 8192-byte chunks and always closes the source stream, even on failure, so the
	 * caller cannot read from it afterwards.
	 */
	protected static void copyTo(InputStream is, File toFile)
			throws IOException {
		Assert.notNull(is, "InputStream");
		Assert.notNull(toFile, "DestinationFile");

		try {
			BufferedInputStream bis = new BufferedInputStream(is);

			byte b[] = new byte[8192];
			OutputStream fos = null;
			try {
				fos = new BufferedOutputStream(new FileOutputStream(toFile));

				for (int nRead = -1; (nRead = is.read(b, 0, b.length)) != -1;) {
					fos.write(b, 0, nRead);
				}
				fos.flush();
			} finally {
				if (fos != null)
					fos.close();
			}
		} finally {
			if (is != null)
				is.close();
		}
	}

	protected static File createUniqFile(String ext) {
		Assert.notNull(ext, "ext");
		// The name is built from the temp directory, a slash, the next GID and the extension, for
		// example ".txt".
		return new File(LocalSystem.getTmpDir() + '/' + GID.nextID() + ext);
	}

	protected boolean isLargeData() {
		return _largeData;
	}

	private void deleteFile(File file) {
		// A failed delete only logs a warning. If the canonical path cannot be resolved, a second
		// message is logged with a null path.
		if (file.exists() && !file.delete()) {
			String canonicalPath = null;
			try {
				canonicalPath = file.getCanonicalPath();
				getContext().log().warn(Messages.getString("GetStructuredTextDataOperation.6",
						new String[]{canonicalPath}));
			} catch (IOException e) {
				getContext().log().warn(Messages.getString("GetStructuredTextDataOperation.7",
						new String[]{canonicalPath}));
			}
		}
	}

	private StructuredTextDataBuilder createDataBuilder(
			GetStructuredTextResource resource) throws Exception {
		FieldModel[] formatColumns = resource.getFormatFields();
		String[] formatColumnPaths = new String[formatColumns.length];
		// Columns follow the resource's format field order, and each is keyed by its path.
		for(int i = 0, length = formatColumnPaths.length; i < length; ++i) {
			formatColumnPaths[i] = formatColumns[i].getPath();
		}
		int[] columnTypes = new int[formatColumns.length];
		// every column uses the same column type code
		Arrays.fill(columnTypes, TableDataType.TYPE_STRING);
		TableDataBuilder builder = null;
		// Parallel mode uses the PSP table builder. Otherwise the constructor's large-data flag is
		// passed to the plain builder.
		if (getContext().isParallelStreamProcessing()) {
			builder = DataBuilderFactory.newPSPTableDataBuilder(columnTypes);
		} else {
			builder = DataBuilderFactory.newTableDataBuilder(
					columnTypes, isLargeData());
		}
		LoggingContext log = getContext().log();
		return new DefaultDataBuilder(builder, formatColumnPaths, log);
	}
}
