/*
 * Inserts a "$start." or "$component." reference to a data component after the user picks it in
 * InsertDataComponentDialog, which writes the choice into this action's values. The prefix depends
 * on whether the name is among the editing script's data-outputtable variable names. When a
 * follow-up action is named, a one-shot listener on the template information field does two things
 * on the next change. It selects the inserted text and then runs that action on it.
 */
package com.zenlatix.ds.designer.gui.html.actions;

import com.zenlatix.ds.designer.gui.html.Mediator;
import com.zenlatix.ds.designer.gui.html.template.TemplateArea;
import com.zenlatix.ds.designer.model.ScriptModel;
import com.zenlatix.ds.designer.service.ContextService;
import com.zenlatix.ds.gui.core.Services;
import com.zenlatix.ds.gui.core.model.field.Field;
import com.zenlatix.ds.gui.core.model.field.FieldValueChangeEvent;
import com.zenlatix.ds.gui.core.model.field.FieldValueChangeListener;
import com.zenlatix.ds.studio.service.StudioService;
import com.jidesoft.icons.IconsFactory;

import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * action to insert a deploy variable to output html source of "Variable
 * Mapping" on html builder
 */
public class InsertDataComponentAction extends HTMLBuilderTextAction {

    public static final String actionName = Messages
            .getString("InsertDataComponentAction.ActionName"); //NON-NLS

    /**
     * Action value key for the component name that the dialog stores.
     */
    static final String KEY_COMPONENT_NAME = "keyComponentName"; // NON-NLS

    /**
     * Action value key naming another template-area action to run on the inserted text;
     * initInformation sets it to empty.
     */
    static final String KEY_NEXT_ACTION = "keyNextAction"; // NON-NL

    public InsertDataComponentAction(TemplateArea templateArea) {
        super(actionName, templateArea);
        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_D,
                                                         KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK));
        putValue(SMALL_ICON,
                 IconsFactory.getImageIcon(InsertDataComponentAction.class,
                                           "InsertDataComponent_small.png")); //NON-NLS
        initInformation();
    }

    @Override
    protected void doActionImpl() {
        final TemplateArea area = getTargetTemplateArea();
        ContextService service = (ContextService) area.getMediator().getServices().find(ContextService.class);
        ScriptModel script = service.getEditingScript();

        String compName = (String) getValue(KEY_COMPONENT_NAME);

        // For example, if compName is "order" and the script lists "order" among its
        // data-outputtable variables, the text is "$start.order". Otherwise it is
        // "$component.order".
        String prefix = "component"; //NON-NLS
        for (String name : script.getDataOutputtableVariableNames("")) {
            if (name.equals(compName)) {
                prefix = "start"; //NON-NLS
                break;
            }
        }

        final String text = "$" + prefix + "." + compName; // NON-NL
        String nextActionName = (String) getValue(KEY_NEXT_ACTION);
        final HTMLBuilderTextAction nextAction = area.getHTMLBuilderTextAction(nextActionName);

        if (nextAction != null) {
            final Field templateField = getTargetTemplateArea().getMediator()
                                               .getMappingInformation()
                                               .getField("templateInformation");
            // Registered before replaceSelection, so it is already listening when the field next
            // changes.
            templateField.addFieldValueChangeListener(new FieldValueChangeListener() {
                public void fieldValueChanged(FieldValueChangeEvent e) {
                    nextAction.initInformation();
                    // Selects the characters ending at the caret with the inserted text's length,
                    // so the next action works on what this action inserted. For example, a caret
                    // at 20 and "$start.order" (12 characters) selects 8 to 20.
                    area.setSelectionStart(area.getCaret().getDot()
                                                   - text.length());
                    area.setSelectionEnd(area.getCaret().getDot());
                    // Removed on its first call so the follow-up runs only once.
                    templateField.removeFieldValueChangeListener(this);

                    nextAction.doAction();
                }
            });
        }
        area.replaceSelection(text);
    }

    @Override
    protected void setInformation(String[] infos) {

    }

    @Override
    public void initInformation() {
        putValue(KEY_COMPONENT_NAME, "component"); //NON-NLS
        putValue(KEY_NEXT_ACTION, ""); //NON-NLS
    }

    @Override
    public void doAction() {
        // The dialog is shown on every call before anything is inserted.
        Mediator mediator = getTargetTemplateArea().getMediator();
        Services services = mediator.getServices();

        InsertDataComponentDialog dialog = new InsertDataComponentDialog(this, mediator);
        dialog.init(services);

        StudioService studioService = (StudioService) services.find(StudioService.class);
        studioService.showModalInternalDialog(dialog);
        if (!dialog.isCancelled()) {
            super.doAction();
        }
    }

    @Override
    public String getHelpContentID() {
        return "";
    }
}
