/*
 * Installs a JVM-wide RMI socket factory whose client sockets retry only when a connection is
 * refused; server sockets are plain ServerSockets. setup can succeed only once per JVM, because
 * RMISocketFactory rejects a second factory.
 */
package com.zenlatix.ds.common.kernel;

import java.io.IOException;
import java.net.ConnectException;
import java.net.ServerSocket;
import java.net.Socket;
import java.rmi.server.RMISocketFactory;

/**
 * RMI socket factory that retries a refused connection at 100 ms intervals,
 * up to 5 attempts in total.
 */
public class DataSpiderRMISocketFactory extends RMISocketFactory {
	public static void setup() throws IOException {
		RMISocketFactory.setSocketFactory(new DataSpiderRMISocketFactory());
	}

	@Override
	public Socket createSocket(String host, int port) throws IOException {
		try {
			return new Socket(host, port);
		} catch (ConnectException ce) {
			Socket socket = null;
			// i is the number of the attempt about to be made. Retries run with i from 2 to 5 and
			// the failure at 5 is rethrown; other IOExceptions propagate at once, and an
			// interrupted sleep is swallowed.
			int i = 2;

			while (socket == null) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
				}

				try {
					socket = new Socket(host, port);
				} catch (ConnectException e) {
					if (i >= 5) {
						throw e;
					}
				}
				i++;
			}
			return socket;
		}
	}

	@Override
	public ServerSocket createServerSocket(int port) throws IOException {
		return new ServerSocket(port);
	}
}
