/*
 * A sample leaf model whose name lives in a StringField registered through addField. getName and
 * setName read and write that field's value; the constructor sets it through setName after the
 * field initializer has run.
 */
package sample.com.zenlatix.ds.gui.comp.clientmodeltree;

import com.zenlatix.ds.gui.core.model.ClientModel;
import com.zenlatix.ds.gui.core.model.NamedClientModel;
import com.zenlatix.ds.gui.core.model.field.StringField;

/**
 * 会社に所属する社員オブジェクトです。名前をフィールド"name"に持ちます。
 */
public class Employee extends ClientModel implements NamedClientModel {

    private final StringField name = (StringField) addField(new StringField("name")); //$NON-NLS-1$

    public Employee(String name) {
        setName(name);
    }

    public String getName() {
        return name.getValue();
    }

    public void setName(String name) {
        this.name.setValue(name);
    }
}
