/*
 * Keeps per-module attributes in an XML file in the configuration directory, laid out as a root
 * element holding one node element whose module children are identified by a type and an optional
 * container. The constructor creates the file if it is missing or empty, then init parses it into
 * a DOM and indexes the module elements. ModuleAttributesImpl objects read and write attribute
 * elements under a module, and each write saves the whole document unless a transaction is open.
 * All state is guarded by one mutex; TransactionImpl groups writes so that end either saves once
 * or rolls back by re-parsing the file, and attribute objects detect the replaced document and
 * rebuild their indexes.
 */
package com.zenlatix.ds.kernel;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.LocalSystem;
import com.zenlatix.ds.common.fw.util.Crypto;
import com.zenlatix.ds.common.fw.util.PropertiesUtil;
import com.zenlatix.ds.common.fw.xml.XMLException;
import com.zenlatix.ds.common.fw.xml.XMLUtil;
import com.zenlatix.ds.common.kernel.AttributeLoadFailedException;
import com.zenlatix.ds.common.kernel.AttributeRollbackFailedException;
import com.zenlatix.ds.common.kernel.AttributeRolledbackException;
import com.zenlatix.ds.common.kernel.AttributeStoreFailedException;
import com.zenlatix.ds.common.kernel.ModuleAttributes;
import com.zenlatix.ds.common.kernel.ModuleAttributesAdapter;
import com.zenlatix.ds.common.kernel.ModuleAttributesTransaction;
import com.zenlatix.ds.common.kernel.ModuleName;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

class KernelParameter {
	private static final Object NULL_OBJECT = new Object();

	private static final String ELEM_ROOT = "root";

	private static final String ELEM_NODE = "node";

	private static final String ELEM_MODULE = "module";

	private static final String ATTR_TYPE = "type";

	private static final String ATTR_CONTAINER = "container";

	private static final String ELEM_ATTRIBUTE = "attribute";

	private static final String ATTR_KEY = "key";

	/**
	 * Single lock for the document, the element maps and the transaction flags; TransactionImpl
	 * refuses to start, commit or end unless the calling thread holds it, and getMutex exposes it
	 * so callers can take it first.
	 */
	private final Object mutex = new Object();

	private final TransactionImpl transaction = new TransactionImpl();

	private final File kernelParameterFile;

	/**
	 * Replaced with a new Document on every init; attribute objects compare their own reference
	 * against this field to notice a rollback or reload.
	 */
	private Document doc;

	private Element rootElem;

	private Element nodeElem;

	private Map moduleElements = new HashMap();

	private Map moduleAttributes = new HashMap();

	KernelParameter(String fileName) throws Exception {
		Assert.notNullNorBlank(fileName, "fileName");
		synchronized (mutex) {
			kernelParameterFile = new File(LocalSystem.getConfDir(), fileName);
			// Captured before the file is created, so a newly created file still gets an initial
			// document written below.
			boolean newFile = (!kernelParameterFile.exists());
			if (newFile) {
				try {
					if (kernelParameterFile.createNewFile()) {
						Res.boot().info(
								Res.BOOT_KERNEL_PARAMETER_NOT_FOUND_CREATE_NEW,
								kernelParameterFile.getAbsolutePath());
					} else {
						Res
								.boot()
								.warn(
										Res.BOOT_KERNEL_PARAMETER_NOT_FOUND_CREATE_NEW_FAILED,
										kernelParameterFile.getAbsolutePath());
					}
				} catch (Exception e) {
					Res
							.boot()
							.error(
									Res.BOOT_KERNEL_PARAMETER_NOT_FOUND_CREATE_NEW_FAILED,
									kernelParameterFile.getAbsolutePath(), e);
				}
			}
			// A new or zero-length file gets a bare root element, written with force so that init
			// has something to parse.
			if (newFile || kernelParameterFile.length() == 0) {
				doc = XMLUtil.createDocument();
				doc.appendChild(doc.createElement(ELEM_ROOT));
				store(true);
			}
			init();
		}
	}

	/**
	 * Re-reads the file from disk and discards any DOM changes that were not stored;
	 * TransactionImpl.end relies on this to roll back.
	 */
	private void init() throws Exception {
		InputStream in = null;
		try {
			doc = XMLUtil.parseFile(kernelParameterFile);
			rootElem = doc.getDocumentElement();
		} catch (Exception e) {
			Res.boot().error(Res.BOOT_KERNEL_PARAMETER_PARSE_FAILED,
					kernelParameterFile.getAbsolutePath());
			throw e;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					Res.boot().warn("File close failed.", e);
				}
			}
		}
		// Only the first node element is used. If none exists, one is created in memory and
		// reaches the file only on the next store.
		for (Node node = rootElem.getFirstChild(); node != null; node = node
				.getNextSibling()) {
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				Element elem = (Element) node;
				if (elem.getTagName().equals(ELEM_NODE)) {
					nodeElem = elem;
					loadModuleElements();
					return;
				}
			}
		}
		nodeElem = doc.createElement(ELEM_NODE);
		rootElem.appendChild(nodeElem);
		loadModuleElements();
	}

	private void loadModuleElements() {
		// Cleared first so module elements from a previously parsed document do not survive a
		// reload.
		moduleElements.clear();
		for (Node node = nodeElem.getFirstChild(); node != null; node = node
				.getNextSibling()) {
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				Element elem = (Element) node;
				if (elem.getTagName().equals(ELEM_MODULE)) {
					addModuleElement(elem);
				}
			}
		}
	}

	/**
	 * Module elements without a type are logged and skipped. When two elements resolve to the same
	 * ModuleName, the later one replaces the earlier in the map.
	 */
	private void addModuleElement(Element moduleElem) {
		String type = moduleElem.getAttribute(ATTR_TYPE);
		if (type == null || type.equals("")) {
			try {
				Res.boot().warn(
						Res.BOOT_KERNEL_PARAMETER_INVALID_MODULE,
						XMLUtil.toString(moduleElem));
			} catch (XMLException e) {
			}
			return;
		}
		ModuleName name = null;
		String container = moduleElem.getAttribute(ATTR_CONTAINER);
		// A missing container attribute reads as an empty string, so both missing and empty give a
		// name with the type alone.
		if (container != null && !container.equals("")) {
			name = new ModuleName(type, container);
		} else {
			name = new ModuleName(type);
		}
		moduleElements.put(name, moduleElem);
	}

	/**
	 * Builds the root attribute object for a module, then applies a one-time seed file if present:
	 * for type "db" with container "c1" it looks for "c1.db.properties", otherwise
	 * "db.properties". Every entry, including init.preserve itself, is copied inside one
	 * transaction so the document is saved once on end. The seed file is then renamed with a
	 * millisecond timestamp and "~" suffix when init.preserve is true, or deleted otherwise.
	 */
	ModuleAttributes getModuleAttributes(ModuleName moduleName)
			throws Exception {
		ModuleAttributesImpl impl;
		synchronized (mutex) {
			impl = new ModuleAttributesImpl(moduleName);

			File initFile = new File(
					LocalSystem
							.getSystemConfFile(moduleName.getContainer() == null ? moduleName
									.getType() + ".properties"
									: moduleName.getContainer() + "."
											+ moduleName.getType()
											+ ".properties"));
			if (initFile.exists()) {
				Properties props = PropertiesUtil.load(initFile);
				transaction.start();
				try {
					for (Iterator keys = props.keySet().iterator(); keys
							.hasNext();) {
						String key = (String) keys.next();
						impl.setStringInternal(key, props.getProperty(key));
					}
					// Reached only if every copy succeeded; if one throws, end runs without commit
					// and re-reads the file, undoing the partial copy.
					transaction.setCommit();
				} finally {
					transaction.end();
				}
				if (Boolean.valueOf(props.getProperty("init.preserve", "false"))
						.booleanValue()) {
					initFile.renameTo(new File(initFile.getAbsolutePath() + "."
							+ System.currentTimeMillis() + "~"));
				} else {
					initFile.delete();
				}
			}
		}
		return impl;
	}

	ModuleAttributesTransaction getTransaction() {
		return transaction;
	}

	/**
	 * Writes the entire document. Inside a transaction the write is skipped unless force is true,
	 * which is how end persists all grouped changes at once.
	 */
	void store(boolean force) throws Exception {
		assert (Thread.holdsLock(mutex));
		if (force || !transaction.inTransaction()) {
			OutputStream out = null;
			try {
				out = new FileOutputStream(kernelParameterFile);
				XMLUtil.print(out, doc);
			} finally {
				if (out != null) {
					out.close();
				}
			}
		}
	}

	/**
	 * A newly created module element is appended to the DOM and put in moduleElements, so later
	 * lookups for the same name reuse it.
	 */
	private Element getModuleElement(ModuleName moduleName) {
		assert (Thread.holdsLock(mutex));
		Element moduleElem = (Element) moduleElements.get(moduleName);
		if (moduleElem == null) {
			moduleElem = doc.createElement(ELEM_MODULE);
			moduleElem.setAttribute(ATTR_TYPE, moduleName.getType());
			if (moduleName.getContainer() != null) {
				moduleElem.setAttribute(ATTR_CONTAINER, moduleName
						.getContainer());
			}
			// The new element exists only in memory until the next store.
			nodeElem.appendChild(moduleElem);
			moduleElements.put(moduleName, moduleElem);
		}
		return moduleElem;
	}

	class TransactionImpl implements ModuleAttributesTransaction {
		private boolean inTransaction = false;

		private boolean commit = false;

		boolean inTransaction() {
			return inTransaction;
		}

		public Object getMutex() {
			return mutex;
		}

		/**
		 * Resets commit so a flag left from an earlier transaction cannot cause an unintended
		 * save.
		 */
		public void start() {
			if (!Thread.holdsLock(mutex)) {
				// lock이 잡혀있어야 한다.
				throw new IllegalStateException(
						"Lock is required to begin transaction");
			}
			if (inTransaction) {
				throw new IllegalStateException(
						"Nested transaction is not permitted.");
			}
			inTransaction = true;
			commit = false;
		}

		public void setCommit() {
			if (!Thread.holdsLock(mutex)) {
				// lock이 잡혀있어야 한다.
				throw new IllegalStateException(
						"Lock is required to rollback transaction");
			}
			if (!inTransaction) {
				throw new IllegalStateException("Transaction is not started.");
			}
			commit = true;
		}

		/**
		 * With commit set, the document is saved with force and the method returns. Otherwise, or
		 * when the save fails, init re-reads the file and replaces doc. A failed save followed by
		 * a successful reload throws AttributeRolledbackException; a failed reload throws
		 * AttributeRollbackFailedException, carrying the save failure too when there was one.
		 */
		public void end() throws AttributeRolledbackException,
				AttributeRollbackFailedException {
			if (!Thread.holdsLock(mutex)) {
				// lock이 잡혀있어야 한다.
				throw new IllegalStateException(
						"Lock is required to commit transaction");
			}
			if (!inTransaction) {
				throw new IllegalStateException("Transaction is not started.");
			}
			try {
				Throwable commitFailed = null;
				if (commit) {
					try {
						store(true);
						return;
					} catch (Throwable t) {
						Res.boot().warn(
								Res.BOOT_KERNEL_PARAMETER_ATTRIBUTE_COMMIT_FAILED,
								t);
						commitFailed = t;
					}
				}
				try {
					init();
				} catch (Throwable t) {
					Res.boot().warn(
							Res.BOOT_KERNEL_PARAMETER_ATTRIBUTE_ROLLBACK_FAILED,
							t);
					if (commitFailed == null) {
						throw new AttributeRollbackFailedException(t);
					}
					throw new AttributeRollbackFailedException(t, commitFailed);
				}
				if (commitFailed != null) {
					throw new AttributeRolledbackException(commitFailed);
				}
			} finally {
				inTransaction = false;
				commit = false;
			}
		}
	}

	/**
	 * A view over one element: the module element for a root object, or an attribute element for a
	 * nested one. attributes maps each key to its attribute element, and children caches nested
	 * views by key.
	 */
	class ModuleAttributesImpl extends ModuleAttributesAdapter {
		private final ModuleName moduleNameForRootAttributes;

		private final ModuleAttributesImpl parent;

		private final String key;

		private Document myDocument;

		private Element parentElem;

		private final Map attributes = new HashMap();

		private final Map children = new HashMap();

		ModuleAttributesImpl(ModuleName moduleName) {
			// ModuleAttributes 객체에 대한 root 생성 시
			assert (Thread.holdsLock(mutex));
			Assert.notNull(moduleName, "ModuleName");
			moduleNameForRootAttributes = moduleName;
			parent = null;
			key = null;
			init();
		}

		ModuleAttributesImpl(ModuleAttributesImpl parent, String key) {
			assert (Thread.holdsLock(mutex));
			Assert.notNull(parent, "Parent ModuleAttributesImpl");
			Assert.notNullNorBlank(key, "key");
			moduleNameForRootAttributes = null;
			this.parent = parent;
			this.key = key;
			init();
		}

		/**
		 * A nested view finds its element through the parent, which first rebuilds itself if the
		 * document was replaced.
		 */
		private void init() {
			myDocument = doc;
			if (parent == null) {
				Assert.notNull(moduleNameForRootAttributes,
						"moduleNameForRootAttributes");
				parentElem = getModuleElement(moduleNameForRootAttributes);
			} else {
				Assert.isNull(moduleNameForRootAttributes,
						"moduleNameForRootAttributes");
				parentElem = parent.getAttributeElement(key);
			}

			attributes.clear();
			for (Node node = parentElem.getFirstChild(); node != null; node = node
					.getNextSibling()) {
				if (node.getNodeType() == Node.ELEMENT_NODE) {
					Element elem = (Element) node;
					if (elem.getTagName().equals(ELEM_ATTRIBUTE)) {
						String key = elem.getAttribute(ATTR_KEY);
						if (key != null) {
							// If two attribute elements share a key, the later one wins.
							attributes.put(key, elem);
						}
					}
				}
			}
		}

		private void reinitIfNecessary() {
			assert (Thread.holdsLock(mutex));
			// A reference comparison: after a rollback doc is a different object, so parentElem
			// and the key index are rebuilt from the reloaded tree.
			if (myDocument != doc) {
				init();
			}
		}

		private Element getAttributeElement(String key) {
			reinitIfNecessary();
			Element elem = (Element) attributes.get(key);
			if (elem == null) {
				elem = XMLUtil.createElement(doc, ELEM_ATTRIBUTE, ATTR_KEY,
						key);
				parentElem.appendChild(elem);
			}
			return elem;
		}

		public boolean isEmpty() {
			synchronized (mutex) {
				reinitIfNecessary();
				return attributes.isEmpty();
			}
		}

		public Set keySet() {
			synchronized (mutex) {
				reinitIfNecessary();
				// Returns the HashMap's key view, which reflects later additions and removals
				// rather than a snapshot.
				return attributes.keySet();
			}
		}

		/**
		 * Creates an empty attribute element for an unknown key, written only on the next store,
		 * and caches the nested view so repeated calls for one key return the same object.
		 */
		public ModuleAttributes getAttributes(String key) {
			Assert.notNullNorBlank(key, "key");
			ModuleAttributesImpl impl;
			synchronized (mutex) {
				reinitIfNecessary();
				impl = (ModuleAttributesImpl) children.get(key);
				if (impl == null) {
					if (attributes.get(key) == null) {
						Element elem = XMLUtil.createElement(doc,
								ELEM_ATTRIBUTE, ATTR_KEY, key);
						parentElem.appendChild(elem);
						attributes.put(key, elem);
					}
					impl = new ModuleAttributesImpl(this, key);
					children.put(key, impl);
				}
			}
			return impl;
		}

		/**
		 * The stored text is passed through Crypto.decrypt; a missing key yields defaultValue and
		 * a decryption error becomes AttributeLoadFailedException.
		 */
		public String getPassword(String key, String defaultValue) {
			String val = getString(key);
			if (val == null) {
				return defaultValue;
			}
			try {
				return Crypto.decrypt(val);
			} catch (Exception e) {
				throw new AttributeLoadFailedException(key, "PASSWORD", e);
			}
		}

		public String getString(String key) {
			synchronized (mutex) {
				reinitIfNecessary();
				Element elem = (Element) attributes.get(key);
				if (elem == null) {
					return null;
				}
				return XMLUtil.getConcatenatedValue(elem);
			}
		}

		/**
		 * Encryption happens before anything is written, so an encryption error leaves the
		 * attribute unchanged.
		 */
		public void setPassword(String key, String value)
				throws AttributeStoreFailedException {
			String c = value;
			try {
				c = Crypto.encrypt(value);
			} catch (Exception e) {
				throw new AttributeStoreFailedException(key, e);
			}
			setString(key, c);
		}

		public void setString(String key, String value)
				throws AttributeStoreFailedException {
			setStringInternal(key, value);
		}

		public void setNull(String key) throws AttributeStoreFailedException {
			setNullInternal(key);
		}

		/**
		 * A null value deletes the key. Otherwise all existing children of the element, including
		 * any nested attribute elements, are replaced by a single CDATA section holding the value.
		 */
		void setStringInternal(String key, String value)
				throws AttributeStoreFailedException {
			if (value == null) {
				setNullInternal(key);
			} else {
				synchronized (mutex) {
					reinitIfNecessary();
					Element elem = (Element) attributes.get(key);
					if (elem == null) {
						elem = XMLUtil.createElement(doc, ELEM_ATTRIBUTE,
								ATTR_KEY, key);
						parentElem.appendChild(elem);
						attributes.put(key, elem);
					} else {
						// 기존 키값들을 모두 삭제한다.
						for (Node node = elem.getLastChild(); node != null; node = elem
								.getLastChild()) {
							elem.removeChild(node);
						}
					}
					elem.appendChild(doc.createCDATASection(value));
					try {
						// Within a transaction this writes nothing; the change is persisted or
						// undone when the transaction ends.
						store(false);
					} catch (Exception e) {
						Res
								.boot()
								.warn(
										Res.BOOT_KERNEL_PARAMETER_ATTRIBUTE_STORE_FAILED,
										new String[] {
												parentElem
														.getAttribute(ATTR_TYPE),
												key, value }, e);
						throw new AttributeStoreFailedException(key, e);
					}
				}
			}
		}

		/**
		 * Removes the element and drops any cached nested view for the key. The document is stored
		 * even when the key was absent.
		 */
		void setNullInternal(String key) throws AttributeStoreFailedException {
			synchronized (mutex) {
				reinitIfNecessary();
				Element elem = (Element) attributes.get(key);
				if (elem != null) {
					attributes.remove(key);
					if (children.containsKey(key)) {
						children.remove(key);
					}
					parentElem.removeChild(elem);
				}
				try {
					store(false);
				} catch (Exception e) {
					Res
							.boot()
							.warn(
									Res.BOOT_KERNEL_PARAMETER_ATTRIBUTE_STORE_FAILED,
									new String[] {
											parentElem.getAttribute(ATTR_TYPE),
											key, "null" }, e);
					throw new AttributeStoreFailedException(key, e);
				}
			}
		}
	}
}
