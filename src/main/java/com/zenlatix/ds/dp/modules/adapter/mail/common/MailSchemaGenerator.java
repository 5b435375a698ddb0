/*
 * Builds the column layouts of the mail adapter's send and receive tables and turns them into XML
 * schemas. Names and types come back as parallel arrays built from the operation configuration:
 * the header keys from HEADER_TABLE plus fixed mail fields, and on the receive side also a message
 * id, a date and an optional UID. The two create methods pair each name with the type at the same
 * index, so each direction's name and type methods must agree in count and position.
 */
package com.zenlatix.ds.dp.modules.adapter.mail.common;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.xmlfw.table.TableDataType;
import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.TableSchemaGenerator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class MailSchemaGenerator implements PropertyKey {
    /**
     * Display names are looked up once at class load and used directly as column names.
     */
    private static final String MESSAGE_ID = Messages.getString("MailSchemaGenerator.DISPLAY_NAME_MESSAGE_ID");

    private static final String DATE = Messages.getString("MailSchemaGenerator.DISPLAY_NAME_SENT_DATE");

    private static final String FROM = Messages.getString("MailSchemaGenerator.DISPLAY_NAME_SENDER");

    private static final String TO = Messages.getString("MailSchemaGenerator.DISPLAY_NAME_RECEIVER");

    private static final String CC = Messages.getString("MailSchemaGenerator.DISPLAY_NAME_CC");

    private static final String BCC = Messages.getString("MailSchemaGenerator.DISPLAY_NAME_BCC");

    private static final String REPLYTO = Messages.getString("MailSchemaGenerator.DISPLAY_NAME_REPLY_TO");

    private static final String SUBJECT = Messages.getString("MailSchemaGenerator.DISPLAY_NAME_SUBJECT");

    private static final String CONTENT_TYPE = Messages.getString("MailSchemaGenerator.DISPLAY_NAME_CONTENT_TYPE");

    private static final String BODY = Messages.getString("MailSchemaGenerator.DISPLAY_NAME_BODY");

    private static final String ATTACHMENT = Messages.getString("MailSchemaGenerator.DISPLAY_NAME_ATTACHMENT_PATH");

    /**
     * Unlike the other column names, UID is a fixed literal and is not looked up through Messages.
     */
    private static final String UID = "UID";

    /**
     * Returns the values of the HEADER column of HEADER_TABLE; their count feeds all four name and
     * type methods.
     */
    public static String[] getHeaderKeyList(final OperationConfiguration conf) {

        return ConfigurationUtil.getTableStringValues(conf, "HEADER_TABLE",
                "HEADER");
    }

    // ----------------------------------------------------------
    // receive
    // ----------------------------------------------------------

    /**
     * 수신 스케쥴러의 UID 사용 체크 시 true
     */
    private static boolean isRetrieveUIDEnabled(final OperationConfiguration conf) {

        // A missing RETRIEVE_UID setting counts as false.
        return ConfigurationUtil.getBooleanValue(conf, "RETRIEVE_UID", false);
    }

    /**
     * 수신 Column 타입 가져오는 메서드
     */
    public static int[] getReceiveColumnType(final OperationConfiguration conf) {

        final boolean isRetrieveUIDEnabled = isRetrieveUIDEnabled(conf);
        final int headerKeyCount = getHeaderKeyList(conf).length;
        // Example: 3 header keys with UID gives 12 + 3 = 15 columns (message id, UID, date, three
        // headers, nine fixed fields); without UID it gives 14.
        final int columnCount = isRetrieveUIDEnabled ? 12 + headerKeyCount : 11 + headerKeyCount;
        final int[] columnTypes = new int[columnCount];
        for (int i = 0, length = columnTypes.length; i < length; i++) {
            // UID is always placed second, right after the message id, to match
            // getReceiveColumnName. Every other column has type TYPE_STRING.
            if (isRetrieveUIDEnabled && i == 1) {// index = 1 : UID
                // UID is numeric, so it is the only receive column not typed as a string.
                columnTypes[i] = TableDataType.TYPE_LONG;
                continue;
            }
            columnTypes[i] = TableDataType.TYPE_STRING;
        }
        return columnTypes;
    }

    /**
     * 수신 Column 이름 가져오는 메서드
     */
    public static String[] getReceiveColumnName(final OperationConfiguration conf) {

        final List<String> list = new ArrayList<String>();
        list.add(MESSAGE_ID);
        // UID is inserted at index 1 only when enabled, which keeps it aligned with the TYPE_LONG
        // slot in getReceiveColumnType.
        if (isRetrieveUIDEnabled(conf)) {
            list.add(UID);
        }
        list.add(DATE);
        // Header columns go between the date and the fixed fields, so they shift every later
        // column by their count.
        final String[] headerKeyList = getHeaderKeyList(conf);
        final int max = headerKeyList.length;
        for (int i = 0; i < max; i++) {
            list.add(headerKeyList[i]);
        }

        // These nine fixed columns must match the fixed count used in both type methods.
        list.add(FROM);
        list.add(TO);
        list.add(CC);
        list.add(BCC);
        list.add(REPLYTO);
        list.add(SUBJECT);
        list.add(CONTENT_TYPE);
        list.add(BODY);
        list.add(ATTACHMENT);
        return list.toArray(new String[0]);
    }

    // ----------------------------------------------------------
    // send
    // ----------------------------------------------------------

    /**
     * 송신 Column 타입 가져오는 메서드
     */
    public static int[] getSendColumnType(final OperationConfiguration conf) {

        // 9 fixed columns (from through attachment) plus the header keys, all of type TYPE_STRING. Example:
        // 2 headers gives 11.
        final int columnCount = 9 + getHeaderKeyList(conf).length;
        final int[] columnTypes = new int[columnCount];
        Arrays.fill(columnTypes, TableDataType.TYPE_STRING);
        return columnTypes;
    }

    /**
     * 송신 Column 이름 가져오는 메서드
     */
    public static String[] getSendColumnName(final OperationConfiguration conf) {

        // Send columns have no message id, date or UID; header keys come first.
        final List<String> list = new ArrayList<String>();
        final String[] headerKeyList = getHeaderKeyList(conf);
        final int max = headerKeyList.length;
        for (int i = 0; i < max; i++) {
            list.add(headerKeyList[i]);
        }
        list.add(FROM);
        list.add(TO);
        list.add(CC);
        list.add(BCC);
        list.add(REPLYTO);
        list.add(SUBJECT);
        list.add(CONTENT_TYPE);
        list.add(BODY);
        list.add(ATTACHMENT);
        return list.toArray(new String[0]);
    }

    // ----------------------------------------------------------
    // XMLSchema
    // ----------------------------------------------------------

    /**
     * 입력 XML 스키마 생성
     */
    public static String createInputXMLSchema(final OperationConfiguration conf) {

        final TableSchemaGenerator schemaGenerator = new TableSchemaGenerator();
        final String[] schemaNames = getSendColumnName(conf);
        final int[] columnTypes = getSendColumnType(conf);
        // Fails if the name and type methods drift apart in count.
        Assert
                .equals(schemaNames.length, columnTypes.length,
                        "length of schema name and column type is not the same.");

        for (int i = 0, length = schemaNames.length; i < length; i++) {
            // Index i pairs the name and type, so position is as important as count.
            schemaGenerator.addColumn(schemaNames[i], columnTypes[i]);
        }

        return schemaGenerator.generateXMLSchema();
    }

    /**
     * 출력 XML 스키마 생성
     */
    public static String createOutputXMLSchema(final OperationConfiguration conf) {

        final TableSchemaGenerator schemaGenerator = new TableSchemaGenerator();
        final String[] schemaNames = getReceiveColumnName(conf);
        // Both arrays read the configuration separately, so they agree only if it does not change
        // between the two calls.
        final int[] columnTypes = getReceiveColumnType(conf);

        Assert
                .equals(schemaNames.length, columnTypes.length,
                        "length of schema name and column type is not the same.");
        // The UID column, when present, is added second with TYPE_LONG; all other receive columns
        // are strings.
        for (int i = 0, length = schemaNames.length; i < length; i++) {
            schemaGenerator.addColumn(schemaNames[i], columnTypes[i]);
        }

        return schemaGenerator.generateXMLSchema();
    }
}
