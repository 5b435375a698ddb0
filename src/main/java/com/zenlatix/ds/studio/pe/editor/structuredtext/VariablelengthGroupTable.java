/*
 * Table of a group's fields, whose model is built from the group for the variableLength kind.
 */
package com.zenlatix.ds.studio.pe.editor.structuredtext;

@SuppressWarnings("serial")
class VariablelengthGroupTable extends StructuredGroupTable {
  VariablelengthGroupTable(Mediator mediator, StructuredGroupModel group) {
    super(mediator, StructuredGroupTableModel.createFieldTableModel(group, "variableLength"));
  }
 
}
