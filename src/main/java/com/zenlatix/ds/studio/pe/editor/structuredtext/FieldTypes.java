package com.zenlatix.ds.studio.pe.editor.structuredtext;

/**
 * フィールドタイプ列挙型クラスです。
 */
public enum FieldTypes implements StructuredTextConstants {
   
   /** STRINGタイプ */
   STRING("string", TYPE_STRING_DISPNAME, "S"), //$NON-NLS-1$ //$NON-NLS-2$
   /** NUMERICタイプ */
   NUMERIC("numeric", TYPE_NUMERIC_DISPNAME, "N"), //$NON-NLS-1$ //$NON-NLS-2$
   /** DATEタイプ */
   DATE("date", TYPE_DATE_DISPNAME, "D"), //$NON-NLS-1$ //$NON-NLS-2$
   /** TAGタイプ */
   TAG("tag", TYPE_TAG_DISPNAME, "T"), //$NON-NLS-1$ //$NON-NLS-2$
   /** ZoneDecimalタイプ */
   ZONE_DECIMAL("zoned", TYPE_ZONED_DECIMAL_DISPNAME, "Z"), //$NON-NLS-1$ //$NON-NLS-2$
   /** PackedDecimalタイプ */
   PACKED_DECIMAL("packed", TYPE_PACKED_DECIMAL_DISPNAME, "P"); //$NON-NLS-1$ //$NON-NLS-2$

   private final String key;
   private final String dispName;
   private final String shortCut;
   
   /**
    * {@link FieldTypes フィールドタイプ}の新しいインスタンスを作成します。
    * @param key キー
    * @param dispName 表示名
    * @param shortCut ショートカット
    */
   private FieldTypes(String key, String dispName, String shortCut) {
      this.key = key;
      this.dispName = dispName;
      this.shortCut = shortCut;
   }
   
   /**
    * ショートカットを返却します。
    * @return ショートカット
    */
   public String getShortCut() {
      return shortCut;
   }
   
   /**
    * キーを返却します。
    * @return キー
    */
   public String getKey() {
      return key;
   }
   
   /**
    * フィールド表示名を返却します。
    * @return フィールド表示名
    */
   public String getDispName() {
      return dispName;
   }
   
   /**
    * フィールド表示名を返却します。
    * JComboBox(コンボボックス)用のメソッドです。
    * @return フィールド表示名
    */
   @Override
   public String toString() {
      return getDispName();
   }
   
   /**
    * Case-insensitive match on either the key or the shortcut, for example "Z" or "ZONED" gives
    * ZONE_DECIMAL. Any other input, null included, falls back to STRING and nothing is thrown.
    */
   static FieldTypes getType(String value) throws Exception {
      if (STRING.getKey().equalsIgnoreCase(value) ||
          STRING.getShortCut().equalsIgnoreCase(value)) {
         return STRING;
      }
      if (NUMERIC.getKey().equalsIgnoreCase(value) ||
          NUMERIC.getShortCut().equalsIgnoreCase(value)) {
         return NUMERIC;
      }
      if (DATE.getKey().equalsIgnoreCase(value) ||
          DATE.getShortCut().equalsIgnoreCase(value)) {
         return DATE;
      }
      if (TAG.getKey().equalsIgnoreCase(value) ||
          TAG.getShortCut().equalsIgnoreCase(value)) {
         return TAG;
      }
      if (ZONE_DECIMAL.getKey().equalsIgnoreCase(value) ||
          ZONE_DECIMAL.getShortCut().equalsIgnoreCase(value)) {
         return ZONE_DECIMAL;
      }
      if (PACKED_DECIMAL.getKey().equalsIgnoreCase(value) ||
          PACKED_DECIMAL.getShortCut().equalsIgnoreCase(value)) {
         return PACKED_DECIMAL;
      }
      return STRING;
   }
   
   /**
    * フィールドの種別(String)を、{@link FieldTypes フィールドタイプ}列挙型へ変換します。
    * <pre>
    * 以下のように対応付けられます。
    * "string"  = STRING
    * "numeric" = NUMERIC
    * "date"    = DATE 
    * "tag"     = TAG  
    * "zoned"   = ZONE_DECIMAL
    * "packed"  = PACKED_DECIMAL 
    * その他の場合は、表示名として{@link #dispName2FieldTypes(String)}で変換されます。
    * </pre>
    * @param key フィールドタイプ
    * @return フィールドタイプ列挙型
    */
   static FieldTypes toFieldTypes(String key) {
      // Case-sensitive match on the key only. Anything else is tried as a display name, so an
      // unknown value throws IllegalArgumentException instead of falling back to STRING.
      if (STRING.getKey().equals(key)) {
         return STRING;
      } else if (NUMERIC.getKey().equals(key)) {
         return NUMERIC;
      } else if (DATE.getKey().equals(key)) {
         return DATE;
      } else if (TAG.getKey().equals(key)) {
         return TAG;
      } else if (ZONE_DECIMAL.getKey().equals(key)) {
         return ZONE_DECIMAL;
      } else if (PACKED_DECIMAL.getKey().equals(key)) {
         return PACKED_DECIMAL;
      }
      return dispName2FieldTypes(key);
   }
   
   /**
    * フィールドの種別(表示名)を、{@link FieldTypes フィールドタイプ列挙型}へ変換します。
    * <pre>
    * 該当する表示名が無い場合は、IllegalArgumentExceptionがスローされます。
    * </pre>
    * @param dispName 種別名(表示名)
    * @return フィールド列挙型
    * @throws IllegalArgumentException 該当する表示名が無い場合
    */
   static FieldTypes dispName2FieldTypes(String dispName) {
      // Compares against the display names from StructuredTextConstants, so two types with the
      // same display name would always resolve to the earlier one.
      if(STRING.getDispName().equals(dispName)) {
         return STRING;
      } else if(NUMERIC.getDispName().equals(dispName)) {
         return NUMERIC;
      } else if(DATE.getDispName().equals(dispName)) {
         return DATE;
      } else if(TAG.getDispName().equals(dispName)) {
         return TAG;
      } else if(ZONE_DECIMAL.getDispName().equals(dispName)) {
         return ZONE_DECIMAL;
      } else if(PACKED_DECIMAL.getDispName().equals(dispName)) {
         return PACKED_DECIMAL;
      } else {
         throw new IllegalArgumentException(
               "Not supported fieldType.:[" + dispName + "");
      }
   }
   
   /**
    * フィールドタイプが文字列タイプかどうか示します。
    * フィールドタイプが文字列ならばtrue, そうでないならfalseが返却されます。
    * @param type フィールドタイプ
    * @return フィールドタイプが文字列ならばtrue, そうでないならfalse
    */
   static boolean isString(FieldTypes type) {
      // Identity comparison is enough for enum constants, and null returns false.
      return STRING == type;
   }
   
   /**
    * フィールドタイプが日付タイプかどうか示します。
    * フィールドタイプが日付ならばtrue, そうでないならfalseが返却されます。
    * @param type フィールドタイプ
    * @return フィールドタイプが日付ならばtrue, そうでないならfalse
    */
   static boolean isDate(FieldTypes type) {
      return DATE == type;
   }
   
   /**
    * フィールドタイプがタグタイプかどうか示します。
    * フィールドタイプがタグならばtrue, そうでないならfalseが返却されます。
    * @param type フィールドタイプ
    * @return フィールドタイプがタグならばtrue, そうでないならfalse
    */
   static boolean isTag(FieldTypes type) {
      return TAG == type;
   }
   
   /**
    * フィールドタイプがゾーン10進タイプかどうか示します。
    * フィールドタイプがゾーン10進ならばtrue, そうでないならfalseが返却されます。
    * @param type フィールドタイプ
    * @return フィールドタイプがゾーン10進ならばtrue, そうでないならfalse
    */
   static boolean isZoneDecimal(FieldTypes type) {
      return ZONE_DECIMAL == type;
   }
   
   /**
    * フィールドタイプがパック10進タイプかどうか示します。
    * フィールドタイプがパック10進ならばtrue, そうでないならfalseが返却されます。
    * @param type フィールドタイプ
    * @return フィールドタイプがパック10進ならばtrue, そうでないならfalse
    */
   static boolean isPackedDecimal(FieldTypes type) {
      return PACKED_DECIMAL == type;
   }
}
