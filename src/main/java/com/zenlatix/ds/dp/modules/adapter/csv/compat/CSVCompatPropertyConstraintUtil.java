/*
 * Registers the CSV compatibility settings on an operation configurator: a full set for get
 * operations and a smaller set for put operations. Both paths add the shared compatibility group
 * and its compatibility parameter first, then attach observers by parameter key. The get path also
 * adds a schema-type choice, a column-naming choice, a table of manually entered column names and
 * an invalid-character parameter, all placed under the compatibility group key. Each parameter is
 * built fresh by its own factory call, with labels and descriptions looked up through Messages.
 */
package com.zenlatix.ds.dp.modules.adapter.csv.compat;

import com.zenlatix.ds.common.dp.constraint.Fillin;
import com.zenlatix.ds.common.dp.constraint.Multi;
import com.zenlatix.ds.common.dp.constraint.TableConstraint;
import com.zenlatix.ds.dp.share.adapter.common.CompatibilityUtil;
import com.zenlatix.ds.dp.spi.Configurator;
import com.zenlatix.ds.dp.spi.OperationConfigurator;
import com.zenlatix.ds.dp.spi.ParameterObject;
import com.zenlatix.ds.dp.spi.ParameterObserver;
import com.zenlatix.ds.dp.spi.SimpleParameter;
import com.zenlatix.ds.dp.spi.TableColumn;
import com.zenlatix.ds.dp.spi.TableParameter;
import com.zenlatix.ds.xmlfw.XmlFrameworkConstraints;

public class CSVCompatPropertyConstraintUtil implements CSVCompatConstants {
    public static void addGetCompatConstraints(OperationConfigurator configurator) throws Exception {
        // The group is added first, and every parameter below is placed in it through
        // KEY_GROUP_COMPATIBILITY.
        configurator.addGroup(CompatibilityUtil.createCompatibilityGroup());
        configurator.addSimpleParameter(KEY_GROUP_COMPATIBILITY, CompatibilityUtil.createCompatibilityParameter());
        configurator.addSimpleParameter(KEY_GROUP_COMPATIBILITY, createSchemaTypeParameter());
        configurator.addSimpleParameter(KEY_GROUP_COMPATIBILITY, createColumnNameTypeParameter());
        configurator.addTableParameter(KEY_GROUP_COMPATIBILITY, createManualColumnNameParameter());
        configurator.addSimpleParameter(KEY_GROUP_COMPATIBILITY,
                XmlFrameworkConstraints.createIgnoreInvalidCharParameter());

        // Observers are set by parameter key after the parameters with those keys have been added,
        // and each of the three observers here returns null from valueChanged.
        configurator.setObserver(KEY_COMPATIBILITY, new CompatibilityObserver());
        configurator.setObserver(KEY_SCHEMA_TYPE, new SchemaTypeObserver());
        configurator.setObserver(KEY_COLUMN_NAME_TYPE, new ColumnNameTypeObserver());
    }

    /**
     * Put operations get only the compatibility group, its parameter and its observer, with none
     * of the schema or column-naming options.
     */
    public static void addPutCompatConstraints(OperationConfigurator configurator) throws Exception {
        configurator.addGroup(CompatibilityUtil.createCompatibilityGroup());
        configurator.addSimpleParameter(KEY_GROUP_COMPATIBILITY, CompatibilityUtil.createCompatibilityParameter());
        configurator.setObserver(KEY_COMPATIBILITY, new CompatibilityObserver());
    }

    private static class CompatibilityObserver implements ParameterObserver {
        public String[] valueChanged(ParameterObject parameter, Configurator configurator) throws Exception {
            return null;
        }
    }

    private static class SchemaTypeObserver implements ParameterObserver {
        public String[] valueChanged(ParameterObject parameter, Configurator configurator) throws Exception {
            return null;
        }
    }

    private static class ColumnNameTypeObserver implements ParameterObserver {
        public String[] valueChanged(ParameterObject parameter, Configurator configurator) throws Exception {
            return null;
        }
    }

    private static SimpleParameter createSchemaTypeParameter() {
        // Offers exactly two choices, the default schema value or the column-name schema value,
        // and attaches shortcut S to the choice.
        Multi constraint = new Multi(new String[] { VALUE_SCHEMA_TYPE_DEFAULT, VALUE_SCHEMA_TYPE_COLUMN_NAME });
        constraint.setLabel(Messages.getString("compat.prop.schema.label"));
        constraint.setDescription(Messages.getString("compat.prop.schema.desc"));
        constraint.setShortcut("S");
        SimpleParameter param = new SimpleParameter(KEY_SCHEMA_TYPE, constraint);
        return param;
    }

    private static SimpleParameter createColumnNameTypeParameter() {
        // Offers exactly two choices, taken from the automatic and manual column-name constants,
        // and attaches shortcut T to the choice.
        Multi constraint = new Multi(new String[] { VALUE_COLUMN_NAME_AUTO, VALUE_COLUMN_NAME_MANUAL });
        constraint.setLabel(Messages.getString("compat.prop.column.label"));
        constraint.setDescription(Messages.getString("compat.prop.column.desc"));
        constraint.setShortcut("T");
        SimpleParameter param = new SimpleParameter(KEY_COLUMN_NAME_TYPE, constraint);
        return param;
    }

    private static TableParameter createManualColumnNameParameter() {
        TableConstraint constraint = new TableConstraint();
        constraint.setLabel(Messages.getString("compat.prop.format.label"));
        constraint.setDescription(Messages.getString("compat.prop.format.desc"));

        // The table gets a single column keyed KEY_MANUAL_COLUMN_NAME. Its Fillin constraint is
        // fetched back through getConstraint after construction so that it can be labelled and
        // marked required.
        TableParameter param = new TableParameter(KEY_MANUAL_COLUMN_NAMES, constraint);
        TableColumn nameColumn = new TableColumn(KEY_MANUAL_COLUMN_NAME, new Fillin());
        nameColumn.getConstraint().setLabel(Messages.getString("compat.prop.format.name.label"));
        nameColumn.getConstraint().setRequired(true);
        param.addColumn(nameColumn);
        return param;
    }
}
