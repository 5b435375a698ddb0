package com.zenlatix.ds.trigger.httptrigger;

import com.zenlatix.ds.trigger.ITriggerManager;
import com.zenlatix.ds.trigger.LegacyTriggerLoader;

/**
 * @see com.zenlatix.ds.trigger.ITriggerManager
 */
public interface IHttpTriggerManager extends ITriggerManager, LegacyTriggerLoader {
	
	/**
	 * URLが登録済みか否か
	 * @param trigger 対象のトリガー
	 * @param url 起動するURL（相対パスで良い）
	 * @return 登録済みの場合はtrue
	 */
	boolean isRegisteredUrl(HttpTrigger trigger, String url) throws Exception ;
}
