/*
 * Base for the dialogs that add or edit a structured field; it keeps the parent container, the
 * field model and the format and write flags that subclasses read. Two static factories pick the
 * fixed-length or variable-length subclass from the textType string. The create factory first
 * gives the field a default name unused by the parent's children and passes mode 0; the edit
 * factory passes mode 1 and stores the model again. Subclasses check names with validateName and
 * build record paths with getRecordModelPath, and the constructor chooses the dialog icon once
 * from the field's class and the two flags.
 */
package com.zenlatix.ds.studio.pe.editor.structuredtext;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.util.NamingManager;
import com.zenlatix.ds.gui.comp.wizard.BasicWizardDialogPane;
import com.zenlatix.ds.gui.core.ExceptionHandler;
import com.zenlatix.ds.gui.core.Services;
import com.zenlatix.ds.gui.core.model.ClientContainerModel;
import com.zenlatix.ds.gui.core.model.ClientModelUtil;
import com.zenlatix.ds.studio.StudioContext;
import com.zenlatix.ds.studio.service.StudioService;

import javax.swing.ImageIcon;
import javax.swing.tree.TreePath;

/**
 * Field定義画面を扱う抽象クラス。
 */
public abstract class StructuredFieldDialog extends BasicWizardDialogPane {

    private final ClientContainerModel parent;
    private final Services services;
    private final ExceptionHandler exceptionHandler;
    private final boolean isFormat;
    private final boolean isWrite;
    private StructuredFieldModel field;

    /**
     * コンストラクタ。Field定義画面（固定長・可変長）を構築します。
     * 
     * @param services サービス
     * @param parent 親のモデル
     * @param field Field（Addの場合は新規、Editの場合は既存）のモデル
     * @param isFormat Formatモードかどうか（Parseモードではない）。
     * @param isWrite writeモードかどうか
     */
    public StructuredFieldDialog(Services services, ClientContainerModel parent, StructuredFieldModel field, boolean isFormat, boolean isWrite) {
        super(Messages.getString("StructuredFieldDialog.0")); //$NON-NLS-1$
        this.services = services;
        this.parent = parent;
        this.field = field;
        this.isFormat = isFormat;
        this.isWrite = isWrite;
        // Errors raised by validateName are shown through a handler tied to this dialog.
        this.exceptionHandler = new ExceptionHandlerImpl(this);

        // services and field must be non-null here, because getImageIcon asserts on services and
        // reads the field's class.
        setIcon(getImageIcon(services, field, isFormat, isWrite));
    }

    /**
     * Field定義画面のファクトリ。
     * 
     * @param services サービス
     * @param parent 親モデル。フィールドのモデルがAddされるのはこの親のモデルからです。
     * @param fieldModel Fieldのモデル
     * @param mediator 仲介者
     * @param textType 固定長形式か可変長形式（Field配下が可変長なら可変長、固定長なら固定長の編集画面となります）。この引数が"fixedLength"ならば固定長。"variableLength"ならば可変長。それ以外の場合IllegalArgumentExceptionが発生します。
     * @param isFormat Formatモードかどうか（Parseモードではない）。
     * @return デフォルトのダイアログ。
     * @throws IllegalArgumentException 引数のtextTypeがサポートしていない種別ならばこの例外が発生します。
     */
    static StructuredFieldDialog createFieldDefinitionDialog(Services services, ClientContainerModel parent, StructuredFieldModel fieldModel, Mediator mediator, String textType, boolean isFormat) {
        // Builds the default name from the names already defined under parent, so it does not
        // collide with them.
        NamingManager nm = new NamingManager(ClientModelUtil.getDefinedChildNames(parent));
        String defaultName = nm.newName(StructuredFieldModel.BASE_NAME);
        fieldModel.setName(defaultName);

        StructuredFieldDialog dialog = null;
        // 0 : 追加
        if ("fixedLength".equals(textType)) { //$NON-NLS-1$
            dialog = new FixedlengthFieldDialog(services, parent, fieldModel, 0, mediator, isFormat);
        } else if ("variableLength".equals(textType)) { //$NON-NLS-1$
            dialog = new VariablelengthFieldDialog(services, parent, fieldModel, 0, mediator, isFormat);
        } else {
            throw new IllegalArgumentException("Not supported text type.:" + textType); //$NON-NLS-1$
        }
        return dialog;
    }

    /**
     * Field定義を編集するファクトリ。
     * 
     * @param services 各種サービス
     * @param recordModel 親（除：新規の場合）のモデル
     * @param fieldModel 編集対象となるFieldのモデル。なお新規でなく、既存のための編集の場合このfieldModelには既存のモデルが入ります。
     * @param mediator 仲介者
     * @param textType 固定長形式か可変長形式（Field配下が可変長なら可変長、固定長なら固定長の編集画面となります）。"fixedLength"、"variableLength"以外の場合IllegalArgumentExceptionが発生します。
     * @param isFormat Formatモードかどうか
     * @return Field定義を表すダイアログモデル
     */
    static StructuredFieldDialog editFieldDefinitionDialog(Services services, ClientContainerModel recordModel, StructuredFieldModel fieldModel, Mediator mediator, String textType, boolean isFormat) {
        StructuredFieldDialog dialog = null;
        // 1 : 編集
        if ("fixedLength".equals(textType)) { //$NON-NLS-1$
            dialog = new FixedlengthFieldDialog(services, recordModel, fieldModel, 1, mediator, isFormat);
        } else if ("variableLength".equals(textType)) { //$NON-NLS-1$
            dialog = new VariablelengthFieldDialog(services, recordModel, fieldModel, 1, mediator, isFormat);
        } else {
            throw new IllegalArgumentException("Not supported text type.:" + textType); //$NON-NLS-1$
        }

        // Stores the edited model again in the base after the subclass is built.
        dialog.setModel(fieldModel);

        return dialog;
    }

    /**
     * Fieldのモデルをセットします。
     * 
     * @param fieldModel　Fieldのモデル
     */
    protected abstract void setFieldModel(StructuredFieldModel fieldModel);

    /**
     * 親モデルを返します。
     * 
     * @return 親モデル。
     */
    protected ClientContainerModel getParentModel() {
        return parent;
    }

    /**
     * Field用のモデルを取得
     * 
     * @return field用のモデル
     */
    protected StructuredFieldModel getFieldModel() {
        return this.field;
    }
    
    /**
     * Structured Fieldの名前が重複していないかチェックします。
     * 
     * @param name フィールドモデルの名前
     * @return <b>true</b> : 名前使用OK <b>false</b> : すでに使用されている
     */
    protected boolean validateName(String name) {
        // Compares against the name of every StructuredFieldModel child of the parent, shows an
        // error on the first match and returns false; name must be non-null.
        StructuredFieldModel[] models = parent.getChildren(StructuredFieldModel.class);
        for (StructuredFieldModel fieldModel : models) {
            if (name.equals(fieldModel.getName())) {
                if (exceptionHandler != null) {
                    exceptionHandler.error(Messages.getString("StructuredFieldDialog.3"), //$NON-NLS-1$
                            Messages.getString("StructuredFieldDialog.4")); //$NON-NLS-1$
                }
                return false;
            }
        }
        return true;
    }
    
    /**
     * Recodeモデルのパスを相対パスにして返す
     * 
     * @param model
     *            Recordモデル
     * @return Recordモデルの相対path
     */
    protected String getRecordModelPath(StructuredRecordModel model) {
        // Uses each tree node's string form: a record under a group gives "/group/record", and a
        // record directly under its parent gives "/record".
        TreePath recordPath = new TreePath(model.getPath());
        TreePath parent_path = recordPath.getParentPath();
        if (parent_path.getLastPathComponent() instanceof StructuredGroupModel) {
            // Groupがある場合
            return "/" + parent_path.getLastPathComponent() + "/" + recordPath.getLastPathComponent(); //$NON-NLS-1$ //$NON-NLS-2$
        } else {
            return "/" + recordPath.getLastPathComponent(); //$NON-NLS-1$
        }
    }

    /**
     * StructuredFieldModel を設定する。
     * 
     * @param model StructuredFieldModel
     */
    protected void setModel(StructuredFieldModel model) {
        this.field = model;
    }

    /**
     * Format/Parseモードの区別を返す。
     * 
     * @return Formatモードならtrue。
     */
    protected boolean isFormat() {
        return this.isFormat;
    }

    /**
     * Write/Readモードの区別を返す。
     * 
     * @return writeモードならtrue。
     */
    protected boolean isWrite() {
        return this.isWrite;
    }

    /**
     * The icon file name is the field class's simple name plus "_small.png", or plus
     * "_Fixed_small.png" in write mode outside format mode, and it is looked up in the studio
     * resources.
     */
    private static ImageIcon getImageIcon(Services services, StructuredFieldModel field, boolean isFormat, boolean isWrite) {
        Assert.notNull(services, "Services"); //$NON-NLS-1$

        StudioService desktopService = (StudioService) services.find(StudioService.class);
        StudioContext context = desktopService.getStudioContext();
        String iconName = field.getClass().getSimpleName() + "_small.png"; //$NON-NLS-1$

        if (!isFormat && isWrite) {
            iconName = field.getClass().getSimpleName() + "_Fixed_small.png"; //$NON-NLS-1$
        }
        return context.getStudioResources().getImage(iconName);
    }

}
