/*
 * Registers the move_user operation: it supplies metadata, builds the configuration screen,
 * declares the outputs and creates MoveUserOperation instances. The configurator takes the base
 * search settings, the move parameters and an account option tab. It then attaches an observer
 * that toggles the OU field from the REMOVE radio button. The outputs are one integer,
 * execute_count, plus the shared error outputs.
 */
package com.zenlatix.ds.dp.modules.adapter.activedirectory;

import com.zenlatix.ds.common.dp.constraint.IntegerOutput;
import com.zenlatix.ds.common.dp.constraint.OutputValueConstraint;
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

public class MoveUserOperationFactory
        extends AbstractSearchOperationFactory{
    public static final String OPERATION_NAME = "move_user";

    public MoveUserOperationFactory() {
        super(AttributeList.USER);
    }

    public String getOperationName() {
        return OPERATION_NAME;
    }

    public OperationMetaData getOperationMetaData(OperationContext context)
            throws Exception {
        OperationMetaData meta = new OperationMetaData(this, context);
        meta.setLabel(Messages.getString("MoveUserOperation.Label"));
        meta.setBaseName("user_move");
        meta.setEditSchemaSupported(false);

        return meta;
    }

    public OperationConfigurator createOperationConfigurator(
            OperationConfiguration conf, OperationContext context)
            throws Exception {

        OperationConfigurator configurator =
                super.createOperationConfigurator(conf, context);

        // Adds the move settings to the base search configurator. The observer registered below
        // reads the OU parameter from this same configurator.
        addMoveOperationParameter(configurator, conf);

        // User moves get the account option tab, which the group factory does not add.
        addAccountOptionTab(configurator);

        configurator.setObserver(
                "REMOVE",
                new RenameRadioButtonObserver());

        return configurator;
    }

    public OperationIO createOperationIO(OperationConfiguration conf,
            OperationContext context)
            throws Exception {
        OperationIO io = new OperationIO();

        // execute_count carries the number of users actually moved, after the essential-attribute
        // check in MoveUserOperation.
        IntegerOutput execute = new IntegerOutput(
                "execute_count");

        io.addOutput(new OutputValueConstraint[]{execute});
        IOConstraint.addErrorConstraint(io);

        return io;
    }

    public Operation createOperation(OperationConfiguration conf,
            OperationContext context) throws Exception {
        return new MoveUserOperation(conf, context);
    }

    /**
     * Keeps the OU text field's enabled and required flags in step with the REMOVE radio button.
     */
    private class RenameRadioButtonObserver implements ParameterObserver {
        public String [] valueChanged(
                ParameterObject parameter,
                Configurator configurator) throws Exception {
            SimpleParameter radioButtonParam = (SimpleParameter)parameter;
            String currentValue = radioButtonParam.getCurrentValue();
            // Both casts assume the changed parameter and OU are SimpleParameter instances. Any
            // other type throws ClassCastException.
            SimpleParameter ouNameFillinParam =
                    (SimpleParameter)configurator.getParameter(
                            "OU");

            // ITEM_TOMOVE_USERS disables the OU field and clears its required flag. ITEM_TOMOVE_OU
            // enables it and makes it required. Any other value leaves the constraint unchanged.
            if ("ITEM_TOMOVE_USERS".equals(
                    currentValue)) {
                ouNameFillinParam.getConstraint().setEnabled(false);
                ouNameFillinParam.getConstraint().setRequired(false);
            } else if ("ITEM_TOMOVE_OU".equals(
                    currentValue)) {
                ouNameFillinParam.getConstraint().setEnabled(true);
                ouNameFillinParam.getConstraint().setRequired(true);
            }
            // Returns the OU parameter name in every case, even when no branch matched.
            return new String[] {"OU"};
        }
    }
}
