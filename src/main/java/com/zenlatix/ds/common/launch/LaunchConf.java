/*
 * Holds one named launch setting: a command template kept in a MementoObject, plus named
 * parameters that the template refers to. Parsing the command with VariableParser produces a
 * cached array of entries: literal text, line separators and parameter references. Each unknown
 * variable name met during parsing is defined as a parameter, in order of first appearance.
 * expandCommand then joins the entries and fills each parameter from a caller map or from its
 * default value. setCommand clears the cache and parses the new command again.
 */
package com.zenlatix.ds.common.launch;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.LocalSystem;
import com.zenlatix.ds.common.fw.memento.Attributes;
import com.zenlatix.ds.common.fw.memento.MementoObject;
import com.zenlatix.ds.common.fw.var.VariableParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 *
 * Launchの設定情報。
 * 各Conf毎にこのクラスのインスタンスが生成される。
 *
 */
public class LaunchConf implements Serializable {

	/**
	 * Fixed serialVersionUID, so serialized settings stay readable after compatible changes.
	 */
	private static final long serialVersionUID = -5913196667643016683L;

	private static final String KEY_COMMAND = "command";
	
	private static final String ELEM_PARAM_TAG_NAME = "param";
	
	/**
	 * Static, so one lock is shared by every LaunchConf, and parsing in any instance waits for
	 * parsing in all others.
	 */
	private static final Object mutex = new Object();

	private final String name;
	
	private final MementoObject memento;
	
	/**
	 * Maps each parameter name to its Param. Entries are only added and never removed, so
	 * parameters defined for an earlier command stay after setCommand.
	 */
	private final Map params = new HashMap();
	
	/**
	 * Cache of the parsed command, rebuilt when null. It is transient, so after deserialization it
	 * is null and the next expandCommand parses the command again.
	 */
	private transient Entry[] entries = null;

	/**
	 * コマンドの雛形を指定せずに生成します。
	 * @param name 設定名を指定します。
	 */
	public LaunchConf( String name ) {
		// With no template, the next constructor creates an empty memento and skips parsing,
		// because there is no command yet.
		this( name, null );
	}
	
	/**
	 * 指定された設定が指定された雛形から構築されます。
	 * @param name 設定名を指定します。
	 * @param memento 雛形を指定します。
	 */
	public LaunchConf( String name, MementoObject memento ) {
		Assert.notNullNorBlank( name, "name" );
		this.name = name;
		if ( memento == null ) {
			this.memento = new MementoObject();
			return;
		}
		this.memento = memento;
		// Parses the template's command once at construction, so every variable it uses is already
		// a defined Param before getParams is called; the expanded string is discarded.
		expandCommand( null );
	}

	public String getName() { return name; }

	public String getCommand() { return memento.getAttributes().getString( KEY_COMMAND ); }

	/**
	 * 雛形の新しいコマンドを指定します。
	 * @param newCommand 新しいコマンドを指定します。
	 */
	public void setCommand( String newCommand ) {
		memento.getAttributes().setString( KEY_COMMAND, newCommand );
		// The cache is cleared under the shared lock so that a concurrent expandCommand cannot
		// keep using entries from the old command.
		synchronized( mutex ) {
			entries = null;
		}
		// Re-parses at once so that new variable names become Params now rather than on first
		// expansion.
		expandCommand( null );
	}

	/**
	 * 指定された名前でパラメータを定義します。
	 * 既に定義が存在する場合エラーとなります。
	 * @param name 定義するパラメータを指定します。
	 * @return 定義したパラメータを返します。
	 */
	public Param defineParam( String name ) {
		// Throws IllegalArgumentException for a duplicate name, which is why the parser's variable
		// handler first checks the map and only defines names not yet present.
		Assert.notNullNorBlank( name, "name" );
		if ( params.containsKey( name ) ) { throw new IllegalArgumentException( "already defined[" + name + "]" ); }
		// The Param's attributes are obtained from the memento's attributes under the parameter's
		// own name and are tagged "param".
		Attributes attrs = memento.getAttributes().getAttributes( name );
		attrs.setTagName( ELEM_PARAM_TAG_NAME );
		Param param = new Param( attrs, name );
		// The index is the map size before insertion, so parameters are numbered 0, 1, 2 in
		// definition order; for a command using variables a, b, a, a gets 0 and b gets 1.
		param.setIndex( params.size() );
		params.put( name, param );
		return param;
	}

	/**
	 * 設定のパラメータを取得します。
	 * @return 定義順に並べたパラメータを返します。
	 */
	public Param[] getParams() {
		Param[] sorted = (Param[])params.values().toArray( new Param[0] );
		// Sorts by index so the result follows definition order, which the HashMap does not keep.
		// Subtracting indices is enough because they are small non-negative counts.
		Arrays.sort( sorted, new Comparator() {
			public int compare( Object o1, Object o2 ) { return (((Param)o1).getIndex() - ((Param)o2).getIndex()); }
		} );
		return sorted;
	}

	/**
	 * 実行可能な文字列を構築します。
	 * @param map パラメータを指定します。
	 * @return パラメータを注入した実行可能な文字列式を返します。
	 */
	public String expandCommand( Map map ) {
		// Parsing happens inside the lock, but the result is copied to e so that the loop below
		// runs outside the lock on a stable array.
		Entry[] e = null;
		synchronized( mutex ) {
			if ( entries == null ) {
				String command = getCommand();
				// A null command gives null and leaves the cache empty.
				if ( command == null ) { return null; }
				final List list = new ArrayList();
				try {
					VariableParser p = new VariableParser( command );
					p.parse( new VariableParser.Handler() {
						public void characters( char[] chars, int offset, int length ) throws Exception { list.add( new StringEntry( new String( chars, offset, length ) ) ); }
						public void ln() throws Exception { list.add( new StringEntry( LocalSystem.getLineSeparator() ) ); }
						public void variable( String name ) throws Exception {
							Param p = (Param)params.get( name );
							if ( p == null ) {
								// defineParam is called while the lock is held. A repeated
								// variable finds its Param already in the map and shares it, so a,
								// b, a yields two Params and three ParamEntry items.
								p = defineParam( name );
							}
							list.add( new ParamEntry( p ) );
						}
						public void end() {}
					} );
				} catch ( Exception ex ) {
					Res.common().warn( "parse failed", ex );
					return null;
				}
				entries = (Entry[])list.toArray( new Entry[0] );
			}
			e = entries;
		}
		StringBuffer sb = new StringBuffer();
		// Each entry contributes its own text. With map {a=x} and no value for b, a gives "x" and
		// b gives its default value, which is "" when unset.
		for ( int i = 0; i < e.length; i++ ) {
			sb.append( e[i].toString( map ) );
		}
		return sb.toString();
	}

	/**
	 * 現在の状態をDOM要素に直列化します。
	 * @param doc 要素を生成するドキュメントを指定します。
	 * @return 直列化した要素を返します。
	 */
	public Element serialize( Document doc ) {
		// Writes only the memento, so any state kept outside it, such as the parsed entries, is
		// not written.
		return memento.serialize( doc );
	}
	
	/**
	 * One parameter of the command, stored entirely in its Attributes under fixed keys: name,
	 * label, default value, description and index. Its constructor is private, so new instances
	 * are only created through defineParam.
	 */
	public static class Param implements Serializable {

		private static final long serialVersionUID = 9154169154296720574L;

		private static final String KEY_NAME = "name";
		private static final String KEY_LABEL = "label";
		private static final String KEY_DEFAULT_VALUE = "defaultValue";
		private static final String KEY_DESCRIPTION = "description";
		private static final String KEY_INDEX = "index";

		private final Attributes attrs;

		private Param( Attributes attrs, String name ) {
			Assert.notNull( attrs, "Attributes" );
			Assert.notNullNorBlank( name, "name" );
			this.attrs = attrs;
			this.attrs.setString( KEY_NAME, name );
		}

		public String getName() { return attrs.getString( KEY_NAME ); }

		public String getLabel() { return attrs.getString( KEY_LABEL ); }

		public void setLabel( String newLabel ) { attrs.setString( KEY_LABEL, newLabel ); }

		/**
		 * Falls back to "" rather than null, so an expanded command never shows "null" for an
		 * unset default.
		 */
		public String getDefaultValue() { return attrs.getString( KEY_DEFAULT_VALUE, "" ); }

		public void setDefaultValue( String newDefaultValue ) { attrs.setString( KEY_DEFAULT_VALUE, newDefaultValue ); }

		public String getDescription() { return attrs.getString( KEY_DESCRIPTION ); }

		public void setDescription( String newDescription ) { attrs.setString( KEY_DESCRIPTION, newDescription ); }

		/**
		 * Returns 0 when no index is stored.
		 */
		public int getIndex() { return attrs.getInt( KEY_INDEX, 0 ); }

		public void setIndex( int newIndex ) { attrs.setInt( KEY_INDEX, newIndex ); }

	}

	/**
	 * One piece of a parsed command; toString(Map) gives that piece's text for a given set of
	 * parameter values.
	 */
	interface Entry extends Serializable {
		public String toString( Map map );
	}
	
	/**
	 * Literal text or a line separator, returned the same whatever map is given.
	 */
	static class StringEntry implements Entry {

		private static final long serialVersionUID = -1761807643869394952L;
		
		private final String val;
		
		StringEntry( String val ) { this.val = val; }
		
		public String toString( Map map ) { return val; }
		
	}
	
	static class ParamEntry implements Entry {
		
		private static final long serialVersionUID = -1438390766992346873L;

		private final Param param;
		
		ParamEntry( Param param ) { this.param = param; }
		
		/**
		 * A value found in the map wins. A null map, a missing key or a null value falls back to
		 * the parameter's default value.
		 */
		public String toString( Map map ) {
			if ( map != null ) {
				String val = (String)map.get( param.getName() );
				if ( val != null ) {
					return val;
				}
			}
			return param.getDefaultValue();
		}

	}

}
