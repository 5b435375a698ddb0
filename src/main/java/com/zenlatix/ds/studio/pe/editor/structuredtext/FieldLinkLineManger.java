/*
 * Keeps the link lines registered between format fields and structured fields, and answers lookups
 * by link ID. The lookups scan lines in insertion order and return the first match. When a field
 * is removed, disposeLinkLine walks an array snapshot from getFieldLinkLines and asks
 * isRemoveLinkLine whether each line must go. If so, it unregisters the line and disposes the
 * field at the other end. Disposing a structured field first hands its parent record to the
 * mediator. disposeLinkLine and getFieldLinkLines are synchronized, while the two getLinked
 * lookups iterate the list itself.
 */
package com.zenlatix.ds.studio.pe.editor.structuredtext;

import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.TreePath;

public class FieldLinkLineManger {

   private final AbstractMediator mediator;
   /**
    * Order matters here: the lookups return the first line with a matching ID, so a later line
    * with the same ID is never reached.
    */
   private final List<FieldLinkLine> fieldLinkLineList = new ArrayList<FieldLinkLine>();
   
   /**
    * The mediator is used only when a structured field is disposed, to record its parent record.
    */
   FieldLinkLineManger(AbstractMediator mediator) {
      this.mediator = mediator;
   }
   
   /**
    * 引数で渡された{@link FieldLinkLine フィールドリンクライン}を追加します。
    * @param lineLine フィールドリンクライン
    */
   void addLinkLine(FieldLinkLine lineLine) {
      // There is no duplicate check, so the same line can be added twice; each removeLinkLine call
      // then takes out one occurrence.
      fieldLinkLineList.add(lineLine);
   }
   
   /**
    * フィールドがリンク対になっているかどうかを示します。　
    * (true: リンク対になっている。false: リンク対ではない。)
    * @param field フィールド
    * @return リンク対ならtrue, そうでないならfalse
    */
   boolean isLinkedField(StructuredFieldModel field) {
      // Only the format-side ID of each line (linkLine.getLinkID) is compared. A structured field
      // therefore counts as linked when its ID equals some line's format ID.
      if (field == null) {
         return false;
      } else {
         for (FieldLinkLine linkLine : getFieldLinkLines()) {
            // A null line or a line without an ID ends the scan with false, so lines after it are
            // not checked.
            if (linkLine == null) return false;

            String linkID = linkLine.getLinkID();
            if (linkID == null) return false;

            if (linkID.equals(field.getLinkID())) return true;
         }
      }
      return false;
   }
   
   /**
    * 引数でわたされたフィールドが削除対象かどうか判定し、
    * 削除対象の場合はリンクラインとリンク先のフィールドを削除します。
    * 
    * @param removedField 削除対象のフィールド
    * @param isFormat 書き方区分(true:書き方、false:読み方)
    * @param isWrite 書き込み区分(true:書き込み区分に変わった、false:読み込み区分に変わった)
    * @throws Exception フィールドの削除で異常終了した場合の例外
    */
   synchronized void disposeLinkLine(StructuredFieldModel removedField,
                                        boolean isFormat,
                                        boolean isWrite) throws Exception {
      // The loop iterates the array copy, so removeLinkLine can shrink the list without disturbing
      // it. With isFormat, each line's format end is tested and its structured field is disposed.
      // Otherwise the structured end is tested, and the format field is disposed unless isWrite is
      // set. Example: a format-side removal with isWrite false removes nothing, because
      // isRemoveLinkLine returns false for that combination.
      if (removedField == null) return;

      // 書き方区分の場合
      if (isFormat) {
         // 登録されているリンクラインを取得
         for (FieldLinkLine linkLine : getFieldLinkLines()) {
            // リンクラインの書き方フィールドを取得
            StructuredFieldModel field = getCurrentField(linkLine, false);
            // 削除対象のフィールドとリンクラインのフィールドを判断
            if (isRemoveLinkLine(removedField, field.getLinkID(), isFormat, isWrite)) {
               // リンクラインを削除
               removeLinkLine(linkLine);
               // 読み方フィールドの削除
               diposeStructuredField(linkLine.getStructuredPath());
            }
         }
         // 読み方区分の場合
      } else {
         // 登録されているリンクラインを取得
         for (FieldLinkLine linkLine : getFieldLinkLines()) {
            // リンクラインの読み方フィールドを取得
            StructuredFieldModel field = getCurrentField(linkLine, true);
            // 削除対象のフィールドとリンクラインのフィールドを判断
            if (isRemoveLinkLine(removedField, field.getLinkID(), isFormat, isWrite)) {
               // リンクラインを削除
               removeLinkLine(linkLine);
               // 書き込み区分の場合は書き方フィールドを残す
               if (isWrite) continue;
               // 書き方フィールドを削除
               diposeFormatField(linkLine.getFormatPath());
            }
         }
      }
   }
   
   /**
    * 登録されているフィールドリンクラインを配列で返却します。
    * @return フィールドリンクライン配列
    */
   synchronized FieldLinkLine[] getFieldLinkLines() {
      // Returns a new array, so callers can iterate while lines are removed; an empty list gives a
      // zero-length array.
      return fieldLinkLineList.toArray(new FieldLinkLine[0]);
   }
   
   /**
    * 引数で指定されたリンクIDに該当する{@link StructuredFieldModel 読み方フィールド}
    * を返却します。
    * @param linkID リンクID
    * @return linkIDに対応する読み方フィールド
    */
   StructuredFieldModel getLinkedStructuredField(String linkID) {
      StructuredFieldModel field = null;
      // A null ID returns null before the scan.
      if (linkID == null) {
         return null;
      }
      for (FieldLinkLine linkLine : fieldLinkLineList) {
         field = linkLine.getStructuredField();
         // A structured field without an ID skips only that line, unlike isLinkedField, which
         // stops at such a line.
         String structuredLinkID = field.getLinkID();
         if (structuredLinkID == null) {
            continue;
         }
         if (linkID.equals(structuredLinkID)) {
            return field;
         }
      }
      // Returns null when no registered line carries this ID on its structured side.
      return null;
   }
   
   /**
    * 引数で指定されたリンクIDに該当する{@link StructuredFieldModel 書き方フィールド}
    * を返却します。
    * @param linkID リンクID
    * @return linkIDに対応する書き方フィールド
    */
   StructuredFieldModel getLinkedFormatField(String linkID) {
      StructuredFieldModel field = null;
      if (linkID == null) {
         return null;
      }
      for (FieldLinkLine linkLine : fieldLinkLineList) {
         field = linkLine.getFormatField();
         // Same scan as getLinkedStructuredField, but over the format end of each line.
         String formatLinkID = field.getLinkID();
         if (formatLinkID == null) {
            continue;
         }
         if (linkID.equals(formatLinkID)) {
            return field;
         }
      }
      return null;
   }
   
   /**
    * 引数で渡された{@link FieldLinkLine リンクライン}から、お互いに参照している
    * フィールドを {@link StructuredFieldModel ツリーモデル}にへ変換し返却します。
    * @param linkLine リンクライン
    * @param isTarget フィールドの読み書き区分(<font color="red">true:読みとりフィールド、false:書き方フィールド</font>)
    * @return 引数で渡された{@link FieldLinkLine リンク}のフィールドを{@link StructuredFieldModel ツリーモデル}にへ変換し返却。
    */
   private StructuredFieldModel getCurrentField(FieldLinkLine linkLine,
                                                       boolean isTarget) {
      // isTarget true picks the structured end and false the format end. The field is read back as
      // the last component of the path built from getPath().
      return isTarget ?
             (StructuredFieldModel)linkLine.getStructuredPath().getLastPathComponent() :
             (StructuredFieldModel)linkLine.getFormatPath().getLastPathComponent();
   }
   
   /**
    * 削除フラグを決定します。
    * @param removeModel 削除対象
    * @param registLinkID リンクライン
    * @param isFormat 書き方区分
    * @param isWrite 書き込み区分
    * @return 削除条件に当てはまればtrue, そうでないならfalse
    */
   private boolean isRemoveLinkLine(StructuredFieldModel removeModel, 
                                    String registLinkID,
                                    boolean isFormat, 
                                    boolean isWrite) {
      // リンクラインのIDが無い場合
      if (registLinkID == null) return false;
      // 削除対象のリンクIDが無い場合
      if (removeModel.getLinkID() == null) return false;
      // 削除対象のリンクIDとリンクラインのIDが一致した場合
      if (removeModel.getLinkID().equals(registLinkID)) {
         // In write mode, any matching field that is not fixed qualifies on either side. Example:
         // a fixed structured field keeps its line.
         if (isWrite) {
            return !removeModel.isFixedAttr();
         } else {
            // In read mode, only structured-side removals qualify; a format-side match returns
            // false.
            if (isFormat) {
               return false;
            } else {
               return true;
            }
         }
      }
      return false;
   }
   
   /**
    * 引数で渡された{@link FieldLinkLine リンクライン}を登録リストから削除します。
    * @param linkLine フィールドリンクライン
    */
   private void removeLinkLine(FieldLinkLine linkLine) {
      // List.remove compares with equals, which FieldLinkLine does not override. Only the same
      // instance that was added is therefore removed.
      boolean isSuccessful = fieldLinkLineList.remove(linkLine);
      if (!isSuccessful) {
         // If the line is already gone, this aborts disposeLinkLine partway through its loop.
         // Lines handled earlier stay removed.
         throw new IllegalStateException("LinkLine " + linkLine + " deletion is failed ");
      }
   }
   
   /** 
    * 引数で渡された{@link TreePath 書き方パス}から、書き方フィールドを削除します。
    * @param formatPath 書き方パス
    * @throws Exception 削除時の異常終了の場合
    */
   private void diposeFormatField(TreePath formatPath) throws Exception {
      StructuredFieldModel formatField = (StructuredFieldModel)formatPath.getLastPathComponent();
      formatField.dispose();
   }
   
   /**
    * 読み方ツリーの{@link StructuredFieldModel ツリーモデル}を削除します。
    * @param structuredPath 読み方ツリーのツリーパス
    * @throws Exception フィールド削除で異常終了した場合
    */
   private void diposeStructuredField(TreePath structuredPath) throws Exception {
      // The parent is registered with the mediator before dispose. The cast requires the
      // structured field's container to be a StructuredRecordModel.
      StructuredFieldModel structuredField = (StructuredFieldModel)structuredPath.getLastPathComponent();
      // 削除するフィールドの親レコードを登録
      mediator.addDisposeFieldParent((StructuredRecordModel) structuredField.getContainer());
      // フィールドモデルを削除
      structuredField.dispose();
   }
}
