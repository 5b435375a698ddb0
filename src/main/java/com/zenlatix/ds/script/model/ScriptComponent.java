package com.zenlatix.ds.script.model;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.GID;
import com.zenlatix.ds.common.fw.memento.Attributes;
import com.zenlatix.ds.common.fw.util.CopyUtil;

import java.io.Serializable;

/**
 * 스크립트 컴포넌트 객체입니다.
 * 
 */
public abstract class ScriptComponent implements Serializable, Cloneable {

    /**
     * Holds every persistent property; the id, name, description and attributes all live here.
     */
    private MementoImpl memento;
    /**
     * Not serialized, so a deep copy or a deserialized component has no owning script.
     */
    private transient Script script;

    /**
     * A new component gets a fresh global id, and a type taken from its class name with the
     * package prefix removed.
     */
    ScriptComponent() {
        String id = GID.nextID();
        String type = ScriptComponentFactory.toComponentType(getClass());
        this.memento = new MementoImpl(id, type);
    }

    /**
     * Used when rebuilding from a stored memento; only MementoImpl is accepted, because later
     * calls read it directly.
     */
    ScriptComponent(Script script, Memento memento) throws ScriptModelException {
        Assert.notNull(memento, "Memento");
        // Other Memento implementations are rejected here instead of failing on the cast below.
        if (memento instanceof MementoImpl == false) {
            throw new InvalidMementoException(memento.getClass().getName());
        }
        this.script = script;
        this.memento = (MementoImpl) memento;
    }

    /**
     * 컴포넌트 아이디를 리턴합니다.
     * 
     * @return 컴포넌트 아이디
     */
    public String getID() {
        return memento.getID();
    }

    /**
     * 컴포넌트 이름을 리턴합니다.
     * 
     * @return 컴포넌트 이름
     */
    protected String getName() {
        return memento.getName();
    }

    /**
     * 컴포넌트 이름을 설정합니다.
     * 
     * @param newName 변경할 컴포넌트 이름
     * @throws ScriptModelException 컴포넌트 유효성 체크에 의해 발생하는 실패
     */
    protected void setName(String newName) throws ScriptModelException {
        this.memento.setName(newName);
    }

    /**
     * 컴포넌트 설명을 리턴합니다.
     * 
     * @return 컴포넌트 설명
     */
    public String getDescription() {
        return memento.getDescription();
    }

    /**
     * 컴포넌트 설명을 설정합니다.
     * 
     * @param newDescription 변경할 설명
     */
    public void setDescription(String newDescription) {
        this.memento.setDescription(newDescription);
    }

    /**
     * 컴포넌트가 스크립트에 정의되어있는지 검사합니다.
     * 
     * @return 스크립트에 정의되어 해당 스크립트로 부터 참조되어 이용될 수 있는 상태인 경우는 {@code true} 리턴
     */
    public boolean isDefinedComponent() {
        // True only between setScript and unsetScript, or when built from a memento with a
        // non-null script.
        return (this.script != null);
    }

    /**
     * 확장속성을 리턴합니다.
     * 
     * @return 확장속성
     */
    public Attributes getAttributes() {
        return memento.getExtensionalAttributes();
    }

    /**
     * 컴포넌트의 상태를 복사한 메멘토 객체를 생성합니다.
     * 
     * @return 구성된 메멘토 객체
     * @throws ScriptModelException 메멘토 객체 생성에 실패한 경우
     */
    protected Memento createMemento() throws ScriptModelException {
        // Returns a copy, so changes to the result do not reach this component.
        return memento.copy();
    }

    /**
     * Returns the live memento, not a copy; changes made through it change this component.
     */
    protected MementoImpl getMementoImpl() throws ScriptModelException {
        return memento;
    }

    protected Attributes getBaseAttributes() {
        return memento.getBaseAttributes();
    }

    /**
     * Fails fast when the component is not yet attached to a script.
     */
    protected Script getScript() {
        Assert.notNull(script, "Script");
        return script;
    }

    /**
     * A component can be attached only once; unsetScript must run before attaching it to another
     * script.
     */
    protected void setScript(Script newScript) {
        Assert.isNull(script, "oldScript");
        Assert.notNull(newScript, "newScript");
        script = newScript;
    }

    void unsetScript() {
        script = null;
    }

    /**
     * 객체를 복사합니다. 
     */
    public final ScriptComponent copy() throws Exception {
        // clone is a serialized deep copy, so the copy starts with no script and keeps the same id
        // until copied() runs.
        ScriptComponent comp = (ScriptComponent)clone();
        comp.copied();
        return comp;
    }

    /**
     * 객체의 복사가 완료되었을 때 불려지며 새 컴포넌트 아이디를 부여합니다. 
     */
    protected void copied() throws Exception {
        // Without a new id the copy would be equal to the original and have the same hash code.
        this.memento.setID(GID.nextID());
    }

    /**
     * 컴포넌트의 상태를 직렬화한 결과를 유지하고 동일한 클래스임을 보장하는 새로운 객체를 생성합니다.
     * 새로 생성된 스크립트 컴포넌트 객체는 소속된 스크립트가 없습니다.
     * 
     * @return 새로 생성된 동일 구성의 스크립트 컴포넌트 객체
     * @throws CloneNotSupportedException 지원되지 않는 객체 복사인 경우
     */
    public Object clone() throws CloneNotSupportedException {
        try {
            // Serialization drops the transient script, which is why a clone belongs to no script.
            return CopyUtil.deepCopy(this);
        } catch (Exception e) {
            // Serialization failures are reported as CloneNotSupportedException, with the original
            // error kept as the cause.
            CloneNotSupportedException ce = new CloneNotSupportedException();
            ce.initCause(e);
            throw ce;
        }
    }

    /**
     * 컴포넌트를 문자열로 출력할 때 id, class 를
     * 출력하게 됩니다.
     */
    public String toString() {
        return getID() + "@" + getClass().getName();
    }

    /** 
     * 컴포넌트의 해시 코드로서 컴포넌트 아이디의 해시코드를 
     * 그대로 이용합니다.
     */
    public int hashCode() {
        // Consistent with equals, which also compares ids; an id change changes the hash, so
        // update ids before storing a component in hash collections.
        return getID().hashCode();
    }

    /**
     * 이 객체와 두번째 파라미터로 넘어오는 객체의 동일성을 검사합니다.<br>
     * 두번째 파라미터가 null 인 경우 false 를 리턴합니다.<br>
     * this==obj 의 참조값이 동일한 경우 true 를 리턴합니다.<br>
     * 하나의 베이스 클래스를 가지는 하위 클래스별로 표현되는 실제 참조 타입 비교를 합니다.
     * 
     * 위 조건을 모두 벗어나고 {@link #getID()} 결과의 값의 동일성을 검사합니다.
     * 
     * @param obj 비교할 객체
     */
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        // Exact class comparison, so components of different subclasses never compare equal, even
        // when their ids match.
        if (getClass().equals(obj.getClass()) == false) {
            return false;
        }
        return getID().equals(((ScriptComponent)obj).getID());
    }

}
