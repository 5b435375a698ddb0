/*
 * Runs read queries against the server's /query command through a shared NeoCoreHttpClient, and
 * either hands each result to the caller's XMLReader or returns it as a string without its XML
 * declaration. executeQuery can loop, asking for pages with start and max parameters until a page
 * comes back shorter than the chunk size; the other query methods send one request each. Every
 * query method first rejects blank query text, then stores the item count reported by
 * NeoCoreHttpClient.count in a field that getCount returns, so getCount reflects the most recent
 * query.
 */
package com.zenlatix.ds.dp.modules.adapter.neocore;

import com.zenlatix.ds.dp.share.adapter.neocore.NeoCoreAdapterUtil;
import com.zenlatix.ds.dp.share.adapter.neocore.NeoCoreConstants;
import com.zenlatix.ds.dp.share.adapter.neocore.NeoCoreGetQuery;
import com.zenlatix.ds.dp.share.adapter.neocore.NeoQueryInvalidException;
import com.zenlatix.ds.dp.spi.OperationConfiguration;

import java.io.InputStream;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * NeoCore サーバーへの問合せ（/query）を行います。
 */
class NeoCoreHttpGetQuery implements NeoCoreGetQuery {

    private final NeoCoreHttpClient client;
    /**
     * Item count of the last query; executeQuery adds to it page by page and also uses it as the
     * next start offset.
     */
    private int count;

    NeoCoreHttpGetQuery(NeoCoreHttpClient client) {
        this.client = client;
    }

    /**
     * 問合せを実行し、結果をそのまま XMLReader で解析します。
     * チャンクモードでは CHUNK_SIZE 件ずつ取得して順に解析します。
     */
    public void executeQuery(OperationConfiguration conf, String fileName, XMLReader xmlReader) throws Exception {
        checkQuery(fileName);
        // Chunk mode is on only when the configured value equals KEY_CHUNK_TRUE; KEY_CHUNK_FALSE
        // is the default passed in for the lookup.
        boolean chunk = NeoCoreAdapterUtil.KEY_CHUNK_TRUE.equals(
                conf.getValue(NeoCoreAdapterUtil.KEY_CHUNK_MODE).toString(NeoCoreAdapterUtil.KEY_CHUNK_FALSE));
        // Outside chunk mode the size is 0, and the exit test below also treats any non-positive
        // size as a single request.
        int size = chunk ? conf.getValue(NeoCoreAdapterUtil.KEY_CHUNK_SIZE).toInt(
                Integer.parseInt(NeoCoreAdapterUtil.DEFAULT_CHUNK_SIZE)) : 0;
        count = 0;
        while (true) {
            // Example with size 100: the first request sends start=0 max=100, and if 100 items
            // come back, count becomes 100 and the next request sends start=100.
            String[] params = chunk
                    ? new String[] { "type", "query", "start", String.valueOf(count), "max", String.valueOf(size) }
                    : new String[] { "type", "query" };
            // 件数を得るため、まず結果を文字列で受け取ってから解析します。
            String result = client.execute("/query", params, fileName);
            int n = NeoCoreHttpClient.count(result);
            // The bytes are encoded in the client's charset and the InputSource is given the same
            // encoding, so the parser decodes them the same way.
            InputStream in = new java.io.ByteArrayInputStream(result.getBytes(client.getCharset()));
            try {
                InputSource source = new InputSource(in);
                source.setEncoding(client.getCharset());
                xmlReader.parse(source);
            } finally {
                in.close();
            }
            // Added only after parsing, so the next page's start parameter skips the items the
            // reader has already seen.
            count += n;
            // Stops after one request outside chunk mode, or when a page is short: with size 100,
            // a page of 37 items after 100 ends the loop at count 137.
            if (!chunk || n < size || size <= 0) {
                break;
            }
        }
    }

    public String getTreeOrFlatQueryResult(int mode, String line) throws Exception {
        checkQuery(line);
        // Any mode other than TREE is sent as flat.
        String type = mode == NeoCoreConstants.TREE ? "tree" : "flat";
        String result = client.execute("/query", new String[] { "type", type }, line);
        count = NeoCoreHttpClient.count(result);
        return stripDeclaration(result);
    }

    public String getDataQueryResult(String queryLine) throws Exception {
        checkQuery(queryLine);
        String result = client.execute("/query", new String[] { "type", "query" }, queryLine);
        count = NeoCoreHttpClient.count(result);
        return stripDeclaration(result);
    }

    /** 結果ルート要素の中身を返します（結果が無ければ ""）。 */
    public String getResultString(String resultName) {
        if (resultName == null) {
            return "";
        }
        // Example: "<r><a/></r>" has its first '>' at index 2 and its last "</" at index 7, so the
        // result is "<a/>".
        String s = stripDeclaration(resultName).trim();
        int start = s.indexOf('>');
        int end = s.lastIndexOf("</");
        // A self-closing root such as "<r/>" has '/' just before the first '>' and gives "", as
        // does text with no "</" after the first '>'.
        if (start < 0 || s.charAt(start - 1) == '/' || end < start) {
            return "";
        }
        return s.substring(start + 1, end);
    }

    public int getCount() {
        return count;
    }

    /**
     * Null, empty and whitespace-only text raise QUERY_NOTFOUND before any request is sent.
     */
    private static void checkQuery(String query) throws NeoQueryInvalidException {
        if (query == null || query.trim().length() == 0) {
            throw new NeoQueryInvalidException(NeoCoreConstants.QUERY_NOTFOUND);
        }
    }

    /** StringReader で解析できるよう、XML 宣言（encoding 指定）を除きます。 */
    static String stripDeclaration(String xml) {
        // Drops everything up to and including the first "?>"; text that does not start with
        // "<?xml", including null, is returned unchanged.
        if (xml != null && xml.startsWith("<?xml")) {
            return xml.substring(xml.indexOf("?>") + 2);
        }
        return xml;
    }
}
