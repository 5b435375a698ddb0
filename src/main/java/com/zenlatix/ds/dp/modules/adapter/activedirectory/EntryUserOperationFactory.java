/*
 * Builds the definition of an Active Directory user-entry operation: its metadata, its input form,
 * its output declaration and the operation object that runs it. createOperationConfigurator
 * assembles the form by taking the base configurator and adding parameters, some ungrouped and the
 * rest under five named tabs. Most text parameters carry a Verifier that skips null or empty input
 * and otherwise checks the value's length against the schema row of one user attribute in
 * AttributeList.USER. Three observers tie fields together: SN and GIVENNAME rebuild DISPLAYNAME,
 * and ACCOUNTNAME is copied into ACCOUNTNAME_W2000. Parameters, groups and observers are matched
 * only by string keys, so each key must stay identical everywhere it is used.
 */
package com.zenlatix.ds.dp.modules.adapter.activedirectory;

import com.zenlatix.ds.common.dp.InvalidPropertyConfigurationException;
import com.zenlatix.ds.common.dp.constraint.Fillin;
import com.zenlatix.ds.common.dp.constraint.IntegerOutput;
import com.zenlatix.ds.common.dp.constraint.MultipleLineFillin;
import com.zenlatix.ds.common.dp.constraint.OutputValueConstraint;
import com.zenlatix.ds.common.dp.constraint.ParameterGroup;
import com.zenlatix.ds.common.dp.constraint.PasswordFillin;
import com.zenlatix.ds.common.fw.util.Crypto;
import com.zenlatix.ds.dp.share.adapter.common.IOConstraint;
import com.zenlatix.ds.dp.spi.Configurator;
import com.zenlatix.ds.dp.spi.Operation;
import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.OperationConfigurator;
import com.zenlatix.ds.dp.spi.OperationContext;
import com.zenlatix.ds.dp.spi.OperationIO;
import com.zenlatix.ds.dp.spi.OperationMetaData;
import com.zenlatix.ds.dp.spi.ParameterObject;
import com.zenlatix.ds.dp.spi.ParameterObserver;
import com.zenlatix.ds.dp.spi.SimpleParameter;
import com.zenlatix.ds.dp.spi.Verifier;

import jp.synctrust.util.account.entry.Attribute;

/**
 * ユーザエントリ操作定義を生成するファクトリクラスです。
 *
 */
public class EntryUserOperationFactory extends AbstractOperationFactory {
	/** ユーザエントリ操作名 */
	public final static String OPERATION_NAME = "entry_user";

	/* (非 Javadoc)
	 * @see com.zenlatix.ds.dp.spi.OperationFactory#getOperationName()
	 */
	public String getOperationName() {
		return OPERATION_NAME;
	}

	/* (非 Javadoc)
	 * @see com.zenlatix.ds.dp.spi.OperationFactory#getOperationMetaData(com.zenlatix.ds.dp.spi.OperationContext)
	 */
	public OperationMetaData getOperationMetaData(OperationContext context)
			throws Exception {

		// The metadata is bound to this factory and the caller's context. Its base name
		// "user_entry" is a separate string from OPERATION_NAME "entry_user", so changing one does
		// not change the other.
		OperationMetaData meta = new OperationMetaData(this, context);
		meta.setLabel(Messages.getString("EntryUserOperation.Label"));
		meta.setBaseName("user_entry");
		// Schema editing is switched off for this operation.
		meta.setEditSchemaSupported(false);

		return meta;
	}

	/* (非 Javadoc)
	 * @see AbstractOperationFactory#createOperationConfigurator(com.zenlatix.ds.dp.spi.OperationConfiguration, com.zenlatix.ds.dp.spi.OperationContext)
	 */
	public OperationConfigurator createOperationConfigurator(
			OperationConfiguration conf, OperationContext context)
			throws Exception {

		// Starts from the configurator that the base factory builds and appends this operation's
		// parameters to it. Anything the base class registers is kept.
		OperationConfigurator configurator = super
				.createOperationConfigurator(conf, context);

		// The first six parameters are added without a group key. These six are the only ones in
		// this file created with setRequired(true); every tabbed parameter built here is optional.
		configurator.addSimpleParameter(this.createSnParameter());
		configurator.addSimpleParameter(this.createGivenNameParameter());
		configurator.addSimpleParameter(this.createDisplayNameParameter());
		configurator.addSimpleParameter(this.createPasswordParameter());
		configurator.addSimpleParameter(this.createAccountNameParameter());
		configurator.addSimpleParameter(this.createAccountNameWin2000Parameter());

		// Each tab is a ParameterGroup whose key string ("TAB_ACCOUNT" and so on) is repeated
		// verbatim in every addSimpleParameter call below. Renaming a key means changing all of
		// its uses.
		configurator.addGroup(new ParameterGroup("TAB_ACCOUNT",
				Messages.getString("AccountSetting.Tabs.Label")));
		// The group-member and description parameters, and the four check-box parameters further
		// down, come from helpers inherited from AbstractOperationFactory. They are not defined in
		// this class.
		configurator.addSimpleParameter("TAB_ACCOUNT", this.createGroupIncludedMemberParameter());
		configurator.addSimpleParameter("TAB_ACCOUNT", this.createDescriptionParameter());
		configurator.addSimpleParameter("TAB_ACCOUNT", this.createOfficeNameParameter());
		configurator.addSimpleParameter("TAB_ACCOUNT", this.createTelNoParameter());
		configurator.addSimpleParameter("TAB_ACCOUNT", this.createMailParameter());
		configurator.addSimpleParameter("TAB_ACCOUNT", this.createWebPageParameter());
		configurator.addSimpleParameter("TAB_ACCOUNT", this.createPasswordNextChangeCheckBoxParameter(true));
		configurator.addSimpleParameter("TAB_ACCOUNT", this.createPasswordNoLimtCheckBoxParameter(true));
		configurator.addSimpleParameter("TAB_ACCOUNT", this.createPasswordBackCheckBoxParameter(true));
		configurator.addSimpleParameter("TAB_ACCOUNT", this.createAccountDisableCheckBoxParameter(true));

		// Address tab, in entry order: country, postal code, state, city, post office box, street.
		configurator.addGroup(new ParameterGroup("TAB_ADDRESS",
				Messages.getString("AddressSetting.Tabs.Label")));
		configurator.addSimpleParameter("TAB_ADDRESS", this.createCountryNameParameter());
		configurator.addSimpleParameter("TAB_ADDRESS", this.createPostCodeParameter());
		configurator.addSimpleParameter("TAB_ADDRESS", this.createStateNameParameter());
		configurator.addSimpleParameter("TAB_ADDRESS", this.createCityNameParameter());
		configurator.addSimpleParameter("TAB_ADDRESS", this.createPostOfficeBoxParameter());
		configurator.addSimpleParameter("TAB_ADDRESS", this.createStreetAddressParameter());

		// Telephone tab. The memo parameter at the end is an inherited helper, like the
		// account-tab extras.
		configurator.addGroup(new ParameterGroup("TAB_TELEPHONE",
				Messages.getString("TelephoneSetting.Tabs.Label")));
		configurator.addSimpleParameter("TAB_TELEPHONE", this.createHomePhoneParameter());
		configurator.addSimpleParameter("TAB_TELEPHONE", this.createPagerParameter());
		configurator.addSimpleParameter("TAB_TELEPHONE", this.createMobileParameter());
		configurator.addSimpleParameter("TAB_TELEPHONE", this.createFaxParameter());
		configurator.addSimpleParameter("TAB_TELEPHONE", this.createIpPhoneParameter());
		configurator.addSimpleParameter("TAB_TELEPHONE", this.createMemoParameter());

		configurator.addGroup(new ParameterGroup("TAB_ORGANIZATION",
				Messages.getString("OrganizationSetting.Tabs.Label")));
		configurator.addSimpleParameter("TAB_ORGANIZATION", this.createCompanyNameParameter());
		configurator.addSimpleParameter("TAB_ORGANIZATION", this.createDepartmentNameParameter());
		configurator.addSimpleParameter("TAB_ORGANIZATION", this.createTitleParameter());

		// Profile tab: profile path, logon script path and home directory. None of these has a
		// verifier.
		configurator.addGroup(new ParameterGroup("TAB_PROFILE", Messages.getString("ProfileSetting.Tabs.Label")));
		configurator.addSimpleParameter("TAB_PROFILE", this.createProfilePathParameter());
		configurator.addSimpleParameter("TAB_PROFILE", this.createLogonScriptParameter());
		configurator.addSimpleParameter("TAB_PROFILE", this.createLocalPathParameter());

		// Observers are looked up by parameter key, so "SN", "GIVENNAME" and "ACCOUNTNAME" must
		// match the names passed to the SimpleParameter constructors in the create methods. Both
		// name observers write DISPLAYNAME, and the account observer writes ACCOUNTNAME_W2000.
		configurator.setObserver("SN", new SnNameFillinObserver());
		configurator.setObserver("GIVENNAME", new GivenNameFillinObserver());
		configurator.setObserver("ACCOUNTNAME", new AccountNameFillinObserver());

		return configurator;
	}

	/* (非 Javadoc)
	 * @see com.zenlatix.ds.dp.spi.OperationFactory#createOperationIO(com.zenlatix.ds.dp.spi.OperationConfiguration, com.zenlatix.ds.dp.spi.OperationContext)
	 */
	public OperationIO createOperationIO(OperationConfiguration conf,
			OperationContext context) throws Exception {

		// Declares one integer output, "register_count". The shared IOConstraint helper then adds
		// the error-related constraints to the same IO object.
		OperationIO io = new OperationIO();

		IntegerOutput register = new IntegerOutput("register_count");
		io.addOutput(new OutputValueConstraint[] { register });
		IOConstraint.addErrorConstraint(io);

		return io;
	}

	/* (非 Javadoc)
	 * @see com.zenlatix.ds.dp.spi.OperationFactory#createOperation(com.zenlatix.ds.dp.spi.OperationConfiguration, com.zenlatix.ds.dp.spi.OperationContext)
	 */
	public Operation createOperation(OperationConfiguration conf,
			OperationContext context) throws Exception {

		// Each call returns a new EntryUserOperation bound to the given configuration and context.
		// The factory itself keeps no per-operation state.
		return new EntryUserOperation(conf, context);
	}

	// SNパラメータを作成して返します。
	private SimpleParameter createSnParameter() {
		// Every create method here follows one pattern: build a constraint, set its label,
		// required flag, shortcut letter and description from Messages, wrap it in a
		// SimpleParameter under a fixed key, and optionally attach a Verifier.
		Fillin constraint = new Fillin();

		// ラベル
		constraint.setLabel(Messages.getString("SnNameConstraint.Label"));

		// 必須項目
		constraint.setRequired(true);

		// ショートカットキー
		constraint.setShortcut("L");

		// 説明
		constraint.setDescription(Messages.getString("SnNameConstraint.Desc"));

		// Parameterの作成
		SimpleParameter parameter = new SimpleParameter("SN", constraint);

		// Verifierの設定
		parameter.setVerifier(new Verifier() {
			public void verify(String value, Configurator configurator)
					throws Exception {
				// Null and empty input pass this check. Whether a value must be present is decided
				// only by setRequired on the constraint, not by the verifier.
				if (value != null && !value.equals("")) {
					// The max length comes from the schema row for the "sn" attribute name. This
					// verifier therefore enforces whatever limit AttributeList.USER holds for that
					// attribute.
					int index = AttributeList.USER
							.getSchemaRowFromAlphaName(Attribute.sn.name());
					// Failing the length check throws InvalidPropertyConfigurationException with
					// the generic max-length message. The message does not include the limit
					// itself.
					if (!AttributeList.USER.validityMaxLengthItems(index,
							value, false)) {
						throw new InvalidPropertyConfigurationException(Messages
								.getString("InvalidMaxLengthException"));
					}
				}
			}
		});

		return parameter;
	}

	// GIVENNAMEパラメータを作成して返します。
	private SimpleParameter createGivenNameParameter() {
		Fillin constraint = new Fillin();

		// ラベル
		constraint.setLabel(Messages.getString("GivenNameConstraint.Label"));

		// 必須項目
		constraint.setRequired(true);

		// ショートカットキー
		constraint.setShortcut("G");

		// 説明
		constraint.setDescription(Messages
				.getString("GivenNameConstraint.Desc"));

		// Parameterの作成
		SimpleParameter parameter = new SimpleParameter("GIVENNAME", constraint);

		// Verifierの設定
		parameter.setVerifier(new Verifier() {
			public void verify(String value, Configurator configurator)
					throws Exception {
				if (value != null && !value.equals("")) {
					// Same length rule as SN, checked against the givenName attribute's schema
					// row.
					int index = AttributeList.USER.getSchemaRowFromAlphaName(Attribute.givenName.name());
					if (!AttributeList.USER.validityMaxLengthItems(index, value, false)) {
						throw new InvalidPropertyConfigurationException(
								Messages.getString("InvalidMaxLengthException"));
					}
				}
			}
		});

		return parameter;
	}

	// DISPLAYNAMEパラメータを作成して返します。
	private SimpleParameter createDisplayNameParameter() {
		Fillin constraint = new Fillin();

		// ラベル
		constraint.setLabel(Messages.getString("DisplayNameConstraint.Label"));

		// 必須項目
		constraint.setRequired(true);

		// ショートカットキー
		constraint.setShortcut("S");

		// 説明
		constraint.setDescription(Messages
				.getString("DisplayNameConstraint.Desc"));

		// Parameterの作成
		SimpleParameter parameter = new SimpleParameter("DISPLAYNAME",
				constraint);

		// Verifierの設定
		parameter.setVerifier(new Verifier() {
			public void verify(String value, Configurator configurator)
					throws Exception {
				if (value != null && !value.equals("")) {
					// DISPLAYNAME is checked against displayName. Because the name observers
					// overwrite this field, a long SN plus a long given name can produce a value
					// that fails here.
					int index = AttributeList.USER
							.getSchemaRowFromAlphaName(Attribute.displayName
									.name());
					if (!AttributeList.USER.validityMaxLengthItems(index,
							value, false)) {
						throw new InvalidPropertyConfigurationException(Messages
								.getString("InvalidMaxLengthException"));
					}
				}
			}
		});

		return parameter;
	}

	// PASSWORDパラメータを作成して返します。
	private SimpleParameter createPasswordParameter() {
		// PasswordFillin instead of Fillin, so this input uses the password-style constraint type.
		PasswordFillin constraint = new PasswordFillin();

		// ラベル
		constraint.setLabel(Messages.getString("PasswordConstraint.Label"));

		// 必須項目
		constraint.setRequired(true);

		// ショートカットキー
		constraint.setShortcut("P");

		// 説明
		constraint.setDescription(Messages
				.getString("PasswordConstraint.Desc"));

		// Parameterの作成
		SimpleParameter parameter = new SimpleParameter("PASSWORD", constraint);

		// Verifierの設定
		parameter.setVerifier(new Verifier() {
			public void verify(String value, Configurator configurator)
					throws Exception {
				
				// The stored value may be encrypted, so decryption is tried first. If
				// Crypto.decrypt throws for any reason, the raw value is used instead; a
				// plain-text entry is then measured as typed.
				String plainText = null;
				try {
					plainText = Crypto.decrypt(value);
				} catch (Exception e) {
					plainText = value;
				}
				
				
				// The length limit applies to the decrypted text, not to its encrypted form, and
				// is looked up under the unicodePwd attribute.
				if (plainText != null && !plainText.equals("")) {
					int index = AttributeList.USER
							.getSchemaRowFromAlphaName(Attribute.unicodePwd
									.name());
					if (!AttributeList.USER.validityMaxLengthItems(index,
							plainText, false)) {
						throw new InvalidPropertyConfigurationException(Messages
								.getString("InvalidMaxLengthException"));
					}
				}
			}
		});

		return parameter;
	}

	// ACCOUNTNAMEパラメータを作成して返します。
	private SimpleParameter createAccountNameParameter() {
		Fillin constraint = new Fillin();

		// ラベル
		constraint.setLabel(Messages.getString("AccountNameConstraint.Label"));

		// 必須項目
		constraint.setRequired(true);

		// ショートカットキー
		constraint.setShortcut("U");

		// 説明
		constraint.setDescription(Messages
				.getString("AccountNameConstraint.Desc"));

		// Parameterの作成
		SimpleParameter parameter = new SimpleParameter("ACCOUNTNAME",
				constraint);

		// Verifierの設定
		parameter.setVerifier(new Verifier() {
			public void verify(String value, Configurator configurator)
					throws Exception {
				if (value != null && !value.equals("")) {
					// ACCOUNTNAME is measured against userPrincipalName, not sAMAccountName.
					int index = AttributeList.USER
							.getSchemaRowFromAlphaName(Attribute.userPrincipalName
									.name());
					if (!AttributeList.USER.validityMaxLengthItems(index,
							value, false)) {
						throw new InvalidPropertyConfigurationException(Messages
								.getString("InvalidMaxLengthException"));
					}
				}
			}
		});

		return parameter;
	}

	// ACCOUNTNAME_W2000パラメータを作成して返します。
	private SimpleParameter createAccountNameWin2000Parameter() {
		Fillin constraint = new Fillin();

		// ラベル
		constraint.setLabel(Messages
				.getString("AccountNameW2000Constraint.Label"));

		// 必須項目
		constraint.setRequired(true);

		// ショートカットキー
		constraint.setShortcut("W");

		// 説明
		constraint.setDescription(Messages
				.getString("AccountNameW2000Constraint.Desc"));

		// Parameterの作成
		SimpleParameter parameter = new SimpleParameter("ACCOUNTNAME_W2000",
				constraint);

		// Verifierの設定

		parameter.setVerifier(new Verifier() {
			public void verify(String value, Configurator configurator)
					throws Exception {
				if (value != null && !value.equals("")) {
					// ACCOUNTNAME_W2000 is measured against sAMAccountName.
					// AccountNameFillinObserver copies ACCOUNTNAME here unchanged, so a name
					// within the userPrincipalName limit can still fail this check if the two
					// limits differ.
					int index = AttributeList.USER
							.getSchemaRowFromAlphaName(Attribute.sAMAccountName
									.name());
					if (!AttributeList.USER.validityMaxLengthItems(index,
							value, false)) {
						throw new InvalidPropertyConfigurationException(Messages
								.getString("InvalidMaxLengthException"));
					}
				}
			}
		});

		return parameter;
	}

	// OFFICENAMEパラメータを作成して返します。
	private SimpleParameter createOfficeNameParameter() {
		// Returned without a verifier, so only the constraint settings apply to office name.
		// State, city, street, IP phone and the profile-tab parameters are built the same way.
		Fillin constraint = new Fillin();

		// ラベル
		constraint.setLabel(Messages.getString("OfficeNameConstraint.Label"));

		// 必須項目
		constraint.setRequired(false);

		// ショートカットキー
		constraint.setShortcut("C");

		// 説明
		constraint.setDescription(Messages
				.getString("OfficeNameConstraint.Desc"));

		// Parameterの作成
		return new SimpleParameter("OFFICENAME", constraint);
	}

	// TELNOパラメータを作成して返します。
	private SimpleParameter createTelNoParameter() {
		Fillin constraint = new Fillin();

		// ラベル
		constraint.setLabel(Messages.getString("TelephoneConstraint.Label"));

		// 必須項目
		constraint.setRequired(false);

		// ショートカットキー
		constraint.setShortcut("T");

		// 説明
		constraint.setDescription(Messages
				.getString("TelephoneConstraint.Desc"));

		// Parameterの作成
		SimpleParameter parameter = new SimpleParameter("TELNO", constraint);

		// Verifierの設定
		parameter.setVerifier(new Verifier() {
			public void verify(String value, Configurator configurator)
					throws Exception {
				if (value != null && !value.equals("")) {
					// TELNO is measured against the telephoneNumber attribute.
					int index = AttributeList.USER
							.getSchemaRowFromAlphaName(Attribute.telephoneNumber
									.name());
					if (!AttributeList.USER.validityMaxLengthItems(index,
							value, false)) {
						throw new InvalidPropertyConfigurationException(Messages
								.getString("InvalidMaxLengthException"));
					}
				}
			}
		});

		return parameter;
	}

	// WEBPAGEパラメータを作成して返します。
	private SimpleParameter createWebPageParameter() {
		Fillin constraint = new Fillin();

		// ラベル
		constraint.setLabel(Messages.getString("WebPageConstraint.Label"));

		// 必須項目
		constraint.setRequired(false);

		// ショートカットキー
		constraint.setShortcut("W");

		// 説明
		constraint.setDescription(Messages.getString("WebPageConstraint.Desc"));

		// Parameterの作成
		return new SimpleParameter("WEBPAGE", constraint);
	}

	// COUNTRYパラメータを作成して返します。
	private SimpleParameter createCountryNameParameter() {
		Fillin constraint = new Fillin();

		// ラベル
		constraint.setLabel(Messages.getString("CountryConstraint.Label"));

		// 必須項目
		constraint.setRequired(false);

		// ショートカットキー
		constraint.setShortcut("O");

		// 説明
		constraint.setDescription(Messages.getString("CountryConstraint.Desc"));

		// Parameterの作成
		SimpleParameter parameter = new SimpleParameter("COUNTRY", constraint);

		// Verifierの設定
		parameter.setVerifier(new Verifier() {
			public void verify(String value, Configurator configurator)
					throws Exception {
				// Two checks run in order on a non-empty value. An over-long value reports the
				// length error and never reaches the character check.
				if (value != null && !"".equals(value)) {
					int index = AttributeList.USER
							.getSchemaRowFromAlphaName(Attribute.c.name());
					if (!AttributeList.USER.validityMaxLengthItems(index,
									value, false)) {
						// Unlike the other verifiers, this message is built as
						// UserAttributeList.MAX_LENGTH_COUNTRY followed by the
						// "InvalidLengthException" text.
						throw new InvalidPropertyConfigurationException(UserAttributeList.MAX_LENGTH_COUNTRY
								+ Messages.getString("InvalidLengthException"));
					}
				    else if (!ActiveDirectoryUtil.isSingleByteCharAlpha(value)) {
						// Reached only when the length is acceptable. The value must then pass
						// ActiveDirectoryUtil.isSingleByteCharAlpha, or the single-byte-alphabet
						// error is thrown.
						throw new InvalidPropertyConfigurationException(
								Messages
										.getString("InvalidSingleByteCharAlphaException"));
					}
				}
			}
		});

		return parameter;
	}

	// POSTCODEパラメータを作成して返します。
	private SimpleParameter createPostCodeParameter() {
		Fillin constraint = new Fillin();

		// ラベル
		constraint.setLabel(Messages.getString("PostalCodeConstraint.Label"));

		// 必須項目
		constraint.setRequired(false);

		// ショートカットキー
		constraint.setShortcut("Z");

		// 説明
		constraint.setDescription(Messages
				.getString("PostalCodeConstraint.Desc"));

		// Parameterの作成
		SimpleParameter parameter = new SimpleParameter("POSTCODE", constraint);

		// Verifierの設定
		parameter.setVerifier(new Verifier() {
			public void verify(String value, Configurator configurator)
					throws Exception {
				if (value != null && !value.equals("")) {
					// Postal code is measured against the postalCode attribute.
					int index = AttributeList.USER
							.getSchemaRowFromAlphaName(Attribute.postalCode
									.name());
					if (!AttributeList.USER.validityMaxLengthItems(index,
							value, false)) {
						throw new InvalidPropertyConfigurationException(Messages
								.getString("InvalidMaxLengthException"));
					}
				}
			}
		});

		return parameter;
	}

	// STATEパラメータを作成して返します。
	private SimpleParameter createStateNameParameter() {
		Fillin constraint = new Fillin();

		// ラベル
		constraint.setLabel(Messages.getString("StateConstraint.Label"));

		// 必須項目
		constraint.setRequired(false);

		// ショートカットキー
		constraint.setShortcut("V");

		// 説明
		constraint.setDescription(Messages.getString("StateConstraint.Desc"));

		// Parameterの作成
		return new SimpleParameter("STATE", constraint);
	}

	// CITYパラメータを作成して返します。
	private SimpleParameter createCityNameParameter() {
		Fillin constraint = new Fillin();

		// ラベル
		constraint.setLabel(Messages.getString("CityConstraint.Label"));

		// 必須項目
		constraint.setRequired(false);

		// ショートカットキー
		constraint.setShortcut("C");

		// 説明
		constraint.setDescription(Messages.getString("CityConstraint.Desc"));

		// Parameterの作成
		return new SimpleParameter("CITY", constraint);
	}

	// POST_OFFICE_BOXパラメータを作成して返します。
	private SimpleParameter createPostOfficeBoxParameter() {
		Fillin constraint = new Fillin();

		// ラベル
		constraint.setLabel(Messages.getString("PostOfficeBoxConstraint.Label"));

		// 必須項目
		constraint.setRequired(false);

		// ショートカットキー
		constraint.setShortcut("B");

		// 説明
		constraint.setDescription(Messages
				.getString("PostOfficeBoxConstraint.Desc"));

		// Parameterの作成
		SimpleParameter parameter = new SimpleParameter("POST_OFFICE_BOX",
				constraint);

		// Verifierの設定
		parameter.setVerifier(new Verifier() {
			public void verify(String value, Configurator configurator)
					throws Exception {
				if (value != null && !value.equals("")) {
					// Post office box is measured against the postOfficeBox attribute.
					int index = AttributeList.USER
							.getSchemaRowFromAlphaName(Attribute.postOfficeBox
									.name());
					if (!AttributeList.USER.validityMaxLengthItems(index,
							value, false)) {
						throw new InvalidPropertyConfigurationException(Messages
								.getString("InvalidMaxLengthException"));
					}
				}
			}
		});

		return parameter;
	}

	// STREETパラメータを作成して返します。
	private SimpleParameter createStreetAddressParameter() {
		// MultipleLineFillin gives the street address a multi-line input. It has no length
		// verifier.
		MultipleLineFillin constraint = new MultipleLineFillin();

		// ラベル
		constraint.setLabel(Messages.getString("StreetConstraint.Label"));

		// 必須項目
		constraint.setRequired(false);

		// ショートカットキー
		constraint.setShortcut("S");

		// 説明
		constraint.setDescription(Messages.getString("StreetConstraint.Desc"));

		// Parameterの作成
		return new SimpleParameter("STREET", constraint);
	}

	// HOMEPHONEパラメータを作成して返します。
	private SimpleParameter createHomePhoneParameter() {
		Fillin constraint = new Fillin();

		// ラベル
		constraint.setLabel(Messages.getString("HomePhoneConstraint.Label"));

		// 必須項目
		constraint.setRequired(false);

		// ショートカットキー
		constraint.setShortcut("M");

		// 説明
		constraint.setDescription(Messages
				.getString("HomePhoneConstraint.Desc"));

		// Parameterの作成
		SimpleParameter parameter = new SimpleParameter("HOMEPHONE", constraint);

		// Verifierの設定
		parameter.setVerifier(new Verifier() {
			public void verify(String value, Configurator configurator)
					throws Exception {
				if (value != null && !value.equals("")) {
					// HOMEPHONE is measured against the homePhone attribute.
					int index = AttributeList.USER
							.getSchemaRowFromAlphaName(Attribute.homePhone
									.name());
					if (!AttributeList.USER.validityMaxLengthItems(index,
							value, false)) {
						throw new InvalidPropertyConfigurationException(Messages
								.getString("InvalidMaxLengthException"));
					}
				}
			}
		});

		return parameter;
	}

	// PAGERパラメータを作成して返します。
	private SimpleParameter createPagerParameter() {
		Fillin constraint = new Fillin();

		// ラベル
		constraint.setLabel(Messages.getString("PagerConstraint.Label"));

		// 必須項目
		constraint.setRequired(false);

		// ショートカットキー
		constraint.setShortcut("P");

		// 説明
		constraint.setDescription(Messages.getString("PagerConstraint.Desc"));

		// Parameterの作成
		SimpleParameter parameter = new SimpleParameter("PAGER", constraint);

		// Verifierの設定
		parameter.setVerifier(new Verifier() {
			public void verify(String value, Configurator configurator)
					throws Exception {
				if (value != null && !value.equals("")) {
					// PAGER is measured against the pager attribute.
					int index = AttributeList.USER
							.getSchemaRowFromAlphaName(Attribute.pager.name());
					if (!AttributeList.USER.validityMaxLengthItems(index,
							value, false)) {
						throw new InvalidPropertyConfigurationException(Messages
								.getString("InvalidMaxLengthException"));
					}
				}
			}
		});

		return parameter;
	}

	// MOBILEパラメータを作成して返します。
	private SimpleParameter createMobileParameter() {
		Fillin constraint = new Fillin();

		// ラベル
		constraint.setLabel(Messages.getString("MobileConstraint.Label"));

		// 必須項目
		constraint.setRequired(false);

		// ショートカットキー
		constraint.setShortcut("B");

		// 説明
		constraint.setDescription(Messages.getString("MobileConstraint.Desc"));

		// Parameterの作成
		SimpleParameter parameter = new SimpleParameter("MOBILE", constraint);

		// Verifierの設定
		parameter.setVerifier(new Verifier() {
			public void verify(String value, Configurator configurator)
					throws Exception {
				if (value != null && !value.equals("")) {
					// MOBILE is measured against the mobile attribute.
					int index = AttributeList.USER
							.getSchemaRowFromAlphaName(Attribute.mobile.name());
					if (!AttributeList.USER.validityMaxLengthItems(index,
							value, false)) {
						throw new InvalidPropertyConfigurationException(Messages
								.getString("InvalidMaxLengthException"));
					}
				}
			}
		});

		return parameter;
	}

	// FAXパラメータを作成して返します。
	private SimpleParameter createFaxParameter() {
		Fillin constraint = new Fillin();

		// ラベル
		constraint.setLabel(Messages.getString("FaxConstraint.Label"));

		// 必須項目
		constraint.setRequired(false);

		// ショートカットキー
		constraint.setShortcut("X");

		// 説明
		constraint.setDescription(Messages.getString("FaxConstraint.Desc"));

		// Parameterの作成
		SimpleParameter parameter = new SimpleParameter("FAX", constraint);

		// Verifierの設定
		parameter.setVerifier(new Verifier() {
			public void verify(String value, Configurator configurator)
					throws Exception {
				if (value != null && !value.equals("")) {
					// FAX maps to facsimileTelephoneNumber, a different name from its parameter
					// key.
					int index = AttributeList.USER
							.getSchemaRowFromAlphaName(Attribute.facsimileTelephoneNumber
									.name());
					if (!AttributeList.USER.validityMaxLengthItems(index,
							value, false)) {
						throw new InvalidPropertyConfigurationException(Messages
								.getString("InvalidMaxLengthException"));
					}
				}
			}
		});

		return parameter;
	}

	// IPPHONEパラメータを作成して返します。
	private SimpleParameter createIpPhoneParameter() {
		Fillin constraint = new Fillin();

		// ラベル
		constraint.setLabel(Messages.getString("IpPhoneConstraint.Label"));

		// 必須項目
		constraint.setRequired(false);

		// ショートカットキー
		constraint.setShortcut("I");

		// 説明
		constraint.setDescription(Messages.getString("IpPhoneConstraint.Desc"));

		// Parameterの作成
		return new SimpleParameter("IPPHONE", constraint);
	}

	// COMPANYパラメータを作成して返します。
	private SimpleParameter createCompanyNameParameter() {
		Fillin constraint = new Fillin();

		// ラベル
		constraint.setLabel(Messages.getString("CompanyConstraint.Label"));

		// 必須項目
		constraint.setRequired(false);

		// ショートカットキー
		constraint.setShortcut("C");

		// 説明
		constraint.setDescription(Messages.getString("CompanyConstraint.Desc"));

		// Parameterの作成
		SimpleParameter parameter = new SimpleParameter("COMPANY", constraint);

		// Verifierの設定
		parameter.setVerifier(new Verifier() {
			public void verify(String value, Configurator configurator)
					throws Exception {
				if (value != null && !value.equals("")) {
					// COMPANY is measured against the company attribute.
					int index = AttributeList.USER.getSchemaRowFromAlphaName(Attribute.company.name());
					if (!AttributeList.USER.validityMaxLengthItems(index, value, false)) {
						throw new InvalidPropertyConfigurationException(Messages
								.getString("InvalidMaxLengthException"));
					}
				}
			}
		});

		return parameter;
	}

	// DEPARTMENTパラメータを作成して返します。
	private SimpleParameter createDepartmentNameParameter() {
		Fillin constraint = new Fillin();

		// ラベル
		constraint.setLabel(Messages.getString("DepartmentConstraint.Label"));

		// 必須項目
		constraint.setRequired(false);

		// ショートカットキー
		constraint.setShortcut("D");

		// 説明
		constraint.setDescription(Messages
				.getString("DepartmentConstraint.Desc"));

		// Parameterの作成
		SimpleParameter parameter = new SimpleParameter("DEPARTMENT",
				constraint);

		// Verifierの設定
		parameter.setVerifier(new Verifier() {
			public void verify(String value, Configurator configurator)
					throws Exception {
				if (value != null && !value.equals("")) {
					// DEPARTMENT is measured against the department attribute.
					int index = AttributeList.USER
							.getSchemaRowFromAlphaName(Attribute.department
									.name());
					if (!AttributeList.USER.validityMaxLengthItems(index,
							value, false)) {
						throw new InvalidPropertyConfigurationException(Messages
								.getString("InvalidMaxLengthException"));
					}
				}
			}
		});

		return parameter;
	}

	// TITLEパラメータを作成して返します。
	private SimpleParameter createTitleParameter() {
		Fillin constraint = new Fillin();

		// ラベル
		constraint.setLabel(Messages.getString("TitleConstraint.Label"));

		// 必須項目
		constraint.setRequired(false);

		// ショートカットキー
		constraint.setShortcut("T");

		// 説明
		constraint.setDescription(Messages.getString("TitleConstraint.Desc"));

		// Parameterの作成
		SimpleParameter parameter = new SimpleParameter("TITLE", constraint);

		// Verifierの設定
		parameter.setVerifier(new Verifier() {
			public void verify(String value, Configurator configurator)
					throws Exception {
				if (value != null && !value.equals("")) {
					// TITLE is measured against the title attribute.
					int index = AttributeList.USER.getSchemaRowFromAlphaName(Attribute.title.name());
					if (!AttributeList.USER.validityMaxLengthItems(index, value, false)) {
						throw new InvalidPropertyConfigurationException(Messages
								.getString("InvalidMaxLengthException"));
					}
				}
			}
		});

		return parameter;
	}

	// PROFILE_PATHパラメータを作成して返します。
	private SimpleParameter createProfilePathParameter() {
		Fillin constraint = new Fillin();

		// ラベル
		constraint.setLabel(Messages
				.getString("ProfilePathConstraint.Label"));

		// 必須項目
		constraint.setRequired(false);

		// ショートカットキー
		constraint.setShortcut("P");

		// 説明
		constraint.setDescription(Messages
				.getString("ProfilePathConstraint.Desc"));

		// Parameterの作成
		return new SimpleParameter("PROFILE_PATH", constraint);
	}

	// SCRIPT_PATHパラメータを作成して返します。
	private SimpleParameter createLogonScriptParameter() {
		Fillin constraint = new Fillin();

		// ラベル
		constraint.setLabel(Messages
				.getString("ScriptPathConstraint.Label"));

		// 必須項目
		constraint.setRequired(false);

		// ショートカットキー
		constraint.setShortcut("S");

		// 説明
		constraint.setDescription(Messages
				.getString("ScriptPathConstraint.Desc"));

		// Parameterの作成
		return new SimpleParameter("SCRIPT_PATH", constraint);
	}

	// HOME_DIRECTORYパラメータを作成して返します。
	private SimpleParameter createLocalPathParameter() {
		// The method name says local path, but the parameter key and messages are HOME_DIRECTORY.
		Fillin constraint = new Fillin();

		// ラベル
		constraint.setLabel(Messages
				.getString("HomeDirectoryConstraint.Label"));

		// 必須項目
		constraint.setRequired(false);

		// ショートカットキー
		constraint.setShortcut("L");

		// 説明
		constraint.setDescription(Messages
				.getString("HomeDirectoryConstraint.Desc"));

		// Parameterの作成
		return new SimpleParameter("HOME_DIRECTORY", constraint);
	}

	/**
	 * ＳＮ（姓）Fillinオブザーバ
	 *
	 */
	private class SnNameFillinObserver implements ParameterObserver {
		/**
		 * Runs when SN is registered as the observed parameter. It rebuilds DISPLAYNAME from the
		 * current SN and GIVENNAME values, overwriting anything typed into DISPLAYNAME.
		 */
		public String[] valueChanged(ParameterObject parameter,
				Configurator configurator) throws Exception {

			SimpleParameter curParam = (SimpleParameter) parameter;
			String curValue = curParam.getCurrentValue();

			SimpleParameter givenNameFillinParam = (SimpleParameter) configurator
					.getParameter("GIVENNAME");
			String givenValue = givenNameFillinParam.getCurrentValue();

			SimpleParameter dispNameFillinParam = (SimpleParameter) configurator
					.getParameter("DISPLAYNAME");

			// If SN is empty, DISPLAYNAME becomes the given name alone. If both are empty, it
			// receives the given name's value as is, null or "".
			if (curValue == null || curValue.equals("")) {
				dispNameFillinParam.setNewValue(givenValue);
			}
			else if (givenValue == null || givenValue.equals("")) {
				dispNameFillinParam.setNewValue(curValue);
			}
			else  {
				// With both parts present, the result is SN, one space, then given name. For
				// example, SN "Sato" and given name "Taro" give "Sato Taro".
				dispNameFillinParam.setNewValue(curValue + " "+ givenValue);
			}

			// Returns the key of the parameter this observer changed.
			return new String[] { "DISPLAYNAME" };
		}
	};

	/**
	 * 名（名）Fillinオブザーバ
	 *
	 */
	private class GivenNameFillinObserver implements ParameterObserver {
		/**
		 * Mirrors SnNameFillinObserver for changes to GIVENNAME. It reads SN from the configurator
		 * and writes DISPLAYNAME.
		 */
		public String[] valueChanged(ParameterObject parameter,
				Configurator configurator) throws Exception {

			SimpleParameter curParam = (SimpleParameter) parameter;
			String curValue = curParam.getCurrentValue();

			SimpleParameter snNameFillinParam = (SimpleParameter) configurator
					.getParameter("SN");
			String snValue = snNameFillinParam.getCurrentValue();

			SimpleParameter dispNameFillinParam = (SimpleParameter) configurator
					.getParameter("DISPLAYNAME");

			if (curValue == null || curValue.equals("")) {
				dispNameFillinParam.setNewValue(snValue);
			}
			else if (snValue == null || snValue.equals("")) {
				dispNameFillinParam.setNewValue(curValue);
			}
			else  {
				// Keeps the same surname-first order as the SN observer, so "Sato" and "Taro" give
				// "Sato Taro" whichever field changed last.
				dispNameFillinParam.setNewValue(snValue + " "+ curValue);
			}

			return new String[] { "DISPLAYNAME" };
		}
	};

	/**
	 * アカウント名Fillinオブザーバ
	 *
	 */
	private class AccountNameFillinObserver implements ParameterObserver {
		/**
		 * Runs on ACCOUNTNAME changes and keeps ACCOUNTNAME_W2000 equal to it.
		 */
		public String[] valueChanged(ParameterObject parameter,
				Configurator configurator) throws Exception {

			SimpleParameter curParam = (SimpleParameter) parameter;
			String curValue = curParam.getCurrentValue();

			SimpleParameter accNameW2000FillinParam = (SimpleParameter) configurator
					.getParameter("ACCOUNTNAME_W2000");

			// The value is copied verbatim, including null or "". Any separate edit to
			// ACCOUNTNAME_W2000 is replaced the next time ACCOUNTNAME changes.
			accNameW2000FillinParam.setNewValue(curValue);

			// Returns the key of the parameter this observer changed.
			return new String[] { "ACCOUNTNAME_W2000" };
		}
	};

}
