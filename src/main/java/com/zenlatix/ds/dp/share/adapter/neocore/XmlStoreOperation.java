/*
 * Stores an XML document in NeoCore by way of a temporary file. execute re-serialises the input's
 * main_data into a temp file, using the server resource's connection charset. If that file exists,
 * its path is passed with SCHEMA_NAME and PREFIX_FILE to storeLargeFileXML. The count and the last
 * stored document id are then recorded. The parsed result XML is returned under main_data,
 * alongside count and doc_id. The temp file and any per-call directory are removed in a finally
 * block, whether the store succeeds or fails.
 */
package com.zenlatix.ds.dp.share.adapter.neocore;

import com.zenlatix.ds.common.dp.InputDataNotFoundException;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.GID;
import com.zenlatix.ds.common.fw.LocalSystem;
import com.zenlatix.ds.common.fw.xml.XMLUtil;
import com.zenlatix.ds.common.xmlfw.xml.PrintingHandlerFactory;
import com.zenlatix.ds.common.xmlfw.xml.XmlHandler;
import com.zenlatix.ds.common.xmlfw.xml.XmlParser;
import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.OperationContext;
import com.zenlatix.ds.xmlfw.DataParserFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;

/**
 * XML ストア のオペレーションを行う.
 * 
 */
public class XmlStoreOperation extends PutNeoCoreOperation {
    /**
     * Kept here as well because the base class holds its configuration in a private field.
     */
    private final OperationConfiguration conf;

    /**
     * コンストラクタ.
     * 
     * @param context
     *            コンテキスト
     * @param conf
     *            OperationConfiguration
     * @throws Exception
     *             初期化時例外
     */
    public XmlStoreOperation(OperationContext context,
            OperationConfiguration conf) throws Exception {
        super(context, conf);
        this.conf = conf;
    }

    /**
     * {@inheritDoc}
     * 
     * @return 結果を格納したMap
     */
    @SuppressWarnings("unchecked")
    public Map execute(Map inputData) throws Exception {
        // A null input map fails this assertion before any temp file is created.
        Assert.notNull(inputData, "inputData");

        Document docQueryResult;
        Map ret;
        String storeFile = null;
        int count;
        int storeDocId = 0;
        String schemaName = null;
        String prefixFile = null;
        XmlHandler printHandler = null;
        OutputStream out = null;
        File dir = null;
        File file = null;
        String putQueryResult = null;
        /* inputData:main_dataからxmlデータを取得 */
        if (inputData == null) {
            throw new InputDataNotFoundException();
        }
        // The inner try closes the output stream before the file is handed to the store call. The
        // outer try removes the temp file and directory on every path.
        try {
            try {
                String charset = null;
                File prefix = null;
                schemaName = conf.getValue("SCHEMA_NAME").toString();
                prefixFile = conf.getValue("PREFIX_FILE").toString();
                // A blank PREFIX_FILE skips the existence check. For example, "" passes, while
                // "/x/p.xml" must exist or a FileNotFoundException with a localized message is
                // thrown before any file is written.
                prefix = new File(prefixFile);
                if (prefixFile != null && !prefixFile.trim().equals("")
                        && !prefix.exists()) {
                    throw new FileNotFoundException(
                            Res.getString(LocalKeys.PREFIXFILE_NOT_FOUND,
                                    new String[] { prefixFile }));

                }
                // If STORE_FILE_NAME is given, for example "a.xml", a new directory
                // "<tmp>/<id>_neocore" is created and the file keeps that name inside it. If not,
                // the file is "<tmp>/<id>_neocore.xml" with no extra directory. The id comes from
                // GID.nextID.
                String fileName = conf.getValue("STORE_FILE_NAME").toString();
                //ローカルのテンポラリディレクトリ取得
                if (fileName != null && !fileName.equals("")) {
                    String neoTmpDir = LocalSystem.getTmpDir() + File.separator
                            + GID.nextID() + "_neocore";
                    dir = new File(neoTmpDir);
                    dir.mkdir();
                    file = new File(neoTmpDir + File.separator + fileName);
                } else {
                    String tmpFile = LocalSystem.getTmpDir() + File.separator
                            + GID.nextID() + "_neocore"
                            + ".xml";
                    file = new File(tmpFile);
                }
                // The file is written in the connection charset of the configured server resource.
                // This call is also the first point where the resource is looked up.
                charset = this.getNeoServerResource().getConnectionCharset();
                //XMLを出力するOutputStreamの作成
                out = new FileOutputStream(file);
                //入力されたxmlデータを作成したテンポラリファイルに書き込み
                printHandler = PrintingHandlerFactory.createXmlPrintHandler(out,
                        charset, true);
                XmlParser parser = DataParserFactory.newXmlParser(inputData
                        .get("main_data"));
                // Parsing the input drives the print handler, which writes the document to the
                // file. Flushing before the close makes sure all bytes are on disk before the
                // store reads it.
                parser.parse(printHandler);
                out.flush();
            } finally {
                if (out != null) {
                    out.close();
                }
            }
            ret = new HashMap();
            //出力ファイルが存在する場合は処理
            if (file.exists()) {
                //アップロードするファイルのセット
                storeFile = file.toString();
                NeoServerResource resource = getNeoServerResource();

                NeoCorePutQuery neoQuery = resource.getPutQuery();

                //neoCoreのストアを実行
                putQueryResult = neoQuery.storeLargeFileXML(storeFile, schemaName,
                        prefixFile);
                count = neoQuery.getCount();
                //ストアしたidを取得
                storeDocId = neoQuery.getStoreLastDocID();
                ret.put("count", count);
                ret.put("doc_id", storeDocId);
                if (log().isDebugEnabled()) {
                    log().debug(putQueryResult);
                }
            }
            // The result string from the store is parsed into a DOM and returned as main_data.
            docQueryResult = XMLUtil.parseString(putQueryResult);
            ret.put("main_data", docQueryResult);
            //戻り値にxmlデータを設定
            return ret;
        } finally {
            //テンポラリファイルの削除
            if (file != null && file.exists()) {
                file.delete();
            }
            if (dir != null && dir.exists()) {
                dir.delete();
            }
        }
    }
}
