/*
 * Registers the two conversion operation factories as one module component and gives it a label
 * from Messages. It checks the license through a LicenseManager proxy taken from the component
 * context.
 */
package com.zenlatix.ds.dp.modules.adapter.charconv;

import com.zenlatix.ds.common.kernel.modules.LicenseManager;
import com.zenlatix.ds.dp.spi.DataProcessingModuleComponentImpl;
import com.zenlatix.ds.dp.spi.DataProcessingModuleComponentMetaData;
import com.zenlatix.ds.dp.spi.OperationFactory;

/**
 * 文字コード変換モジュールコンポーネント実装クラスです.
 */
public class CharacterConverterModuleComponent extends
		DataProcessingModuleComponentImpl {

	/* (non-Javadoc)
	 * @see DataProcessingModuleComponent#getOperationFactories()
	 */
	public OperationFactory[] getOperationFactories() throws Exception {
		// Each call returns new factory instances, one per conversion direction.
		return new OperationFactory[] { new CP932ToSJISOperationFactory(),
				new SJISToCP932OperationFactory() };
	}

	/* (non-Javadoc)
	 * @see DataProcessingModuleComponent#getMetaData()
	 */
	public DataProcessingModuleComponentMetaData getMetaData() throws Exception {
		DataProcessingModuleComponentMetaData meta = new DataProcessingModuleComponentMetaData(
				this, getContext());
		meta.setLabel(Messages
				.getString("CharacterConverterModuleComponent.LABEL")); //$NON-NLS-1$
		return meta;
	}

	/**
	 * ライセンスチェック処理
	 */
	public void checkLicense() throws Exception {
		LicenseManager licenseManager = (LicenseManager)getContext().getProxy(LicenseManager.class);
		// The fixed component name and the permitted package type values below are the only inputs
		// passed to the check.
		licenseManager.checkLicense(getModuleComponentName(), getPermittedPackageType());
	}

	private String getModuleComponentName() {		// ライセンスチェック用のモジュールコンポーネント名
		return "Character Converter";
	}

	private int[] getPermittedPackageType() {	// このモジュールを使用できるパッケージタイプ
		// A new array is built on each call, so callers never share or alter one copy.
		return new int[] { 4,
				5,
				2};
	}

}
