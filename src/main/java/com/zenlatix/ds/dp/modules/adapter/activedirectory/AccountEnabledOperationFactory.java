/*
 * Factory for the account enable/disable operation. It describes the operation with a label and
 * base name, extends the shared search dialog with an ACCOUNT_ENABLED radio button and an account
 * option tab, declares an integer execute_count output plus the error outputs, and builds
 * AccountEnabledOperation instances from a configuration.
 */
package com.zenlatix.ds.dp.modules.adapter.activedirectory;

import com.zenlatix.ds.common.dp.constraint.IntegerOutput;
import com.zenlatix.ds.common.dp.constraint.Multi;
import com.zenlatix.ds.common.dp.constraint.OutputValueConstraint;
import com.zenlatix.ds.dp.share.adapter.common.IOConstraint;
import com.zenlatix.ds.dp.spi.Operation;
import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.OperationConfigurator;
import com.zenlatix.ds.dp.spi.OperationContext;
import com.zenlatix.ds.dp.spi.OperationIO;
import com.zenlatix.ds.dp.spi.OperationMetaData;
import com.zenlatix.ds.dp.spi.SimpleParameter;

/**
 *  アカウントの有効/無効を行うOperation
 *
 *
 */
public class AccountEnabledOperationFactory extends AbstractSearchOperationFactory{
	/**
	 * Serves as this factory's operation name and as the licence key that
	 * ActiveDirectoryAdapterModuleComponent checks before offering the factory.
	 */
	public static final String OPERATION_NAME = "enabled";


    public AccountEnabledOperationFactory(){
    	// The user attribute catalogue drives the search items, matching the USER list that the
    	// operation uses for its schema.
    	super(AttributeList.USER);
    }

	public String getOperationName() {
		return OPERATION_NAME;
	}


	/**
     * Operationを説明するためのオペレーションメタ情報を返します。
     *
     */
    public OperationMetaData getOperationMetaData(OperationContext context)
        throws Exception{

        OperationMetaData meta = new OperationMetaData(this, context);

        meta.setLabel(Messages.getString("AccountEnabledOperation.Label"));
        meta.setBaseName("account_enabled");
        meta.setEditSchemaSupported(false);

        return(meta);
    }

    /**
     * アダプター定義を説明するためのオペレーション定義情報を返します。
     *
     */
    public OperationConfigurator createOperationConfigurator(OperationConfiguration conf, OperationContext context)
        throws Exception{

        //デフォルトのOperationConfiguratorを取得
		OperationConfigurator configurator = super.createOperationConfigurator(conf,context);

		//AccountEnabledOperation独自のパラメータを追加
		configurator.addSimpleParameter(createAccountDisabledRadioBottunParameter());

		// The parent call above supplies the shared search parameters; this adds the option tab to
		// the same configurator.
		addAccountOptionTab(configurator);

		return configurator;
	}



    /**
     *
     * オペレーションの入出力を説明するためのオペレーションI/O定義情報を返します。
     */
    public OperationIO createOperationIO(OperationConfiguration conf, OperationContext context)
        throws Exception{

        OperationIO io = new OperationIO();

        IntegerOutput execute = new IntegerOutput("execute_count"); //$NON-NLS-1$
        // Declares a single integer output named execute_count; IOConstraint adds the error
        // outputs to the same IO.
        io.addOutput(new OutputValueConstraint[]{execute});
        IOConstraint.addErrorConstraint(io);
        return(io);
    }



    /**
     *
     * Operationのインスタンスを返します。
     */
    public Operation createOperation(OperationConfiguration conf, OperationContext context)
        throws Exception{

        // Builds a new operation on each call from the given configuration and context.
        return(new AccountEnabledOperation(conf,context));
    }


    /**
     * 有効/無効を選択するためのパラメータ
     *
     * @return ダイアログに表示するためのラジオボタンのコンポーネントが登録されたパラメータ
     *
     * @see Multi Multi
     */
    private SimpleParameter createAccountDisabledRadioBottunParameter(){
		Multi constraint = new Multi();
		constraint.setLabel(Messages.getString("AccountEnabledOperation.EnabledConstraint.Label")); //$NON-NLS-1$
		constraint.setRequired(true);
		constraint.setShortcut("S"); //$NON-NLS-1$
		constraint.setStyle(Multi.STYLE_RADIOBUTTON);
		constraint.setDescription(Messages.getString("AccountEnabledOperation.EnabledConstraint.Desc")); //$NON-NLS-1$
		constraint.setItems( accountEnabledItems );
		// Preselects ITEM_ENABLED; AccountEnabledOperation acts on the values ITEM_ENABLED and
		// ITEM_DISABLED.
		constraint.setInitialValue("ITEM_ENABLED"); //$NON-NLS-1$

		// ACCOUNT_ENABLED is the key under which the choice is stored in the configuration.
		return new SimpleParameter("ACCOUNT_ENABLED",constraint); //$NON-NLS-1$
	}


}
