/*
 * Wraps one Domino Document, caching its Form value, universal ID, note ID and parent UNID when
 * constructed, and supports creating, updating, deleting and listing attachments. parse drives a
 * LotusDominoHandler through a fixed sequence: document start, each readable item as a
 * LotusDominoField, each file attachment from rich-text items as a LotusDominoAttachment, then the
 * closing events. Creation and update share the same rules: names starting with "$" and fields
 * with empty content are skipped, optional form computation runs, and a false result from save
 * becomes a LotusDominoException.
 */
package com.zenlatix.ds.dp.share.adapter.lotusdomino.compat;

import com.zenlatix.ds.dp.share.adapter.lotusdomino.LotusDominoException;

import com.zenlatix.ds.common.fw.Assert;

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

/**
 * IBM Lotus Domino ドキュメント クラスのラッパー。<br/>
 * 
 */
public class LotusDominoDocument implements LotusDominoParser {

	/**
	 * The live back-end document, which update, delete, parse and getAttachments work on directly.
	 */
	private Document doc;

	/**
	 * Value of the first item named exactly "Form", or null if the document has none.
	 */
	private String formName;

	private String unid;

	private String punid;

	private String noteid;

	LotusDominoDocument(Document doc) throws LotusDominoException {

		Assert.notNull(doc, "doc");

		try {
			this.doc = doc;
			// Items are scanned in order and the scan stops at the first item named "Form". The
			// match is case-sensitive.
			List items = this.doc.getItems();
			int length = items.size();
			for (int i = 0; i < length; i++) {
				Item item = (Item) items.get(i);
				String name = item.getName();
				if (name.equals("Form")) {
					this.formName = item.getValueString();
					break;
				}
			}

			// The IDs are read once here, so the getters return these cached values even after
			// update or delete.
			this.unid = this.doc.getUniversalID();
			this.noteid = this.doc.getNoteID();
			this.punid = this.doc.getParentDocumentUNID();
		} catch (NotesException ne) {
			throw new LotusDominoException(ne);
		}
	}

	Document getDocument() {
		return this.doc;
	}

	static LotusDominoDocument createDocument(Database db, LotusDominoField[] fields, boolean validate) throws LotusDominoException {
		Assert.notNull(db, "db");
		Assert.notNull(fields, "fields");

		try {
			Document doc = db.createDocument();
			int length = fields.length;
			for (int i = 0; i < length; i++) {

				// Names starting with "$" are skipped, and fields with empty content add no item.
				// appendItemValue adds an item holding the field's whole value list.
				if (fields[i].getName().startsWith("$")) {
					// システム予約アイテム('$'で始まるもの)はコピーしない。
					Res.boot().debug(fields[i].getName() + " is ignored.");
				} else {
					if (fields[i].getContent().size() > 0) {
						doc.appendItemValue(fields[i].getName(), fields[i].getContent());
					}
				}
			}

			// computeWithForm(false, true) runs the form's formulas. Its second argument makes a
			// validation failure raise a NotesException, which is rethrown wrapped.
			if (validate) {
				doc.computeWithForm(false, true);
			}

			// A false return from save is turned into an exception, so an unsaved document is
			// never returned.
			if (!doc.save()) {
				throw new LotusDominoException(Res.getString(LocalKeys.MSG_EXCEPTION_SAVE_FAILED));
			}

			// The saved document is wrapped, which reads its IDs and form name from the stored
			// copy.
			return new LotusDominoDocument(doc);
		} catch (NotesException ne) {
			throw new LotusDominoException(ne);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.zenlatix.ds.dp.share.adapter.lotusdomino.compat.LotusDominoParser#parse(com.zenlatix.ds.dp.share.adapter.lotusdomino.compat.LotusDominoHandler)
	 */
	public void parse(LotusDominoHandler handler) throws Exception {

		try {
			// Handlers receive the fields block fully before the attachments block, both between
			// startOfDocument and endOfDocument.
			handler.startOfDocument(noteid, unid, punid);
			handler.startOfFields();

			LotusDominoField ldFld;
			List items = this.doc.getItems();
			int length = items.size();
			for (int i = 0; i < length; i++) {
				Item item = (Item) items.get(i);
				// Items whose type canGetValue rejects are skipped with no event.
				if (LotusDominoField.canGetValue(item)) {
					ldFld = new LotusDominoField(item);
					ldFld.parse(handler);
				}
			}

			handler.endOfFields();
			handler.startOfAttachments();
			// Attachments come from a second scan of the items. An IOException from it propagates
			// unwrapped, because only NotesException is caught.
			LotusDominoAttachment[] attaches = getAttachments();
			int attachCount = attaches.length;
			for (int i = 0; i < attachCount; i++) {
				attaches[i].parse(handler);
			}
			handler.endOfAttachments();
			handler.endOfDocument();
		} catch (NotesException ne) {
			throw new LotusDominoException(ne);
		}

	}

	String getFormName() {
		return this.formName;
	}

	String getUniversalID() {
		return this.unid;
	}

	String getNoteID() {
		return this.noteid;
	}

	String getParentDocumentUNID() {
		return this.punid;
	}

	/**
	 * このドキュメントを指定されたフィールドで更新し、保存する。<br/>
	 * 
	 * @param fields Field
	 * @param validate boolean
	 * @throws LotusDominoException 何らかのエラーが発生したことを表す
	 */
	void update(LotusDominoField[] fields, boolean validate) throws LotusDominoException {

		Assert.notNull(fields, "fields");

		try {
			for (int i = 0; i < fields.length; i++) {
				// システム予約アイテム($で始まるもの)はコピーしない。
				if (!fields[i].getName().startsWith("$")) {
					if (fields[i].getContent().size() > 0) {
						// replaceItemValue overwrites any existing item of that name. Fields with
						// empty content are skipped, so they leave the current value in place
						// rather than clearing it.
						doc.replaceItemValue(fields[i].getName(), fields[i].getContent());
					}
				}
			}

			if (validate) {
				doc.computeWithForm(false, true);
			}

			// formName and the IDs cached at construction are not refreshed after this save.
			if (!doc.save()) {
				throw new LotusDominoException(Res.getString(LocalKeys.MSG_EXCEPTION_SAVE_FAILED));
			}
		} catch (NotesException ne) {
			throw new LotusDominoException(ne);
		}

	}

	/**
	 * このドキュメントを削除する。<br/>
	 * 
	 * @throws LotusDominoException 何らかのエラーが発生したことを表す
	 */
	void delete() throws LotusDominoException {

		try {
			// The false argument leaves the remove call's force option off.
			this.doc.remove(false);
		} catch (NotesException ne) {
			throw new LotusDominoException(ne);
		}
	}

	LotusDominoAttachment[] getAttachments() throws LotusDominoException, IOException {

		List attachmentList = new ArrayList();

		try {
			Vector itemList = doc.getItems();

			for (Iterator i = itemList.iterator(); i.hasNext();) {

				// Current item
				Item item = (Item) i.next();

				// Null entries in the item vector are skipped.
				if (item == null) {
					continue;
				}

				// Only rich text items can hold embedded objects
				if (item instanceof RichTextItem) {
					// Get the Item as a Rich Text Item
					RichTextItem body = (RichTextItem) item;

					// Get the EmbeddedObject objects
					Vector v = body.getEmbeddedObjects();
					// Loop over each embedded object that was found
					for (Enumeration e = v.elements(); e.hasMoreElements();) {

						// Current embedded object
						EmbeddedObject eo = (EmbeddedObject) e.nextElement();
						// Only EMBED_ATTACHMENT objects become results. OLE objects and object
						// links are logged at debug level and left out, and any other type is
						// ignored.
						int eoType = eo.getType();

						// check if attachment
						if (eoType == EmbeddedObject.EMBED_ATTACHMENT) {
							LotusDominoAttachment attach = new LotusDominoAttachment(eo);
							attachmentList.add(attach);

							Res.boot().debug("Attachment is found.");
							Res.boot().debug("Name: " + eo.getName());
						} else if (eoType == EmbeddedObject.EMBED_OBJECT || eoType == EmbeddedObject.EMBED_OBJECTLINK) {
							Res.boot().debug("Embedded Object is found.");
							Res.boot().debug("Name: " + eo.getName());
							Res.boot().debug("Class: " + eo.getClassName());
							Res.boot().debug("Verb: " + eo.getVerbs());
							Res.boot().debug("Source: " + eo.getSource());
							Res.boot().debug("Object: " + eo.getObject());
						}
					}
				}
			}

			// Attachments appear in item order, then in each item's embedded-object order. A
			// document with none yields an empty array.
			return (LotusDominoAttachment[]) attachmentList.toArray(new LotusDominoAttachment[] {});
		} catch (NotesException ne) {
			throw new LotusDominoException(ne);
		}

	}

	/**
	 * フィールド内のキーの存在チェック
	 * 
	 * @param keys String[]
	 * @param fields Field[]
	 * @return boolean
	 */
	@SuppressWarnings("unused")
	private static boolean hasAllKeys(String[] keys, LotusDominoField[] fields) {

		Assert.notNull(fields, "fields");
		Assert.notNull(keys, "keys");

		// フィールド名を Set に追加
		Set nameSet = new HashSet(fields.length);
		int length = fields.length;
		for (int i = 0; i < length; i++) {
			nameSet.add(fields[i].getName());
		}

		// key が nameSet にあるかチェック
		int keyCount = keys.length;
		for (int i = 0; i < keyCount; i++) {
			if (!nameSet.contains(keys[i])) {
				return false;
			}
		}

		return true;
	}

}
