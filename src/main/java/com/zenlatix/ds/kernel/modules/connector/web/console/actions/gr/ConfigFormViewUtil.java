/*
 * Copies submitted request parameters into the session-held GlobalResourceConfigFormView and reads
 * config element values back out. putInputValues is the entry point: it dispatches on the tab name
 * to one per-tab writer (config element forms, pool settings or security settings) and then
 * applies the values read on every tab. getConfigElementValues later flattens all config element
 * forms into a name-to-value map. All writers change the view in place.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.actions.gr;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.GlobalResourceConfigFormView;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.config.CheckBoxConfigElement;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.config.ConfigElementForm;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.config.ExecutionType;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.config.WebConfigElement;

import java.util.HashMap;
import java.util.Map;

class ConfigFormViewUtil {

    private ConfigFormViewUtil() {
    }

    //--------------------------------------------------------------------------
    // 입력 값들을 GlobalResourceConfigFormView 에 넣어주는 메소드
    //--------------------------------------------------------------------------

    static void putInputValues(GlobalResourceConfigFormView view, Map<String, String[]> paramMap, String tabName) {
        Assert.notNull(view, "GlobalResourceConfigFormView");
        Assert.notNull(paramMap, "paramMap");
        Assert.notNull(tabName, "tabName");

        // A view that is not modifiable is left untouched. In that case no tab or common values
        // are applied, and the tab name is never checked.
        if ( ! view.isModifiable()) {
            return;
        }

        // The required tab writes into form 0 and the other tab into form 1 of view.getForms(), so
        // the other tab needs an array of at least two forms.
        if (tabName.equals("required")) {
            putInputValuesToWebConfigElements(view, paramMap, 0);
        } else if (tabName.equals("other")) {
            putInputValuesToWebConfigElements(view, paramMap, 1);
        } else if (tabName.equals("pool")) {
            putPoolInputValues(view, paramMap);
        } else if (tabName.equals("security")) {
            putSecurityInputValues(view, paramMap);
        } else {
            throw new IllegalArgumentException("unknown tab name [" + tabName + "]");
        }

        putCommonInputValues(view, paramMap);
    }

    //--------------------------------------------------------------------------
    // 모든 Tab 에서 공통적으로 입력받는 값들을 GlobalResourceConfigFormView 에 넣어주는 메소드
    //--------------------------------------------------------------------------
    private static void putCommonInputValues(GlobalResourceConfigFormView view, Map<String, String[]> paramMap) {
        // Only the first value of the parameter is used. An absent parameter leaves the current
        // name unchanged.
        if (paramMap.containsKey("poolConfName")) {
            String poolConfName = paramMap.get("poolConfName")[0];
            view.setPoolConfName(poolConfName);
        }

        // Only a view whose type is "duplicate" takes an execution type here. An explicit
        // executionType parameter wins over customExecutionTypeUsed, and if neither is present the
        // previous selection stays.
        if (view.getViewType().equals("duplicate")) {
            if (paramMap.containsKey("executionType")) {
                String executionType = paramMap.get("executionType")[0];
                view.setSelectedExecutionType(new ExecutionType(executionType));
                view.setCustomExecutionTypeUsed(false);
            } else if (paramMap.containsKey("customExecutionTypeUsed")) {
                // When customExecutionTypeUsed is sent, customExecutionType must also be present.
                // Otherwise get returns null and indexing it throws NullPointerException.
                String customExecutionType = paramMap.get("customExecutionType")[0];
                view.setCustomExecutionType(customExecutionType);
                view.setCustomExecutionTypeUsed(true);
            }
        }
    }

    //--------------------------------------------------------------------------
    // input values of the Required and Other Tabs
    //--------------------------------------------------------------------------
    private static void putInputValuesToWebConfigElements(GlobalResourceConfigFormView view, Map<String, String[]> paramMap, int formIndex) {
        ConfigElementForm form = view.getForms()[formIndex];
        WebConfigElement[] elements = form.getConfigElements();
        doPutInputValuesToWebConfigElements(elements, paramMap);
    }

    /**
     * A checkbox element is set from the mere presence of its parameter, since browsers omit
     * unchecked boxes from a submission. Other elements change only when their parameter is
     * present, and setValue is called once for each submitted value, in order.
     */
    private static void doPutInputValuesToWebConfigElements(WebConfigElement[] elements, Map<String, String[]> paramMap) {
        for (WebConfigElement element : elements) {
            String elemName = element.getName();
            if (element instanceof CheckBoxConfigElement) {
                ((CheckBoxConfigElement) element).setChecked(paramMap.containsKey(elemName));
            } else if (paramMap.containsKey(elemName)) {
                String[] paramValues = paramMap.get(elemName);
                for (String value : paramValues) {
                    element.setValue(value);
                }
            }
        }
    }

    //---------------------------------------------------------------------------
    // input values of the Pool Tab
    //---------------------------------------------------------------------------
    private static void putPoolInputValues(GlobalResourceConfigFormView view, Map<String, String[]> paramMap) {
        // When poolEnabled is absent, the remaining pool fields are not read and keep their
        // earlier values.
        boolean poolEnabled = paramMap.containsKey("poolEnabled");
        view.setPoolEnabled(poolEnabled);

        if (poolEnabled) {
            // With the pool enabled, initialCapacity, maxLimitType, lifetime and timeout must be
            // submitted. maxLimitType must parse as an int or NumberFormatException escapes; the
            // other values are stored as raw strings and validated later by ConfigInputCheck.
            view.setInitialCapacity(paramMap.get("initialCapacity")[0]);

            view.setMaxLimitType(Integer.parseInt(paramMap.get("maxLimitType")[0]));
            // maxCapacity is optional here. It is validated only when the limit type equals
            // POOL_LIMITED.
            if (paramMap.containsKey("maxCapacity")) {
                view.setMaxCapacity(paramMap.get("maxCapacity")[0]);
            }

            view.setLifetime(paramMap.get("lifetime")[0]);
            view.setTimeout(paramMap.get("timeout")[0]);
        }
    }

    //---------------------------------------------------------------------------
    // input values of the Security Tab
    //---------------------------------------------------------------------------
    private static void putSecurityInputValues(GlobalResourceConfigFormView view, Map<String, String[]> paramMap) {
        // The owner and group parameters are required; a missing one makes indexing the null array
        // throw NullPointerException.
        String owner = paramMap.get("owner")[0];
        String group = paramMap.get("group")[0];

        view.setOwner(owner);
        view.setGroup(group);

        // Each granted checkbox adds a distinct power of two, so the flags combine without
        // overlap. For example, ownerUseGranted, ownerEditGranted and groupUseGranted give 256 +
        // 128 + 32 = 416.
        int mode = 0;
        if (paramMap.containsKey("ownerUseGranted")) {
            mode += 256;
        }
        if (paramMap.containsKey("ownerEditGranted")) {
            mode += 128;
        }
        if (paramMap.containsKey("groupUseGranted")) {
            mode += 32;
        }
        if (paramMap.containsKey("groupEditGranted")) {
            mode += 16;
        }
        if (paramMap.containsKey("othersUseGranted")) {
            mode += 4;
        }
        if (paramMap.containsKey("othersEditGranted")) {
            mode += 2;
        }
        view.setMode(mode);
    }

    //---------------------------------------------------------------------------
    // Required 과 Other Tab 의 ConfigElemente 들에서 입력받은 값들을 Map 으로 만들어 내주는 메소드
    //---------------------------------------------------------------------------
    static Map<String, String> getConfigElementValues(GlobalResourceConfigFormView view) {
        // An element in a later form replaces a same-named element from an earlier form, because
        // HashMap.put overwrites the previous value.
        Map<String, String> map = new HashMap<String, String>();

        for (ConfigElementForm form : view.getForms()) {
            WebConfigElement[] elements = form.getConfigElements();
            for (WebConfigElement element : elements) {
                map.put(element.getName(), element.getValue());
            }
        }

        return map;
    }

}
