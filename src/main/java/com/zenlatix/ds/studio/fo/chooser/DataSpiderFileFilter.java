package com.zenlatix.ds.studio.fo.chooser;

import com.zenlatix.ds.common.io.DSFile;

/**
 * <code>DataSpiderFileFilter</code>
 * <p/>
 * <p/>
 * ファイルをフィルタするためのインターフェースです。
 *
 */
public interface DataSpiderFileFilter {

    /**
     * 引数の <code>DSFile</code> を表示するか否か判定します。
     * <p/>
     * true は表示、false は非表示という意味になります。
     *
     * @param file <code>DSFile</code>
     * @return <code>true</code> 表示する場合、<code>false</code> 表示しない場合
     */
    public boolean accept(DSFile file);

    /**
     * <code>DataSpiderFileFilter</code> の説明を返します。
     *
     * @return <code>DataSpiderFileFilter</code> の説明
     */
    public String getDescription();
}
