/*
 * Base for NeoCore put-type operations. It holds the operation configuration and context and
 * resolves the configured server resource on first use. It also offers helpers that read the
 * PUT_TYPE and XQUERY_TARGET properties and turn input data into an XML string. Subclasses such as
 * UpdateOperation and XmlStoreOperation implement execute on top of these helpers. The static
 * getInput and getOutput describe the single XML input and the XML-plus-count outputs, and
 * PutNeoCoreOperationFactory registers them in its OperationIO. The resolved resource is cached
 * per instance, so repeated lookups in one operation reuse it.
 */
package com.zenlatix.ds.dp.share.adapter.neocore;

import com.zenlatix.ds.common.dp.ResourceNotFoundException;
import com.zenlatix.ds.common.dp.constraint.InputValueConstraint;
import com.zenlatix.ds.common.dp.constraint.OutputValueConstraint;
import com.zenlatix.ds.common.fw.util.StreamUtil;
import com.zenlatix.ds.common.fw.xml.XMLUtil;
import com.zenlatix.ds.common.xmlfw.XmlFrameworkUtil;
import com.zenlatix.ds.dp.share.adapter.common.IOConstraint;
import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.OperationContext;

import java.io.InputStream;

/**
 * NeoCoreに対するput系の動作を行う基本処理クラスである.
 */
public abstract class PutNeoCoreOperation extends NeoCoreAdapterOperation {
    /**
     * Every property helper below reads from this configuration. The field is private, so
     * subclasses that need the configuration keep their own reference.
     */
    private final OperationConfiguration conf;

    private final OperationContext context;

    /**
     * Null until getNeoServerResource succeeds for the first time, then reused.
     */
    private NeoServerResource resource;

    /**
     * コンストラクタ.
     * 
     * @param context
     *            コンテキスト
     * @param conf
     *            コンフィギュレーション
     * @throws Exception
     *             初期化時例外
     */
    public PutNeoCoreOperation(OperationContext context,
            OperationConfiguration conf) throws Exception {
        super(context);
        this.conf = conf;
        this.context = context;
    }

    /**
     * {@link OutputValueConstraint}配列を取得する.
     * 
     * @return {@link OutputValueConstraint}の配列
     * @throws Exception
     *             取得時例外
     */
    static OutputValueConstraint[] getOutput() throws Exception {
        // The XML output comes first, then the count output. These match the "main_data" and
        // "count" entries the subclasses put into their result maps.
        return new OutputValueConstraint[] {
                IOConstraint.createXmlOutputConstraint(),
                IOConstraint.createCountOutputConstraint() };
    }

    /**
     * {@link InputValueConstraint}配列を取得する.
     * 
     * @return {@link InputValueConstraint}の配列
     * @throws Exception
     *             取得時例外
     */
    static InputValueConstraint[] getInput() throws Exception {
        return new InputValueConstraint[] { IOConstraint
                .createXmlInputConstraint() };
    }

    /**
     * {@link OperationContext}を返す.
     * 
     * @return {@link OperationContext}
     */
    protected OperationContext getContext() {
        return this.context;
    }

    /**
     * {@link NeoServerResource}を返す.
     * 
     * @return {@link NeoServerResource}
     * @throws Exception
     *             取得時例外
     */
    protected NeoServerResource getNeoServerResource() throws Exception {
        // The resource name is taken from the KEY_RESOURCE_NEO_SERVER property and looked up in
        // the context. If the context returns null, ResourceNotFoundException carries that name.
        // The field then stays null, so the next call tries the lookup again instead of reusing a
        // failure.
        if (resource == null) {
            String referenceName = conf.getValue(
                    NeoServerResourceFactory.KEY_RESOURCE_NEO_SERVER)
                    .toString();
            resource = (NeoServerResource) getContext().getResource(
                    referenceName);
            if (resource == null) {
                throw new ResourceNotFoundException(referenceName);
            }
        }
        return resource;
    }

    /**
     * コマンドタイプを取得する メソッド.
     * 
     * @return the commandType
     */
    protected int getCommandType() {
        // The PUT_TYPE string is converted to an int by NeoCoreAdapterUtil. UpdateOperation
        // compares that int with NeoCoreConstants.INSERT and MODIFY to pick insert, modify, or
        // delete/copy.
        int putCommandType = NeoCoreAdapterUtil.getputCommandType(conf.getValue(
                "PUT_TYPE").toString());
        return putCommandType;
    }

    /**
     * Query内容を取得する メソッド.
     * 
     * @return the query
     */
    protected String getXQuery() {

        // The target is read from the configuration on each call and is not cached.
        return conf.getValue("XQUERY_TARGET").toString();
    }

    /**
     * document to XML string
     * 
     * @param data
     *            XMLデータ
     * @return 宣言されたエンコーディングで読み込んだXML文字列
     * @throws Exception
     *             読み込み時例外
     */
    protected String getXmlString(Object data) throws Exception {

        // The whole stream is buffered as bytes first, because the declared encoding can only be
        // read from the raw bytes before decoding. The bytes are then decoded once with that
        // charset. The stream is closed in the finally block even if reading or decoding fails.
        // With debug logging on, the full decoded XML is logged.
        InputStream in = null;
        String xmlString = null;

        try {
            in = XmlFrameworkUtil.getInputStream(data);
            byte[] buf = StreamUtil.toByteArray(in);
            String charset = XMLUtil.getDeclaredEncoding(buf);

            xmlString = new String(buf, charset);
            if (log().isDebugEnabled()) {
                log().debug("xmlString " + xmlString);
            }

        } finally {
            if (in != null)
                in.close();
        }
        return xmlString;

    }

    /**
     * {@inheritDoc}
     */
    public void destroy() throws Exception {
    }
}
