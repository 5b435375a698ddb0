package com.zenlatix.ds.common.dp.constraint.internal;

/**
 *
 * リアルタイムでバリデート、色付けされる<code>ITreeConstraint</code>であることを現す。
 */
public interface AutoUpdatingConstraint {

}
