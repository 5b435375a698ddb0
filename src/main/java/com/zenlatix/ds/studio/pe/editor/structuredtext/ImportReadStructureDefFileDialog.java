/*
 * Read-side import. It parses the stream with ReadStructureDefFileImport for the mediator's text
 * type and turns the structure node and the column-field node into models with GetModelSerializer.
 * It then installs the new structured root on the mediator, refills the format root with the field
 * models and finally draws the field link lines.
 */
package com.zenlatix.ds.studio.pe.editor.structuredtext;

import com.zenlatix.ds.common.dp.NodeValue;
import com.zenlatix.ds.gui.core.model.ClientModel;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.Arrays;

public class ImportReadStructureDefFileDialog extends ImportStructureDefFileDialog {

	public ImportReadStructureDefFileDialog(Mediator mediator) {
		super(mediator, Messages.getString("ImportReadStructureDefFileDialog.0"));
	}

	void execute(InputStream in) throws Exception {
		
		ReadStructureDefFileImport executer = ReadStructureDefFileImport
				.getInstance(mediator.getTextType(),
						new BufferedInputStream(in));
		executer.parse();

		NodeValue structuredRootNode = executer.getStructuredNode();
		// A missing or childless structure node returns without installing anything; finish has
		// already run initRoot by this point, so the old models are disposed either way.
		if (structuredRootNode == null
				|| structuredRootNode.getChildren().length < 1)
			return;
		
		GetModelSerializer serializer = new GetModelSerializer(mediator, mediator.getTextType());
		StructuredRootModel structuredRoot = serializer.serializeStructuredNode(structuredRootNode, false); 
		ClientModel[] children = serializer.serializeFormatNode(executer.getColumnFieldNode(), false).getChildren();
		mediator.setStructuredRootModel(structuredRoot);
		
		FormatRootModel formatRoot = mediator.getFormatRoot();
		Arrays.fill(formatRoot.getChildren(), null);
		for (ClientModel child : children)
			formatRoot.add((StructuredFieldModel) child);
		// This runs last, once both the structured root and the format root hold the new models.
		serializer.createFieldLinkLine();
	}

}
