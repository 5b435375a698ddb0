package com.zenlatix.ds.dp.share.adapter.lotusdomino;

import com.zenlatix.ds.common.kernel.modules.FileManager;

/**
 * Lotus Domino Parser.
 * 
 */
interface LotusDominoParser {

    /**
     * Reports the content to handler. Field values are joined with delimiter, and attachments are
     * written through fm into attachmentDirectory.
     */
    void parse(LotusDominoHandler handler, FileManager fm, String delimiter, String attachmentDirectory) throws Exception;

}
