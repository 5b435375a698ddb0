package com.zenlatix.ds.dp.share.adapter.lotusdomino;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.dp.share.adapter.common.DataProcessingUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import lotus.domino.Database;
import lotus.domino.Document;
import lotus.domino.EmbeddedObject;
import lotus.domino.Item;
import lotus.domino.NotesException;
import lotus.domino.RichTextItem;
import lotus.domino.ViewEntry;

/**
 * A document of NSF.
 */
public class LotusDominoDocument implements LotusDominoParser {
	/**
	 * Creates a new document in a database.<br>
	 * The given fields and values are set as document item in the creating document.<br>
	 * After saving, returns saved document.
	 * 
	 * @param db
	 *            Database.
	 * @param fields
	 *            Field names and values. They are set as document items.
	 * @param validate
	 *            If true, checks document fields before saving.
	 * @return Created LotusDominoDocument.
	 * @throw IllegalArgumentException db or fields are null.
	 * @throw LotusDominoException If new document cannot be created.
	 */
	@SuppressWarnings({ "unchecked", "deprecation" })
	static LotusDominoDocument createDocument(Database db,
			LotusDominoField[] fields, boolean validate) throws LotusDominoException {
		// Both checks run before any Notes call, so a null argument fails with
		// IllegalArgumentException and no document is created.
		Assert.notNull(db, "db");
		Assert.notNull(fields, "fields");

		try {
			Document doc = db.createDocument();
			int length = fields.length;
			/*
			 * creates new document. set items to the document.
			 * Fields whose names start with "$" and fields without values are skipped.
			 */
			for (int i = 0; i < length; i++) {
				// Names starting with "$" are skipped, and so are fields with empty content, so an
				// empty field never creates an item.
				if (!fields[i].getName().startsWith("$") &&
						fields[i].getContent().size() > 0)
					doc.appendItemValue(fields[i].getName(), fields[i]
							.getContent());
			}
			/*
			 * Validates the document with its form if requested, then saves it.
			 */
			if (validate)
				doc.computeWithForm(false, true);
			// A false return from save is not a NotesException, so it is turned into a
			// LotusDominoException here; the unsaved document is not returned.
			if (!doc.save())
				throw new LotusDominoException(Res
						.getString(LocalKeys.MSG_EXCEPTION_SAVE_FAILED));
			// The wrapper reads form name and IDs once, after save, so the returned object holds
			// the IDs of the saved document.
			return new LotusDominoDocument(doc);
		} catch (NotesException ne) {
			throw new LotusDominoException(ne);
		}
	}

	/**
	 * Underlying Notes document.
	 */
	private Document doc;
	
	/**
	 * Taken from the first of "Form" or "$TITLE" whose value is non-empty; stays null when neither
	 * has a value.
	 */
	private String formName;
	
	/**
	 * Universal ID of the document.
	 */
	private String unid;
	
	/**
	 * Note ID of this document.
	 */
	private String noteid;
	
	/**
	 * Universal ID of the parent document.
	 */
	private String punid;

	/**
	 * Column names of the view entry, set only by the view-entry constructor; posColumnName and
	 * hasColumnName(int) need it non-null.
	 */
	private Vector colNames;
	
	/**
	 * Set through setViewColumn; parse, parseVE and both hasColumnName methods read it without a
	 * null check, so it must be set first.
	 */
	private String[] viewColumnNames;
	
	/**
	 * Parallel to viewColumnNames: the type at index i belongs to the name at index i and is
	 * passed to LotusDominoField.getType(int).
	 */
	private int[] viewColumnTypes;
	
	/**
	 * Only parseVE reads this entry; it stays null for documents built with the one-argument
	 * constructor.
	 */
	private ViewEntry ve;


	/**
	 * Constructor.
	 * 
	 * @throw IllegalArgumentException doc is null.
	 */
	LotusDominoDocument(Document doc) throws LotusDominoException {
		// The form name lookup below reads items from doc, so the null check has to come first.
		Assert.notNull(doc, "doc");

		/*
		 * Set form name of this document. The value Form field or $TITLE field
		 * in this document may be the form name.
		 */
		String[] formNameFields;
		formNameFields = new String[] { "Form", "$TITLE" };

		// Order matters: "Form" wins over "$TITLE" when both are non-empty.
		for (String formNameField : formNameFields) {
			String formName = getFieldValue(doc, formNameField);

			if (formName != null && formName.length() != 0) {
				this.formName = formName;
				break;
			}
		}

		// doc is stored before the ID calls, so if an ID call throws, the exception is wrapped and
		// the object is discarded.
		try {
			this.doc = doc;

			// Sets document IDs such as UNID etc.
			unid = this.doc.getUniversalID();
			noteid = this.doc.getNoteID();
			punid = this.doc.getParentDocumentUNID();
		} catch (NotesException ne) {
			throw new LotusDominoException(ne);
		}

	}

	/**
	 * Gets the value of the specified field.
	 * 
	 * @param doc doc.
	 * @param fieldName Name of the field.
	 * @return Value of the field.
	 */
	private String getFieldValue(Document doc, String fieldName) throws LotusDominoException {
		// Returns the first item with an exactly matching name, which is case-sensitive, or null
		// when there is none.
		try {
			String value = null;
			Vector items = doc.getItems();
			int length = items.size();
			for (int i = 0; i < length; i++) {
				Item item = (Item) items.get(i);
				if (item.getName().equals(fieldName)) {
					value = item.getValueString();
					break;
				}
			}
			return value;
		} catch (NotesException e) {
			throw new LotusDominoException(e);
		}
	}
	
	Document getDocument() {
		return doc;
	}

	/**
	 * Constructor.
	 * 
	 * @throw IllegalArgumentException doc, ve or colNames is null.
	 */
	LotusDominoDocument(Document doc, ViewEntry ve, Vector colNames) throws LotusDominoException {
		// Runs the one-argument constructor first, so form name and IDs are set before the entry
		// checks.
		this(doc);
		
		Assert.notNull(ve, "ViewEntry");
		Assert.notNull(colNames, "colNames");

		// Keeps the entry for obtaining column values.
		this.ve = ve;
		this.colNames = colNames;
	}

	/**
	 * Updates this document with the specified fields and values and saves it.
	 * 
	 * @param fields
	 *            Field names and values. They are set as document items.
	 * @param validate
	 *            If true, checks document fields before saving.
	 * @param initialValueUpdateOptionEnabled
	 *            If true, fields without input values are also updated.
	 * @throw IllegalArgumentException fields is null.
	 * @throw LotusDominoException If a document cannot be saved.
	 */
	@SuppressWarnings("deprecation")
	void update(LotusDominoField[] fields, boolean validate, boolean initialValueUpdateOptionEnabled) throws LotusDominoException {
		// Unlike createDocument, existing items are replaced, not appended, so an update does not
		// stack duplicate values.
		Assert.notNull(fields, "fields");

		try {
			/*
			 * Replaces the values of the items in the document.
			 */
			for (int i = 0; i < fields.length; i++) {
				/*
				 * Fields without input value are updated only when the init option is enabled.
				 */
				if (!fields[i].getName().startsWith("$") &&
						(fields[i].isContentInputValue() || initialValueUpdateOptionEnabled) &&
						fields[i].getContent().size() > 0) {
					// Runs only when the name does not start with "$", the content is non-empty,
					// and either the value was input or the initial-value option is on.
					doc.replaceItemValue(fields[i].getName(), fields[i]
							.getContent());
				}
			}

			/*
			 * Validates the document with its form if requested, then saves it.
			 */
			if (validate)
				doc.computeWithForm(false, true);
			// A false return from save is turned into an exception, so the caller never sees a
			// silent lost update.
			if (!doc.save())
				throw new LotusDominoException(Res
						.getString(LocalKeys.MSG_EXCEPTION_SAVE_FAILED));
		} catch (NotesException ne) {
			throw new LotusDominoException(ne);
		}
	}

	/**
	 * Removes itself from the database.
	 */
	void delete() throws LotusDominoException {
		try {
			// false: the remove does not force deletion when the document was changed by someone
			// else after it was opened.
			doc.remove(false);
		} catch (NotesException ne) {
			throw new LotusDominoException(ne);
		}
	}

	/**
	 * Extracts and parses values of the item and attachments. These names and
	 * values are extracted by LotusDominoField#parse(LotusDominoHandler).
	 * 
	 * @param handler Handler.
	 * @throw IllegalArgumentException delimiter or attachmentDirectory is null.
	 * @throw Exception
	 */
	public void parse(LotusDominoHandler handler, FileManager fm, String delimiter, String attachmentDirectory) throws Exception {
		Assert.notNull(delimiter, "delimiter");
		Assert.notNull(attachmentDirectory, "attachmentDirectory");

		try {
			// The handler starts the row and writes UNID and Note ID as its first two columns,
			// which is why the field loop starts at index 2.
			handler.startOfDocument(noteid, unid, punid);
			/*
			 * Extracts values of the item.
			 */
			handler.startOfFields();
			
			Vector items = doc.getItems();
			// Example: 5 view column names give 3 field columns, at indexes 2, 3 and 4.
			int length = viewColumnNames.length;
			
			// first two columns are UNID and NOTEID
			for (int i = 2; i < length; i++) {
				// get item by checking field name
				Item item = getItemByName(items, viewColumnNames[i]);

				// A missing item still writes a null column, so every row has the same column
				// count as the view.
				if (item == null) {
					/*
					 * Not throws exception because the field may not be in the document.
					 */
					handler.startOfField(viewColumnNames[i], LotusDominoField.getType(viewColumnTypes[i]).toString());
					handler.fieldValue(null);
					handler.endOfField();
				} else {
					/*
					 * If the item cannot be extracted, it is not the target of extraction.
					 */
					if (LotusDominoField.canGetValue(item) && hasColumnName(item)) {
						// An item that cannot be read, or whose name is not a column, writes no
						// column here, so the row gets shorter.
						LotusDominoField ldFld = new LotusDominoField(item);
						ldFld.parse(handler, fm, delimiter, attachmentDirectory);
					}
				}
			}
			
			handler.endOfFields();
			/*
			 * Extracts and parses attachments.
			 */
			handler.startOfAttachments();

			// Attachments are handed to the handler after all field columns, inside the same row.
			LotusDominoAttachment[] attaches = getAttachments();
			int attachCount = attaches.length;
			for (int i = 0; i < attachCount; i++) {
				attaches[i].parse(handler, fm, delimiter, attachmentDirectory);
			}
			handler.endOfAttachments();
			handler.endOfDocument();
			// Checked once per document, after its row is complete, so an interrupt never leaves a
			// half-written row.
			DataProcessingUtil.checkInterrupted();
		} catch (NotesException ne) {
			throw new LotusDominoException(ne);
		}
	}

	/**
	 * Exact, case-sensitive name match; returns the first item found, or null.
	 */
	private Item getItemByName(Vector items, String columnName) throws Exception {
		
		int length = items.size();
		for (int i = 0; i < length; i++) {
			Item item = (Item) items.get(i);
			if (item.getName().equals(columnName)) {
				return item;
			}
		}
		return null;
	}
	
	/**
	 * Extracts and parses values of the item and attachments by getting columns of the document.
	 * 
	 * @param handler Handler.
	 * @throw IllegalArgumentException delimiter or attachmentDirectory is null.
	 * @throw Exception
	 */
	public void parseVE(LotusDominoHandler handler, FileManager fm, String delimiter, String attachmentDirectory) throws Exception {
		Assert.notNull(delimiter, "delimiter");
		Assert.notNull(attachmentDirectory, "attachmentDirectory");

		try {
			handler.startOfDocument(noteid, unid, punid);
			/*
			 * Extracts values of the item.
			 */
			handler.startOfFields();

			// get items by view's columns
			List items = ve.getColumnValues();

			// Column values are matched to colNames by index, so both lists must be in the same
			// order.
			int length = items.size();

			for (int i = 0; i < length; i++) {
				Object oVal = items.get(i);

				if (hasColumnName(i)) {
					int pos = posColumnName(i);
					// The column is skipped when its name is not among the selected view columns.
					if (pos == -1) {
						continue;
					}
					String name = viewColumnNames[pos];
					int fieldType = viewColumnTypes[pos];
					LotusDominoField.Type type = LotusDominoField.getType(fieldType);
					
					// content to vector
					Vector content = null;
					// A multi-value column arrives as a Vector; a single value is wrapped so
					// LotusDominoField always gets a Vector.
					if (oVal instanceof Vector) {
						content = (Vector) oVal;
					} else {
						content = new Vector();
						content.add(oVal);
					}
					
					LotusDominoField ldFld = null;

					ldFld = new LotusDominoField(name, type, content);	
					
					ldFld.parse(handler, fm, delimiter, attachmentDirectory);
				}					
			}

			handler.endOfFields();
			/*
			 * Extracts and parses attachments.
			 */
			handler.startOfAttachments();

			LotusDominoAttachment[] attaches = getAttachments();
			int attachCount = attaches.length;
			for (int i = 0; i < attachCount; i++) {
				attaches[i].parse(handler, fm, delimiter, attachmentDirectory);
			}
			handler.endOfAttachments();
			handler.endOfDocument();
			// The same per-document interrupt check as in parse.
			DataProcessingUtil.checkInterrupted();
		} catch (NotesException ne) {
			throw new LotusDominoException(ne);
		}
	}

	/**
	 * Has column name.
	 * @throws NotesException 
	 */
	boolean hasColumnName(Item item) throws NotesException {
		String name = item.getName();
		int length = viewColumnNames.length;
		
		for (int i = 0; i < length; i++) {
			String columnName = viewColumnNames[i];
			if (columnName.equals(name)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Has column name.
	 * @throws NotesException 
	 */
	boolean hasColumnName(int index) throws NotesException {
		Assert.notNull(colNames, "colNames");
		
		// Throws IndexOutOfBoundsException when index is beyond colNames.
		String colName = (String)colNames.get(index);
		
		int length = viewColumnNames.length;
		for (int i = 0; i < length; i++) {
			if (viewColumnNames[i].equals(colName)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns the position of the column name in the view columns, or -1 if not found.
	 * @throws NotesException 
	 */
	int posColumnName(int index) throws NotesException {
		// Gives the same answer as hasColumnName(int) but returns the index, or -1 when the name
		// is not found.
		Assert.notNull(colNames, "colNames");
		
		String colName = (String)colNames.get(index);
		
		int length = viewColumnNames.length;
		for (int i = 0; i < length; i++) {
			if (viewColumnNames[i].equals(colName)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * sets view column values.
	 */
	void setViewColumn(String[] viewColumnNames, int[] viewColumnTypes) {
		// The arrays are kept as given, not copied; they must be set before either parse method is
		// called.
		Assert.notNull(viewColumnNames, "viewColumnNames");
		Assert.notNull(viewColumnTypes, "viewColumnTypes");
		
		this.viewColumnNames = viewColumnNames; 
		this.viewColumnTypes = viewColumnTypes;
	}
	/**
	 * Returns form name of this document.
	 *
	 * @return the form name.
	 */
	String getFormName() {
		return formName;
	}

	/**
	 * Universal ID of the document.
	 */
	String getUniversalID() {
		return unid;
	}

	/**
	 * NOTESID &lt;non-negative number&gt;. Id of the note, 32-bit integer value
	 * indicating offset within the NSF file.
	 */
	String getNoteID() {
		return noteid;
	}

	/**
	 * PUNID &lt;UNID&gt;. Unique identifier of the parent document, if present.
	 */
	String getParentDocumentUNID() {
		return punid;
	}

	/**
	 * Returns attachments contained in this document.
	 */
	LotusDominoAttachment[] getAttachments() throws LotusDominoException, IOException {
		List attachmentList = new ArrayList();
		try {
			// Only rich text items can hold embedded objects; other embedded types, such as OLE
			// objects, are ignored.
			Vector itemList = doc.getItems();
			Iterator i = itemList.iterator();
			while (i.hasNext()) {
				Item item = (Item) i.next();
				
				if (item != null && item instanceof RichTextItem) {
					RichTextItem body = (RichTextItem) item;
					Vector v = body.getEmbeddedObjects();
					Enumeration e = v.elements();
					while (e.hasMoreElements()) {
						EmbeddedObject eo = (EmbeddedObject) e.nextElement();
						switch (eo.getType()) {
						case EmbeddedObject.EMBED_ATTACHMENT: {
							LotusDominoAttachment attach = new LotusDominoAttachment(eo);
							attachmentList.add(attach);
							break;
						}
						}
					}
				}
			}
			// Returns an empty array, never null, when there are no attachments.
			return (LotusDominoAttachment[]) attachmentList
					.toArray(new LotusDominoAttachment[0]);
		} catch (NotesException ne) {
			throw new LotusDominoException(ne);
		}
	}

	/**
	 * Returns whether keys are a subset of names of fields.
	 * 
	 * @param keys
	 *            Keys. must be not null.
	 * @param fields
	 *            Fields. must be not null.
	 * @exception IllegalArgumentException
	 *                keys or fields is null.
	 * @return keys are a subset of names of fields.
	 */
	@SuppressWarnings("unused")
	private static boolean hasAllKeys(String[] keys, LotusDominoField[] fields) {
		Assert.notNull(fields, "fields");
		Assert.notNull(keys, "keys");
		// Duplicate field names collapse in the set; an empty keys array gives true.
		Set nameSet = new HashSet(fields.length);
		for (int i = 0, length = fields.length; i < length; i++) {
			nameSet.add(fields[i].getName());
		}
		for (int i = 0, keyCount = keys.length; i < keyCount; i++) {
			if (!nameSet.contains(keys[i]))
				return false;
		}
		return true;
	}

}
