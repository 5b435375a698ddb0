package com.zenlatix.ds.dp.share.adapter.lotusdomino;

import com.zenlatix.ds.common.kernel.modules.FileManager;

/**
 * Lotus Domino Parser.
 * 
 */
interface LotusDominoParser {

    /**
     * Reads the file named by path and file through fm and reports its content to handler.
     */
    void parse(LotusDominoHandler handler, FileManager fm, String path, String file) throws Exception;

}
