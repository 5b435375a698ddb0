/*
 * Declares the resource keys that the adapter's text lookups use, each a ResourceKey built from a
 * dotted string. LocalStrings implements this interface so it can name the constants unqualified
 * and pair each key's string with English text. The keys fall into groups: display names for the
 * module and items, a label, mnemonic and description for each configuration parameter, four keys
 * per operation, setup error messages, and log messages. Being package-private, the interface is
 * reachable only from classes in this package.
 */
package com.zenlatix.ds.dp.modules.adapter.xurasiniciocommon;

import com.zenlatix.ds.common.fw.log.ResourceKey;

/**
 * Package Private(not public) : Type-Safe Enumerations ResourceKeys
 *
 */
interface LocalKeys {
    /**
     * Interface fields are implicitly public, static and final, so the modifiers only restate
     * that, and each constant is created once when the interface is initialized; these first four
     * name the module, the resource and the two item kinds.
     */
    static final ResourceKey MODULE_COMPONENT_NAME = new ResourceKey("MODULE.COMPONENT.NAME");
    static final ResourceKey RESOURCE_LABEL = new ResourceKey("RESOURCE.LABEL");
    static final ResourceKey ITEM_DOCID = new ResourceKey("ITEM.DOCID");
    static final ResourceKey ITEM_QUERY = new ResourceKey("ITEM.QUERY");
    
    /**
     * Each parameter has three keys, LABEL, MNEMONIC and DESC, and LocalStrings maps MNEMONIC to a
     * single letter and DESC to a prompt sentence, so adding a parameter here means adding all
     * three rows there as well.
     */
    static final ResourceKey PARAM_SEARCHTYPE_LABEL = new ResourceKey("PARAM.SEARCHTYPE.LABEL");
    static final ResourceKey PARAM_SEARCHTYPE_MNEMONIC = new ResourceKey("PARAM.SEARCHTYPE.MNEMONIC");
    static final ResourceKey PARAM_SEARCHTYPE_DESC = new ResourceKey("PARAM.SEARCHTYPE.DESC");
    static final ResourceKey PARAM_DELETETYPE_LABEL = new ResourceKey("PARAM.DELETETYPE.LABEL");
    static final ResourceKey PARAM_DELETETYPE_MNEMONIC = new ResourceKey("PARAM.DELETETYPE.MNEMONIC");
    static final ResourceKey PARAM_DELETETYPE_DESC = new ResourceKey("PARAM.DELETETYPE.DESC");
    static final ResourceKey PARAM_DOCIDSTRING_LABEL = new ResourceKey("PARAM.DOCIDSTRING.LABEL");
    static final ResourceKey PARAM_DOCIDSTRING_MNEMONIC = new ResourceKey("PARAM.DOCIDSTRING.MNEMONIC");
    static final ResourceKey PARAM_DOCIDSTRING_DESC = new ResourceKey("PARAM.DOCIDSTRING.DESC");
    static final ResourceKey PARAM_QUERYSTRING_LABEL = new ResourceKey("PARAM.QUERYSTRING.LABEL");
    static final ResourceKey PARAM_QUERYSTRING_MNEMONIC = new ResourceKey("PARAM.QUERYSTRING.MNEMONIC");
    static final ResourceKey PARAM_QUERYSTRING_DESC = new ResourceKey("PARAM.QUERYSTRING.DESC");
    /**
     * Each operation (get, load, delete) has BASE, DESC, LABEL and OPNAME keys; in LocalStrings
     * BASE and OPNAME hold the same text, for example both give inicio_get for the get operation.
     */
    static final ResourceKey OP_GET_BASE = new ResourceKey("OP.GET.BASE");
    static final ResourceKey OP_GET_DESC = new ResourceKey("OP.GET.DESC");
    static final ResourceKey OP_GET_LABEL = new ResourceKey("OP.GET.LABEL");
    static final ResourceKey OP_GET_OPNAME = new ResourceKey("OP.GET.OPNAME");
    static final ResourceKey OP_LOAD_BASE = new ResourceKey("OP.LOAD.BASE");
    static final ResourceKey OP_LOAD_DESC = new ResourceKey("OP.LOAD.DESC");
    static final ResourceKey OP_LOAD_LABEL = new ResourceKey("OP.LOAD.LABEL");
    static final ResourceKey OP_LOAD_OPNAME = new ResourceKey("OP.LOAD.OPNAME");
    static final ResourceKey OP_DELETE_BASE = new ResourceKey("OP.DELETE.BASE");
    static final ResourceKey OP_DELETE_DESC = new ResourceKey("OP.DELETE.DESC");
    static final ResourceKey OP_DELETE_LABEL = new ResourceKey("OP.DELETE.LABEL");
    static final ResourceKey OP_DELETE_OPNAME = new ResourceKey("OP.DELETE.OPNAME");
    
    /**
     * Keys for the parameter that selects a registered connection resource.
     */
    static final ResourceKey PARAM_INICIOSERVER_LABEL = new ResourceKey("PARAM.INICIOSERVER.LABEL");
    static final ResourceKey PARAM_INICIOSERVER_MNEMONIC = new ResourceKey("PARAM.INICIOSERVER.MNEMONIC");
    static final ResourceKey PARAM_INICIOSERVER_DESC = new ResourceKey("PARAM.INICIOSERVER.DESC");
        
    /**
     * The host, application name, user and password parameters follow the same three-key pattern,
     * while the connect test has only a label.
     */
    static final ResourceKey PARAM_SERVERHOST_LABEL = new ResourceKey("PARAM.SERVERHOST.LABEL");
    static final ResourceKey PARAM_SERVERHOST_MNEMONIC = new ResourceKey("PARAM.SERVERHOST.MNEMONIC");
    static final ResourceKey PARAM_SERVERHOST_DESC = new ResourceKey("PARAM.SERVERHOST.DESC");
    static final ResourceKey PARAM_APPNAME_LABEL = new ResourceKey("PARAM.APPNAME.LABEL");
    static final ResourceKey PARAM_APPNAME_MNEMONIC = new ResourceKey("PARAM.APPNAME.MNEMONIC");
    static final ResourceKey PARAM_APPNAME_DESC = new ResourceKey("PARAM.APPNAME.DESC");
    static final ResourceKey PARAM_USER_LABEL = new ResourceKey("PARAM.USER.LABEL");
    static final ResourceKey PARAM_USER_MNEMONIC = new ResourceKey("PARAM.USER.MNEMONIC");
    static final ResourceKey PARAM_USER_DESC = new ResourceKey("PARAM.USER.DESC");
    static final ResourceKey PARAM_PASSWORD_LABEL = new ResourceKey("PARAM.PASSWORD.LABEL");
    static final ResourceKey PARAM_PASSWORD_MNEMONIC = new ResourceKey("PARAM.PASSWORD.MNEMONIC");
    static final ResourceKey PARAM_PASSWORD_DESC = new ResourceKey("PARAM.PASSWORD.DESC");
    static final ResourceKey PARAM_CONNECTTEST_LABEL = new ResourceKey("PARAM.CONNECTTEST.LABEL");
    /**
     * Validation messages for each missing connection parameter, then a setup failure message
     * whose text in LocalStrings takes the fault detail as argument {0}.
     */
    static final ResourceKey MSSG_NOHOSTPARAM = new ResourceKey("MSSG.NOHOSTPARAM");
    static final ResourceKey MSSG_NOAPPNAMEPARAM = new ResourceKey("MSSG.NOAPPNAMEPARAM");
    static final ResourceKey MSSG_NOUSERPARAM = new ResourceKey("MSSG.NOUSERPARAM");
    static final ResourceKey MSSG_NOPASSWORDPARAM = new ResourceKey("MSSG.NOPASSWORDPARAM");
    static final ResourceKey MSSG_SETUP_INICIOFAULT = new ResourceKey("MSSG.SETUP.INICIOFAULT");
    
    /**
     * Log message keys; their texts in LocalStrings take arguments such as a document ID, a file
     * name or a hit count, noted beside each row there.
     */
    static final ResourceKey LOG_FINEST_QUERY_SEARCH_HITS = new ResourceKey("LOG.FINEST.QUERY.SEARCH.HITS");
    static final ResourceKey LOG_FINEST_QUERY_SEARCH_NOHIT = new ResourceKey("LOG.FINEST.QUERY.SEARCH.NOHIT");
    static final ResourceKey LOG_FINEST_GET_ATTACHMENT_SUCCEEDED = new ResourceKey("LOG.FINEST.GET.ATTACHMENT.SUCCEEDED");
    static final ResourceKey LOG_FINFO_GET_DOCUMENT_SUCCEEDED = new ResourceKey("LOG.FINFO.GET.DOCUMENT.SUCCEEDED");
    static final ResourceKey LOG_FWARN_GET_DOCUMENT_FAILURE = new ResourceKey("LOG.FWARN.GET.DOCUMENT.FAILURE");
    static final ResourceKey LOG_INFO_GET_ALL_DOCUMENT_SUCCEEDED = new ResourceKey("LOG.INFO.GET.ALL.DOCUMENT.SUCCEEDED");
    static final ResourceKey LOG_FINEST_HIT_UNHANDLABLE_FORMAT = new ResourceKey("LOG.FINEST.HIT.UNHANDLABLE.FORMAT");
    static final ResourceKey LOG_FWARN_DELETE_DOCUMENT_FAILURE = new ResourceKey("LOG.FWARN.DELETE.DOCUMENT.FAILURE");
    static final ResourceKey LOG_INFO_DELETE_ONE_DOCUMENT_SUCCEEDED = new ResourceKey("LOG.INFO.DELETE.ONE.DOCUMENT.SUCCEEDED");
    static final ResourceKey LOG_INFO_DELETE_ALL_DOCUMENT_SUCCEEDED = new ResourceKey("LOG.INFO.DELETE.ALL.DOCUMENT.SUCCEEDED");
    static final ResourceKey LOG_FWARN_LOAD_DOCUMENT_FAILURE = new ResourceKey("LOG.FWARN.LOAD.DOCUMENT.FAILURE");
    static final ResourceKey LOG_FINEST_PUT_ATTACHMENT_SUCCEED = new ResourceKey("LOG.FINEST.PUT.ATTACHMENT.SUCCEED");
    static final ResourceKey LOG_INFO_UPDATE_ONE_DOCUMENT_SUCCEEDED = new ResourceKey("LOG.INFO.UPDATE.ONE.DOCUMENT.SUCCEEDED");
    static final ResourceKey LOG_INFO_INSERT_ONE_DOCUMENT_SUCCEEDED = new ResourceKey("LOG.INFO.INSERT.ONE.DOCUMENT.SUCCEEDED");
    static final ResourceKey LOG_INFO_LOAD_ALL_DOCUMENT_SUCCEEDED = new ResourceKey("LOG.INFO.LOAD.ALL.DOCUMENT.SUCCEEDED");
}
