package com.zenlatix.ds.common.dp;

/**
 * 구현 클래스는 더 이상 쓰이지 않는 자원을 해제하도록 한다.
 *
 */
public interface Disposable
{
    /**
     * 더 이상 쓰이지 않는 자원을 해제한다.
     *
     * @throws Exception 자원 해제 도중 발생한 예외
     */
    void dispose() throws Exception;
}
