package com.zenlatix.ds.dp.share.adapter.db.db2udb.resource;

import com.zenlatix.ds.dp.share.adapter.db.resource.DefaultEscapeTableNameAction;

public class Db2EscapeTableNameAction extends DefaultEscapeTableNameAction {
	
	/**	Quotation mark. */
    private static final String QUOTE = "\"";

    /**
     * Database table name and table column name should be escaped by "\"" for DB2.
     * Schema name is escaped by "\"".
     * @param tableName The table name.
     * @return escaped table name.
     * @throws Exception If an error occurs while escaping the table name.
     */
    public String escape(String tableName) throws Exception {
        // An already escaped name or an empty string is returned unchanged; a null name fails with
        // a NullPointerException.
        if( isTableNameEscaped(tableName) || tableName.length() == 0 ){
            return tableName;
        }

        // Only the first dot splits schema from table, so "A.B.C" becomes schema "A" and table
        // "B.C"; a leading dot is not treated as a separator.
        if( tableName.indexOf(".") > 0 ){
            int point = tableName.indexOf(".");
            String schemaName = tableName.substring( 0, point );
            tableName = tableName.substring(point + 1);

            // Each part is quoted only if it is not quoted yet, so "S".T becomes "S"."T".
            schemaName = ( isTableNameEscaped(schemaName) ) ? schemaName : escapeString( schemaName );
            tableName = ( isTableNameEscaped(tableName) ) ? tableName : escapeString( tableName );

            return schemaName + "." + tableName;
        }else{
            return escapeString( tableName);
        }
    }

    /**
     * Escape a table name with "\"" and returns it.
     * @param str The string to be escaped
     */
    private String escapeString( String str ){
        StringBuilder builder = new StringBuilder();
        builder.append(QUOTE).append(str).append(QUOTE);
        return builder.toString();
    }

    /**
     * Returns <code>true</code> if the table name is escaped.
     *
     * @param tableName The table name
     * @return <code>true</code> if the table name is escaped. <code>false</code> otherwise.
     */
    public boolean isTableNameEscaped(String tableName) {
        // A name containing a dot counts as escaped when it merely ends with a quote, since only
        // the table part is checked.
        if( tableName.indexOf(".") < 0 ){
            return tableName.startsWith( QUOTE ) && tableName.endsWith( QUOTE );
        }else{
            return tableName.endsWith( QUOTE );
        }
    }

    /**
     * Removes "\"" from the tableName to return a simple table name.
     */
    public String removeEscapeString( String tableName ) {
        // Only names that start and end with a quote are unescaped; for "S"."T" the result is S.T.
        if( tableName.startsWith("\"") && tableName.endsWith("\"") ){
            if( tableName.indexOf(".") > 0 ){
                int point = tableName.indexOf(".");
                String schemaName = tableName.substring( 0, point );
                tableName = tableName.substring( point + 1 );

                schemaName = schemaName.substring( 1, schemaName.length()-1 );
                tableName = removeEscapeTableName( tableName );

                return schemaName + "." + tableName;
            }else{
                return removeEscapeTableName( tableName );
            }
        }else{
            return tableName;
        }
    }

    private String removeEscapeTableName( String tableName ){
        // Names of two characters or fewer are kept as they are, so "" stays as two quotes rather
        // than becoming empty.
        if( tableName.length() > 2 ){
            return tableName.substring( 1, tableName.length()-1 );
        }else{
            return tableName;
        }
    }

}
