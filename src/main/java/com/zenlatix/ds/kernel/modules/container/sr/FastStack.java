package com.zenlatix.ds.kernel.modules.container.sr;

import com.zenlatix.ds.common.fw.Assert;

import java.util.EmptyStackException;
import java.util.LinkedList;

/**
 * スタック ＋　エントリ１つ
 */
class FastStack 
{
	
	/**
	 * The top item is kept in its own field and the rest in the list, so entry being null means
	 * the whole stack is empty.
	 */
	private Object entry = null;
    private LinkedList stack = new LinkedList();
    
	/**
	 * Returns the number of items on this stack.
	 * @return the number of items on this stack.
	 */
	int size()
	{
		// Size counts the separate top entry plus the list, for example entry set and two list
		// items gives 3.
		if (this.entry == null) {
			return 0;
		} else {
			return this.stack.size() + 1;
		}
	}
	
	/**
	 * Returns true if this stack is empty.
	 *
	 * @return true if this stack is empty.
	 */
	boolean isEmpty()
	{
		if (this.entry == null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns the top item on this stack but does not remove
	 * it from the stack.
	 *
	 * @return the top item on this stack.
	 * @throws EmptyStackException if this stack is empty
	 */
	Object peek() throws EmptyStackException
	{
		if (this.entry == null) {
			throw new EmptyStackException();
		} else {
			return this.entry;
		}
	}
	
	
	/**
	 * Adds an item to the top of this stack.
	 *
	 * @param nextEntry the item to push; must not be null
	 */
	void push(Object nextEntry) 
	{
		// Null is rejected because a null entry is how this class marks an empty stack.
		Assert.notNull(nextEntry, "nextEntry");
		
		if (this.entry != null) {
			this.stack.addFirst(this.entry);
		}
		this.entry = nextEntry;
	}
	
	/**
	 * Removes the top item on this stack.
	 *
	 * @return the top item on this stack.
	 * @throws EmptyStackException if this stack is empty
	 */
	Object pop() throws EmptyStackException
	{
		if (this.entry == null) {
			throw new EmptyStackException();
		}
		
		Object old = this.entry;
		// Popping the last item clears entry; otherwise the next item moves from the list head
		// into entry.
		if (this.stack.size() == 0) {
			this.entry = null;
		} else {
			this.entry = this.stack.removeFirst(); 
		}
		return old;
	}
}
