/*
 * Keeps a list of choices next to a string field value and acts as a Swing combo box model whose
 * selected item is that value. Choice changes notify ListDataListeners and then every
 * ListElementRefreshHandler; value changes become a contents event with the -1 range.
 */
package com.zenlatix.ds.gui.core.model.field;

import com.zenlatix.ds.common.fw.Assert;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.MutableComboBoxModel;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * <p>
 * 選択肢の一覧と、選択された値(文字列)を持つ変数を表すクラスです。
 * 値は{@link StringField}と同じく文字列で、テキスト用のエディタでも編集できます。
 * </p>
 * <p>
 * {@link MutableComboBoxModel}を実装しているため、そのままコンボボックスやリストのモデルとして使用できます。
 * 選択されている項目は変数値そのものです。
 * </p>
 */
public class ListField extends StringField implements MutableComboBoxModel {

    // 選択肢の一覧
    private final List<Object> items = new ArrayList<Object>();

    // ListDataListener(シリアライズされない)
    private transient EventListenerList listListenerList = new EventListenerList();

    // ListElementRefreshHandler(シリアライズされない)
    private transient List<ListElementRefreshHandler> refreshHandlers = new ArrayList<ListElementRefreshHandler>();

    /**
     * 何も選択されていない(値がnullの)リストを作成します。
     */
    public ListField(String id) {
        super(id, (String) null);
        // Each constructor registers the value forwarding, so selection changes reach list
        // listeners.
        initializeListeners();
    }

    public ListField(String id, String value) {
        super(id, value);
        initializeListeners();
    }

    public ListField(String id, String value, boolean supportsCopy) {
        super(id, value, supportsCopy);
        initializeListeners();
    }

    private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
        s.defaultReadObject();
        // Transient fields come back null from deserialization, so both lists are recreated before
        // any event can fire.
        listListenerList = new EventListenerList();
        refreshHandlers = new ArrayList<ListElementRefreshHandler>();
        initializeListeners();
    }

    /**
     * 値が変わったとき、リストモデルの利用者に選択項目の変更を通知します。
     */
    private void initializeListeners() {
        addFieldValueChangeListener(new FieldValueChangeListener() {
            public void fieldValueChanged(FieldValueChangeEvent e) {
                // A -1 to -1 range is the Swing combo box signal that the selection, not the
                // items, changed.
                fireContentsChanged(-1, -1);
            }
        });
    }

    /**
     * 選択肢の一覧を置き換えます。変数値はそのまま残ります。
     * 
     * @param values 新しい選択肢
     */
    public void setItems(String[] values) {
        Assert.notNull(values, "values");
        items.clear();
        // Elements are copied into the list, so later changes to the array do not reach it.
        items.addAll(Arrays.asList(values));
        // The range covers every new item, with Math.max keeping it at 0 to 0 for an empty array;
        // three items give 0 to 2.
        fireContentsChanged(0, Math.max(items.size() - 1, 0));
        fireRefreshRequired();
    }

    /**
     * 選択肢を末尾に追加します。
     * 
     * @param element 選択肢
     */
    public void addElement(Object element) {
        insertElementAt(element, items.size());
    }

    public void insertElementAt(Object element, int index) {
        // An index outside 0 to size throws from ArrayList before any event is sent.
        items.add(index, element);
        fireIntervalAdded(index, index);
        fireRefreshRequired();
    }

    public void removeElement(Object element) {
        // Matching uses equals and removes only the first equal element; an absent element is
        // ignored.
        int index = items.indexOf(element);
        if (index >= 0) {
            removeElementAt(index);
        }
    }

    public void removeElementAt(int index) {
        // Removing a choice does not touch the field value, even if it matched the removed text.
        items.remove(index);
        ListDataEvent e = new ListDataEvent(this, ListDataEvent.INTERVAL_REMOVED, index, index);
        for (ListDataListener l : listListenerList.getListeners(ListDataListener.class)) {
            l.intervalRemoved(e);
        }
        fireRefreshRequired();
    }

    public int getSize() {
        return items.size();
    }

    public Object getElementAt(int index) {
        // An out-of-range index, including -1, yields null instead of throwing.
        if (index < 0 || index >= items.size()) {
            return null;
        }
        return items.get(index);
    }

    /**
     * 指定位置の選択肢が選択可能かどうかを返します。
     * 
     * @param index 選択肢の位置
     * @return 選択可能な場合は<code>true</code>
     */
    public boolean isEnabled(int index) {
        return index >= 0 && index < items.size();
    }

    /**
     * 選択項目(変数値)を設定します。
     */
    public void setSelectedItem(Object anItem) {
        // Non-null items are stored as their text, so an Integer 5 becomes "5"; null clears the
        // selection.
        setValue(anItem == null ? null : String.valueOf(anItem));
    }

    /**
     * 選択項目(変数値)を返します。
     */
    public Object getSelectedItem() {
        // Because setSelectedItem does not check the choices, the selection may be a value absent
        // from the list.
        return getValueObject();
    }

    public void addListDataListener(ListDataListener l) {
        Assert.notNull(l, "listener");
        listListenerList.add(ListDataListener.class, l);
    }

    public void removeListDataListener(ListDataListener l) {
        Assert.notNull(l, "listener");
        listListenerList.remove(ListDataListener.class, l);
    }

    /**
     * 選択肢が変わったときに呼び出されるハンドラを追加します。
     * 
     * @param handler ハンドラ
     */
    public void addListElementRefreshHandler(ListElementRefreshHandler handler) {
        Assert.notNull(handler, "handler");
        // Duplicates are kept, so a handler added twice runs twice and one removal drops one
        // occurrence.
        refreshHandlers.add(handler);
    }

    public void removeListElementRefreshHandler(ListElementRefreshHandler handler) {
        Assert.notNull(handler, "handler");
        refreshHandlers.remove(handler);
    }

    private void fireContentsChanged(int index0, int index1) {
        ListDataEvent e = new ListDataEvent(this, ListDataEvent.CONTENTS_CHANGED, index0, index1);
        // getListeners returns a fresh array, so a listener removing itself during dispatch does
        // not disturb the loop.
        for (ListDataListener l : listListenerList.getListeners(ListDataListener.class)) {
            l.contentsChanged(e);
        }
    }

    private void fireIntervalAdded(int index0, int index1) {
        ListDataEvent e = new ListDataEvent(this, ListDataEvent.INTERVAL_ADDED, index0, index1);
        for (ListDataListener l : listListenerList.getListeners(ListDataListener.class)) {
            l.intervalAdded(e);
        }
    }

    private void fireRefreshRequired() {
        // A copy, since a handler may rebuild its editor and change the list while it runs.
        for (ListElementRefreshHandler h : new ArrayList<ListElementRefreshHandler>(refreshHandlers)) {
            h.refreshRequired(this);
        }
    }
}
