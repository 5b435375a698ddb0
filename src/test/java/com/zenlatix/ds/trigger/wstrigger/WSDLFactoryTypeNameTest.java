package com.zenlatix.ds.trigger.wstrigger;

import static org.junit.Assert.assertEquals;

import com.zenlatix.ds.script.model.Type;

import org.junit.Test;

/**
 * The studio stores a Web services trigger's parameter types as the script variable types' display
 * names; the WSDL gives each the matching XML schema type.
 */
public class WSDLFactoryTypeNameTest {

    /**
     * Each script type is looked up by its display name, so renaming a display name changes the
     * schema type the WSDL gives that parameter.
     */
    @Test
    public void scriptVariableTypesMapToSchemaTypes() {
        assertEquals("string", WSDLFactory.dispName2XmlSchemaName(Type.STRING.getDisplayName()));
        assertEquals("int", WSDLFactory.dispName2XmlSchemaName(Type.INT.getDisplayName()));
        assertEquals("decimal", WSDLFactory.dispName2XmlSchemaName(Type.DECIMAL.getDisplayName()));
        assertEquals("dateTime", WSDLFactory.dispName2XmlSchemaName(Type.DATE.getDisplayName()));
        assertEquals("boolean", WSDLFactory.dispName2XmlSchemaName(Type.BOOLEAN.getDisplayName()));
        assertEquals("base64Binary", WSDLFactory.dispName2XmlSchemaName(Type.BYTES.getDisplayName()));
    }
}
