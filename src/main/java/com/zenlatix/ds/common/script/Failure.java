/*
 * Failures form a singly linked chain in which the head holds the first recorded Throwable. Each
 * add walks to the tail, so errors keep the order they were added in. Externalization writes type,
 * message and detail for each node and recurses through next. A deserialized chain therefore has
 * the same text, but getCause returns null.
 */
package com.zenlatix.ds.common.script;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * {@link Throwable}의 직렬화 가능 객체 (원인 Throwable 자체는 직렬화하지 않음)
 * 하나의 주 오류와 이에 대한 x개의 하위 오류로 구성된다.
 * 하위 오류를 추가하기 위해서 add를 사용하며,
 * stack trace는 문자열(detail)로 저장된다.
 */
final public class Failure implements Externalizable {

	private static final long serialVersionUID = -4313403843340206261L;
	private String type;
	private String message;
	private String detail;
	private Throwable cause;
	private Failure next;
	public Failure() {
	}
	/**
	 * A null Throwable leaves every field null, so the next add fills this node instead of
	 * appending a new one.
	 */
	public Failure(Throwable t) {
		if (t == null)
			return;
		setFields(t);
	}
	private void setFields(Throwable t) {
		this.cause = t;
		this.type = t.getClass().getName();
		this.message = t.getMessage();
		this.detail = toDetail(t);
	}
	
	public Failure(String type, String message, String detail) {
		this.type = type;
		this.message = message;
		this.detail = detail;
	}
	
	public String getType() {
		return type;
	}
	public String getMessage() {
		return message;
	}
	public String getDetail() {
		return detail;
	}
	public Throwable getCause() {
		return cause;
	}
	public Failure next() {
		return next;
	}
	public void add(Throwable t) {
		if (t == null)
			return;
		// A null type marks an empty head, as made by the no-argument constructor or by
		// Failure(null). For example, new Failure() followed by add(a) and add(b) gives a head for
		// a with one next node for b.
		if (this.type == null) {
			setFields(t);
		} else if (this.next == null) {
			this.next = new Failure(t);
		} else {
			this.next.add(t);
		}
	}
	public String toString() {
		if (message == null)
			return type;
		else
			return type + ": " + message;
	}
	private String toDetail(Throwable t) {
		if (t == null)
			return null;
		StringWriter s = new StringWriter();
		PrintWriter pw = new PrintWriter(s);
		t.printStackTrace(pw);
		pw.flush();
		pw.close();
		return s.toString();
	}
	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeObject(type);
		out.writeObject(message);
		out.writeObject(detail);
		out.writeObject(next);
	}
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		this.type = (String)in.readObject();
		this.message = (String)in.readObject();
		this.detail = (String)in.readObject();
		this.next = (Failure)in.readObject();
	}
	
}
