/*
 * Binds the shared model serializer to a mediator and text type, adding no behaviour of its own.
 */
package com.zenlatix.ds.studio.pe.editor.structuredtext;

public class PutModelSerializer extends AbstractModelSerializer {

  public PutModelSerializer(Mediator mediator, String textType) {
    super(mediator, textType);
  }

}
