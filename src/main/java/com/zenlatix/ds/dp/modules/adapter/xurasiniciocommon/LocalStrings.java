/*
 * Supplies the English text for every LocalKeys constant as a ListResourceBundle, so a
 * ResourceBundle lookup by a key's string returns the sentence, label or mnemonic paired with it
 * in the table. Each row is a two-element array holding the key string and then the text. Messages
 * containing {0} or {1} are patterns filled with the arguments noted beside them when they are
 * logged or shown. Implementing LocalKeys lets the table refer to the constants without
 * qualification.
 */
package com.zenlatix.ds.dp.modules.adapter.xurasiniciocommon;

import java.io.Serializable;
import java.util.ListResourceBundle;

/**
 * Key-Value Table for Resources,Strings,Description
 */
public class LocalStrings extends ListResourceBundle implements LocalKeys, Serializable {
    
    /**
     * ListResourceBundle calls this to build its lookup map, reading each row as key then value,
     * and a null key or value makes that load throw NullPointerException; the method returns the
     * shared static table itself, so every call sees the same array.
     */
    @Override
    public Object[][] getContents() {
        return values;
    }
    
    /**
     * Each key string should appear in one row only; .key extracts the plain string from each
     * ResourceKey because the bundle is indexed by String, and a String[][] satisfies the
     * Object[][] return type through array covariance. Mnemonics are single letters, and an
     * operation's BASE and OPNAME rows hold identical text.
     */
    public static final String[][] values = {
        {MODULE_COMPONENT_NAME.key, "Adapter for Tamino"},
        {RESOURCE_LABEL.key, "Xuras inicio Connection Setting"},
        {ITEM_DOCID.key, "Document ID Particular"},
        {ITEM_QUERY.key, "Query Particular"},
        {PARAM_SEARCHTYPE_LABEL.key, "Search Type"},
        {PARAM_SEARCHTYPE_MNEMONIC.key, "T"},
        {PARAM_SEARCHTYPE_DESC.key, "Please choose Search Type."},
        {PARAM_DELETETYPE_LABEL.key, "Delete Type"},
        {PARAM_DELETETYPE_MNEMONIC.key, "T"},
        {PARAM_DELETETYPE_DESC.key, "Please choose Delete Type."},
        {PARAM_DOCIDSTRING_LABEL.key, "Document ID"},
        {PARAM_DOCIDSTRING_MNEMONIC.key, "D"},
        {PARAM_DOCIDSTRING_DESC.key, "Please fill in Document ID."},
        {PARAM_QUERYSTRING_LABEL.key, "Query String"},
        {PARAM_QUERYSTRING_MNEMONIC.key, "Q"},
        {PARAM_QUERYSTRING_DESC.key, "Please fill in Query String."},
        {OP_GET_BASE.key, "inicio_get"},
        {OP_GET_DESC.key, "Document(s) is get on from Xuras inicio. "},
        {OP_GET_LABEL.key, "Get"},
        {OP_GET_OPNAME.key, "inicio_get"},
        {OP_LOAD_BASE.key, "inicio_load"},
        {OP_LOAD_DESC.key, "Document(s) is loaded to Xuras inicio."},
        {OP_LOAD_LABEL.key, "Load"},
        {OP_LOAD_OPNAME.key, "inicio_load"},
        {OP_DELETE_BASE.key, "inicio_delete"},
        {OP_DELETE_DESC.key, "Document(s) on Xuras inicio is deleted."},
        {OP_DELETE_LABEL.key, "Delete"},
        {OP_DELETE_OPNAME.key, "inicio_delete"},
        {PARAM_INICIOSERVER_LABEL.key, "Connection"},
        {PARAM_INICIOSERVER_MNEMONIC.key, "O"},
        {PARAM_INICIOSERVER_DESC.key, "Specify a connection that is registered as a global data resource."},
        {PARAM_SERVERHOST_LABEL.key, "Host Address"},
        {PARAM_SERVERHOST_MNEMONIC.key, "H"},
        {PARAM_SERVERHOST_DESC.key, "Please fill in Host Addless where Tamino running."},
        {PARAM_APPNAME_LABEL.key, "Application Name"},
        {PARAM_APPNAME_MNEMONIC.key, "D"},
        {PARAM_APPNAME_DESC.key, "Please fill in the application name to connect."},
        {PARAM_USER_LABEL.key, "User"},
        {PARAM_USER_MNEMONIC.key, "U"},
        {PARAM_USER_DESC.key, "Please fill in User."},
        {PARAM_PASSWORD_LABEL.key, "Password"},
        {PARAM_PASSWORD_MNEMONIC.key, "P"},
        {PARAM_PASSWORD_DESC.key, "Please fill in Password."},
        {PARAM_CONNECTTEST_LABEL.key, "Connecting Test..."},
        {MSSG_NOHOSTPARAM.key, "Host Address wasnot specified."},
        {MSSG_NOAPPNAMEPARAM.key, "Application Name wasnot specified."},
        {MSSG_NOUSERPARAM.key, "User wasnot specified."},
        {MSSG_NOPASSWORDPARAM.key, "Password wasnot specified."},
        {MSSG_SETUP_INICIOFAULT.key, "InicioFault has been thrown during setting up. [{0}]"},
        
        {LOG_FINEST_QUERY_SEARCH_HITS.key, "There are [{0}] hit(s) by QUERY search."}, //{0}=hits
        {LOG_FINEST_QUERY_SEARCH_NOHIT.key, "There are no hit by QUERY search."},
        {LOG_FINEST_GET_ATTACHMENT_SUCCEEDED.key, "SUCCEEDED get attachment[{0}]."}, //{0}=filename
        {LOG_FINFO_GET_DOCUMENT_SUCCEEDED.key, "SUCCEEDED getting document[documentID={0}]"}, //{0}=documentID
        {LOG_FWARN_GET_DOCUMENT_FAILURE.key, "FAILURE getting document[documentID={0}]"}, //{0}=documentID
        {LOG_INFO_GET_ALL_DOCUMENT_SUCCEEDED.key, "SUCCEEDED getting all documents([{0}]hit(s))"}, //{0}=total # of hits
        {LOG_FINEST_HIT_UNHANDLABLE_FORMAT.key, "Unhandlable data [format={0}, title={1}] hit, taking no account of."}, //{0}=format, {1}=title
        {LOG_FWARN_DELETE_DOCUMENT_FAILURE.key, "FAILURE deleting document[documentID={0}]."}, //{0}=documentID
        {LOG_INFO_DELETE_ONE_DOCUMENT_SUCCEEDED.key, "SUCCEEDED deleting document[documentID={0}]"}, //{0}=documentID
        {LOG_INFO_DELETE_ALL_DOCUMENT_SUCCEEDED.key, "SUCCEEDED deleting all documents([{0}]hit(s))"}, //{0}=total # of hits
        {LOG_FWARN_LOAD_DOCUMENT_FAILURE.key, "FAILURE updating document[documentID={0}]"}, //{0}=documentID
        {LOG_FINEST_PUT_ATTACHMENT_SUCCEED.key, "SUCCEEDED putting attachment[{0}]"}, //{0}=filename
        {LOG_INFO_UPDATE_ONE_DOCUMENT_SUCCEEDED.key, "SUCCEEDED updating document[documentID={0}]"}, //{0}=documentID
        {LOG_INFO_INSERT_ONE_DOCUMENT_SUCCEEDED.key, "SUCCEEDED inserting document[documentID={0}]"}, //{0}=documentID
        {LOG_INFO_LOAD_ALL_DOCUMENT_SUCCEEDED.key, "SUCCEEDED inserting/updating all documents([{0}]hit(s))"}, //{0}=total # of hits
    };
}
