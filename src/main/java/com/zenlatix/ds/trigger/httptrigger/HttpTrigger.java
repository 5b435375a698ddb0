/*
 * Abstract Trigger that holds the settings for starting a script over HTTP: the access URL, a
 * forward URL for the normal and for the error outcome, the request and response encodings, and
 * session use with its timeout. It also defines string keys under the "trigger." prefix. Each
 * forward setter derives its matching boolean flag from the URL it stores, so the URL and flag are
 * only set together through those setters. getDescription and toString both build their text from
 * the access URL.
 */
package com.zenlatix.ds.trigger.httptrigger;

import com.zenlatix.ds.trigger.Trigger;

/**
 * HttpTriggerはhttpからscriptを起動するTriggerです。
 * 一意のURIを取得し、そこにアクセスすることでscriptを起動することができます。
 * 
 */
public abstract class HttpTrigger extends Trigger {
	/**
	 * 終了ステータスのkey
	 */
	public static final String EXIT_STATUS = "trigger.exitStatus";
	/**
	 * エラーメッセージのkey
	 */
	public static final String FAILURE_MESSAGE = "trigger.failureMessage";
	/**
	 * scriptが動いているproject名の格納されているkey 
	 */
	public static final String PROJECT_NAME = "trigger.projectName";
	/**
	 * service名の格納されているkey 
	 */
	public static final String SERVICE_NAME = "trigger.serviceName";
	/**
	 * script名の格納されているkey 
	 */
	public static final String SCRIPT_NAME = "trigger.scriptName";
	/**
	 * outputを返す際のkey
	 */
	public static final String OUTPUT_MAP = "trigger.outputMap";
	
	/**
	 * serverのhtmlを操作する場合用のキー。
	 * TriggerClientはこのキーに入っているオブジェクトを
	 * ClientServiceJobContextのsetHtml()にセットする
	 */
	public static final String OUTPUT_HTML = "trigger.outputHtml";
	
	public static final String SESSION_ID = "trigger.sessionId";
	
	public static final String SESSION = "trigger.session";
	
	/**
	 * Default for sessionTimeout: 30 * 60 = 1800. A new instance keeps this value until
	 * setSessionTimeout is called.
	 */
	public static final int DEFAULT_SESSION_TIMEOUT = 30 * 60;
	/**
	 * uriは一意でなければいけない
	 */
	private String accessUrl;

	/**
	 * Derived by setForwardNormalUrl from the URL it receives; no other code here writes it.
	 */
	private boolean forwardNormal;

	private boolean forwardError;

	private String forwardNormalUrl;

	private String forwardErrorUrl;

	private String requestCharactorEncoding;

	private String responseCharactorEncoding;
	
	/**
	 * Sessions are off until setUseSession(true) is called.
	 */
	private boolean session = false;

	private int sessionTimeout = DEFAULT_SESSION_TIMEOUT;

	
	public String getAccessUrl() {
		return accessUrl;
	}
	/**
	 * Stores the value that getAccessUrl returns, which the field comment requires to be unique.
	 */
	public void setAccessUri(String accessUri) {
		this.accessUrl = accessUri;
	}
	/**
	 * @return 正常時の転送設定が行われていればtrue
	 */
	public boolean isForwardNormal() {
		return forwardNormal;
	}
	/**
	 * 正常時の転送先
	 */
	public String getForwardNormalUrl() {
		return forwardNormalUrl;
	}
	public void setForwardNormalUrl(String forwardNormalUrl) {
		// Both null and "" clear the flag, but the given value is still stored, so "" leaves
		// forwardNormal false with forwardNormalUrl "". A blank such as " " is not empty and sets
		// the flag.
		if(forwardNormalUrl == null || forwardNormalUrl.equals("")) {
			forwardNormal = false;
		}else {
			forwardNormal = true;
		}
		this.forwardNormalUrl = forwardNormalUrl;
	}
	/**
	 * @return 異常時の転送設定が行われていればtrue
	 */
	public boolean isForwardError() {
		return forwardError;
	}
	public String getForwardErrorUrl() {
		return forwardErrorUrl;
	}
	public void setForwardErrorUrl(String forwardErrorUrl) {
		// Same rule as the normal forward: null or "" means no error forward, and the URL is
		// stored either way.
		if(forwardErrorUrl == null || forwardErrorUrl.equals("")) {
			forwardError = false;
		}else {
			forwardError = true;
		}
		this.forwardErrorUrl = forwardErrorUrl;
	}
	public String getDescription() {
		// Looks up the "HttpTrigger.10" message with the access URL as its single argument;
		// toString returns this same text.
		return Messages.getString("HttpTrigger.10", new String[] {getAccessUrl()});  //$NON-NLS-1$ 
	}
	
	public int getTriggerType() {
		// HTTP_TRIGGER is the type constant inherited from Trigger.
		return HTTP_TRIGGER;
	}
	
	@Override
	public String toString() {
		return getDescription();
	}
	public String getDisplayName() {
		return "HttpTrigger";
	}
	public String getRequestCharactorEncoding() {
		return requestCharactorEncoding;
	}
	public void setRequestCharactorEncoding(String requestCharactorEncoding) {
		this.requestCharactorEncoding = requestCharactorEncoding;
	}
	public String getResponseCharactorEncoding() {
		return responseCharactorEncoding;
	}
	public void setResponseCharactorEncoding(String responseCharactorEncoding) {
		this.responseCharactorEncoding = responseCharactorEncoding;
	}
	/**
	 * セッションを使うか否か
	 * @return セッションを使う場合は true
	 */
	public boolean useSession() {
		return session;
	}
	public void setUseSession(boolean session) {
		this.session = session;
	}
	public int getSessionTimeout() {
		return sessionTimeout;
	}
	public void setSessionTimeout(int sessionTimeout) {
		this.sessionTimeout = sessionTimeout;
	}
}
