/*
 * Write-side counterpart of the read import. It parses with WriteStructureDefFileImport, builds
 * the models with PutModelSerializer and installs them the same way: the structured root goes to
 * the mediator, the field models go into a refilled format root, and then the link lines are
 * drawn.
 */
package com.zenlatix.ds.studio.pe.editor.structuredtext;

import com.zenlatix.ds.common.dp.NodeValue;
import com.zenlatix.ds.gui.core.model.ClientModel;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.Arrays;

public class ImportWriteStructureDefFileDialog extends ImportStructureDefFileDialog {

	public ImportWriteStructureDefFileDialog(Mediator mediator) {
		super(mediator, Messages.getString("ImportWriteStructureDefFileDialog.0"));
	}

	void execute(InputStream in) throws Exception{
		
		WriteStructureDefFileImport executer = WriteStructureDefFileImport
				.getInstance(mediator.getTextType(),
						new BufferedInputStream(in));
		executer.parse();

		NodeValue structuredRootNode = executer.getStructuredNode();
		// No structure node, or one with no children, ends the import here; the models disposed by
		// initRoot are not replaced.
		if (structuredRootNode == null
				|| structuredRootNode.getChildren().length < 1)
			return;
		
		PutModelSerializer serializer = new PutModelSerializer(mediator, mediator.getTextType());
		StructuredRootModel structuredRoot = serializer.serializeStructuredNode(executer.getStructuredNode(), false);
		ClientModel[] children = serializer.serializeFormatNode(executer.getColumnFieldNode(), false).getChildren();
		mediator.setStructuredRootModel(structuredRoot);
		
		FormatRootModel formatRoot = mediator.getFormatRoot();
		Arrays.fill(formatRoot.getChildren(), null);
		for (ClientModel child : children)
			formatRoot.add((StructuredFieldModel) child);
		// This runs only after both roots hold the new models.
		serializer.createFieldLinkLine();
	}
}
