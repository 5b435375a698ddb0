/*
 * Describes the entry_group operation to the framework and builds its configuration form, output
 * declaration and operation instance. The configurator gets the required group name, pre-Windows
 * 2000 name, scope and kind fields on the main page, and the member list, description, mail and
 * memo on an option tab. Each parameter key is the one EntryGroupOperation reads at run time. An
 * observer copies the group name into the pre-Windows 2000 field whenever it changes, and
 * byte-length verifiers apply the same limits checked again at execution. createOperation hands
 * the configuration and context to a new EntryGroupOperation.
 */
package com.zenlatix.ds.dp.modules.adapter.activedirectory;

import com.zenlatix.ds.common.dp.InvalidPropertyConfigurationException;
import com.zenlatix.ds.common.dp.constraint.Fillin;
import com.zenlatix.ds.common.dp.constraint.IntegerOutput;
import com.zenlatix.ds.common.dp.constraint.Multi;
import com.zenlatix.ds.common.dp.constraint.OutputValueConstraint;
import com.zenlatix.ds.common.dp.constraint.ParameterGroup;
import com.zenlatix.ds.dp.share.adapter.common.IOConstraint;
import com.zenlatix.ds.dp.spi.Configurator;
import com.zenlatix.ds.dp.spi.Operation;
import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.OperationConfigurator;
import com.zenlatix.ds.dp.spi.OperationContext;
import com.zenlatix.ds.dp.spi.OperationIO;
import com.zenlatix.ds.dp.spi.OperationMetaData;
import com.zenlatix.ds.dp.spi.ParameterObject;
import com.zenlatix.ds.dp.spi.ParameterObserver;
import com.zenlatix.ds.dp.spi.SimpleParameter;
import com.zenlatix.ds.dp.spi.Verifier;

/**
 * グループ登録オペレーションファクトリ
 */
public class EntryGroupOperationFactory extends AbstractOperationFactory {
    /**
     * Name under which this operation is registered; the operation's end-of-run log message key
     * begins with the same string.
     */
    public static final String OPERATION_NAME = "entry_group"; //$NON-NLS-1$

    public String getOperationName() {
        return OPERATION_NAME;
    }

    public OperationMetaData getOperationMetaData(OperationContext context) throws Exception {
        OperationMetaData meta = new OperationMetaData(this, context);
        meta.setLabel(Messages.getString("EntryGroupOperation.Label")); //$NON-NLS-1$
        meta.setBaseName("group_entry");
        // Schema editing is turned off for this operation.
        meta.setEditSchemaSupported(false);

        return meta;
    }

    @Override
    public OperationConfigurator createOperationConfigurator(OperationConfiguration conf, OperationContext context) throws Exception {
        // Builds on the configurator from the superclass and adds this operation's fields to it.
        OperationConfigurator configurator = super.createOperationConfigurator(conf, context);

        // グループ名
        configurator.addSimpleParameter(createGroupNameParameter());

        // グループ名(Windows 2000より前のバージョン用)
        configurator.addSimpleParameter(createGroupNameWin2000Parameter());

        // グループスコープ(グローバル、ドメインローカル、ユニバーサルのラジオボタン)
        configurator.addSimpleParameter(createGroupScopeRadioButtonParameter());

        // グループ種別(セキュリティと配布のラジオボタン)
        configurator.addSimpleParameter(createGroupTypeRadioButtonParameter());

        // その他の設定を格納するグループ
        configurator.addGroup(new ParameterGroup("TAB_OPTION", Messages.getString("OptionSetting.Tabs.Label")));

        // このグループに属するユーザ指定
        configurator.addSimpleParameter("TAB_OPTION", createGroupIncludedMemberParameter());

        // 説明
        configurator.addSimpleParameter("TAB_OPTION", createDescriptionParameter());

        // E-Mail
        configurator.addSimpleParameter("TAB_OPTION", createMailParameter());

        // メモ
        configurator.addSimpleParameter("TAB_OPTION", createMemoParameter());

        // オブザーバを設定する(グループ名(Windows 2000より前のバージョン用)へのグループ名の連動用)
        configurator.setObserver("GROUPNAME", new GroupNameFillinObserver());

        return configurator;
    }

    public OperationIO createOperationIO(OperationConfiguration conf, OperationContext context) throws Exception {
        OperationIO io = new OperationIO();
        // The output name matches the register_count key in the map returned by
        // EntryGroupOperation.
        IntegerOutput register = new IntegerOutput("register_count");
        io.addOutput(new OutputValueConstraint[]{register});
        // エラー制約を追加します。
        IOConstraint.addErrorConstraint(io);

        return io;
    }

    public Operation createOperation(OperationConfiguration conf, OperationContext context) throws Exception {
        // Each call returns a new operation bound to the given configuration and context.
        return new EntryGroupOperation(conf, context);
    }

    /************************************************************
     * グループ名パラメータを生成
     */
    private SimpleParameter createGroupNameParameter() {
        Fillin constraint = new Fillin();
        constraint.setLabel(Messages.getString("GroupNameConstraint.Label")); // グループ名
        constraint.setRequired(true);
        constraint.setShortcut("A");

        constraint.setDescription(Messages.getString("GroupNameConstraint.Desc"));

        SimpleParameter parameter = new SimpleParameter("GROUPNAME", //$NON-NLS-1$
                                                        constraint);
        parameter.setVerifier(new Verifier() {
            public void verify(String value, Configurator configurator) throws Exception {
                // Same byte-count rule (platform default charset) as the execution check, so an
                // over-long name is rejected at configuration time; emptiness is covered by
                // setRequired.
                byte[] bytes = value.getBytes();
                if (bytes.length > GroupAttributeList.MAX_LENGTH_GROUPNAME) {
                    throw new InvalidPropertyConfigurationException(Messages.getString("InvalidMaxLengthException"));
                }
            }
        });

        return parameter;
    }

    /************************************************************
     * グループ名(Windows 2000より前のバージョン用)パラメータを生成
     */
    private SimpleParameter createGroupNameWin2000Parameter() {
        Fillin constraint = new Fillin();
        constraint.setLabel(Messages.getString("GroupNameW2000Constraint.Label")); // グループ名(Windows 2000より前のバージョン用)
        constraint.setRequired(true);
        constraint.setShortcut("W");

        constraint.setDescription(Messages.getString("GroupNameW2000Constraint.Desc"));

        SimpleParameter parameter = new SimpleParameter("GROUPNAME_W2000", //$NON-NLS-1$
                                                        constraint);
        parameter.setVerifier(new Verifier() {
            public void verify(String value, Configurator configurator) throws Exception {
                byte[] bytes = value.getBytes();
                // Only length is checked here; the allowed-character check for this value runs
                // only at execution.
                if (bytes.length > GroupAttributeList.MAX_LENGTH_GROUPNAME_W2000) {
                    throw new InvalidPropertyConfigurationException(Messages.getString("InvalidMaxLengthException"));
                }
            }
        });

        return parameter;
    }

    /************************************************************
     * グループ種別(スコープ)ラジオボタンパラメータを生成
     */
    private SimpleParameter createGroupScopeRadioButtonParameter() {
        Multi constraint = new Multi();
        constraint.setLabel(Messages.getString("GroupScopeConstraint.Label")); // グループ スコープ
        constraint.setRequired(true);
        constraint.setShortcut("S");

        // ラジオボタン表示
        constraint.setStyle(Multi.STYLE_RADIOBUTTON);
        // 詳細
        constraint.setDescription(Messages.getString("GroupScopeConstraint.Desc"));

        // The selected item's key is what EntryGroupOperation compares against its three scope
        // strings; a key outside those fails at execution.
        constraint.setItems(groupScopeItems);

        // 初期選択アイテムを設定
        constraint.setInitialValue("ITEM_GROUP_SCOPE_GLOBAL");

        // GROUP_SCOPE starts out as global, matching one of the strings EntryGroupOperation
        // accepts.
        return new SimpleParameter("GROUP_SCOPE", constraint);
    }

    /************************************************************
     * グループ種別(グループ種別)ラジオボタンパラメータを生成
     */
    private SimpleParameter createGroupTypeRadioButtonParameter() {
        Multi constraint = new Multi();
        constraint.setLabel(Messages.getString("GroupKindConstraint.Label")); // グループ種別
        constraint.setRequired(true);
        constraint.setShortcut("T");

        // ラジオボタン表示
        constraint.setStyle(Multi.STYLE_RADIOBUTTON);
        // 詳細
        constraint.setDescription(Messages.getString("GroupKindConstraint.Desc"));

        // The selected key must be one of the two kind strings EntryGroupOperation matches;
        // security is preselected below.
        constraint.setItems(groupTypeItems);

        // 初期選択アイテムを設定
        constraint.setInitialValue("ITEM_GROUP_KIND_SECURITY");

        return new SimpleParameter("GROUP_TYPE", constraint);
    }

    /****************************************************
     * グループ名とグループ名(Windows 2000より前のバージョン用)へのグループ名の連動用オブザーバ
     */
    private class GroupNameFillinObserver implements ParameterObserver {
        /**
         * Runs when GROUPNAME changes: the current group name overwrites GROUPNAME_W2000,
         * replacing anything typed there, and the returned array lists the key of the parameter
         * that was changed.
         */
        public String[] valueChanged(ParameterObject parameter, Configurator configurator) throws Exception {
            // 現在のfillinのインスタンスを取得
            SimpleParameter curParam = (SimpleParameter) parameter;
            // 現在の入力値を取得
            String curValue = curParam.getCurrentValue();

            // GROUPNAME_W2000パラメータのインスタンスを取得し値を書き換え
            SimpleParameter grpNameW2000FillinParam = (SimpleParameter)configurator.getParameter("GROUPNAME_W2000");
            grpNameW2000FillinParam.setNewValue(curValue);

            return new String[]{"GROUPNAME_W2000"}; //$NON-NLS-1$
        }
    }
}
