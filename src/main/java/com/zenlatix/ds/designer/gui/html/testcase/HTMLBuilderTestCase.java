/*
 * JUnit tests that create a scratch project through a live shell, add an HTML builder component
 * with a simple template, then change script variables and CSV reader components and assert that
 * the builder's input categories follow each change. The static shell must be set through setShell
 * before any test runs, because setUp fails while it is null and Utils reads the same shell
 * through getShell. Each test recreates the project under one fixed name, so earlier runs leave
 * nothing behind. The check helpers take a comma-separated expected list and compare its length
 * first, then each entry in order.
 */
package com.zenlatix.ds.designer.gui.html.testcase;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.shell.DataSpiderShell;
import com.zenlatix.ds.common.xmlfw.table.TableDataTypeUtil;
import com.zenlatix.ds.designer.gui.html.HTMLBuilding;
import com.zenlatix.ds.designer.model.ComponentModelFactory;
import com.zenlatix.ds.designer.model.HTMLBuilderModel;
import com.zenlatix.ds.designer.model.ModuleOperationModel;
import com.zenlatix.ds.designer.model.ProjectModel;
import com.zenlatix.ds.designer.model.ScriptModel;
import com.zenlatix.ds.designer.model.VariableModel;
import com.zenlatix.ds.mapper.model.ComponentInputIcon;
import com.zenlatix.ds.mapper.model.DataIcon;
import com.zenlatix.ds.mapper.model.ElementIcon;
import com.zenlatix.ds.mapper.model.VariableIcon;
import com.zenlatix.ds.script.model.Type;

import java.util.Properties;

import junit.framework.TestCase;

/**
 * HTML ビルダー コンポーネントのテストケースです。
 */
public final class HTMLBuilderTestCase extends TestCase {

    /**
     * Shared by both tests; Utils.createProject removes any repository already stored under this
     * name before creating the project again.
     */
    private static final String PROJECT_NAME = "testcase_tmp__";

    /**
     * Static so that a runner can set it once before JUnit creates the test instances; it stays
     * null until setShell is called.
     */
    private static DataSpiderShell shell;

    /**
     * Must run before the tests, since every test needs the shell for project creation and proxy
     * lookups.
     */
    public static void setShell(DataSpiderShell shell) {
        Assert.notNull(shell, "DataSpiderShell");
        HTMLBuilderTestCase.shell = shell;
    }

    /**
     * Package-private so that Utils can fetch the proxies of the same shell.
     */
    static DataSpiderShell getShell() {
        return HTMLBuilderTestCase.shell;
    }

    /**
     * {@inheritDoc}
     */
    protected void setUp() throws Exception {
        // Stops every test at once when the class runs as a plain JUnit test with no shell set; it
        // must be started from a client node.
        if (HTMLBuilderTestCase.shell == null) {
            fail("普通のJUnitテストケースとして実行することはできません。クライアントノードとして実行する必要があります。");
        }
    }

    /**
     * Traces one XML variable through its states: as an XML input argument it is listed as
     * argument data and not as a variable; with type STRING it moves to the variables; with io
     * type 0 it is in neither list; after dispose both lists are empty.
     */
    public void testHTMLBuilderForAddedXMLArgument() throws Exception {

        ProjectModel project = Utils.createProject(PROJECT_NAME);
        ScriptModel script = project.createScript("script");
        VariableModel var = ComponentModelFactory.createVariable(script, "var", Type.XML);

        // 入力引数
        var.setIoType(1);

        // The template refers to $start.var and $start.var2, but only var exists, so "var" is the
        // only expected argument data.
        HTMLBuilderModel designerModel = createHTMLBuilderModel("html_builder", script);
        designerModel.setTemplateProperty("$start.var $start.var2");
        HTMLBuilding builderModel = (HTMLBuilding) designerModel.getBuilding();
        this.checkArgumentDatas("var", builderModel);
        // An empty expectation means the variable category is empty, because the XML input
        // argument is listed as data instead.
        this.checkVariables("", builderModel);

        var.setName("var_changed");
        // The builder follows the rename without being rebuilt; the same builderModel is checked
        // again.
        this.checkArgumentDatas("var_changed", builderModel);

        // Restores the name so that the later checks can expect "var" again.
        var.setName("var");

        // XML 以外の型に変更すると引数データから外れ、変数になる
        var.setType(Type.STRING);
        this.checkArgumentDatas("", builderModel);
        this.checkVariables("var", builderModel);

        // 一旦、戻す
        var.setType(Type.XML);
        this.checkArgumentDatas("var", builderModel);
        this.checkVariables("", builderModel);

        // 引数タイプを変更する
        var.setIoType(0);
        // With io type 0 the variable is still XML, so it is not listed as a variable either.
        this.checkArgumentDatas("", builderModel);
        this.checkVariables("", builderModel);

        var.setIoType(1);
        this.checkArgumentDatas("var", builderModel);
        this.checkVariables("", builderModel);

        // 削除する
        var.dispose();
        this.checkArgumentDatas("", builderModel);
        this.checkVariables("", builderModel);
    }

    /**
     * Covers the script variable, component and component-property categories, then column edits
     * on the CSV reader and adding, renaming and removing components.
     */
    public void testHTMLBuilder() throws Exception {

        ProjectModel project = Utils.createProject(PROJECT_NAME);
        ScriptModel script = project.createScript("script");

        // CSV 読み取りコンポーネント
        ModuleOperationModel csvRead = createCsvRead(script, "csv_read", "null", new String[] { "c0", "c1" });
        // 変数
        VariableModel var = ComponentModelFactory.createVariable(script, "var", Type.STRING);

        HTMLBuilderModel designerModel = createHTMLBuilderModel("html_builder", script);
        // References one script variable, one component and one property of that component, which
        // fill the three categories checked below.
        designerModel.setTemplateProperty("$script.var $component.csv_read $property.csv_read.count");
        HTMLBuilding builderModel = (HTMLBuilding) designerModel.getBuilding();

        // データの確認
        this.checkComponentDatas("csv_read", builderModel);

        // 変数
        this.checkVariables("var", builderModel);
        this.checkVariableTypes("String", builderModel);

        // コンポーネント
        this.checkComponents("csv_read,html_builder", builderModel);

        Properties csvReadProps = csvRead.getProperties();

        // 新しい項目が追加された場合
        csvReadProps = (Properties) csvReadProps.clone();
        // Rows are zero-based, so raising the count to 3 and adding row 2 appends c2 after c0 and
        // c1.
        csvReadProps.setProperty("COLUMNS::rows", "3");
        csvReadProps.setProperty("COLUMNS::row::2::column::COLUMN_NAME", "c2");
        csvRead.setProperties(csvReadProps);
        this.checkColumns("c0,c1,c2", builderModel, "csv_read");

        // 項目が削除された場合
        csvReadProps = (Properties) csvReadProps.clone();
        // A deletion is simulated by lowering the count to 2, moving each name down one row and
        // removing the row 2 key: c0,c1,c2 becomes c1,c2.
        csvReadProps.setProperty("COLUMNS::rows", "2");
        csvReadProps.setProperty("COLUMNS::row::0::column::COLUMN_NAME", "c1");
        csvReadProps.setProperty("COLUMNS::row::1::column::COLUMN_NAME", "c2");
        csvReadProps.remove("COLUMNS::row::2::column::COLUMN_NAME");
        csvRead.setProperties(csvReadProps);
        this.checkColumns("c1,c2", builderModel, "csv_read");

        // 項目の順番が変更された場合
        csvReadProps = (Properties) csvReadProps.clone();
        // Swapping the names in rows 0 and 1 turns c1,c2 into c2,c1.
        csvReadProps.setProperty("COLUMNS::row::0::column::COLUMN_NAME", "c2");
        csvReadProps.setProperty("COLUMNS::row::1::column::COLUMN_NAME", "c1");
        csvRead.setProperties(csvReadProps);
        this.checkColumns("c2,c1", builderModel, "csv_read");

        // 変数の変更
        var.setName("var0");
        this.checkVariables("var0", builderModel);
        var.setType(Type.INT);
        // The type is checked through its text form, so INT is expected as "int".
        this.checkVariableTypes("int", builderModel);
        var.dispose();
        this.checkVariables("", builderModel);

        // データの確認
        csvRead.setName("changed");
        // The template still says $component.csv_read, yet the count of input datas stays 1 both
        // after the rename and after the name is put back.
        assertEquals(1, builderModel.getInputDatas().length);
        csvRead.setName("csv_read");
        assertEquals(1, builderModel.getInputDatas().length);

        // コンポーネント
        ModuleOperationModel csvRead1 = ComponentModelFactory.createModuleOperation(script, "csv_read1",
                "csv_adapter", "get_data");
        // Gives the new reader the same column table; it is listed as a component even though the
        // template does not refer to it.
        csvRead1.setProperties((Properties) csvReadProps.clone());
        this.checkComponents("csv_read,html_builder,csv_read1", builderModel);
        csvRead1.setName("not_used");
        // A rename is reflected in place, and dispose removes the component from the list.
        this.checkComponents("csv_read,html_builder,not_used", builderModel);
        csvRead1.dispose();
        this.checkComponents("csv_read,html_builder", builderModel);

    }

    /**
     * Uses an empty file path.
     */
    private HTMLBuilderModel createHTMLBuilderModel(String name, ScriptModel script) throws Exception {
        return this.createHTMLBuilderModel(name, "", script);
    }

    private HTMLBuilderModel createHTMLBuilderModel(String name, String filePath, ScriptModel script)
            throws Exception {
        // The cast requires the factory to return an HTMLBuilderModel for html_adapter and
        // put_data; any other type throws ClassCastException here.
        HTMLBuilderModel builder = (HTMLBuilderModel) ComponentModelFactory.createModuleOperation(script, name,
                "html_adapter", "put_data");
        Properties props = new Properties();

        // シンプルテンプレート
        props.setProperty("TEMPLATE::type", "simple");
        // The template and its compiled form start empty; the tests set the template later through
        // setTemplateProperty.
        props.setProperty("TEMPLATE::value", "");
        props.setProperty("TEMPLATE_COMPILED::type", "simple");
        props.setProperty("TEMPLATE_COMPILED::value", "");
        props.setProperty("FILE_PATH::type", "simple");
        props.setProperty("FILE_PATH::value", filePath);
        // 文字エンコード
        props.setProperty("ENCODE::type", "simple");
        props.setProperty("ENCODE::value", "Shift_JIS");
        // HTMLビルダーの用途
        props.setProperty("INFORMATION::type", "simple");
        props.setProperty("INFORMATION::value", "");
        // リンク先でコンポーネント参照しているもの
        props.setProperty("KEY_USED_DATA_COMPONENT::rows", "0");
        props.setProperty("KEY_USED_DATA_COMPONENT::type", "table");
        props
                .setProperty(
                        "KEY_USED_DATA_COMPONENT::columns",
                        "KEY_USED_DATA_COMPONENT_NAME::KEY_USED_DATA_COMPONENT_NAME_COMPILED");
        // リンク先でスクリプト参照しているもの
        props.setProperty("USED_SCRIPT_VARIABLE::rows", "0");
        props
                .setProperty(
                        "USED_SCRIPT_VARIABLE::columns",
                        "KEY_USED_SCRIPT_VARIABLE_NAME::KEY_USED_SCRIPT_VARIABLE_NAME_COMPILED::KEY_USED_SCRIPT_VARIABLE_VALUE");
        props.setProperty("USED_SCRIPT_VARIABLE::type", "table");
        // リンク先でコンポーネントのプロパティを参照しているもの
        props.setProperty("USED_COMPONENT_PROPERTY::rows", "0");
        props
                .setProperty(
                        "USED_COMPONENT_PROPERTY::columns",
                        "KEY_USED_COMPONENT_PROPERTY_NAME::KEY_USED_COMPONENT_PROPERTY_NAME_COMPILED::KEY_USED_COMPONENT_PROPERTY_VALUE");
        props.setProperty("USED_COMPONENT_PROPERTY::type", "table");
        // All properties are applied in one setProperties call.
        builder.setProperties(props);
        return builder;
    }

    /**
     * Builds the COLUMNS table with a single COLUMN_NAME column and one row for each name; for
     * {"c0","c1"} rows is "2", row::0 holds c0 and row::1 holds c1.
     */
    private ModuleOperationModel createCsvRead(ScriptModel script, String name, String filePath,
            String[] columnNames) throws Exception {
        ModuleOperationModel csvRead = ComponentModelFactory.createModuleOperation(script, name,
                "csv_adapter", "get_data");
        Properties csvReadProps = new Properties();
        csvReadProps.setProperty("FILE_PATH::type", "simple");
        csvReadProps.setProperty("FILE_PATH::value", filePath);
        csvReadProps.setProperty("SKIP_FIRST_LINE::type", "simple");
        csvReadProps.setProperty("SKIP_FIRST_LINE::value", "false");
        csvReadProps.setProperty("CHARSET::type", "simple");
        csvReadProps.setProperty("CHARSET::value", "Shift_JIS");
        csvReadProps.setProperty("COLUMNS::type", "table");
        csvReadProps.setProperty("COLUMNS::columns", "COLUMN_NAME");
        csvReadProps.setProperty("COLUMNS::rows", "" + columnNames.length);
        for (int i = 0; i < columnNames.length; i++) {
            csvReadProps.setProperty("COLUMNS::row::" + i + "::column::COLUMN_NAME", columnNames[i]);
        }
        csvRead.setProperties(csvReadProps);
        return csvRead;
    }

    /**
     * Has no empty-string guard, so "" would expect one component with an empty name; the names
     * must match in order.
     */
    private void checkComponents(String expectedComponents, HTMLBuilding builderModel) {
        String[] components = expectedComponents.split(",");
        ComponentInputIcon[] componentIcons = builderModel.getInputComponentCategory().getComponents();
        // The lengths are compared first so that the loop stays inside both arrays.
        assertEquals(components.length, componentIcons.length);
        for (int i = 0, length = componentIcons.length; i < length; i++) {
            assertEquals(components[i], componentIcons[i].getName());
        }
    }

    /**
     * Converts each variable's type with TableDataTypeUtil.toString; the tests expect "String" for
     * STRING and "int" for INT.
     */
    private void checkVariableTypes(String expectedTypes, HTMLBuilding builderModel) {
        String[] types = "".equals(expectedTypes) ? new String[0] : expectedTypes.split(",");
        VariableIcon[] variableIcons = builderModel.getInputVariableCategory().getVariables();
        assertEquals(types.length, variableIcons.length);
        for (int i = 0, length = variableIcons.length; i < length; i++) {
            assertEquals(types[i], TableDataTypeUtil.toString(variableIcons[i].getType()));
        }
    }

    /**
     * "" expects no variables; otherwise the names must match in order.
     */
    private void checkVariables(String expectedVariables, HTMLBuilding builderModel) {
        String[] variables = "".equals(expectedVariables) ? new String[0] : expectedVariables.split(",");
        VariableIcon[] variableIcons = builderModel.getInputVariableCategory().getVariables();
        assertEquals(variables.length, variableIcons.length);
        for (int i = 0, length = variableIcons.length; i < length; i++) {
            assertEquals(variables[i], variableIcons[i].getName());
        }
    }

    /**
     * Compares adapter names; "csv_read" expects exactly one input data, whose adapter name is
     * csv_read.
     */
    private void checkComponentDatas(String expectedDatas, HTMLBuilding builderModel) {
        String[] datas = expectedDatas.split(",");
        assertEquals(datas.length, builderModel.getInputDatas().length);
        DataIcon[] dataIcons = builderModel.getInputDatas();
        for (int i = 0, length = dataIcons.length; i < length; i++) {
            assertEquals(datas[i], dataIcons[i].getAdapterName());
        }
    }

    /**
     * The expected count is checked against getInputDatas, while the names are read from the data
     * category's datas.
     */
    private void checkArgumentDatas(String expectedDatas, HTMLBuilding builderModel) {
        String[] datas = "".equals(expectedDatas) ? new String[0] : expectedDatas.split(",");
        assertEquals(datas.length, builderModel.getInputDatas().length);
        DataIcon[] dataIcons = builderModel.getInputDataCategory().getDatas();
        for (int i = 0, length = dataIcons.length; i < length; i++) {
            assertEquals(datas[i], dataIcons[i].getAdapterName());
        }
    }

    /**
     * Finds the data icon by its input data name, then checks its columns.
     */
    private void checkColumns(String expectedColumns, HTMLBuilding buiderModel, String inputDataName) {
        this.checkColumns(expectedColumns, buiderModel.getInputData(inputDataName));
    }

    private void checkColumns(String expectedColumns, DataIcon data) {
        String[] columns = expectedColumns.split(",");
        // Columns are the children of the first element under the data's root, and each column's
        // comment holds its CSV column name.
        ElementIcon[] columnElements = data.getRoot().getElements()[0].getElements();
        assertEquals(columns.length, columnElements.length);
        for (int i = 0, length = columnElements.length; i < length; i++) {
            assertEquals(columns[i], columnElements[i].getComment());
        }
    }

}
