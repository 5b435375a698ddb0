/*
 * Base factory shared by the adapter's operation factories. createOperationConfigurator returns a
 * configurator that already holds a required resource parameter for the directory connection.
 * Subclasses then add whatever the helper methods here build: optional text fields, account-option
 * checkboxes, and the account-option tab. generateXMLSchema streams SAX-style events through a
 * printing handler into a byte buffer and returns the resulting UTF-8 schema text, which
 * subclasses set on their XML input and output.
 */
package com.zenlatix.ds.dp.modules.adapter.activedirectory;

import com.zenlatix.ds.common.dp.constraint.CheckBox;
import com.zenlatix.ds.common.dp.constraint.Fillin;
import com.zenlatix.ds.common.dp.constraint.MultipleLineFillin;
import com.zenlatix.ds.common.dp.constraint.ParameterGroup;
import com.zenlatix.ds.common.dp.constraint.ResourceConstraint;
import com.zenlatix.ds.common.xmlfw.xml.PrintingHandlerFactory;
import com.zenlatix.ds.common.xmlfw.xml.XmlHandler;
import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.OperationConfigurator;
import com.zenlatix.ds.dp.spi.OperationContext;
import com.zenlatix.ds.dp.spi.OperationFactory;
import com.zenlatix.ds.dp.spi.ResourceParameter;
import com.zenlatix.ds.dp.spi.SimpleParameter;

import java.io.ByteArrayOutputStream;

import jp.synctrust.util.account.entry.Attribute;

import org.xml.sax.helpers.AttributesImpl;

/**
 * Operation情報のインスタンスを生成するAbstractなクラス<br/>
 * 
 */
public abstract class AbstractOperationFactory implements OperationFactory,
		Constants {

	/**
	 * Operacion情報のインスタンスを生成するメソッド
	 * 
	 * @return インスタンスを作成して、OperationConfiguratorとして返す
	 */
	public OperationConfigurator createOperationConfigurator(
			OperationConfiguration conf, OperationContext context)
			throws Exception {
		// Every configurator built here starts with the resource parameter; subclasses add their
		// own parameters after it.
		OperationConfigurator proc = new OperationConfigurator(conf, context);
		proc.addResourceParameter(createActiveDirectoryResourse());
		return proc;
	}

	/**
	 * ACTIVE DIRECTORY SERVICEに接続するための
	 * 接続先やアカウントの情報を含むリソースのパラメータ
	 * @return ResourceParameter
	 */
	private ResourceParameter createActiveDirectoryResourse() {
		ResourceConstraint rc = new ResourceConstraint();
        rc.setLabel(Messages.getString("ConnectionConstraint.Label"));
        rc.setDescription(Messages.getString("ConnectionConstraint.Desc"));
        rc.setShortcut("O");
        // The resource is required, so an operation cannot be configured without a connection.
        rc.setRequired(true);
        // Only resources whose name matches this regex are offered, that is, names beginning with
        // "activedirectory_adapter:".
        rc.setResourceNameRegex("activedirectory_adapter:.*");
        return new ResourceParameter("AD_RESOURCE", rc);
	}


	/**
	 * アカウントの説明なテキストボックスの情報を生成する
	 * 
	 * @return Operationに登録するテキストボックスの情報
	 */
	protected SimpleParameter createDescriptionParameter() {

		// Each text helper returns a new optional field with its own parameter key and one-letter
		// shortcut; the shortcuts used in this factory (O, D, M, N, G, U, L, B, A) are all
		// distinct.
		Fillin content = new Fillin();
		content.setLabel(Messages.getString("DescriptionConstraint.Label"));
		content.setRequired(false);
		content.setShortcut("D");
		content.setDescription(Messages.getString("DescriptionConstraint.Desc"));
		return new SimpleParameter("DESCRIPTION", content);
	}

	/**
	 * メールアドレス用テキストボックスの情報を生成する
	 * 
	 * @return Operationに登録するテキストボックスの情報
	 */
	protected SimpleParameter createMailParameter() {
		Fillin content = new Fillin();
		content.setLabel(Messages.getString("MailConstraint.Label"));
		content.setRequired(false);
		content.setShortcut("M");
		content.setDescription(Messages.getString("MailConstraint.Desc"));
		return new SimpleParameter("MAIL", content);
	}

	/**
	 * ユーザのメモ用テキストエリアの情報を生成する
	 * 
	 * @return Operationに登録するテキストエリアの情報
	 */
	protected SimpleParameter createMemoParameter() {
		// The memo uses a multi-line field, unlike the other single-line text helpers.
		MultipleLineFillin content = new MultipleLineFillin();
		content.setLabel(Messages.getString("MemoConstraint.Label"));
		content.setRequired(false);
		content.setShortcut("N");
		content.setDescription(Messages.getString("MemoConstraint.Desc"));
		return new SimpleParameter("MEMO", content);
	}

	/**
	 * グループインクルードメンバー用テキストボックスの情報を生成する
	 * 
	 * @return Operationに登録するテキストボックスの情報
	 */
	protected SimpleParameter createGroupIncludedMemberParameter() {
		Fillin content = new Fillin();
		content.setLabel(Messages.getString("GroupIncludedMember.Label"));
		content.setRequired(false);
		content.setShortcut("G");
		content.setDescription(Messages.getString("GroupIncludedMember.Desc"));
		return new SimpleParameter("GROUP_NAME_INCLUDE_MEMBER", content);
	}

	/**
	 * アカウントオプション設定タブと各種チェックボックスの情報を追加する。
	 * 
	 * @param p
	 *            追加先のOperationConfigurator
	 */
	protected void addAccountOptionTab(OperationConfigurator p) {
		// The four checkboxes below are placed under this same group id, so they appear together
		// on one tab.
		p.addGroup(new ParameterGroup("TAB_ACCOUNT_OPTION", Messages.getString("AccountOptionSetting.Tabs.Label")));
		// The no-argument overloads are used, so the tab shows the search descriptions (isEntry
		// false).
		p.addSimpleParameter("TAB_ACCOUNT_OPTION",createPasswordNextChangeCheckBoxParameter());
		p.addSimpleParameter("TAB_ACCOUNT_OPTION",createPasswordNoLimtCheckBoxParameter());
		p.addSimpleParameter("TAB_ACCOUNT_OPTION",createPasswordBackCheckBoxParameter());
		p.addSimpleParameter("TAB_ACCOUNT_OPTION",createAccountDisableCheckBoxParameter());
	}

	/**
	 * パスワードの次回変更するチェックボックスの情報を生成する
	 * 
	 * @return Operationに登録するチェックボックスの情報
	 */
	protected SimpleParameter createPasswordNextChangeCheckBoxParameter() {
		// Delegates with false, which selects the search description.
		return createPasswordNextChangeCheckBoxParameter(false);
	}

	/**
	 * パスワードの次回変更するチェックボックスの情報を生成する
	 * 
	 * @param isEntry
	 *            登録用の説明を使う場合はtrue、検索用の説明を使う場合はfalseを指定する
	 * @return Operationに登録するチェックボックスの情報
	 */
	protected SimpleParameter createPasswordNextChangeCheckBoxParameter(
			boolean isEntry) {

		CheckBox constraint = new CheckBox();
		constraint.setLabel(Messages
				.getString("NextPasswordChangeConstraint.Label"));

		// Only the description text depends on isEntry; the label, key, shortcut and unchecked
		// default are the same either way.
		if (isEntry) {
			constraint.setDescription(Messages
					.getString("NextPasswordChangeConstraint.Entry.Desc"));
		} else {
			constraint.setDescription(Messages
					.getString("NextPasswordChangeConstraint.Search.Desc"));
		}

		constraint.setRequired(false);
		constraint.setShortcut("U");
			constraint.setChecked(false);
		return new SimpleParameter("KEY_PASSWORD_NEXT_CHANGE", constraint);
	}

	/**
	 * パスワード無期限するチェックボックスの情報を生成する
	 * 
	 * @return Operationに登録するチェックボックスの情報
	 */
	protected SimpleParameter createPasswordNoLimtCheckBoxParameter() {
		// Delegates with false, which selects the search description.
		return createPasswordNoLimtCheckBoxParameter(false);
	}

	/**
	 * パスワード無期限するチェックボックスの情報を生成する
	 * 
	 * @param isEntry
	 *            登録用の説明を使う場合はtrue、検索用の説明を使う場合はfalseを指定する
	 * @return Operationに登録するチェックボックスの情報
	 */
	protected SimpleParameter createPasswordNoLimtCheckBoxParameter(
			boolean isEntry) {

		CheckBox constraint = new CheckBox();
		constraint.setLabel(Messages.getString("PasswordNoLimitConstraint.Label"));

		// isEntry chooses between the entry and search descriptions; nothing else about the
		// checkbox changes.
		if (isEntry) {
			constraint.setDescription(Messages.getString("PasswordNoLimitConstraint.Entry.Desc"));
		} else {
			constraint.setDescription(Messages.getString("PasswordNoLimitConstraint.Search.Desc"));
		}

		constraint.setRequired(false);
		constraint.setShortcut("L");
			constraint.setChecked(false);
		return new SimpleParameter("KEY_DONT_EXPIRE_PASSWORD", constraint);
	}


	/**
	 * パスワードを可逆暗号化するチェックボックスの情報を生成する
	 * 
	 * @return Operationに登録するチェックボックスの情報
	 */
	protected SimpleParameter createPasswordBackCheckBoxParameter() {
		// Delegates with false, which selects the search description.
		return createPasswordBackCheckBoxParameter(false);
	}
	/**
	 * パスワードを可逆暗号化するチェックボックスの情報を生成する
	 * 
	 * @param isEntry
	 *            登録用の説明を使う場合はtrue、検索用の説明を使う場合はfalseを指定する
	 * @return Operationに登録するチェックボックスの情報
	 */
	protected SimpleParameter createPasswordBackCheckBoxParameter(
			boolean isEntry) {

		CheckBox constraint = new CheckBox();
		constraint.setLabel(Messages.getString("PasswordBackConstraint.Label"));

		// isEntry chooses between the entry and search descriptions; nothing else about the
		// checkbox changes.
		if (isEntry) {
			constraint.setDescription(Messages.getString("PasswordBackConstraint.Entry.Desc"));
		} else {
			constraint.setDescription(Messages.getString("PasswordBackConstraint.Search.Desc"));
		}

		constraint.setRequired(false);
		constraint.setShortcut("B");
			constraint.setChecked(false);
		return new SimpleParameter("KEY_ENCRYPTED_TEXT_PWD_ALLOWED", constraint);
	}

	/**
	 * アカウントを無効にするチェックボックスの情報を生成する
	 * 
	 * @return Operationに登録するチェックボックスの情報
	 */
	protected SimpleParameter createAccountDisableCheckBoxParameter() {
		// Delegates with false, which selects the search description.
		return createAccountDisableCheckBoxParameter(false);
	}

	/**
	 * アカウントを無効にするチェックボックスの情報を生成する
	 * 
	 * @param isEntry
	 *            登録用の説明を使う場合はtrue、検索用の説明を使う場合はfalseを指定する
	 * @return Operationに登録するチェックボックスの情報
	 */
	protected SimpleParameter createAccountDisableCheckBoxParameter(
			boolean isEntry) {

		CheckBox constraint = new CheckBox();
		constraint.setLabel(Messages.getString("AccountDisableConstraint.Label"));

		// isEntry chooses between the entry and search descriptions; nothing else about the
		// checkbox changes.
		if (isEntry) {
			constraint.setDescription(Messages.getString("AccountDisableConstraint.Entry.Desc"));
		} else {
			constraint.setDescription(Messages.getString("AccountDisableConstraint.Search.Desc"));
		}

		constraint.setRequired(false);
		constraint.setShortcut("A");
		constraint.setChecked(false);
		return new SimpleParameter("KEY_ACCOUNT_DISABLE", constraint);
	}
	/**
	 * マルチエントリ用のスキーマを動的に生成する<br/>
	 * <br/>
	 * AttributeListクラスによって元のスキーマ情報を第1階層と第2階層に分類<br/>
	 * Attribute.userAccountControlの場合のみ第3階層に子要素を追加<br/>
	 * 
	 * @param attributeList
	 *            AD間連携で使用する項目の持つAttributesに関する情報
	 * @return 登録で使用するXMLスキーマ
	 */
	protected final String generateXMLSchema(AttributeList attributeList) {

		final String ENCODING = "UTF-8";
		final String xsdURL = "http://www.w3.org/2001/XMLSchema";
		final String dsURL = "http://www.zenlatix.com/DataSpider2.0/Adapter";

		// atts is reused for every element that has attributes and is cleared before each use;
		// emptyAtts serves the elements that have none.
		AttributesImpl atts = new AttributesImpl();
		AttributesImpl emptyAtts = new AttributesImpl();

		// The enum constant's name is compared with each parent attribute name to decide which
		// element gets nested children.
		final String accountControlName = Attribute.userAccountControl.name();

		ByteArrayOutputStream bos = null;
        try {
            bos = new ByteArrayOutputStream();
            // All events written to xmlHandler end up as UTF-8 bytes in bos.
            XmlHandler xmlHandler = PrintingHandlerFactory.createXmlPrintHandler(bos, ENCODING, true);

            xmlHandler.startDocument();
            {
                xmlHandler.startPrefixMapping("xsd", xsdURL);
                xmlHandler.startPrefixMapping("ds", dsURL);
                // The nesting is: schema, then root element "activedirectory", then complexType,
                // then sequence, then the record element, then complexType, then sequence, then
                // one string element per parent attribute.
                xmlHandler.startElement(xsdURL,"schema","xsd:schema", emptyAtts);
                {
                    atts.clear();
                    atts.addAttribute("","name","name","CDATA", "activedirectory");
                    xmlHandler.startElement(xsdURL, "element", "xsd:element", atts);
                    //
                    // rootElement
                    //
                    xmlHandler.startElement(xsdURL, "complexType", "xsd:complexType", emptyAtts);
                    {
                        xmlHandler.startElement(xsdURL, "sequence", "xsd:sequence", emptyAtts);
                        {
                            // The record element takes its name from the attribute list; maxOccurs
                            // "unbounded" lets a document hold any number of records.
                            String element = attributeList.getElement();
                            // element
                            atts.clear();
                            atts.addAttribute("","name","name","CDATA", element);
                            atts.addAttribute("","maxOccurs","maxOccurs","CDATA", "unbounded");
                            xmlHandler.startElement(xsdURL, "element", "xsd:element", atts);
                            {
                                xmlHandler.startElement(xsdURL, "complexType", "xsd:complexType", emptyAtts);
                                {
                                    xmlHandler.startElement(xsdURL, "sequence", "xsd:sequence", emptyAtts);

                                    //
                                    // attributes
                                    //
                                    final String[] alphaNames = attributeList.getSchemaParentAlphaNames();
                                    // alphaNames and multiNames are read as parallel arrays by
                                    // index j, so multiNames must be at least as long as
                                    // alphaNames or the loop throws
                                    // ArrayIndexOutOfBoundsException, which the catch below
                                    // absorbs.
                                    final String[] multiNames = attributeList.getSchemaParentMultiNames();
                                    int length=alphaNames.length;
                                    for(int j=0 ; j< length ; ++j) {
                                        atts.clear();
                                        atts.addAttribute("", "name", "name", "CDATA", alphaNames[j]);
                                        atts.addAttribute("", "type", "type", "CDATA", "xsd:string");
                                        // The multi-byte name goes into a ds:comment attribute in
                                        // the namespace mapped to the "ds" prefix above.
                                        atts.addAttribute(dsURL, "comment", "ds:comment", "CDATA", multiNames[j]);
                                        xmlHandler.startElement(xsdURL, "element", "xsd:element", atts);

                                        // userAccountControlの場合は子要素を追加
                                        if (accountControlName.equals(alphaNames[j])) {
                                        	xmlHandler.startElement(xsdURL, "complexType", "xsd:complexType", emptyAtts);
                        					xmlHandler.startElement(xsdURL, "sequence", "xsd:sequence", emptyAtts);
                        					final String[] acmAlphaNames = attributeList.getAccountControlAlphaNames();
                        					final String[] acmMultiNames = attributeList.getAccountControlMultiNames();
                        					// As in the outer loop, the account-control alpha and
                        					// multi-byte name arrays are read in parallel by index
                        					// k.
                        					int acmlength = acmAlphaNames.length;
                        					for (int k =0;k<acmlength;k++){
		                        					atts.clear();
		                        					atts.addAttribute("","name","name","CDATA",acmAlphaNames[k]);
		                        					atts.addAttribute("","type","type","CDATA","xsd:string");
		                        					atts.addAttribute(dsURL, "comment", "ds:comment", "CDATA", acmMultiNames[k]);
		                        					xmlHandler.startElement(xsdURL, "element", "xsd:element",atts);
		                        					xmlHandler.endElement(xsdURL, "element", "xsd:element");
                        					}
                        					//--- sequence
                        					xmlHandler.endElement(xsdURL, "sequence", "xsd:sequence");
                        					//--- complexType
                        					xmlHandler.endElement(xsdURL, "complexType", "xsd:complexType");
                                        }
                                        // The element is closed only after its optional children,
                                        // so those children nest inside it.
                                        xmlHandler.endElement(xsdURL, "element", "xsd:element");
                                    }
                                    //--- sequence
                                    xmlHandler.endElement(xsdURL, "sequence", "xsd:sequence");
                                }
                                //--- complexType
                                xmlHandler.endElement(xsdURL, "complexType", "xsd:complexType");
                            }
                            //--- element
                            xmlHandler.endElement(xsdURL, "element", "xsd:element");
                        }
                        //--- sequence
                        xmlHandler.endElement(xsdURL, "sequence", "xsd:sequence");
                    }
                    //--- complxType
                    xmlHandler.endElement(xsdURL, "complexType", "xsd:complexType");
                    //--- rootElement
                    xmlHandler.endElement(xsdURL, "element", "xsd:element");
                }
                //--- schema
                xmlHandler.endElement(xsdURL,"schema","xsd:schema");
                xmlHandler.endPrefixMapping("ds");
                xmlHandler.endPrefixMapping("schema");
            }
            xmlHandler.endDocument();
            // The buffer is decoded with the same encoding the handler wrote, which keeps
            // non-ASCII comment text intact.
            return new String(bos.toByteArray(), ENCODING);
        }
        catch (Exception e) {
			// On any exception the stack trace is printed and execution falls through to return an
			// empty string, so callers receive "" instead of an exception.
			e.printStackTrace();
		}
        finally {
        	// The stream is closed in finally whether schema generation succeeded or failed.
        	if(bos != null)	try {
        		bos.close();
        	} catch (Exception ex) { ex.printStackTrace(); }
        }
        return "";
	}
}
