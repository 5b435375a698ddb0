package com.zenlatix.ds.dp.modules.adapter.mail.compat;

import com.zenlatix.ds.common.fw.log.ResourceKey;

/**
 * This class declares all the local keys (keys not available in any of the
 * existing properties files) used in this package.
 * 
 */
interface LocalKeys {
  /**
   * action was failed
   */
  ResourceKey ACTION_FAIL = new ResourceKey("action.fail");

  /**
   * action was succeeded
   */
  ResourceKey ACTION_SUCCESS = new ResourceKey("action.success");

  /**
   * Connecting to {1} port of {0} ...
   */
  ResourceKey CONNECTING_SERVER = new ResourceKey("connecting.server");

  /**
   * Getting messages ...
   */
  ResourceKey GETTING_MESSAGE = new ResourceKey("getting.message");

  /**
   * Sending messages 0.
   */
  ResourceKey SENDING_NO_MESSAGE = new ResourceKey("sending.no.message");

  /**
   * Sending messages 1.
   */
  ResourceKey SENDING_ONE_MESSAGE = new ResourceKey("sending.one.message");

  /**
   * Sending messages {0}.
   */
  ResourceKey SENDING_MESSAGES = new ResourceKey("sending.messages");

  /**
   * Preparing sending messages ...
   */
  ResourceKey PREPARING_SENDING_MESSAGE = new ResourceKey("preparing.sending.message");

  /**
   * {0} new messages have been received.
   */
  ResourceKey GET_NEW_MESSAGES = new ResourceKey("get.new.messages");

  /**
   * one message has been received.
   */
  ResourceKey GET_ONE_NEW_MESSAGE = new ResourceKey("get.one.new.message");

  /**
   * no new message has been received.
   */
  ResourceKey GET_NO_NEW_MESSAGE = new ResourceKey("get.no.new.message");

  /**
   * Open test start
   */
  ResourceKey OPEN_TEST_START = new ResourceKey("open.test.start");

  /**
   * Getdata test start
   */
  ResourceKey GETDATA_TEST_START = new ResourceKey("getdata.test.start");

  /**
   * Data input null error
   */
  ResourceKey DATA_INPUT_NULL = new ResourceKey("data.input.null");

  /**
   * Data input type illegal error
   */
  ResourceKey DATA_INPUT_TYPE_ILLEGAL = new ResourceKey("data.input.type.illegal");

}
