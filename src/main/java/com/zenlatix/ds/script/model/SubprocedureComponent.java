/*
 * Control component that starts a subprocedure through exactly one outgoing SubprocedureFlow. Its
 * transaction attribute is an int in the base attributes that falls back to DEFAULT_TX_ATTR when
 * unset.
 */
package com.zenlatix.ds.script.model;

import com.zenlatix.ds.script.runtime.RuntimeSubprocedure;

public class SubprocedureComponent extends ControlComponent {

    private final static long serialVersionUID = -4774912686957718706L;

    public final static int DEFAULT_TX_ATTR = 2;

    private final static String KEY_TX_ATTR = "txAttr";

    SubprocedureComponent() {
    }

    SubprocedureComponent(Script script, Memento memento) throws ScriptModelException {
        super(script, memento);
    }

    public int getTXAttribute() {
        return getBaseAttributes().getInt(KEY_TX_ATTR, DEFAULT_TX_ATTR);
    }

    public void setTXAttribute(int newTXAttribute) {
        getBaseAttributes().setInt(KEY_TX_ATTR, newTXAttribute);
    }

    /**
     * 스크립트를 호출할 때 전달할 파라미터를 리턴합니다.
     * 이 기능은 지원하지 않습니다.
     * @return <code>null</code> 을 리턴합니다.
     */
    public ValueObject[] getModelVariables() throws ScriptModelException {
        return null;
    }

    String getRuntimeClass() {
        return RuntimeSubprocedure.class.getName();
    }

    /**
     * A single flow is returned only if it has a target; a flow without a target, no flow at all,
     * or more than one each raise their own exception.
     */
    SubprocedureFlow getSubprocedureFlow() throws ScriptModelException {
        SubprocedureFlow[] flows = (SubprocedureFlow[])getScript().getRelationsFrom(this, SubprocedureFlow.class);
        if (flows.length == 1) {
            if (flows[0].getTo() == null) {
                throw new InvalidRelationException(flows[0], this, null);
            }
            return flows[0];
        } else if (flows.length == 0) {
            throw new RequiredRelationNotFoundException(this, SubprocedureFlow.class);
        } else {
            throw new TooManyRelationsException(this, SubprocedureFlow.class);
        }
    }

}
