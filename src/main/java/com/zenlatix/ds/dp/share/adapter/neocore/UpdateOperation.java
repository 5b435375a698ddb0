/*
 * Sends one put-type command to NeoCore and returns its outcome. execute reads PUT_TYPE and
 * XQUERY_TARGET and rejects an empty target. For insert or modify, it turns the input's main_data
 * into an XML string and calls putNeoCoreQuery. For any other type, it calls deleteOrCopyQuery
 * with only the target. A non-null result string is parsed into a DOM and returned under
 * main_data, with the query object's count under count. A null result gives an empty map.
 */
package com.zenlatix.ds.dp.share.adapter.neocore;

import com.zenlatix.ds.common.dp.InputDataNotFoundException;
import com.zenlatix.ds.common.dp.InvalidPropertyConfigurationException;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.xml.XMLUtil;
import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.OperationContext;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;

/**
 * 内容を更新 のオペレーションを行う.
 */
public class UpdateOperation extends PutNeoCoreOperation {

    /**
     * コンストラクタ.
     * 
     * @param context
     *            コンテキスト
     * @param conf
     *            コンフィグレーション
     * @throws Exception
     *             初期化時例外
     */
    public UpdateOperation(OperationContext context, OperationConfiguration conf)
            throws Exception {
        super(context, conf);
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    public Map execute(Map inputData) throws Exception {
        // A null input map is rejected here, before any resource lookup or property read.
        Assert.notNull(inputData, "inputData");
        int putCommandType;
        Document docQueryResult;
        Map ret;
        String insertXML;
        String modifyXML;
        String putQueryResult = null;
        int count;
        // The command type is resolved before the resource lookup. A malformed PUT_TYPE therefore
        // fails without touching the server.
        putCommandType = getCommandType();
        NeoServerResource resource = getNeoServerResource();
        NeoCorePutQuery neoQuery = resource.getPutQuery(); //neoCoreのput系、delete系の処理を含む
        String strQueryTarget = this.getXQuery();

        // A null or zero-length target fails here. The exception message is the bundle text for
        // "InvalidPropertyException" with the XQUERY_TARGET constant appended. A blank target such
        // as " " has length 1 and passes this check.
        if (strQueryTarget == null || strQueryTarget.length() == 0) {
            throw new InvalidPropertyConfigurationException(Messages.getString("InvalidPropertyException")
                    + NeoCoreConstants.XQUERY_TARGET);
        }
        // 1: 挿入, 2: 変更, それ以外: 削除またはコピー
        if (putCommandType == NeoCoreConstants.INSERT) {
            if (inputData == null) {
                throw new InputDataNotFoundException();
            }
            // getXmlString decodes main_data using the encoding declared inside the XML itself.
            insertXML = getXmlString(inputData.get("main_data"));
                //inputDataからxmlドキュメントを取得
            putQueryResult = neoQuery.putNeoCoreQuery(putCommandType, this
                    .getXQuery(), insertXML);
            if (log().isDebugEnabled()) {
                log().debug(putQueryResult);
            }
        } else if (putCommandType == NeoCoreConstants.MODIFY) {
            if (inputData == null) {
                throw new InputDataNotFoundException();
            }
            modifyXML = getXmlString(inputData.get("main_data"));
            putQueryResult = neoQuery.putNeoCoreQuery(putCommandType, this
                    .getXQuery(), modifyXML);

            if (log().isDebugEnabled()) {
                log().debug(putQueryResult);
            }
        } else {
            // Delete and copy need no input document, so only the command type and the target are
            // sent.
            putQueryResult = neoQuery.deleteOrCopyQuery(putCommandType, this
                    .getXQuery());

            if (log().isDebugEnabled()) {
                log().debug(putQueryResult);
            }
        }
        ret = new HashMap();
        // The count is read from the same NeoCorePutQuery after the call. The result map stays
        // empty when the query returned null.
        if (putQueryResult != null) {
            docQueryResult = XMLUtil.parseString(putQueryResult);
            count = neoQuery.getCount();
            ret.put("count", count);
            ret.put("main_data", docQueryResult);
        }
        return ret;
    }

}
