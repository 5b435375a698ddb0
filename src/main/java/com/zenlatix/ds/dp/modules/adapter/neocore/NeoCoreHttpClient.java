package com.zenlatix.ds.dp.modules.adapter.neocore;

import com.zenlatix.ds.dp.share.adapter.neocore.NeoCoreConstants;
import com.zenlatix.ds.dp.share.adapter.neocore.NeoQueryInvalidException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * NeoCore サーバーと HTTP/XML で通信するクライアントです。
 * 要求・応答の本文は接続文字コードで送受信します。
 */
class NeoCoreHttpClient {

    private final String baseUrl;
    private final String charset;
    private String sid;

    NeoCoreHttpClient(String server, int port, String charset) {
        this.baseUrl = "http://" + server + ":" + port;
        this.charset = charset;
    }

    String getCharset() {
        return charset;
    }

    /** ログインしてセッションIDを保持します。 */
    void login(String user, String password) throws Exception {
        // The body is the user name and password joined by a newline, sent in the connection
        // charset. A null params array means no sid is added to the URL, because there is no
        // session yet.
        String res = send("/login", null, (user + "\n" + password).getBytes(charset));
        int i = res.indexOf("sid=\"");
        // The session ID is the text between sid=" and the next quote; 5 is the length of sid=".
        // For example, `<ok sid="ab12"/>` gives "ab12".
        sid = res.substring(i + 5, res.indexOf('"', i + 5));
    }

    void logout() throws Exception {
        if (sid != null) {
            try {
                // An empty array, not null, makes connect add the sid so the server knows which
                // session to end. The finally block clears sid even if the request fails, so
                // isLoggedIn() is false afterwards.
                send("/logout", new String[0], null);
            } finally {
                sid = null;
            }
        }
    }

    boolean isLoggedIn() {
        return sid != null;
    }

    /**
     * コマンドを実行し、応答の XML 文字列を返します。
     * params はキーと値の組の並びです。
     */
    String execute(String command, String[] params, String body) throws Exception {
        return send(command, params, body == null ? null : body.getBytes(charset));
    }

    /** コマンドを実行し、応答の本文をストリームで返します（呼び出し側が閉じます）。 */
    InputStream open(String command, String[] params, String body) throws Exception {
        HttpURLConnection con = connect(command, params, body == null ? null : body.getBytes(charset));
        // The status is checked before the stream is returned, so the caller only ever gets a 200
        // body. On any other status the error body is read, closed and turned into an exception.
        int status = con.getResponseCode();
        if (status != 200) {
            throw failure(status, read(con.getErrorStream()));
        }
        return con.getInputStream();
    }

    private String send(String command, String[] params, byte[] body) throws Exception {
        HttpURLConnection con = connect(command, params, body);
        int status;
        String text;
        try {
            status = con.getResponseCode();
            // HttpURLConnection throws from getInputStream() on error statuses, so the error body
            // must come from getErrorStream().
            text = read(status == 200 ? con.getInputStream() : con.getErrorStream());
        } catch (IOException e) {
            throw new IOException(NeoCoreConstants.COMMUNICATION_FAILED + " " + baseUrl, e);
        }
        if (status != 200) {
            throw failure(status, text);
        }
        return text;
    }

    private HttpURLConnection connect(String command, String[] params, byte[] body) throws Exception {
        StringBuilder url = new StringBuilder(baseUrl).append(command);
        if (params != null) {
            // Any non-null params array, even an empty one, puts sid first. Only the values are
            // URL-encoded; the keys go in as they are.
            url.append("?sid=").append(sid == null ? "" : URLEncoder.encode(sid, "UTF-8"));
            // Params are read as key/value pairs, and an unpaired last key is ignored.
            for (int i = 0; i + 1 < params.length; i += 2) {
                // A pair whose value is null is left out entirely, for example a missing prefix on
                // /store.
                if (params[i + 1] != null) {
                    url.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
                }
            }
        }
        try {
            HttpURLConnection con = (HttpURLConnection) new URL(url.toString()).openConnection();
            con.setRequestProperty("Content-Type", "text/xml; charset=" + charset);
            // With no body the request stays a GET. With a body, output must be enabled and the
            // method set before getOutputStream() opens the connection.
            if (body != null) {
                con.setDoOutput(true);
                con.setRequestMethod("POST");
                OutputStream out = con.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
            }
            return con;
        } catch (IOException e) {
            throw new IOException(NeoCoreConstants.COMMUNICATION_FAILED + " " + baseUrl, e);
        }
    }

    private Exception failure(int status, String text) {
        String detail = text;
        // The detail is the text between the first <Error> and </Error> (7 is the length of
        // "<Error>"). Otherwise it is the whole body.
        int s = text.indexOf("<Error>");
        if (s >= 0 && text.indexOf("</Error>") > s) {
            detail = text.substring(s + 7, text.indexOf("</Error>"));
        }
        switch (status) {
        case 401:
            return new SecurityException(NeoCoreConstants.AUTHORIZATION_FAILED + " " + detail);
        case 403:
            return new IllegalStateException(NeoCoreConstants.INVALID_SESSION + " " + detail);
        case 400:
            return new NeoQueryInvalidException(NeoCoreConstants.QUERY_INVALID_ERROR + " " + detail);
        default:
            return new IOException(NeoCoreConstants.COMMUNICATION_FAILED + " " + detail);
        }
    }

    private String read(InputStream in) throws IOException {
        // getErrorStream() can return null when there is no error body; this gives "" so failure()
        // still works.
        if (in == null) {
            return "";
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n = in.read(buf); n != -1; n = in.read(buf)) {
                out.write(buf, 0, n);
            }
            // The whole body is decoded at once, so a multibyte character split across two
            // 4096-byte reads is not broken.
            return new String(out.toByteArray(), charset);
        } finally {
            in.close();
        }
    }

    /** 応答ルート要素の count 属性（無ければ 0）。 */
    static int count(String response) {
        return intAttribute(response, "count");
    }

    static int intAttribute(String response, String name) {
        if (response == null) {
            return 0;
        }
        // The leading space stops "count" from matching inside another name such as "xcount". The
        // first match anywhere in the response is used.
        int i = response.indexOf(" " + name + "=\"");
        if (i < 0) {
            return 0;
        }
        // This skips the space, the name and =". For example, for ` count="12"`, s = i + 8 and the
        // value is "12".
        int s = i + name.length() + 3;
        return Integer.parseInt(response.substring(s, response.indexOf('"', s)));
    }
}
