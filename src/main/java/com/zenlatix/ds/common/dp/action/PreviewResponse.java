/*
 * Action response carrying no data; only its type tells it apart.
 */
package com.zenlatix.ds.common.dp.action;

public class PreviewResponse implements ActionResponse {
    private static final long serialVersionUID = 941787167939313251L;
}
