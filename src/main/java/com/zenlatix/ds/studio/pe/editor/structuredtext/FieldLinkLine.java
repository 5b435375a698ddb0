/*
 * Pairs one format-side field with one structured-side field as a link line. It returns each end
 * either as the field itself or as a TreePath built from that field's getPath(). The line's link
 * ID is always the format field's ID, and toString labels the format field "source" and the
 * structured field "target".
 */
package com.zenlatix.ds.studio.pe.editor.structuredtext;

import javax.swing.tree.TreePath;

public class FieldLinkLine {

   private StructuredFieldModel formatField;
   private StructuredFieldModel structuredField;
   
   public FieldLinkLine(StructuredFieldModel formatField,
                        StructuredFieldModel structuredField) {
      this.formatField = formatField;
      this.structuredField = structuredField;
   }

   @Override
   public String toString() {
      return "source=" + formatField + ", " + "target=" + structuredField;
   }

   TreePath getFormatPath() {
      return new TreePath(formatField.getPath());
   }

   TreePath getStructuredPath() {
      return new TreePath(structuredField.getPath());
   }

   StructuredFieldModel getFormatField() {
      return formatField;
   }

   StructuredFieldModel getStructuredField() {
      return structuredField;
   }
   
   String getLinkID() {
      return formatField.getLinkID();
   }
}
