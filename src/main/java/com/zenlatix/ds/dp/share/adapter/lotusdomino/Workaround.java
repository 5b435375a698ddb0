/*
 * Static helpers that adapt Domino API results: converting a Notes date-time, giving a fallback
 * field type, and putting form fields back into form order.
 */
package com.zenlatix.ds.dp.share.adapter.lotusdomino;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import lotus.domino.DateTime;
import lotus.domino.NotesException;

/**
 * Lotus Domino の API の癖を吸収するための回避策をまとめたクラス。
 */
class Workaround {

    private Workaround() {
    }

    /**
     * Notes の日時を Java の日時に変換します。
     */
    static Date convertDateTime(DateTime dateTime) throws NotesException {
        return dateTime.toJavaDate();
    }

    /**
     * RICHTEXT/NAMES/READERS/AUTHORS/TEXT/NUMBERS/DATETIMES 以外の項目タイプの変換。
     * それ以外のタイプはテキストとして出力します（getType(Item) と同じ扱い）。
     */
    static LotusDominoField.Type convertItemExtraType(int type) {
        // The type argument is ignored; every item type routed here maps to STRING.
        return LotusDominoField.Type.STRING;
    }

    /**
     * Form.getFields() はフィールドをフォーム上と逆の順で返すため、フォーム上の順に戻します。
     * null はそのまま null を返します。
     */
    static List reverseFormField(Vector fields) {
        if (fields == null) {
            return null;
        }
        // The list is copied before reversing, so the Vector passed in keeps its order. For
        // example, fields [c, b, a] become [a, b, c].
        List list = new ArrayList(fields);
        Collections.reverse(list);
        return list;
    }
}
