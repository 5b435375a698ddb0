package com.zenlatix.ds.studio.pe.editor.structuredtext;

/**
 * Model serializer used when importing read structure definitions.
 */
class GetModelSerializer extends AbstractModelSerializer {

	/**
	 * Adds no behaviour of its own. All serialization comes from AbstractModelSerializer.
	 */
	public GetModelSerializer(Mediator mediator, String textType) {
		super(mediator, textType);
	}
}
