package com.zenlatix.ds.dp.modules.adapter.mail;

import com.zenlatix.ds.common.xmlfw.table.TableDataBuilder;
import com.zenlatix.ds.dp.modules.adapter.mail.common.MailContext;
import com.zenlatix.ds.xmlfw.DataBuilderFactory;

/**
 *Creates a table data from properties.
 */
class Properties2TableData {

    /**
     * Never used.
     */
    private Properties2TableData(){}

    /**
     * Creates a table data from properties.
     * @param ctx
     * @return
     * @throws Exception
     */
    static Object convert(MailContext ctx) throws Exception {
        // The column types come from the context and must match, in count and order, the columns
        // written by createContent.
        int[] columnType = ctx.getColumnType();
        TableDataBuilder builder = DataBuilderFactory.newTableDataBuilder(columnType, false);
        builder.startConstruction();
        // The result always holds exactly one row.
        builder.startRow();
        createContent(builder, ctx);
        builder.endRow();
        builder.endConstruction();
        return builder.getResult();
    }

    /**
     * Creates contents of a row.
     * @param builder
     * @param ctx
     * @throws Exception
     */
    private static final void createContent(TableDataBuilder builder,
            MailContext ctx) throws Exception {
        //columns
        createCustomHeader(builder, ctx);
        // Column order is fixed: custom headers, then From, To, Cc, Bcc, Reply-To, subject,
        // content type, body and attachments. It must match the order of the types from
        // getColumnType.
        createFrom(builder, ctx);
        createTo(builder, ctx);
        createCc(builder, ctx);
        createBcc(builder, ctx);
        createReplyTo(builder, ctx);
        createSubject(builder, ctx);
        createContentType(builder, ctx);
        createBody(builder, ctx);
        createAttachments(builder, ctx);
    }

    /**
     *Create an array of custom header.
     * @param builder
     * @param ctx
     * @throws Exception
     */
    private static final void createCustomHeader(TableDataBuilder builder,
                                              MailContext ctx) throws Exception {
        // Writes one column per header entry, taking the value at index 1. An entry with fewer
        // than two elements still writes a null column, so later columns keep their positions.
        String[][] info = ctx.getHeaderInfo();
        int rowCount = info.length;
        for (int i = 0; i < rowCount; i++) {
            if (info[i].length < 2) {
                builder.column(null);
            } else {
                builder.column(info[i][1]);
            }
        }
    }

    /**
     *Create an array of From address.
     * @param builder
     * @param ctx
     * @throws Exception
     */
    private static final void createFrom(TableDataBuilder builder,
            MailContext ctx) throws Exception {
        builder.column(ctx.getFrom());
    }
    
    /**
     *Create an array of To address.
     * @param builder
     * @param ctx
     * @throws Exception
     */
    private static final void createTo(TableDataBuilder builder,
            MailContext ctx) throws Exception {
        String[] recepients = ctx.getToRecepients();
        // Multiple recipients share one column as comma-joined text.
        builder.column(toCSV(recepients));
    }
    
    /**
     *Create an array of CC address.
     * @param builder
     * @param ctx
     * @throws Exception
     */
    private static final void createCc(TableDataBuilder builder,
            MailContext ctx) throws Exception {
        String[] recepients = ctx.getCcRecepients();
        builder.column(toCSV(recepients));
    }
    
    /**
     *Create an array of BCC address.
     * @param builder
     * @param ctx
     * @throws Exception
     */
    private static final void createBcc(TableDataBuilder builder,
            MailContext ctx) throws Exception {
        String[] recepients = ctx.getBccRecepients();
        builder.column(toCSV(recepients));
    }

    /**
     *Create an array of Rely To address.
     * @param builder
     * @param ctx
     * @throws Exception
     */
    private static final void createReplyTo(TableDataBuilder builder,
            MailContext ctx) throws Exception {
            String[] replyTo = ctx.getReplyToAddresses();
            builder.column(toCSV(replyTo));
    }
    
    /**
     *Create an array of Subject
     * @param builder
     * @param ctx
     * @throws Exception
     */
    private static final void createSubject(TableDataBuilder builder,
            MailContext ctx) throws Exception {
        String subject = ctx.getSubject();
        builder.column(subject);
    }

    /**
     *Create an array of Body content type
     * @param builder
     * @param ctx
     * @throws Exception
     */
    private static final void createContentType(TableDataBuilder builder, 
            MailContext ctx) throws Exception {
        builder.column(ctx.getContentType());
    }

    /**
     *Create an array of Body.
     * @param builder
     * @param ctx
     * @throws Exception
     */
    private static final void createBody(TableDataBuilder builder,
            MailContext ctx) throws Exception {
        String body = ctx.getBody();
        builder.column(body);
    }

    /**
     *Create an array of attachments.
     * @param builder
     * @param ctx
     * @throws Exception
     */
    private static final void createAttachments(TableDataBuilder builder,
            MailContext ctx) throws Exception {
        String[] paths = ctx.getAttachmentPaths();
        // Attachment paths are joined with commas as well, so a comma inside a path cannot be told
        // apart from the separator.
        builder.column(toCSV(paths));
   }
    
   /**
    * Converts String array to csv pattern.
    * @param s
    * @return
    */
    private static final String toCSV(String[] s) {
        // A null or empty array gives a null column value instead of an empty string.
        if (s == null || s.length == 0) {
            return null;
        }
        StringBuilder buf = new StringBuilder();
        // Elements are joined with "," and no spaces; a null element is appended as "null". For
        // example, {"a@x","b@y"} gives "a@x,b@y".
        for (int i = 0, max = s.length; i < max; i++) {
            if (i != 0) {
                buf.append(",");
            }
            buf.append(s[i]);
        }
        return buf.toString();
    }
}
