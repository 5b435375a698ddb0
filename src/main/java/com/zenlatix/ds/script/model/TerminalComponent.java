package com.zenlatix.ds.script.model;

/**
 * Base for components that end a flow; they have no model variables or runtime class of their own.
 */
public abstract class TerminalComponent extends ProcessComponent {

    TerminalComponent() {
    }

    TerminalComponent(Script script, Memento memento) throws ScriptModelException {
        super(script, memento);
    }

    /**
     * 스크립트를 호출할 때 전달할 파라미터를 리턴합니다.
     * 이 기능은 지원하지 않습니다.
     * 때문에 null을 리턴합니다.
     * @return <code>null</code>을 리턴합니다.
     */
    public ValueObject[] getModelVariables() throws ScriptModelException {
        return null;
    }

    /**
     * 런타임에서 실행할 클래스를 리턴합니다.
     * 이 기능도 지원하지 않습니다.
     * 때문에 null을 리턴합니다.
     * @return <code>null</code>을 리턴합니다.
     */
    public String getRuntimeClass() {
        return null;
    }

    /**
     * 구현체를 리턴합니다.
     * 각각의 종료 컴포넌트들은 이 메서드가 구현된 형태가 각각 다를 수 있습니다.
     * 
     * @return 구현되어진 형태로 리턴
     */
    protected abstract String getImplementation();

}
