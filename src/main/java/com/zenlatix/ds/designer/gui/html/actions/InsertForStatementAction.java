/*
 * Builds a Velocity "#foreach" block from values held in this action and inserts it into the
 * template area, optionally wrapping the selected text. The user fills the values in
 * InsertForStatementDialog, which edits a copy of this action and copies the result back through
 * setInformationFrom. A drag-and-drop string can preset the loop target. The string is matched
 * against the adapters of the input data tree to find the dropped icon, and that icon's expression
 * becomes the collection name. The dialog then skips its first page. Found icons are cached per
 * string until initInformation clears them.
 */
package com.zenlatix.ds.designer.gui.html.actions;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.designer.gui.html.HTMLBuilderUtil;
import com.zenlatix.ds.designer.gui.html.HTMLBuilding;
import com.zenlatix.ds.designer.gui.html.IHTMLBuilderDnDString;
import com.zenlatix.ds.designer.gui.html.Mediator;
import com.zenlatix.ds.designer.gui.html.template.TemplateArea;
import com.zenlatix.ds.designer.resource.ResourceManager;
import com.zenlatix.ds.gui.comp.ScaledIcon;
import com.zenlatix.ds.gui.comp.dialog.ErrorDialogUtil;
import com.zenlatix.ds.gui.core.Adaptable;
import com.zenlatix.ds.gui.core.Services;
import com.zenlatix.ds.gui.core.model.ClientModel;
import com.zenlatix.ds.mapper.model.DataCategoryIcon;
import com.zenlatix.ds.mapper.model.DataIcon;
import com.zenlatix.ds.mapper.model.ElementIcon;
import com.zenlatix.ds.mapper.model.ElementInputIcon;
import com.zenlatix.ds.mapper.model.IMapperIcon;
import com.zenlatix.ds.mapper.model.MapperContainerIcon;
import com.zenlatix.ds.mapper.model.StartIcon;
import com.zenlatix.ds.studio.service.StudioService;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;

/**
 * action to create velocity script statement
 */
public class InsertForStatementAction extends HTMLBuilderTextAction {

    public static final String insertActionName = Messages
            .getString("InsertForStatementAction.InsertActionName"); //NON-NLS

    public static final String blockActionName = Messages
            .getString("InsertForStatementAction.BlockActionName"); //NON-NLS

    /**
     * Action value keys read by getInsertString and copied as a set by setInformationFrom.
     * KEY_TARGET_ICON holds the icon resolved from a drag-and-drop string, or null.
     */
    static final String KEY_BEFORE_BLOCK = "keyBeforeBlock"; //NON-NLS

    static final String KEY_ITEM_NAME = "keyItemName"; //NON-NLS

    static final String KEY_ITEMS_NAME = "keyItemsName"; //NON-NLS

    static final String KEY_STATEMENT = "keyStatement"; //NON-NLS

    static final String KEY_AFTER_BLOCK = "keyAfterBlock"; //NON-NLS

    static final String KEY_TARGET_ICON = "keyTargetIcon"; //NON-NLS

    /**
     * True for the variant that wraps the selected text in the loop. False for the variant that
     * inserts an empty loop and has a keyboard shortcut.
     */
    private boolean block;

    /**
     * Set once a matching drag-and-drop string has been applied, so the dialog shows only the type
     * page.
     */
    private boolean skipFirstPage;

    /**
     * Maps drag-and-drop strings to the icons they matched; findIcon fills it and initInformation
     * clears it.
     */
    private Map<String, IMapperIcon> dndStringToIcon = new HashMap<String, IMapperIcon>();

    public InsertForStatementAction(boolean block, TemplateArea templateArea) {
        super(block ? blockActionName : insertActionName, templateArea);
        this.block = block;

        if (!block) {
            putValue(MNEMONIC_KEY, new Integer('F')); //NON-NLS
            putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F,
                                                             KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK));
        } else {
            putValue(MNEMONIC_KEY, new Integer('O')); //NON-NLS
        }
        putValue(SMALL_ICON,
                 ScaledIcon.createSmallIcon(ResourceManager.getImageIcon("ForeachLoopModel.png")));
        initInformation();
    }

    @Override
    public boolean isEnabled() {
        IMapperIcon icon = (IMapperIcon) getValue(KEY_TARGET_ICON);
        // A dropped target that is not an ElementInputIcon disables the action in both modes.
        if (icon != null && !(icon instanceof ElementInputIcon)) {
            return false;
        }

        JTextComponent area = getTargetTemplateArea();
        if (!block) {
            return true;
        }
        // The wrapping variant needs a selection to wrap.
        if (area.getSelectedText() != null) {
            return true;
        }

        return false;
    }

    @Override
    protected void doActionImpl() {
        JTextComponent target = getTargetTemplateArea();
        String replace = getInsertString();
        target.replaceSelection(replace);
    }

    String getInsertString() {
        // With the defaults from initInformation this gives "#foreach( $item in $items )", an
        // empty line and "#end". Non-empty before and after text is joined on its own lines.
        String insert = "#foreach( " //NON-NLS
                + getValue(KEY_ITEM_NAME)
                + " in " + getValue(KEY_ITEMS_NAME) + " )\n" + getValue(KEY_STATEMENT) + "\n#end"; //NON-NLS
        Object before = getValue(KEY_BEFORE_BLOCK);
        if (before != null && !"".equals(before)) { //NON-NLS
            insert = before + "\n" + insert; //NON-NLS
        }
        Object after = getValue(KEY_AFTER_BLOCK);
        if (after != null && !"".equals(after)) { //NON-NLS
            insert = insert + "\n" + after; //NON-NLS
        }
        return insert;
    }

    @Override
    protected void setInformation(String[] infos) {
        Assert.notNull(infos, "infos"); //NON-NLS
        // Only a four-part string starting with "component" is applied. The parts are not read
        // here, because findSelectedIcon works from the whole string that
        // setInformationFromDnDString stored under KEY_DND_STRING.
        if (infos.length == 4 && "component".equals(infos[0])) { //NON-NLS
            skipFirstPage = true;

            IMapperIcon icon = findSelectedIcon();
            putValue(KEY_TARGET_ICON, icon);
            // For any other icon, including null when nothing matched, the collection name keeps
            // its current value.
            if (icon instanceof ElementInputIcon) {
                DataIcon dataIcon = HTMLBuilderUtil.getDataIcon((ElementInputIcon) icon);
                String keyItemsName = HTMLBuilderUtil.toExpressionFromComponent((ElementInputIcon) icon,
                                                                                dataIcon, true);
                putValue(KEY_ITEMS_NAME, keyItemsName);
            }
        }
    }

    @Override
    public void initInformation() {
        putValue(KEY_BEFORE_BLOCK, ""); //NON-NLS
        putValue(KEY_ITEM_NAME, "$item"); // NON-NL
        putValue(KEY_ITEMS_NAME, "$items"); // NON-NL
        putValue(KEY_STATEMENT, ""); //NON-NLS
        putValue(KEY_AFTER_BLOCK, ""); //NON-NLS

        // Also drops any resolved target, so isEnabled falls back to the selection check.
        putValue(KEY_TARGET_ICON, null);
        skipFirstPage = false;
        dndStringToIcon.clear();
    }

    @Override
    public void doAction() {
        if (block) {
            JTextComponent target = getTargetTemplateArea();
            // Captured before the dialog opens, so the selected text becomes the loop body and is
            // replaced by the whole block when doActionImpl runs.
            if (target.getSelectedText() != null) {
                putValue(KEY_STATEMENT, target.getSelectedText());
            }
        }

        Mediator mediator = getTargetTemplateArea().getMediator();
        Services services = mediator.getServices();

        InsertForStatementDialog dialog = new InsertForStatementDialog(this,
                                                                       mediator,
                                                                       skipFirstPage);
        dialog.init(services);

        StudioService studioService = (StudioService) services.find(StudioService.class);
        studioService.showModalInternalDialog(dialog);
        if (!dialog.isCancelled()) {
            super.doAction();
        }
    }

    /**
     * Copies the seven values shared with the dialog's working copy; skipFirstPage and the icon
     * cache are not copied.
     */
    void setInformationFrom(InsertForStatementAction preview) {
        putValue(KEY_BEFORE_BLOCK, preview.getValue(KEY_BEFORE_BLOCK));
        putValue(KEY_DND_STRING, preview.getValue(KEY_DND_STRING));
        putValue(KEY_ITEM_NAME, preview.getValue(KEY_ITEM_NAME));
        putValue(KEY_ITEMS_NAME, preview.getValue(KEY_ITEMS_NAME));
        putValue(KEY_STATEMENT, preview.getValue(KEY_STATEMENT));
        putValue(KEY_AFTER_BLOCK, preview.getValue(KEY_AFTER_BLOCK));
        putValue(KEY_TARGET_ICON, preview.getValue(KEY_TARGET_ICON));
    }

    @Override
    public String getHelpContentID() {
        return ""; //NON-NLS
    }

    private IMapperIcon findSelectedIcon() {
        Mediator mediator = getTargetTemplateArea().getMediator();
        HTMLBuilding building = (HTMLBuilding) mediator.getMappingInformation();

        // Null when no drag-and-drop string has been applied to this action.
        String dndString = (String) getValue(KEY_DND_STRING);

        if (dndString != null) {
            try {
                DataCategoryIcon dataCategoryIcon = building.getInputDataCategory();
                return findIcon(dndString, dataCategoryIcon);
            } catch (Exception e) {
                ErrorDialogUtil.showDialog(getTargetTemplateArea(),
                                           Messages.getString("InsertForStatementAction.TargetError.Title"), Messages.getString("InsertForStatementAction.TargetError.NotFound"), //NON-NLS //NON-NLS
                                           e);
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Searches the roots of the data icons directly under the category and then those under its
     * start icon, returning the first match.
     */
    private IMapperIcon findIcon(String dndString, DataCategoryIcon parent) throws Exception {
        // Find the roots of data
        List<DataIcon> datas = new ArrayList<DataIcon>();
        for (DataIcon child : parent.getDatas()) {
            datas.add(child);
        }
        StartIcon start = parent.getStart();
        for (DataIcon child : start.getDatas()) {
            datas.add(child);
        }

        IMapperIcon found = null;
        for (DataIcon child : datas) {
            ElementIcon root = child.getRoot();
            // Data without a root element is skipped.
            if (root == null) {
                continue;
            }
            IMapperIcon icon = findIcon(dndString, child.getRoot());
            if (icon != null) {
                found = icon;
                break;
            }
        }
        return found;
    }

    /**
     * Depth-first search in which each child's own drag-and-drop string is checked before its
     * descendants, and the first match wins.
     */
    private IMapperIcon findIcon(String dndString, MapperContainerIcon parent) throws Exception {
        IMapperIcon found = null;

        // Repeated lookups of the same string return the cached icon without walking the tree.
        if (dndStringToIcon.containsKey(dndString)) {
            return (dndStringToIcon.get(dndString));
        }

        for (ClientModel child : parent.getChildren()) {
            // Children whose adapter lookup returns null are not compared, but are still searched
            // below if they are containers.
            IHTMLBuilderDnDString dndObject = (IHTMLBuilderDnDString) ((Adaptable) child).getAdapter(IHTMLBuilderDnDString.class);
            if (dndObject != null) {
                String check = dndObject.toDnDString();
                if (dndString.equals(check)) {
                    found = (IMapperIcon) child;
                    dndStringToIcon.put(dndString, found);
                    return found;
                }
            }

            if (child instanceof MapperContainerIcon) {
                IMapperIcon icon = findIcon(dndString,
                                            (MapperContainerIcon) child);
                if (icon != null) {
                    found = icon;
                    return found;
                }
            }
        }

        return found;
    }
}
