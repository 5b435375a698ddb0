/*
 * Runs an XSLT stylesheet over parsed input. The result comes either from an XmlBuilder or, when
 * separable, from separated XML data, where each separated fragment goes through its own
 * transformer into a concatenating handler. convert gives each run a fresh id, opens a Variable
 * store under it and sets it as the TRANSFORMATION_ID parameter of every transformer it creates,
 * then releases the store when done. Parsing runs on a helper thread that the caller waits on.
 * Errors from that thread or from the error listener are rethrown to the caller. Each convert call
 * overwrites transformationId, threadError and concatenationHandler.
 */
package com.zenlatix.ds.xmlfw.xslt;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.GID;
import com.zenlatix.ds.common.fw.LoggingContext;
import com.zenlatix.ds.common.xmlfw.xml.XmlBuilder;
import com.zenlatix.ds.common.xmlfw.xml.XmlHandler;
import com.zenlatix.ds.common.xmlfw.xml.XmlHandlerDelegate;
import com.zenlatix.ds.common.xmlfw.xml.XmlParser;
import com.zenlatix.ds.xmlfw.DataBuilderFactory;
import com.zenlatix.ds.xmlfw.DataParserFactory;
import com.zenlatix.ds.xmlfw.compat.ConcatinatableXmlHandler;
import com.zenlatix.ds.xmlfw.compat.SeparatableXmlHandler;
import com.zenlatix.ds.xmlfw.compat.SeparatableXmlHandlerListener;
import com.zenlatix.ds.xmlfw.compat.SeparatedXmlWriter;
import com.zenlatix.ds.xmlfw.compat.SeparationEvent;
import com.zenlatix.ds.xmlfw.compat.SeparationInfo;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.ErrorListener;
import javax.xml.transform.Result;
import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamSource;

/**
 * <p>XSLT 변환을 수행하는 {@link #convert(Object)} 기능을 제공한다.</p><br/>
 * <p>자세한 설명은 {@link #convert(Object)} 메소드와 이 클래스에 대해 여러 옵션들을 제공하는 생성자를 참고한다.</p>
 */
public final class XSLTEngine {

	/**
	 * Built once in the static block and shared by every instance; each transformation still
	 * compiles its own Templates from the stylesheet string.
	 */
	private static final SAXTransformerFactory transformerFactory;
	private static final String TRANSFORMATION_ID_PARAM = "TRANSFORMATION_ID";

	private final String xslt;
	private final boolean buildTree;
	private final boolean separable;
	private final String separationPath;
	private final String concatenationPath;
	private final int separationDepth;
	private final boolean validating;
	private final LoggingContext log;

	/**
	 * Set at the start of each convert and read by createDelegate, so it must be assigned before
	 * any transformer is built.
	 */
	private String transformationId;
	/**
	 * Written by the parse thread and read only after join returns, which makes the write visible
	 * to the calling thread.
	 */
	private Throwable threadError;
	/**
	 * Holds the handler of the most recent separation start, so only the last one gets its open
	 * tags closed after parsing.
	 */
	private ConcatinatableXmlHandler concatenationHandler; // For separation.

	static {
		SAXTransformerFactory tempTransformerFactory = null;
		try {
			tempTransformerFactory = createTransformerFactory();
		} catch (Exception e) {
			// Any failure here, including a rejected attribute, makes the class unusable: loading
			// it fails with ExceptionInInitializerError.
			throw new ExceptionInInitializerError(e);
		}
		transformerFactory = tempTransformerFactory;
	}

	public XSLTEngine(String xslt, boolean buildTree, boolean separable, String separationPath, String concatinationPath,
                      int separationDepth, boolean validating, LoggingContext log) {

		// separationPath and concatenationPath are required even when separable is false;
		// separationDepth is not range-checked.
		Assert.notNull(xslt, "xslt");
		Assert.notNull(separationPath, "separationPath");
		Assert.notNull(concatinationPath, "concatinationPath");
		Assert.notNull(log, "log");

		this.xslt = xslt;
		this.buildTree = buildTree;
		this.separable = separable;
		this.separationPath = separationPath;
		this.concatenationPath = concatinationPath;
		this.separationDepth = separationDepth;
		this.validating = validating;
		this.log = log;
	}

    /**
	 * <p>데이터를 생성자의 조건에 의거하여 XSLT 변환을 수행후 결과를 반환한다.</p>
     *
     * @param data the data to parse.
	 * @return the result of the builder if {@link #separable} is <tt>false</tt>;
	 *         the separated XML data if {@link #separable} is <tt>true</tt>.
     * @throws Exception 변환에 실패한 경우.
	 */
	public Object convert(Object data) throws Exception {

		Assert.notNull(data, "data");

		// A new id per call keeps Variable state from one run apart from another's.
		transformationId = GID.nextID();
		Variable.prepare(transformationId);

		XmlParser parser = DataParserFactory.newXmlParser(data);

		XsltErrorListener errorListener = new XsltErrorListener();
		try {
			// Transform & Result.
			Object result = null;
			if (separable) {
				SeparatableXmlHandler separatableXmlHandler = parseSeparated(parser, errorListener);
				// The listener records errors instead of throwing them, so they are checked only
				// after parsing ends, and only the first one is thrown.
				if (errorListener.hasError()) {
					throw errorListener.getFirstException();
				}
				result = separatableXmlHandler.getXmlData();
			} else {
				XmlBuilder builder = parseToBuilder(parser, errorListener);
				if (errorListener.hasError()) {
					throw errorListener.getFirstException();
				}

				result = builder.getResult();
			}

			return result;
		} finally {
			// Runs on success and failure alike, so the run's variables do not stay in the shared
			// map.
			Variable.release(transformationId);
		}
	}

	/*
	 * Parse buildTree form.
	 */
	private XmlBuilder parseToBuilder(XmlParser parser, ErrorListener errorListener) throws Exception {
		XmlBuilder builder = DataBuilderFactory.newXmlBuilder(buildTree, validating);
		// Transformer output goes straight into the builder through a SAXResult, so the builder
		// holds the result once parsing returns.
		XmlHandler handler = createDelegate(new SAXResult(builder), errorListener);
		parseInThread(parser, handler);
		return builder;
	}

	/*
	 * Parse separted form.
	 */
	private SeparatableXmlHandler parseSeparated(XmlParser parser, final ErrorListener errorListener) throws Exception {

		SeparationInfo sepInfo = new SeparationInfo(separationPath, concatenationPath, separationDepth);
		SeparatedXmlWriter separatedXmlWriter = new SeparatedXmlWriter(sepInfo);
		SeparatableXmlHandler handler = new SeparatableXmlHandler(separatedXmlWriter, sepInfo);
		// Each separation start builds a fresh transformer chain whose output feeds the writer's
		// concatenating handler, so every fragment is transformed independently.
		handler.addSeparatableXmlHandlerListener(new SeparatableXmlHandlerListener() {

			public void startOfSeparation(SeparationEvent event) throws Exception {
				SeparatableXmlHandler sourceHandler = event.getSourceHandler();
				SeparatedXmlWriter writer = sourceHandler.getSeparatedXmlWriter();

				ConcatinatableXmlHandler concatinationHandler = writer.getConcatinatableXmlHandler();
				XSLTEngine.this.concatenationHandler = concatinationHandler;

				writer.setCurrentHandler(createDelegate(new SAXResult(concatinationHandler), errorListener));
			}
		});
		parseInThread(parser, handler);
		// Stays null when no separation ever started, in which case there are no open tags to
		// close.
		if (concatenationHandler != null) {
			concatenationHandler.closeOpeningTags(true);
		}
		return handler;
	}

	/*
	 * Parse in a separated thread.
	 */
	private void parseInThread(final XmlParser parser, final XmlHandler handler) throws Exception {

		try {
			// Cleared so that an error left by a previous call is not rethrown.
			threadError = null;
            Thread thread = new Thread(new Runnable() {
                public void run() {
                    try {
                        parser.parse(handler);
                    } catch (Throwable throwable) {
                        threadError = throwable;
                    }
                }
            });
            thread.start();
            // The caller blocks until parsing finishes, so parsing is not concurrent with the
            // caller.
            thread.join();

			// An Exception is rethrown as is; any other Throwable is thrown as an Error.
			if (threadError != null) {
				if (threadError instanceof Exception) {
					throw (Exception)threadError;
				}
				throw (Error)threadError;
			}
		} catch (Throwable throwable) {
			// Any failure, including an interrupted join, ends the handler's document before the
			// original throwable is rethrown.
			handler.endDocument();

			// 예외 throw.
			if (throwable instanceof Exception)
				throw (Exception)throwable;
			throw (Error)throwable;
		}
	}

	/*
	 * Create XmlHandler delegate for XSLT.
	 * A templates must be recreated for transformation.
    */
	private XmlHandler createDelegate(Result result, ErrorListener errorListener) throws Exception {

		// A new Templates and handler are made for every delegate.
		TransformerHandler handler = newTemplateHandler();
		handler.setResult(result);

		Transformer transformer = handler.getTransformer();
		// The stylesheet receives the run id under this parameter name.
		transformer.setParameter(TRANSFORMATION_ID_PARAM, transformationId);
		transformer.setErrorListener(errorListener);

		// The same TransformerHandler is passed for all three handler roles.
		return new XmlHandlerDelegate(handler, handler, handler);
	}

	private TransformerHandler newTemplateHandler() throws Exception {

		StreamSource xsltSource = new StreamSource(new StringReader(xslt));
		Templates templates = transformerFactory.newTemplates(xsltSource);
		return transformerFactory.newTransformerHandler(templates);
	}

	private static SAXTransformerFactory createTransformerFactory() throws Exception {

		SAXTransformerFactory transformerFactory;
		TransformerFactory factory = TransformerFactory.newInstance();
		if (factory.getFeature(SAXTransformerFactory.FEATURE)) {
            // Enable XALAN incremental feature.
			factory.setAttribute("http://xml.apache.org/xalan/features/incremental", Boolean.TRUE);
			transformerFactory = (SAXTransformerFactory) factory;
		} else {
			// The SAXResult and TransformerHandler pipeline needs the SAX feature, so without it
			// no engine can work.
			throw new UnsupportedOperationException("SAXTransformerFactory is not supported.: " + factory.getClass());
		}
		return transformerFactory;
	}

    private class XsltErrorListener implements ErrorListener {

		private final List exceptions = new ArrayList();

		/**
		 * Warnings are logged only and never make convert fail.
		 */
		public void warning(TransformerException exception) throws TransformerException {
			log.warn("XSLT Warning: " + exception);
		}

		/**
		 * Errors are collected, not thrown, so the processor may keep going; convert reports them
		 * after parsing.
		 */
		public void error(TransformerException exception) throws TransformerException {
			exceptions.add(exception);
		}

		public void fatalError(TransformerException exception) throws TransformerException {
			exceptions.add(exception);
		}

		public boolean hasError() {
			return exceptions.size() > 0;
		}

		public TransformerException getFirstException() {
			// Call only after hasError returns true, or get(0) throws IndexOutOfBoundsException.
			return (TransformerException) exceptions.get(0);
		}

		public TransformerException[] getExceptions() {
			return (TransformerException[]) exceptions.toArray(new TransformerException[0]);
		}
	}
}
