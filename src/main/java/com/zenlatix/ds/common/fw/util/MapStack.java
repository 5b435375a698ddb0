/*
 * A stack of string keys in which each pushed entry gets its own attribute map, and the attribute
 * calls always work on the map of the top entry. Two parallel arrays hold the keys and the maps;
 * they are grown and shrunk together in steps of bufferSize, with index pointing at the top slot.
 */
package com.zenlatix.ds.common.fw.util;

import com.zenlatix.ds.common.fw.Assert;

import java.util.EmptyStackException;
import java.util.HashMap;
import java.util.Map;

/**
 * 属性を持つスタック。
 * 各要素はキーと属性マップを持つ。
 */
public class MapStack
{

	/** スタック（キー） */
	private String[] stack;

	/** 属性 */
	private Map[] attributes;

	/** 現在のインデックス */
	private int index;

	/** バッファサイズ */
	private final int bufferSize;

	/**
	 * デフォルトのバッファサイズ（10）でスタックを生成する。
	 */
	public MapStack()
	{
		this(10);
	}

	/**
	 * 指定されたバッファサイズ分でスタックを生成する。
	 */
	public MapStack(int bufferSize)
	{
		Assert.greaterThan(0, bufferSize, "bufferSize");
		this.bufferSize = bufferSize;
		this.stack = new String[bufferSize];
		this.attributes = new Map[bufferSize];
		// -1 marks an empty stack; size is index + 1.
		this.index = -1;
	}

	/**
	 * 空かどうかを返す。
	 */
	public boolean isEmpty()
	{
		return index < 0;
	}

	/**
	 * スタック内のアイテム数を返す。
	 */
	public int size()
	{
		return index + 1;
	}

	/**
	 * 最上位のキーを取り除かずに返す。
	 */
	public String peek() {
		if(index == - 1)
		{
			throw new EmptyStackException();
		}
		else
		{
			return stack[index];
		}

	}

	/**
	 * 指定したキーでスタックに追加する。
	 */
	public void push(String key)
	{
		Assert.notNullNorBlank(key, "key");
		index++;
		// With bufferSize 10, the eleventh push moves index to 10, equal to the length, so both
		// arrays grow to 20.
		if(index == stack.length)
		{
			String[] tmp = new String[stack.length + bufferSize];
			System.arraycopy(stack, 0, tmp, 0, stack.length);
			stack = tmp;

			Map[] attrs = new Map[attributes.length + bufferSize];
			System.arraycopy(attributes, 0, attrs, 0, attributes.length);
			attributes = attrs;
		}
		stack[index] = key;
		attributes[index] = new HashMap();
	}

	/**
	 * スタックの最上位のキーを取り出す。
	 */
	public String pop()
	{
		String ret = null;
		if(index < 0)
		{
			throw new EmptyStackException();
		}
		ret = stack[index];
		// Clearing the slots drops the references to the popped key and map.
		stack[index] = null;
		attributes[index] = null;
		index--;

		// Shrinks by one step once more than bufferSize slots lie above the top: with length 20
		// and bufferSize 10, popping down to index 9 gives 20 - 9 = 11 > 10 and both arrays return
		// to 10; at index 0 no shrink happens.
		if(index > 0 && stack.length - index > bufferSize)
		{
			String[] newStack = new String[stack.length - bufferSize];
			System.arraycopy(stack, 0, newStack, 0, newStack.length);
			stack = newStack;

			Map[] newAttributes = new Map[attributes.length - bufferSize];
			System.arraycopy(attributes, 0, newAttributes,	0, newAttributes.length);
			attributes = newAttributes;
		}
		return ret;
	}

	/**
	 * スタックの最上位の属性マップを返す。
	 */
	public Map getAttributeMap()
	{
		if(index < 0)
		{
			throw new EmptyStackException();
		}
		return attributes[index];
	}

	/**
	 * 指定されたキーに基づいて属性マップより値を返す。
	 */
	public Object getAttribute(Object key)
	{
		return getAttributeMap().get(key);
	}

	/**
	 * 指定されたキーに基づいて属性マップに値を設定する。
	 * 既に存在する場合には上書きされる。
	 *
	 * @return 以前設定されていた値を返す。
	 */
	public Object setAttribute(Object key, Object value)
	{
		return getAttributeMap().put(key, value);
	}
}
