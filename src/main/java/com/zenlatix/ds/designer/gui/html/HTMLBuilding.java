/*
 * Holds the mapping model for the HTML builder. The constructor builds the data, variable and
 * component input categories under the input data root, and places a StartIcon in the data
 * category. Data icons in the data category are added, looked up, disposed and reordered by
 * adapter name. A StringField registered through addField stores the template information. This
 * mapping has no output side.
 */
package com.zenlatix.ds.designer.gui.html;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.xml.XMLException;
import com.zenlatix.ds.common.fw.xml.XMLUtil;
import com.zenlatix.ds.designer.UndoRedoListenerContainer;
import com.zenlatix.ds.gui.core.model.field.StringField;
import com.zenlatix.ds.mapper.model.CategoryIcon;
import com.zenlatix.ds.mapper.model.ComponentCategoryIcon;
import com.zenlatix.ds.mapper.model.DataCategoryIcon;
import com.zenlatix.ds.mapper.model.DataIcon;
import com.zenlatix.ds.mapper.model.IInputComponentCategory;
import com.zenlatix.ds.mapper.model.IInputDataCategory;
import com.zenlatix.ds.mapper.model.IInputVariableCategory;
import com.zenlatix.ds.mapper.model.Mapping;
import com.zenlatix.ds.mapper.model.StartIcon;
import com.zenlatix.ds.mapper.model.TestDataHandler;
import com.zenlatix.ds.mapper.model.VariableCategoryIcon;

public class HTMLBuilding extends Mapping implements IInputDataCategory, IInputVariableCategory,
        IInputComponentCategory {

    public static final String FIELD_TEMPLATE_INFORMATION = "templateInformation";

    private DataCategoryIcon inputDataCategory;
    private VariableCategoryIcon inputVariableCategory;
    private ComponentCategoryIcon inputComponentCategory;

    /**
     * The field is created and registered with addField during construction, and the getter and
     * setter below read and write its value.
     */
    private StringField templateInformation = (StringField) addField(new StringField(FIELD_TEMPLATE_INFORMATION));

    HTMLBuilding(UndoRedoListenerContainer modelUndoRedo) {
        super(modelUndoRedo);

        // The three categories are added to the input data root in a fixed order: data, then
        // variables, then components.
        inputDataCategory = new DataCategoryIcon(Messages.getString("HTMLBuilding.InputDataCategory.Name"));
        getInputDataRoot().add(inputDataCategory);
        inputDataCategory.add(new StartIcon());

        inputVariableCategory = new VariableCategoryIcon();
        getInputDataRoot().add(inputVariableCategory);

        inputComponentCategory = new ComponentCategoryIcon();
        getInputDataRoot().add(inputComponentCategory);

        // modelUndoRedo may be null; when it is present, only the data category is registered with
        // it.
        if (modelUndoRedo != null) {
            modelUndoRedo.addListenerToModel(inputDataCategory);
        }
    }

    @Override
    public String getLogicHelpKeyword() {
        return "html";
    }

    @Override
    public String getMappingHelpKeyword() {
        return "designer.htmlbuilder_main";
    }

    public final DataCategoryIcon getInputDataCategory() {
        return inputDataCategory;
    }

    /**
     * Converts this model to test data, serialises it to an XML string and stores that string with
     * setTestData.
     */
    private void generateTestData() throws XMLException {
        setTestData(XMLUtil.toString(TestDataHandler.convertToTestData(this)));
    }

    public CategoryIcon getOutputDataRoot() {
        // Always throws, because this mapping has no output tree.
        throw new UnsupportedOperationException();
    }

    public String getTemplateInformation() {
        return (String) templateInformation.getValue();
    }

    public void setTemplateInformation(String templateInformation) {
        this.templateInformation.setValue(templateInformation);
    }

    public void addInputData(DataIcon inputData) {
        Assert.notNull(inputData, "inputData");
        getInputDataCategory().add(inputData);
    }

    /**
     * Disposes every data icon whose adapter name matches; a name with no match does nothing, and
     * a dispose failure is rethrown as IllegalStateException.
     */
    public void removeInputData(String adapterName) {
        DataIcon[] inputDatas = getInputDatas();

        for (DataIcon inputData : inputDatas) {
            if (inputData.getAdapterName().equals(adapterName)) {
                try {
                    inputData.dispose();
                } catch (Exception e) {
                    throw new IllegalStateException("can't set input data", e);
                }
            }
        }
    }

    public DataIcon[] getInputDatas() {
        return getInputDataCategory().getDatas();
    }

    /**
     * Returns the first data icon with the given adapter name, or null if none matches.
     */
    public DataIcon getInputData(String adapterName) {
        for (DataIcon data : getInputDatas()) {
            if (data.getAdapterName().equals(adapterName)) {
                return data;
            }
        }
        return null;
    }

    public final VariableCategoryIcon getInputVariableCategory() {
        return inputVariableCategory;
    }

    public final ComponentCategoryIcon getInputComponentCategory() {
        return inputComponentCategory;
    }

    /**
     * The call is ignored when the name count differs from the data count. For each position i, a
     * wanted name found further along is moved down by adjacent exchanges from idx-1 to i. For
     * example, [A,B,C] with wanted order [C,A,B] gives exchanges at k=1 and then k=0, producing
     * [C,A,B].
     */
    public void reorderInputDatas(String[] adapterNames) {
        if (adapterNames.length != getInputDatas().length) {
            return;
        }

        for (int i = 0; i < adapterNames.length; i++) {
            String adapterName = adapterNames[i];
            // The array is re-read for each position because the exchanges change the container
            // order.
            DataIcon[] inputAdapters = getInputDatas();

            if (!inputAdapters[i].getAdapterName().equals(adapterName)) {
                for (int idx = i + 1; idx < inputAdapters.length; idx++) {
                    // This compares the adapter name of the icon with the wanted name.
                    if (inputAdapters[idx].getAdapterName().equals(adapterName)) {
                        for (int k = idx - 1; i <= k; k--) {
                            swapInputDatas(k);
                        }
                    }
                }
            }
        }
    }

    /**
     * reorderInputDatas uses this to exchange the data icon at idx with its next neighbour, moving
     * it by moveTo to index idx + 2 in the same container; a failure is rethrown as
     * IllegalStateException.
     */
    private void swapInputDatas(int idx) {
        DataIcon[] inputAdapters = getInputDatas();
        DataIcon inputAdapter = inputAdapters[idx];
        try {
            inputAdapter.moveTo(inputAdapter.getContainer(), idx + 2, false);
        } catch (Exception e) {
            throw new IllegalStateException("can't swap input data", e);
        }
    }

}
