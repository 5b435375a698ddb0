/*
 * Turns a stream of start/end callbacks describing a Domino database into XML written through the
 * given XmlBuilder. The output nests as database > documents > document > fields > field > value,
 * with attachments > attachment beside the fields. Each end method writes its closing tag without
 * checking, so callers must pair every start with its end in nesting order. Field values become
 * one CDATA section each with CRLF line breaks turned into LF. Attachments are Base64-encoded and
 * written line by line.
 */
package com.zenlatix.ds.dp.share.adapter.lotusdomino.compat;

import com.zenlatix.ds.dp.share.adapter.lotusdomino.Base64Encoder;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.xmlfw.xml.XmlBuilder;
import com.zenlatix.ds.xmlfw.xml.SimpleAttributes;

import java.io.InputStream;

/**
 * The handler class to receive document objects of
 * Lotus Domino. The handler methods receive the information extracted
 * from the specified database file.
 * <p>
 * Text formatted field information is converted and extracted as CDATA.
 * Binary data like files that are attached to the field 
 * of Lotus Domino document are converted to Base64 and written as CDATA.
 */
public class LotusDominoHandler {
  /**
   * Used only by fieldValue to find Windows line breaks.
   */
  private static final String CRLF = "\r\n";
  /**
   * Replaces CRLF in field values and ends each Base64 line of an attachment.
   */
  private static final String LF = "\n";

  private final XmlBuilder builder;
  /**
   * Never reset, so it counts documents across the whole run and is the total reported by
   * getDocumentCount and endOfDocuments.
   */
  private int nDocs;
  /**
   * Reset in startOfFields, so it numbers fields within one document for log messages only.
   */
  private int nFields;
  /**
   * Reset in startOfField, so value numbers in the log restart at 1 for each field.
   */
  private int nValues;

  public LotusDominoHandler(XmlBuilder builder) {
    Assert.notNull(builder, "builder");
    this.builder = builder;
  }

  /**
   * Returns the number of documents handed to this handler.
   */
  public int getDocumentCount() {
    return nDocs;
  }

  /**
   * Opens the XML document and its root element, so it must come first and be matched by
   * endOfDatabase.
   */
  void startOfDatabase(String name, String title) throws Exception {
    Assert.notNull(name, "name");
    Assert.notNull(title, "title");

    builder.startDocument();

    SimpleAttributes atts = new SimpleAttributes();
    atts.addAttribute("name", name);
    atts.addAttribute("title", title);
    builder.startElement("database", atts);
  }

  void endOfDatabase() throws Exception {
    builder.endElement("database");
    builder.endDocument();
  }

  void startOfDocuments() throws Exception {
    builder.startElement("documents");
  }

  void endOfDocuments() throws Exception {
    builder.endElement("documents");
    // Logs the running total after the closing tag, which includes documents from earlier
    // documents blocks.
    Res.boot().info(
        Res.getString(LocalKeys.MSG_DOCUMENTS_EXTRACTED,
            new Object[]{"" + nDocs}));
  }

  void startOfDocument(String noteid, String unid, String punid) throws Exception {
    Assert.notNull(unid, "unid");

    SimpleAttributes atts = new SimpleAttributes();
    atts.addAttribute("unid", unid);
    if (noteid != null) {
      atts.addAttribute("noteid", noteid);
    }
    // An empty noteid still becomes an attribute, while an empty punid is left out: noteid ""
    // gives noteid="", but punid "" adds nothing.
    if (punid != null && !punid.equals("")) {
      atts.addAttribute("punid", punid);
    }
    builder.startElement("document", atts);

    // Counted after the element is opened, so the first document is logged as 1.
    nDocs++;
    
    Res.boot().finfo(
        Res.getString(LocalKeys.MSG_EXTRACT_DOCUMENT,
            new Object[]{"" + nDocs}));
    // A null or empty noteid is logged as not specified, although an empty one was still written
    // as an attribute.
    Res.boot().finest("\t"
        + Res.getString(LocalKeys.MSG_NOTEID,
            new Object[]{((noteid != null && !noteid.equals("")) ? noteid : Res
                .getString(LocalKeys.MSG_NOT_SPECIFIED))}));
    Res.boot().finest("\t" + Res.getString(LocalKeys.MSG_UNID,
        new Object[]{unid}));
    Res.boot().finest("\t"
        + Res.getString(LocalKeys.MSG_PUNID,
            new Object[]{((punid != null && !punid.equals("")) ? punid : Res
                .getString(LocalKeys.MSG_NOT_SPECIFIED))}));
  }

  void endOfDocument() throws Exception {
    builder.endElement("document");
    Res.boot().finfo(Res.getString(LocalKeys.MSG_SUCCEEDED));
  }

  void startOfFields() throws Exception {
    builder.startElement("fields");
    nFields = 0;
  }

  void endOfFields() throws Exception {
    builder.endElement("fields");
  }

  void startOfField(String name, String type, boolean isNames,
                    boolean isAuthors, boolean isReaders) throws Exception {
    Assert.notNull(name, "name");
    Assert.notNull(type, "type");

    // Restarts value numbering for this field.
    nFields++;
    nValues = 0;

    SimpleAttributes atts = new SimpleAttributes();
    atts.addAttribute("name", name);
    atts.addAttribute("type", type);
    // Flags are written only when true, as the text "true"; a false flag adds no attribute rather
    // than "false".
    if (isNames) {
      atts.addAttribute("names", "" + isNames);
    }
    if (isAuthors) {
      atts.addAttribute("authors", "" + isAuthors);
    }
    if (isReaders) {
      atts.addAttribute("readers", "" + isReaders);
    }

    builder.startElement("field", atts);

    Res.boot().debug("\t"
        + Res.getString(LocalKeys.MSG_EXTRACT_FIELD,
            new Object[]{"" + nFields}));
    Res.boot().debug("\t\t"
        + Res.getString(LocalKeys.MSG_FIELD_NAME,
            new Object[]{name}));
    Res.boot().debug("\t\t"
        + Res.getString(LocalKeys.MSG_FIELD_TYPE,
            new Object[]{type}));
  }

  void fieldValue(String content) throws Exception {
    // Windows形式の改行はLinux形式に変換する
    if (content.contains(CRLF)) {
      content = content.replace(CRLF, LF);
    }

    builder.startElement("value");
    builder.cdata(content);
    builder.endElement("value");

    nValues++;

    Res.boot().debug(
        "\t\t"
            + Res.getString(LocalKeys.MSG_FIELD_VALUE,
                new Object[]{"" + nValues, content}));
  }

  void endOfField() throws Exception {
    builder.endElement("field");

    Res.boot().debug("\t" + Res.getString(LocalKeys.MSG_SUCCEEDED));
  }

  void startOfAttachments() throws Exception {
    builder.startElement("attachments");
  }

  void endOfAttachments() throws Exception {
    builder.endElement("attachments");
  }

  void attachment(final String name, final InputStream is) throws Exception {
    Assert.notNull(is, "is");
    Assert.notNull(name, "name");

    SimpleAttributes atts = new SimpleAttributes();
    atts.addAttribute("name", name);
    atts.addAttribute("base64encoding", "true");
    builder.startElement("attachment", atts);

    // Every encoded line goes into its own cdata call with LF appended, until readLine returns
    // null.
    Base64Encoder encoder = new Base64Encoder(is);

    String line = null;
    while ((line = encoder.readLine()) != null) {
      builder.cdata(line + LF);
    }

    builder.endElement("attachment");
  }
}
