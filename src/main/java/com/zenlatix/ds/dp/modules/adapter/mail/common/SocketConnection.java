package com.zenlatix.ds.dp.modules.adapter.mail.common;

import com.zenlatix.ds.common.fw.AlreadyClosedException;
import com.zenlatix.ds.common.fw.Assert;

import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * @see java.net.Socket
 */
public class SocketConnection{

	/*** Timeout for socket connect() and read().  */
	static final int DEFAULT_TIMEOUT = 300000;    // 300 seconds -> 5 min

	/*** Socket connected to adapter */
	private Socket sock;

	/*** remote host name or IP address */
	private final String host;

	/**** remote port */
	private final int port;


	/**
	 * Create a socket connection.
	 * @param host remote host name or IP address
	 * @param port remote port
	 */
	public SocketConnection(String host, int port) {
		Assert.notNull(host, "host");
		// The int is autoboxed, so this check never fails; only host is really checked.
		Assert.notNull(port, "port");

		this.host = host;
		this.port = port;
	}

	/**
	 * Creates a TCP connection and maintains.
	 * @exception Exception if you can't connect.
	 *
	 */
	public void connect() throws Exception {
		InetSocketAddress endpoint = new InetSocketAddress(host, port);

		sock = new Socket();
		// The same limit bounds the connect handshake; a host that does not answer fails after
		// five minutes instead of blocking.
		sock.connect(endpoint, DEFAULT_TIMEOUT);
	}

	/**
	 * Cut off the connection.
	 */
	public void close() throws Exception {
		if (sock == null) {
			throw new IllegalStateException("Socket have not prepared yet.");
		}

		// Closing twice is reported as an error rather than ignored.
		if (sock.isClosed()) {
			throw new AlreadyClosedException("Socket");
		}

		sock.close();
	}

	/**
	 * @see java.net.Socket#isConnected()
	 */
 	public boolean isConnected() throws Exception {
 		// Calling this before connect() is an error, not a false result.
 		if (sock == null) {
			throw new IllegalStateException("Socket have not prepared yet.");
		}

 		return sock.isConnected();
 	}

 	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}
}
