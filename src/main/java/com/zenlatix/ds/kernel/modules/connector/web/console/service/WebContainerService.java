/*
 * Forwards console settings for the web container straight to the WebContainer it wraps: the HTTP
 * and SSL ports, the SSL switch, the key store password and the context name. It adds no state or
 * caching of its own.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.service;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.kernel.modules.WebContainer;

public class WebContainerService {
	private WebContainer webContainer;
	
	public WebContainerService(WebContainer webContainer) {
		// Checked once here, so the later calls assume a container is present.
		Assert.notNull(webContainer, "WebContainer");
		this.webContainer = webContainer;
	}
	
	public void setPort(int port) {
		Assert.notNull(port, "port");
		webContainer.setPort(port);
	}
	
	public int getPort() {
		return webContainer.getPort();
	}

	public void setSSLPort(int port) {
		Assert.notNull(port, "port");
		webContainer.setSSLPort(port);
	}
	
	public int getSSLPort() {
		return webContainer.getSSLPort();
	}
	
	public boolean isUseSSL() {
		return webContainer.useSSL();
	}
	
	public void setUseSSL(boolean useSSL) {
		webContainer.setUseSSL(useSSL);
	}
	
	public char[] getStoreRawPassword() {
		return webContainer.getStoreRawPassword();
	}
	
	public void setStoreRawPassword(char[] rawPassword) {
		webContainer.setStoreRawPassword(rawPassword);
	}
	
	/**
	 * Validation is left to the container; whatever it throws for a wrong password propagates
	 * unchanged.
	 */
	public void checkStorePassword(char[] rawStorePassword) throws Exception {
		webContainer.checkStorePassword(rawStorePassword);
	}
	
	public String getDataspiderContextName() {
		return webContainer.getDataspiderContextName();
	}
	
	public void setDataspiderContextName(String newDataspiderContextName) {
		webContainer.setDataspiderContextName(newDataspiderContextName);
	}
}
