/*
 * A sample container model whose name lives in a StringField registered through addField. Its add
 * overloads accept only Employee and pass it to the inherited add, either at the end or at an
 * index.
 */
package sample.com.zenlatix.ds.gui.comp.clientmodeltree;

import com.zenlatix.ds.gui.core.model.ClientContainerModel;
import com.zenlatix.ds.gui.core.model.NamedClientModel;
import com.zenlatix.ds.gui.core.model.field.StringField;

/**
 * Employeeを配下に持つ会社オブジェクトです。名前をフィールド"name"に持ちます。
 */
public class Company extends ClientContainerModel implements NamedClientModel {

    /**
     * addField's result is cast back to StringField so getName and setName can use the typed
     * value.
     */
    private final StringField name = (StringField) addField(new StringField("name")); //$NON-NLS-1$

    /**
     * Field initializers run before the constructor body, so the name field exists when setName is
     * called here.
     */
    public Company(String name) {
        setName(name);
    }

    public void add(Employee employee) throws Exception {
        super.add(employee);
    }

    public void add(int index, Employee employee) throws Exception {
        super.add(index, employee);
    }

    public String getName() {
        return name.getValue();
    }

    public void setName(String name) {
        this.name.setValue(name);
    }
}
