/*
 * Declares the resource keys for the log messages of the XML builders. As interface fields they
 * are implicitly public, static and final, and each wraps the key string that
 * Res.getString(ResourceKey) reads through its key field. The message text lives in the package
 * bundle, so a key added here also needs an entry there.
 */
package com.zenlatix.ds.xmlfw.xml;

import com.zenlatix.ds.common.fw.log.ResourceKey;

/**
 * Keys of the builder log messages held by {@link LocalStrings}.
 */
public interface BuilderMessage {

    /**
     * Keys for each SAX-style builder event, from document start through CDATA and DTD boundaries.
     */
    ResourceKey BUILDER_STARTDOCUMENT = new ResourceKey("builder.startdocument");
    ResourceKey BUILDER_ENDDOCUMENT = new ResourceKey("builder.enddocument");
    ResourceKey BUILDER_STARTELEMENT = new ResourceKey("builder.startelement");
    ResourceKey BUILDER_ENDELEMENT = new ResourceKey("builder.endelement");
    ResourceKey BUILDER_SETATTRIBUTE = new ResourceKey("builder.setattribute");
    ResourceKey BUILDER_CHARACTERS = new ResourceKey("builder.characters");
    ResourceKey BUILDER_STARTPREFIXMAPPING = new ResourceKey("builder.startprefixmapping");
    ResourceKey BUILDER_ENDPREFIXMAPPING = new ResourceKey("builder.endprefixmapping");
    ResourceKey BUILDER_IGNORABLEWHITESPACE = new ResourceKey("builder.ignorablewhitespace");
    ResourceKey BUILDER_PROCESSINGINSTRUCTION = new ResourceKey("builder.processinginstruction");
    ResourceKey BUILDER_COMMENT = new ResourceKey("builder.comment");
    ResourceKey BUILDER_STARTCDATA = new ResourceKey("builder.startcdata");
    ResourceKey BUILDER_ENDCDATA = new ResourceKey("builder.endcdata");
    ResourceKey BUILDER_STARTDTD = new ResourceKey("builder.startdtd");
    ResourceKey BUILDER_ENDDTD = new ResourceKey("builder.enddtd");
    /**
     * Keys for setting up the DOM builder, one for each validation option and one for ignoring
     * invalid characters.
     */
    ResourceKey BUILDER_DOM_INIT = new ResourceKey("builder.dom.init");
    ResourceKey BUILDER_DOM_INIT_VALIDATE_ELEMENTNAME = new ResourceKey("builder.dom.init.validate.elementname");
    ResourceKey BUILDER_DOM_INIT_VALIDATE_ATTRIBUTENAME = new ResourceKey("builder.dom.init.validate.attributename");
    ResourceKey BUILDER_DOM_INIT_VALIDATE_ELEMENTCONTENT = new ResourceKey("builder.dom.init.validate.elementcontent");
    ResourceKey BUILDER_DOM_INIT_VALIDATE_ATTRIBUTEVALUE = new ResourceKey("builder.dom.init.validate.attributevalue");
    ResourceKey BUILDER_DOM_INIT_IGNOREINVALIDCHARS = new ResourceKey("builder.dom.init.ignoreinvalidchars");
    /**
     * Keys for changes of the DOM builder's context, including entering and leaving CDATA, and for
     * normalization.
     */
    ResourceKey BUILDER_DOM_CONTEXT_CHANGED = new ResourceKey("builder.dom.context.changed");
    ResourceKey BUILDER_DOM_CONTEXT_CDATA_START = new ResourceKey("builder.dom.context.cdata.start");
    ResourceKey BUILDER_DOM_CONTEXT_CDATA_END = new ResourceKey("builder.dom.context.cdata.end");
    ResourceKey BUILDER_DOM_NORMALIZE = new ResourceKey("builder.dom.normalize");
    /**
     * Keys for setting up the SAX builder, whether it runs in memory or on disk, and its file and
     * validation options.
     */
    ResourceKey BUILDER_SAX_INIT = new ResourceKey("builder.sax.init");
    ResourceKey BUILDER_SAX_INIT_TYPE_MEMORY = new ResourceKey("builder.sax.init.type.memory");
    ResourceKey BUILDER_SAX_INIT_TYPE_DISK = new ResourceKey("builder.sax.init.type.disk");
    ResourceKey BUILDER_SAX_INIT_FILE = new ResourceKey("builder.sax.init.file");
    ResourceKey BUILDER_SAX_INIT_VALIDATE_ELEMENTNAME = new ResourceKey("builder.sax.init.validate.elementname");
    ResourceKey BUILDER_SAX_INIT_VALIDATE_ATTRIBUTENAME = new ResourceKey("builder.sax.init.validate.attributename");
    ResourceKey BUILDER_SAX_INIT_VALIDATE_ELEMENTCONTENT = new ResourceKey("builder.sax.init.validate.elementcontent");
    ResourceKey BUILDER_SAX_INIT_VALIDATE_ATTRIBUTEVALUE = new ResourceKey("builder.sax.init.validate.attributevalue");
    ResourceKey BUILDER_SAX_INIT_IGNOREINVALIDCHARS = new ResourceKey("builder.sax.init.ignoreinvalidchars");
}
