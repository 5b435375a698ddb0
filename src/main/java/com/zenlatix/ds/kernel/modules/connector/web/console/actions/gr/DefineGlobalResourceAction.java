/*
 * Runs the shared submit flow for defining a pool from the multi-tab configuration form;
 * subclasses supply the name, the execution type, the definition call and optional extra checks.
 * Values posted from the current tab are first copied into the session's "gr-config-view". Then
 * three checks run in order: input, duplication, extra. The first check that yields messages stops
 * the flow and returns to the submitting tab with the errors saved. On success the pool is
 * defined, the two working session attributes are removed and the global resource list is
 * refreshed.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.actions.gr;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.kernel.modules.DataProcessingConnectionManager;
import com.zenlatix.ds.kernel.modules.connector.web.console.action.BaseAction;
import com.zenlatix.ds.kernel.modules.connector.web.console.service.GlobalResourceService;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.GlobalResourceConfigFormView;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.GlobalResourceView;

import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.action.DynaActionForm;

/**
 * 이 class 는 자식 class 들과 template method 패턴으로 작성되었다.
 * 따라서 자식 클래스들만 사용하면 된다.
 */
public abstract class DefineGlobalResourceAction extends BaseAction {

    @Override
    protected ActionForward executeAction(ActionMapping mapping, ActionForm form, HttpServletRequest req, HttpServletResponse res) throws Exception {
        GlobalResourceService service = new GlobalResourceService(getSessionId(req), getDataSpiderSessionManager(req), (DataProcessingConnectionManager) getModuleProxy(DataProcessingConnectionManager.class));

        // SelectedResourceInfo and gr-config-view must already be in the session. info is
        // dereferenced only after all checks pass.
        SelectedResourceInfo info = (SelectedResourceInfo) req.getSession().getAttribute("SelectedResourceInfo");

        String tabName = (String) ((DynaActionForm) form).get("tabName");
        Assert.notNullNorBlank(tabName, "tabName");

        GlobalResourceConfigFormView view = (GlobalResourceConfigFormView) req.getSession().getAttribute("gr-config-view");

        //---------------------------------------------------------------------
        // 입력 받은 값들을 GlobalResourceConfigFormView 에 밀어 넣는다.
        //---------------------------------------------------------------------
        Map<String, String[]> paramMap = req.getParameterMap();
        // This must run before the template methods below, because DuplicateGlobalResourceAction
        // reads its execution type from view fields that this call updates.
        ConfigFormViewUtil.putInputValues(view, paramMap, tabName);

        //---------------------------------------------------------------------
        // 필요한 변수들을 얻어 놓는다.
        //---------------------------------------------------------------------
        String poolConfName = getPoolConfName(form, view);    // this is implementation of Template Method Pattern
        String executionType = getExecutionType(form, view); // this is implementation of Template Method Pattern

        //---------------------------------------------------------------------
        // 1. input 값을 검사한다. - 값의 존재 유무, 그리고 제대로된 값이지
        //---------------------------------------------------------------------
        ActionMessages messages = doInputCheck(poolConfName, executionType, view, tabName);
        // Each stage returns as soon as it has messages, so later checks such as the duplicate
        // lookup only see input that passed the earlier ones.
        if ( ! messages.isEmpty()) {
            return getReturnActionForward(mapping, req, messages, tabName);
        }

        //---------------------------------------------------------------------
        // 2. 중복을 검사한다.
        //---------------------------------------------------------------------
        messages = doDuplicationCheck(service, poolConfName, executionType, view);  // this is implementation of Template Method Pattern
        if ( ! messages.isEmpty()) {
            return getReturnActionForward(mapping, req, messages, tabName);
        }

        //---------------------------------------------------------------------
        // 3. extra check
        //---------------------------------------------------------------------
        messages = doExtraCheck(service, poolConfName, executionType, view);  // this is implementation of Template Method Pattern
        if ( ! messages.isEmpty()) {
            return getReturnActionForward(mapping, req, messages, tabName);
        }

        //---------------------------------------------------------------------
        // GR 정의
        //---------------------------------------------------------------------

        Map<String, String> valueMap = ConfigFormViewUtil.getConfigElementValues(view);
        // The service turns the selected resource's configurator and the flat name-to-value map
        // into the Properties passed to the subclass's defineGlobalResource.
        Properties props = service.getResourceProperties(info.getConfigurator(), valueMap);
        defineGlobalResource(service, info.getModuleName(), info.getResourceName(), props, view, executionType); // Template Method Pattern

        // The working attributes are removed only after a successful definition. On an error
        // return they stay, so the view keeps the values already entered for the next submit.
        req.getSession().removeAttribute("SelectedResourceInfo");
        req.getSession().removeAttribute("gr-config-view");

        GlobalResourceView resultView = new GlobalResourceView(service.getGlobalResources());
        req.getSession().setAttribute("gr-view", resultView);

        return mapping.findForward("success");
    }

    //--------------------------------------------------------------------------
    // pool 설정 이름, execution type, (pool tab 인 경우) pool 설정 값을 검사하여 오류 메시지들을 돌려준다.
    //--------------------------------------------------------------------------
    private ActionMessages doInputCheck(String poolConfName, String executionType, GlobalResourceConfigFormView view, String tabName) throws Exception {
        // Name and execution type messages are both collected every time, so one submit can report
        // both problems.
        ActionMessages nameMessages = ConfigInputCheck.doPoolConfNameCheck(poolConfName);
        ActionMessages typeMessages = ConfigInputCheck.doExecutionTypeCheck(executionType);
        nameMessages.add(typeMessages);

        // Pool numbers are validated only when the pool tab is submitted with pooling enabled.
        // Pool values are not rechecked when another tab is submitted.
        if (tabName.equals("pool") && view.isPoolEnabled()) {
            // Any maxLimitType other than POOL_LIMITED skips the max capacity checks.
            boolean maxLimited = (view.getMaxLimitType() == GlobalResourceConfigFormView.POOL_LIMITED);
            ActionMessages poolMessages = ConfigInputCheck.doPoolSettingsCheck(view.getInitialCapacity(),
                    view.getMaxCapacity(),
                    view.getLifetime(),
                    view.getTimeout(),
                    maxLimited);
            nameMessages.add(poolMessages);
        }

        return nameMessages;
    }

    //--------------------------------------------------------------------------
    // ActionForward 를 만들어 주는 메소드
    //--------------------------------------------------------------------------
    private ActionForward getReturnActionForward(ActionMapping mapping, HttpServletRequest req, ActionMessages messages, String tabName) {
        // Callers must pass a non-empty message set; an empty one fails the assertion instead of
        // forwarding.
        Assert.notNull(messages, "ActionMessages");
        Assert.isFalse(messages.isEmpty(), "messages.isEmpty()");

        saveErrors(req, messages);

        // saveErrors stores the messages on the request, and the forward returns to the same tab
        // that was submitted.
        return ConfigActionForwardUtil.getInputErrorTabActionForward(mapping, tabName);
    }

    //--------------------------------------------------------------------------
    // Template Method
    //--------------------------------------------------------------------------
    protected abstract String getPoolConfName(ActionForm form, GlobalResourceConfigFormView view);

    protected abstract String getExecutionType(ActionForm form, GlobalResourceConfigFormView view);

    /**
     * Default duplicate rule: the pair of pool configuration name and execution type must not
     * already be defined. Subclasses may override this to change the rule.
     */
    protected ActionMessages doDuplicationCheck(GlobalResourceService service, String poolConfName, String executionType, GlobalResourceConfigFormView view) throws Exception {
        ActionMessages messages = new ActionMessages();

        if (service.isPoolDefined(poolConfName, executionType)) {
            ActionMessage m;
            m = new ActionMessage("gr.pool.conf.duplicated");
            messages.add("org.apache.struts.action.GLOBAL_MESSAGE", m);
        }

        return messages;
    }

    /**
     * Hook for subclass-specific validation. The default adds no messages, so the flow goes on to
     * the definition.
     */
    protected ActionMessages doExtraCheck(GlobalResourceService service, String poolConfName, String executionType, GlobalResourceConfigFormView view) throws Exception {
        return new ActionMessages();
    }

    // this is for Template Method Pattern
    protected abstract void defineGlobalResource(GlobalResourceService service, String moduleName, String resourceName, Properties resourceProperties, GlobalResourceConfigFormView view, String executionType) throws Exception;
}
