package com.zenlatix.ds.console.cli;

import com.zenlatix.ds.common.console.CommandRequest;
import com.zenlatix.ds.common.fw.LocalSystem;
import com.zenlatix.ds.common.fw.util.Crypto;
import com.zenlatix.ds.common.fw.xml.XMLUtil;
import com.zenlatix.ds.common.kernel.WebNames;
import com.zenlatix.ds.common.script.runner.ScriptRunnerConnection;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManagerFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Sends serialised CommandRequests to the server's /command servlet and reads its answer: the
 * result, or the Throwable that is thrown here.
 */
class CommandConnection {

    /** The server console talks to the server on this machine. */
    static final String LOCAL_HOST = "127.0.0.1";

    /** Module directory of the web container in the kernel parameter file. */
    static final String WEB_CONTAINER = "web_container";

    // defaults of DataSpiderWebContainerImpl
    private static final int DEFAULT_PORT = 7700;
    private static final int DEFAULT_SSL_PORT = 8443;
    private static final String DEFAULT_STORE_PASSWORD = "changeit";

    private final URL url;

    private SSLContext sslContext;

    CommandConnection(URL url) {
        this.url = url;
    }

    URL getURL() {
        return url;
    }

    /**
     * For the server console: the web container of the kernel parameter file (port, ssl, sslport,
     * storepass of &lt;module type="web_container"&gt;) on this machine. With SSL the server's own
     * keystore is trusted.
     */
    static CommandConnection forKernelParameterFile(File file) throws Exception {
        Element module = null;
        Element root = XMLUtil.parseFile(file).getDocumentElement();
        for (Node node = root.getFirstChild(); node != null && module == null; node = node.getNextSibling()) {
            if (node instanceof Element && ((Element) node).getTagName().equals("node")) {
                for (Node m = node.getFirstChild(); m != null; m = m.getNextSibling()) {
                    if (m instanceof Element && ((Element) m).getTagName().equals("module")
                        && WEB_CONTAINER.equals(((Element) m).getAttribute("type"))) {
                        module = (Element) m;
                        break;
                    }
                }
            }
        }
        String port = getAttribute(module, "port");
        String ssl = getAttribute(module, "ssl");
        if (Boolean.valueOf(ssl).booleanValue()) {
            String sslPort = getAttribute(module, "sslport");
            String storePass = getAttribute(module, "storepass");
            CommandConnection con = new CommandConnection(new URL("https", LOCAL_HOST,
                sslPort == null ? DEFAULT_SSL_PORT : Integer.parseInt(sslPort), WebNames.COMMAND_PATH));
            con.trust(new File(LocalSystem.getSystemDir("common"), "classes/.keystore"),
                storePass == null ? DEFAULT_STORE_PASSWORD : Crypto.decrypt(storePass));
            return con;
        }
        return new CommandConnection(new URL("http", LOCAL_HOST,
            port == null ? DEFAULT_PORT : Integer.parseInt(port), WebNames.COMMAND_PATH));
    }

    /**
     * For the client console: the server of conf/boot.properties (server.host, server.port).
     */
    static CommandConnection forBootProperties() throws IOException {
        return new CommandConnection(new URL("http", LocalSystem.getServerHost(), LocalSystem.getServerPort(),
            WebNames.COMMAND_PATH));
    }

    private static String getAttribute(Element module, String key) {
        if (module == null) {
            return null;
        }
        for (Node a = module.getFirstChild(); a != null; a = a.getNextSibling()) {
            if (a instanceof Element && ((Element) a).getTagName().equals("attribute")
                && key.equals(((Element) a).getAttribute("key"))) {
                String value = a.getTextContent().trim();
                return value.length() == 0 ? null : value;
            }
        }
        return null;
    }

    private void trust(File keyStore, String password) throws Exception {
        KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
        InputStream in = new FileInputStream(keyStore);
        try {
            store.load(in, password.toCharArray());
        } finally {
            in.close();
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(store);
        sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, tmf.getTrustManagers(), null);
    }

    /**
     * @return the server's answer
     * @throws Exception the failure the server answered, or a transport failure
     */
    Object send(CommandRequest request) throws Exception {
        HttpURLConnection con = (HttpURLConnection) url.openConnection();
        if (sslContext != null) {
            HttpsURLConnection https = (HttpsURLConnection) con;
            https.setSSLSocketFactory(sslContext.getSocketFactory());
            // the certificate is the one of the local server's keystore, whatever its host name
            https.setHostnameVerifier(new HostnameVerifier() {
                public boolean verify(String host, SSLSession session) {
                    return LOCAL_HOST.equals(host);
                }
            });
        }
        con.setRequestMethod("POST");
        con.setDoOutput(true);
        con.setRequestProperty("Content-Type", "application/octet-stream");
        ObjectOutputStream out = new ObjectOutputStream(con.getOutputStream());
        out.writeObject(request);
        out.close();

        int code = con.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK) {
            throw new IOException(url + ": " + code + " " + con.getResponseMessage());
        }
        Object answer;
        ObjectInputStream in = new ObjectInputStream(con.getInputStream());
        // The server's answers go through the remote script call's allow-list: this product's and
        // the JDK's classes, and failures of any Throwable class.
        in.setObjectInputFilter(ScriptRunnerConnection.REPLY_FILTER);
        try {
            answer = in.readObject();
        } finally {
            in.close();
        }
        if (answer instanceof Exception) {
            throw (Exception) answer;
        }
        if (answer instanceof Error) {
            throw (Error) answer;
        }
        return answer;
    }
}
