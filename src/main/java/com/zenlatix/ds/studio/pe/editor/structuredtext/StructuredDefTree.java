/*
 * An editable Swing tree over a structured-text definition model (root, group, record, field and
 * format-root nodes) that lets the user add, edit, copy, cut, paste and delete nodes. The
 * constructor builds each action once, handing most of them the isFormat flag, and subclasses
 * register them through initActioMap; the popup menu classes add the same instances as menu items.
 * Deleting and pasting go through the Mediator, which disposes models, refreshes the side table,
 * recomputes field start points and manages field links. Copy, cut and paste share one clipboard
 * array, and canPaste checks the target type against the copied types before any paste.
 */
package com.zenlatix.ds.studio.pe.editor.structuredtext;

import com.zenlatix.ds.common.fw.util.NamingManager;
import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;
import com.zenlatix.ds.gui.comp.clientmodeltree.ClientModelTree;
import com.zenlatix.ds.gui.core.Services;
import com.zenlatix.ds.gui.core.model.ClientContainerModel;
import com.zenlatix.ds.gui.core.model.ClientModel;
import com.zenlatix.ds.gui.core.model.ClientModelUtil;
import com.zenlatix.ds.gui.core.model.field.FieldValueChangeListener;
import com.zenlatix.ds.studio.LaunchManager;
import com.zenlatix.ds.studio.StudioContext;
import com.zenlatix.ds.studio.service.StudioService;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 * This is super class of a structured resource tree.
 * 
 *
 */
public abstract class StructuredDefTree extends ClientModelTree{

    /**
     * Used only by the renderer to load icons; while it is null, no icon is ever set on the
     * renderer.
     */
    private final StudioContext context;

    /**
     * Passed unchanged to both dialog factories and to mediator.createFieldModel, so every field
     * created or edited here uses this text type.
     */
    private final String textType;

    /**
     * The single collaborator behind every model change here: disposal, table refresh, start-point
     * refresh, field links, listeners and the write-operation flag.
     */
    private final Mediator mediator;

    /**
     * Obtained from the mediator once in the constructor; getFieldLinkLines reads through it on
     * every call.
     */
    private final FieldLinkLineManger linkLineManager;

    /**
     * The action fields hold one instance each, so the popup menus and whatever initActioMap
     * registers all trigger the same objects.
     */
    protected final AddFieldAction add;

    protected final PasteAction paste;

    protected final DeleteAction delete;

    protected final CopyAction copy;

    protected final CutAction cut;

    protected final FieldPropertyAction props;

    protected final FieldParentPropertyAction parentProps;

    /**
     * One renderer instance is shared with the cell editor below, so a node being edited gets the
     * same type icon it shows when rendered.
     */
    private final ResourceTreeCellRenderer renderer = new ResourceTreeCellRenderer();

    private final StructuredDefTree.StructuredDefTreeCellEditor editor = new StructuredDefTreeCellEditor(this.renderer);

    /**
     * Null until init is called; showFieldDialog and showRecordDialog call find on it, so init
     * must run before either dialog opens.
     */
    private Services services;

    private boolean initialized = false;

    /**
     * Clipboard shared by copy, cut and paste. It stays null until the first copy or cut, and
     * canPaste refuses every paste while it is null.
     */
    private ClientModel[] copiedModels;

    /**
     * Constructor
     */
    public StructuredDefTree(StructuredTreeModel treeModel, Mediator mediator, StudioContext context, String textType,
            ComponentOrientation comOrientation, boolean isFormat) {
        super(treeModel);

        this.mediator = mediator;
        this.context = context;
        this.textType = textType;

        // The manager is read once here; a later change of manager inside the mediator is not seen
        // by this tree.
        this.linkLineManager = mediator.getFieldLinkLineManager();

        // Editing is enabled and the custom renderer and editor are installed before the actions
        // are built.
        this.setEditable(true);
        this.setCellRenderer(this.renderer);
        this.setCellEditor(this.editor);
        this.setComponentOrientation(comOrientation);
        // Inner actions are created with this.new so each one can reach this tree's selection,
        // mediator and clipboard. Copy and parentProps take no isFormat flag.
        this.add = this.new AddFieldAction(isFormat);
        this.paste = this.new PasteAction(isFormat);
        this.delete = this.new DeleteAction(isFormat);
        this.copy = this.new CopyAction();
        this.cut = this.new CutAction(isFormat);
        this.props = this.new FieldPropertyAction(isFormat);
        this.parentProps = this.new FieldParentPropertyAction();

        // Called last, once every action field is assigned, so an implementation can register
        // them. It runs inside this constructor, so the subclass's own field initializers have not
        // run yet when it executes.
        initActioMap(isFormat);
    }

    /**
     * Initialize action map
     *
     * @param isFormat
     */
    abstract void initActioMap(boolean isFormat);

    /**
     * Dispose selected resource tree models.
     */
    public void dispose(TreePath selectionPath, boolean isFormat){
        // With a null path, every selected node is disposed. The paths array is fetched before the
        // loop starts, so the selection changes made by disposeClientModel do not affect which
        // nodes go.
        if(selectionPath == null){
            TreePath[] paths = getSelectionPaths();
            if(paths == null){
                return;
            }
            for(TreePath path : paths){
                Object selected = path.getLastPathComponent();
                ClientModel model = (ClientModel) selected;
                // Each node is disposed together with its own container. A node without a
                // container, such as a root, is skipped inside disposeClientModel.
                disposeClientModel(model.getContainer(), model, isFormat);
            }
        }else{
            // With an explicit path, only that one node is disposed, whatever else is selected.
            Object selected = selectionPath.getLastPathComponent();
            ClientModel model = (ClientModel) selected;
            disposeClientModel(model.getContainer(), model, isFormat);
        }
    }

    /**
     * Stores the services used by the dialogs and the initialized flag; must precede any dialog
     * action.
     */
    protected void init(Services services, boolean initialized){
        this.services = services;
        this.initialized = initialized;
    }

    protected Services getServices(){
        return this.services;
    }

    protected String getTextType(){
        return this.textType;
    }

    protected FieldLinkLine[] getFieldLinkLines(){
        return this.linkLineManager.getFieldLinkLines();
    }

    /**
     * isCreate chooses between the create and the edit dialog factory, and both receive the same
     * arguments. The dialog is initialised with the services, wrapped in an internal frame owned
     * by the current internal frame, and shown centred.
     */
    protected void showFieldDialog(ClientContainerModel parent, StructuredFieldModel field, boolean isCreate, boolean isFormat){

        StudioService desktopService = (StudioService) getServices().find(StudioService.class);
        StructuredFieldDialog dialog = null;

        if(isCreate){

            dialog = StructuredFieldDialog.createFieldDefinitionDialog(getServices(), parent, field, this.mediator, getTextType(),
                    isFormat);
        }else{

            dialog = StructuredFieldDialog.editFieldDefinitionDialog(getServices(), parent, field, this.mediator, getTextType(),
                    isFormat);
        }

        dialog.init(getServices());
        DataSpiderInternalFrame frame = dialog.createInternalFrame(desktopService.getCurrentInternalFrame());

        desktopService.showInternalDialog(frame, LaunchManager.LOCATION_CENTER);
    }

    /**
     * True only when the last component of the path is a StructuredFieldModel; records, groups and
     * roots give false.
     */
    protected boolean isFieldModel(TreePath path){
        ClientModel model = (ClientModel) path.getLastPathComponent();
        return (model instanceof StructuredFieldModel);
    }

    /**
     * Works like showFieldDialog but for records, and takes no isFormat flag.
     */
    protected void showRecordDialog(ClientContainerModel containerModel, StructuredRecordModel record, boolean isCreate){

        StudioService desktopService = (StudioService) getServices().find(StudioService.class);
        StructuredRecordDialog dialog = null;

        if(isCreate){

            dialog = StructuredRecordDialog.createRecordDefinitionDialog(getServices(), containerModel, record, this.mediator,
                    getTextType());
        }else{

            dialog = StructuredRecordDialog.editRecordDefinitionDialog(getServices(), containerModel, record, this.mediator,
                    getTextType());
        }

        dialog.init(getServices());
        DataSpiderInternalFrame frame = dialog.createInternalFrame(desktopService.getCurrentInternalFrame());

        desktopService.showInternalDialog(frame, LaunchManager.LOCATION_CENTER);

    }

    /**
     * Integer division truncates toward zero: avg(3, 6) gives 9 / 2 = 4, and avg(-3, -6) gives -4.
     * The sum is taken in int, so it wraps when it exceeds Integer.MAX_VALUE.
     */
    protected int avg(int val1, int val2){
        return (val1 + val2) / 2;
    }

    private void disposeClientModel(ClientContainerModel container, ClientModel child, boolean isFormat){

        if(container == null){
            return;
        }
        // The index is read before the mediator disposes the child; the selection choices below
        // read the container afterwards.
        int index = container.indexOf(child);

        this.mediator.dispose(child, isFormat);

        TreePath selectPath = null;
        ClientModel selectModel = null;

        // Selects the previous sibling. For children [A, B, C], deleting B (index 1) selects A and
        // refreshes the table with A.
        if(index > 0){
            selectModel = container.get(--index);
            selectPath = new TreePath(selectModel.getPath());

            this.mediator.updateTable(selectModel);
        }else if(index == 0){

            if(container.getChildren().length > 0){
                selectModel = container.get(index);
                selectPath = new TreePath(selectModel.getPath());

                this.mediator.updateTable(selectModel);
            }else{
                selectPath = new TreePath(container.getPath());

                this.mediator.updateTable(container);
            }
        }

        // If the child was not found (index -1), selectPath stays null, and setSelectionPath(null)
        // clears the tree's selection.
        this.setSelectionPath(selectPath);
    }

    /**
     * Only field models affect start points. isAdd tells the mediator whether the field was added
     * (paste) or removed (delete, cut); other model types are ignored.
     */
    private void refreshFieldStartPoint(ClientModel model,boolean isAdd, boolean isFormat){

        if(model instanceof StructuredFieldModel){

            StructuredFieldModel field = (StructuredFieldModel) model;
            this.mediator.refreshStartPoint(model.getContainer(), field,isAdd,isFormat);
        }
    }

    /**
     * Paste rules by target: a record takes only fields in format mode and anything otherwise; a
     * group takes only records in format mode and anything otherwise; a structured root takes only
     * groups or records in either mode; a format root takes only fields outside format mode and
     * anything in it; any other target, a non-container or a null selection is refused.
     */
    private boolean canPaste(ClientModel model, boolean isFormat){

        if(!(model instanceof ClientContainerModel)){
            return false;
        }

        if(this.copiedModels == null){
            return false;
        }

        ClientContainerModel target = (ClientContainerModel) model;

        // The instanceof checks run in this order, so the first matching target type decides the
        // result and the later checks are never reached.
        if(target instanceof StructuredRecordModel){

            for(ClientModel copied : this.copiedModels){

                if(!(copied instanceof StructuredFieldModel)){

                    if(isFormat){
                        return false;
                    }
                }
            }

            return true;
        }

        if(target instanceof StructuredGroupModel){

            for(ClientModel copied : this.copiedModels){

                if(!(copied instanceof StructuredRecordModel)){

                    if(isFormat){
                        return false;
                    }
                }
            }

            return true;
        }

        if(target instanceof StructuredRootModel){

            for(ClientModel copied : this.copiedModels){

                // Unlike the record and group branches, this check does not depend on isFormat.
                if(!(copied instanceof StructuredGroupModel) && !(copied instanceof StructuredRecordModel)){
                    return false;
                }
            }

            return true;
        }

        if(target instanceof FormatRootModel){

            for(ClientModel copied : this.copiedModels){

                if(!(copied instanceof StructuredFieldModel)){

                    if(isFormat == false){
                        return false;
                    }
                }
            }

            return true;
        }

        return false;

    }

    /**
     * A popup menu for a StructuredFieldModel.
     */
    protected class FieldPopupMenu extends JPopupMenu {

        /**
         * Constructor
         *
         */
        public FieldPopupMenu(){
            super();
        }

        /**
         * Builds, in order: copy, cut, separator, properties, separator, delete.
         */
        void addFieldMenuAction(boolean isFormat){

            this.add(new JMenuItem(StructuredDefTree.this.copy));
            this.add(new JMenuItem(StructuredDefTree.this.cut));
            this.addSeparator();

            this.add(new JMenuItem(StructuredDefTree.this.props));
            this.addSeparator();
            this.add(new JMenuItem(StructuredDefTree.this.delete));
        }
    }

    /**
     * A popup menu for parent of StructuredFieldModel.
     */
    protected class FieldParentPopupMenu extends JPopupMenu {

        /**
         * Constructor
         *
         */
        public FieldParentPopupMenu(){
            super();
        }

        /**
         * The Add submenu (mnemonic A) holds the add-field action. In format mode the menu
         * contains only Add and Paste; otherwise copy, cut, paste, properties and delete follow,
         * divided by separators.
         */
        void addFieldParentMenuAction(boolean isFormat){

            JMenu addMenu = new JMenu(StructuredTextConstants.ADD_ACTION);

            addMenu.setMnemonic(KeyEvent.VK_A);
            addMenu.add(new JMenuItem(StructuredDefTree.this.add));

            this.add(addMenu);
            this.addSeparator();

            if(isFormat == false){
                this.add(new JMenuItem(StructuredDefTree.this.copy));
                this.add(new JMenuItem(StructuredDefTree.this.cut));
            }

            this.add(new JMenuItem(StructuredDefTree.this.paste));

            if(isFormat == false){

                this.addSeparator();

                this.add(new JMenuItem(StructuredDefTree.this.parentProps));
                this.addSeparator();
                this.add(new JMenuItem(StructuredDefTree.this.delete));
            }
        }
    }

    /**
     * The FieldPropertyAction class is an action for updating field
     */
    protected class FieldPropertyAction extends AbstractAction {

        private final boolean isFormat;

        /**
         * Constructor
         */
        FieldPropertyAction(boolean isFormat){
            super(StructuredTextConstants.PROPERTY_ACTION);
            this.putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_P));
            this.isFormat = isFormat;
        }

        /**
         * Show update field dialog whern this action is performed.
         *
         * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
         */
        public void actionPerformed(ActionEvent e){

            // Uses only the lead selection path, even when several nodes are selected.
            TreePath selectionPath = StructuredDefTree.this.getSelectionPath();

            if(selectionPath == null){
                return;
            }

            ClientModel model = (ClientModel) selectionPath.getLastPathComponent();

            ClientContainerModel container = model.getContainer();

            // The selected node is cast to StructuredFieldModel, so this action must only fire
            // while a field is selected; the dialog opens in edit mode with the field's container
            // as its parent.
            showFieldDialog(container, (StructuredFieldModel) model, false,isFormat);

        }

    }

    /**
     * The FieldParentPropertyAction class is an action for showing property
     * dialog of a parent of model.
     */
    protected class FieldParentPropertyAction extends AbstractAction {

        /**
         * Constructor
         */
        FieldParentPropertyAction(){
            super(StructuredTextConstants.PROPERTY_ACTION);
            this.putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_P));
        }

        /**
         * Show the property dialog of the selected record when this action is performed.
         *
         * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
         */
        public void actionPerformed(ActionEvent e){

            TreePath selectionPath = StructuredDefTree.this.getSelectionPath();

            if(selectionPath == null){
                return;
            }

            ClientModel model = (ClientModel) selectionPath.getLastPathComponent();

            // Only records open a dialog; a selected group, root or field leaves this action with
            // nothing to do.
            if(model instanceof StructuredRecordModel){

                ClientContainerModel parent = model.getContainer();

                showRecordDialog(parent, (StructuredRecordModel) model, false);
            }

        }

    }

    /**
     * The DeleteAction class is an action for removing selected model
     */
    protected class DeleteAction extends AbstractAction {

        static final String KEY_DELETE = "delete";

        private final boolean isFormat;

        /**
         * Constructor
         */
        DeleteAction(boolean isFormat){
            super(StructuredTextConstants.DELETE_ACTION);
            this.putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_D));
            // The Delete key fires this action on key release rather than on press.
            this.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0, true));
            this.isFormat = isFormat;
        }

        /**
         * Delete field when this action is performed.
         *
         * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
         */
        public void actionPerformed(ActionEvent e){

            // All paths are fetched once, before anything is disposed.
            TreePath[] selectionPaths = getSelectionPaths();

            if(selectionPaths == null){
                return;
            }

            for(TreePath selectionPath : selectionPaths){

                if(selectionPath == null){
                    // A null entry ends the whole loop, not just that iteration.
                    return;
                }

                // The model is captured before disposal, so the start-point refresh below still
                // receives the node that was removed.
                ClientModel model = (ClientModel) selectionPath.getLastPathComponent();

                // An explicit path is passed because dispose(null, ...) would dispose the entire
                // current selection on every iteration.
                StructuredDefTree.this.dispose(selectionPath, this.isFormat);
                refreshFieldStartPoint(model,false,this.isFormat);

            }
        }
    }

    /**
     * The CopyAction class is an action for copying selected model
     */
    protected class CopyAction extends AbstractAction {

        static final String KEY_COPY = "copy";

        /**
         * Constructor
         */
        CopyAction(){
            super(StructuredTextConstants.COPY_ACTION);
            this.putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_C));
            this.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke("ctrl C"));
        }

        /**
         * Copy field when this action is performed.
         *
         * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
         */
        public void actionPerformed(ActionEvent e){

            // With nothing selected the clipboard is left as it was; otherwise it is replaced
            // entirely.
            TreePath[] selectionPaths = StructuredDefTree.this.getSelectionPaths();

            if(selectionPaths == null){
                return;
            }

            StructuredDefTree.this.copiedModels = new ClientModel[selectionPaths.length];

            int index = 0;

            for(TreePath selectionPath : selectionPaths){

                ClientModel model = (ClientModel) selectionPath.getLastPathComponent();

                // Each slot holds the result of deepCopy, stored in selection order.
                StructuredDefTree.this.copiedModels[index] = model.deepCopy();

                index++;

            }

        }
    }

    /**
     * The CutAction class is an action for cutting selected model
     */
    protected class CutAction extends AbstractAction {

        static final String KEY_CUT = "cut";

        private boolean isFormat = false;

        /**
         * Constructor
         */
        CutAction(boolean isFormat){
            super(StructuredTextConstants.CUT_ACTION);
            this.putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_T));
            this.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke("ctrl X"));
            this.isFormat = isFormat;
        }

        /**
         * Copy and remove field when this action is performed.
         *
         * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
         */
        public void actionPerformed(ActionEvent e){

            TreePath[] selectionPaths = StructuredDefTree.this.getSelectionPaths();

            if(selectionPaths == null){
                return;
            }

            // Like copy, the clipboard is replaced only when something is selected.
            StructuredDefTree.this.copiedModels = new ClientModel[selectionPaths.length];

            int index = 0;

            for(TreePath selectionPath : selectionPaths){

                ClientModel model = (ClientModel) selectionPath.getLastPathComponent();

                // The copy is taken before dispose removes the node, so the clipboard still gets
                // its contents.
                StructuredDefTree.this.copiedModels[index] = model.deepCopy();

                StructuredDefTree.this.dispose(selectionPath, this.isFormat);
                refreshFieldStartPoint(model,false,this.isFormat);

                index++;
            }


        }
    }

    /**
     * The PasteAction class is an action for pasting copied models
     */
    protected class PasteAction extends AbstractAction {

        static final String KEY_PASTE = "paste";

        private boolean isFormat = false;

        /**
         * Constructor
         */
        PasteAction(boolean isFormat){
            super(StructuredTextConstants.PASTE_ACTION);
            this.putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_P));
            this.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke("ctrl V"));
            this.isFormat = isFormat;
        }

        /**
         * Add copied models to the selected model when this action is performed.
         *
         * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
         */
        public void actionPerformed(ActionEvent e){

            ClientModel selectedModel = getSelectedModel();

            if(canPaste(selectedModel, this.isFormat)){

                // canPaste has already checked that the clipboard is not null and that the
                // selection is a container.
                int length = StructuredDefTree.this.copiedModels.length;

                for(int i = 0; i < length; i++){

                    // Listeners, link IDs and field attributes are set up on the copy before it is
                    // named and added.
                    initCopiedModel(selectedModel, StructuredDefTree.this.copiedModels[i],
                            StructuredDefTree.this.mediator.getFieldValueChangeListenerImpl(this.isFormat),this.isFormat);

                    ClientContainerModel parent = (ClientContainerModel) selectedModel;
                    // Defined names are re-read on every iteration, so an item pasted earlier in
                    // the same loop counts as taken when naming the next one.
                    String[] definedNames = ClientModelUtil.getDefinedChildNames(parent);

                    String originalName = ClientModelUtil.getName(StructuredDefTree.this.copiedModels[i]);

                    // NamingManager picks a name based on originalName that avoids every name in
                    // definedNames.
                    String newName = new NamingManager(definedNames).newName(originalName);

                    ClientModelUtil.setName(StructuredDefTree.this.copiedModels[i], newName);

                    try{

                        add(parent, StructuredDefTree.this.copiedModels[i]);
                        refreshFieldStartPoint(StructuredDefTree.this.copiedModels[i],true,this.isFormat);
                    }catch(Exception ex){
                    }

                    // The slot gets a fresh deepCopy of what was just inserted, so the next paste
                    // adds a new object rather than one already in the tree.
                    StructuredDefTree.this.copiedModels[i] = StructuredDefTree.this.copiedModels[i].deepCopy();
                }
            }

        }

        /**
         * Returns the model at the lead selection path, or null when nothing is selected.
         */
        private ClientModel getSelectedModel(){

            TreePath selectionPath = StructuredDefTree.this.getSelectionPath();

            if(selectionPath == null){
                return null;
            }

            return (ClientModel) selectionPath.getLastPathComponent();

        }

        /**
         * Dispatches on the target type and casts the child to the one type that target takes. A
         * structured root accepts a group or a record; any other child is silently not added,
         * though the selection still moves. An unknown target throws IllegalArgumentException.
         */
        private void add(ClientContainerModel target, ClientModel child) throws Exception{

            if(target instanceof StructuredRecordModel){
                StructuredRecordModel record = (StructuredRecordModel) target;
                StructuredFieldModel field = (StructuredFieldModel) child;
                record.add(field);
            }else if(target instanceof StructuredGroupModel){
                StructuredGroupModel group = (StructuredGroupModel) target;
                StructuredRecordModel record = (StructuredRecordModel) child;
                group.add(record);
            }else if(target instanceof StructuredRootModel){
                StructuredRootModel root = (StructuredRootModel) target;
                if(child instanceof StructuredGroupModel){
                    StructuredGroupModel group = (StructuredGroupModel) child;
                    root.add(group);
                }else if(child instanceof StructuredRecordModel){
                    StructuredRecordModel record = (StructuredRecordModel) child;
                    root.add(record);
                }

            }else if(target instanceof FormatRootModel){
                FormatRootModel root = (FormatRootModel) target;
                StructuredFieldModel field = (StructuredFieldModel) child;
                root.add(field);
            }else{
                throw new IllegalArgumentException("Cannot add child to target. target=" + target + ", child=" + child);
            }

            // After any add, the target node becomes the selection.
            StructuredDefTree.this.setSelectionPath(new TreePath(target.getPath()));
        }

        /**
         * A group is handled through each of its records and a record through each of its fields.
         * A single field always gets the listener; in format mode it gets the format root's link
         * ID only when pasted onto a FormatRootModel, and outside format mode it either goes
         * through setupFieldAttr (write operation) or takes the target record's link ID.
         */
        private void initCopiedModel(ClientModel selectedModel,ClientModel model, FieldValueChangeListener listener, boolean isFormat){

            if(model instanceof StructuredGroupModel){
                StructuredGroupModel group = (StructuredGroupModel) model;

                addFieldValueChangeListenerInGroup(listener, group, isFormat);

            }else if(model instanceof StructuredRecordModel){

                StructuredRecordModel record = (StructuredRecordModel) model;

                addFieldValueChangeListenerInRecord(listener, record,isFormat);

            }else if(model instanceof StructuredFieldModel){

                StructuredFieldModel field = (StructuredFieldModel) model;

                field.addFieldValueChangeListener(listener);

                if(isFormat){

                    if(selectedModel instanceof FormatRootModel){
                        FormatRootModel root = (FormatRootModel) selectedModel;

                        field.registerLinkID(root.getFieldLinkID());

                    }

                }else{

                    if(StructuredDefTree.this.mediator.isWriteOperation()){
                        setupFieldAttr(field);
                    }else{
                        // The target is cast to StructuredRecordModel here, so outside format mode
                        // and outside a write operation a single field is expected to be pasted
                        // onto a record.
                        StructuredRecordModel record = (StructuredRecordModel) selectedModel;

                        field.registerLinkID(record.getFieldLinkID());
                    }

                }
            }
        }

        /**
         * Fields already marked fixed are untouched. Otherwise, a field already linked to a format
         * field becomes fixed; an unlinked field is linked to the matching format field if the
         * mediator finds one, and becomes fixed if it does not.
         */
        private void setupFieldAttr(StructuredFieldModel field){

            if(!field.isFixedAttr()){

                StructuredFieldModel linkedFormatField = StructuredDefTree.this.mediator.getLinkedFormatField(field);

                if(linkedFormatField == null){

                    StructuredFieldModel formatField = StructuredDefTree.this.mediator.getFormatField(field);

                    if(formatField == null){

                        field.setAttr(StructuredFieldModel.ATTR_FIXED_VALUE);

                    }else{
                        // Trace: a field that is not fixed, has no linked format field, and for
                        // which getFormatField returns F, is linked to F and keeps its attribute.
                        StructuredDefTree.this.mediator.addFieldLink(formatField, field);
                    }
                }else{
                    field.setAttr(StructuredFieldModel.ATTR_FIXED_VALUE);
                }
            }

        }

        private void addFieldValueChangeListenerInGroup(FieldValueChangeListener listener, StructuredGroupModel group, boolean isFormat){

            // Only the records returned for this group are visited; each one is handled as if it
            // had been pasted by itself.
            StructuredRecordModel[] records = group.getChildren(StructuredRecordModel.class);

            for(StructuredRecordModel record : records){
                addFieldValueChangeListenerInRecord(listener, record,isFormat);
            }

        }

        private void addFieldValueChangeListenerInRecord(FieldValueChangeListener listener, StructuredRecordModel record, boolean isFormat){

            StructuredFieldModel[] fields = record.getChildren(StructuredFieldModel.class);

            // In write mode outside format mode, attributes are set up through setupFieldAttr and
            // no link ID is registered; in every other case each field takes the record's link ID.
            if(StructuredDefTree.this.mediator.isWriteOperation() && !isFormat){

                for(StructuredFieldModel field : fields){

                    setupFieldAttr(field);

                    field.addFieldValueChangeListener(listener);

                }

            }else{

                for(StructuredFieldModel field : fields){

                    field.registerLinkID(record.getFieldLinkID());

                    field.addFieldValueChangeListener(listener);

                }

            }

        }

    }

    /**
     * The AddFieldAction class is an action for displaying Add Field dialog
     */
    protected class AddFieldAction extends AbstractAction {

        private final boolean isFormat;

        /**
         * Constructor
         */
        AddFieldAction(boolean isFormat){
            super(StructuredTextConstants.ADD_FIELD_ACTION);
            this.putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_F));
            this.isFormat = isFormat;
        }

        /**
         * Show create field dialog whern this action is performed.
         *
         * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
         */
        public void actionPerformed(ActionEvent e){

            TreePath selectionPath = StructuredDefTree.this.getSelectionPath();

            if(selectionPath == null){
                return;
            }

            ClientModel model = (ClientModel) selectionPath.getLastPathComponent();

            // Only FieldContainerModel selections can receive a new field; any other selection
            // does nothing.
            if(!(model instanceof FieldContainerModel)){
                return;
            }

            // The mediator builds a fresh field for this text type, and the dialog then opens in
            // create mode under the selected container.
            StructuredFieldModel field = StructuredDefTree.this.mediator.createFieldModel(getTextType(), this.isFormat);

            showFieldDialog((ClientContainerModel) model, field, true, this.isFormat);
        }
    }

    private class ResourceTreeCellRenderer extends DefaultTreeCellRenderer {
        @Override
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row,
                boolean focus){

            // Icons are refreshed before super runs, because DefaultTreeCellRenderer picks its
            // icon from the leaf, open and closed icons during that call.
            this.refreshIcons(value, selected, expanded);
            return super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, focus);
        }

        /**
         * Sets the icons matching the type of the given model.
         */
        public void refreshIcons(Object value, boolean isSelected, boolean expanded){
            // With a null context or value, the icons from the previous call stay in place,
            // because this one renderer is reused for every row.
            if(StructuredDefTree.this.context != null && value != null){
                // The icon file name comes from the model's simple class name, e.g.
                // StructuredRecordModel_small.png.
                String iconName = value.getClass().getSimpleName() + "_small.png";

                if(value instanceof StructuredFieldModel){
                    StructuredFieldModel field = (StructuredFieldModel) value;

                    // Fixed fields get a separate icon, but only during a write operation; e.g.
                    // StructuredFieldModel_Fixed_small.png.
                    if(field.isFixedAttr() && StructuredDefTree.this.mediator.isWriteOperation()){

                        iconName = value.getClass().getSimpleName() + "_Fixed_small.png";
                    }
                }

                Icon icon = StructuredDefTree.this.context.getStudioResources().getImage(iconName);
                this.setIcon(icon);
                // All three state icons are set to the same image, so a node looks the same
                // whether it is expanded, collapsed or a leaf.
                this.setClosedIcon(icon);
                this.setOpenIcon(icon);
                this.setLeafIcon(icon);
            }
        }
    }

    private class StructuredDefTreeCellEditor extends DefaultTreeCellEditor {

        private final ResourceTreeCellRenderer renderer;

        StructuredDefTreeCellEditor(ResourceTreeCellRenderer renderer){
            // DefaultTreeCellEditor takes its editing icon from this renderer, which is why the
            // renderer is shared.
            super(StructuredDefTree.this, renderer);

            this.renderer = renderer;
        }

        @Override
        public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row){

            // The renderer's icons are refreshed for the node being edited before super reads
            // them, so the editing field shows that node's type icon.
            this.renderer.refreshIcons(value, isSelected, expanded);
            return super.getTreeCellEditorComponent(tree, value, isSelected, expanded, leaf, row);
        }
    }
}
