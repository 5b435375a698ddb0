/*
 * Declares the resource keys for this package's localized texts as constants, each wrapping a
 * dotted string key. LocalStrings implements this interface so that its table can name the
 * constants without qualification and pair each constant's key string with a text. The interface
 * is package-private, so only code in this package sees the constants directly. A key added here
 * without a matching row in LocalStrings has no text in that bundle.
 */
package com.zenlatix.ds.common.xmlfw.xml;

import com.zenlatix.ds.common.fw.log.ResourceKey;

interface LocalKeys {

    /**
     * Message texts for the invalid name, character and attribute-value exceptions; each template
     * takes one argument.
     */
    ResourceKey EXCEPTION_INVALID_NAME_MESSAGE = new ResourceKey(
            "exception.invalid.name.message");

    ResourceKey EXCEPTION_INVALID_CHARACTER_MESSAGE = new ResourceKey(
            "exception.invalid.character.message");

    ResourceKey EXCEPTION_INVALID_ATTRIVALUEVALUE_MESSAGE = new ResourceKey(
            "exception.invalid.attrivaluevalue.message");

    /**
     * General prefix of every structure message. The next five keys are the suffixes that
     * InvalidXMLStructureException chooses by type code.
     */
    ResourceKey EXCEPTION_INVALID_STRUCTURE_MESSAGE = new ResourceKey(
            "exception.invalid.structure.message");

    /**
     * This is the only suffix with a placeholder, filled from the args passed with
     * TYPE_TAG_IS_NOT_CLOSED.
     */
    ResourceKey EXCEPTION_INVALID_STRUCTURE_TAGISNOTCLOSED = new ResourceKey(
            "exception.invalid.structure.tagisnotclosed");

    ResourceKey EXCEPTION_INVALID_STRUCTURE_ROOTALREADYEXISTS = new ResourceKey(
            "exception.invalid.structure.rootalreadyexists");

    ResourceKey EXCEPTION_INVALID_STRUCTURE_CONTENTOUTOFROOT = new ResourceKey(
            "exception.invalid.structure.contentoutofroot");

    ResourceKey EXCEPTION_INVALID_STRUCTURE_TOOMANYENDTAGS = new ResourceKey(
            "exception.invalid.structure.toomanyendtags");

    ResourceKey EXCEPTION_INVALID_STRUCTURE_ENDDOCUMENTNOTCALLED = new ResourceKey(
            "exception.invalid.structure.enddocumentnotcalled");

    /**
     * Text for a document that has no root element; it takes no arguments.
     */
    ResourceKey EXCEPTION_EMPTY_DOCUMENT_MESSAGE = new ResourceKey(
            "exception.empty.document.message");

    /**
     * Progress texts with one argument: the name, content or attribute value being checked.
     */
    ResourceKey BUILDER_CHECK_NAME = new ResourceKey("builder.check.name");

    ResourceKey BUILDER_CHECK_CONTENT = new ResourceKey("builder.check.content");

    ResourceKey BUILDER_CHECK_ATTRIBUTEVALUE = new ResourceKey(
            "builder.check.attributevalue");

    /**
     * Texts that report a removed character. The name variant takes four arguments (name, index,
     * character, hex code) and the content variant takes two (index, hex code).
     */
    ResourceKey UTIL_CLEANSE_INVALIDCHAR_IN_NAME = new ResourceKey(
            "util.cleanse.invalidchar.in.name");

    ResourceKey UTIL_CLEANSE_INVALIDCHAR_IN_CONTENT = new ResourceKey(
            "util.cleanse.invalidchar.in.content");

    /**
     * Long help texts for the output-method setting. The separation variants add a fourth option,
     * and the 150 variants describe a different set of choices.
     */
    ResourceKey OUTPUTMETHOD_DESC = new ResourceKey("outputmethod.desc");

    ResourceKey OUTPUTMETHOD_SEPARATION_DESC = new ResourceKey(
            "outputmethod.separation.desc");

    ResourceKey OUTPUTMETHOD_150_DESC = new ResourceKey("outputmethod.150.desc");

    ResourceKey OUTPUTMETHOD_150_SEPARATION_DESC = new ResourceKey(
            "outputmethod.150.separation.desc");

    /**
     * Short display labels for output-method choices. The OLD and OLD2 keys hold further labels;
     * SAX_DISK and SAX_DISK_OLD2 both map to "Large data(File)".
     */
    ResourceKey OUTPUTMETHOD_DEFAULT = new ResourceKey("outputmethod.default");

    ResourceKey OUTPUTMETHOD_LARGEDATA = new ResourceKey(
            "outputmethod.largedata");

    ResourceKey OUTPUTMETHOD_DOM = new ResourceKey("outputmethod.dom");

    ResourceKey OUTPUTMETHOD_SEPARATION = new ResourceKey(
            "outputmethod.separation");

    ResourceKey OUTPUTMETHOD_150_DOM = new ResourceKey("outputmethod.150.dom");

    ResourceKey OUTPUTMETHOD_150_DOM_OLD = new ResourceKey(
            "outputmethod.150.dom.old");

    ResourceKey OUTPUTMETHOD_150_SAX_MEMORY = new ResourceKey(
            "outputmethod.150.sax.memory");

    ResourceKey OUTPUTMETHOD_150_SAX_MEMORY_OLD = new ResourceKey(
            "outputmethod.150.sax.memory.old");

    ResourceKey OUTPUTMETHOD_150_SAX_DISK = new ResourceKey(
            "outputmethod.150.sax.disk");

    ResourceKey OUTPUTMETHOD_150_SAX_DISK_OLD = new ResourceKey(
            "outputmethod.150.sax.disk.old");

    ResourceKey OUTPUTMETHOD_150_SAX_DISK_OLD2 = new ResourceKey(
            "outputmethod.150.sax.disk.old2");

    ResourceKey OUTPUTMETHOD_150_SEPARATION = new ResourceKey(
            "outputmethod.150.separation");

    ResourceKey OUTPUTMETHOD_150_SEPARATION_OLD = new ResourceKey(
            "outputmethod.150.separation.old");

    /**
     * Help texts for the separation settings: input kind, separation path, output kind, the
     * CONCATINATIONPATH key and division.
     */
    ResourceKey OUTPUTMETHOD_SEPARATION_INPUTSCHEMA_DESC = new ResourceKey(
            "outputmethod.separation.inputschema.desc");

    ResourceKey OUTPUTMETHOD_SEPARATION_SEPARATIONPATH_DESC = new ResourceKey(
            "outputmethod.separation.separationpath.desc");

    ResourceKey OUTPUTMETHOD_SEPARATION_OUTPUTSCHEMA_DESC = new ResourceKey(
            "outputmethod.separation.outputschema.desc");

    ResourceKey OUTPUTMETHOD_SEPARATION_CONCATINATIONPATH_DESC = new ResourceKey(
            "outputmethod.separation.concatinationpath.desc");

    ResourceKey OUTPUTMETHOD_SEPARATION_DIVISION_DESC = new ResourceKey(
            "outputmethod.separation.division.desc");

    /**
     * Help text for the switch that deletes invalid characters automatically while a document is
     * built.
     */
    ResourceKey OUTPUTMETHOD_INVALIDCHARIGNORED_DESC = new ResourceKey(
            "outputmethod.invalidcharignored.desc");

}
