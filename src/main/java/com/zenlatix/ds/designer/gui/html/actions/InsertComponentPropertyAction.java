/*
 * Inserts a "$property." reference into the template area at the selection. The component and
 * property name comes from one of two places. A drag-and-drop string supplies it and skips the
 * dialog. Otherwise InsertComponentPropertyDialog writes the chosen name into this action's values
 * before the text is inserted.
 */
package com.zenlatix.ds.designer.gui.html.actions;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.designer.gui.html.Mediator;
import com.zenlatix.ds.designer.gui.html.template.TemplateArea;
import com.zenlatix.ds.designer.resource.ResourceManager;
import com.zenlatix.ds.gui.core.Services;
import com.zenlatix.ds.studio.service.StudioService;

import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;

/**
 * action to insert a script variable to output html source of "Variable
 * Mapping" on html builder
 */
public class InsertComponentPropertyAction extends HTMLBuilderTextAction {

    public static final String actionName = Messages
            .getString("InsertComponentPropertyAction.ActionName"); //NON-NLS

    /**
     * Action value key for the part appended after "$property.".
     */
    static final String KEY_COMP_AND_PROP_NAME = "keyCompAndPropName";

    /**
     * True until a valid drag-and-drop string has been applied; initInformation sets it back to
     * true.
     */
    private boolean needToShowDialog;

    public InsertComponentPropertyAction(TemplateArea templateArea) {
        super(actionName, templateArea);
        putValue(MNEMONIC_KEY, new Integer('C')); //NON-NLS
        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_C,
                                                         KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK));
        putValue(SMALL_ICON, ResourceManager.getImageIcon("Variable_small.png"));

        initInformation();
    }

    /**
     * @see HTMLBuilderTextAction#doActionImpl()
     */
    @Override
    protected void doActionImpl() {
        // With the default from initInformation this inserts "$property.component.property",
        // overwriting any selected text or inserting at the caret.
        String text = "$property." + getValue(KEY_COMP_AND_PROP_NAME);
        JTextComponent area = getTargetTemplateArea();
        area.replaceSelection(text);
    }

    @Override
    protected void setInformation(String[] infos) {
        Assert.notNull(infos, "infos"); //NON-NLS
        // Only a two-part string whose first part is "property" is accepted, so "property::::a.b"
        // stores "a.b". Anything else leaves both the name and the flag unchanged.
        if (infos.length == 2 && "property".equals(infos[0])) {
            putValue(KEY_COMP_AND_PROP_NAME, infos[1]);
            needToShowDialog = false;
        }
    }

    @Override
    public void initInformation() {
        putValue(KEY_COMP_AND_PROP_NAME, "component.property"); //NON-NLS
        needToShowDialog = true;
    }

    @Override
    public void doAction() {
        // A name taken from a drag-and-drop string is inserted at once without asking.
        if (needToShowDialog) {
            Mediator mediator = getTargetTemplateArea().getMediator();
            Services services = mediator.getServices();
            InsertComponentPropertyDialog dialog = new InsertComponentPropertyDialog(this,
                                                                           mediator);
            dialog.init(services);

            StudioService studioService = (StudioService) services.find(StudioService.class);
            studioService.showModalInternalDialog(dialog);
            // A cancelled dialog inserts nothing; otherwise the dialog's finish has already stored
            // the chosen name.
            if (!dialog.isCancelled()) {
                super.doAction();
            }
        } else {
            super.doAction();
        }
    }

    @Override
    public String getHelpContentID() {
        return "";
    }
}
