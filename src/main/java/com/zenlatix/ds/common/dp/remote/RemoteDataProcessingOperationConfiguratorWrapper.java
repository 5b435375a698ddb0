/*
 * Adds access to an operation's I/O constraint. The remote configurator returns the constraint in
 * marshalled form, and this wrapper rebuilds it with the module's class loader so that the
 * module's own classes resolve.
 */
package com.zenlatix.ds.common.dp.remote;

import com.zenlatix.ds.common.dp.DataProcessingException;
import com.zenlatix.ds.common.dp.connection.DataProcessingOperationConfigurator;
import com.zenlatix.ds.common.dp.connection.DataProcessingOperationIOConstraint;

import java.io.IOException;

/**
 * OperationコンフィギュレータWrapper
 * IO情報はモジュールのクラスローダで復元する
 */
public class RemoteDataProcessingOperationConfiguratorWrapper extends
		RemoteDataProcessingConfiguratorWrapper implements
		DataProcessingOperationConfigurator {
	private static final long serialVersionUID = -7358158183850005516L;

	/**
	 * コンストラクタ
	 */
	public RemoteDataProcessingOperationConfiguratorWrapper(
			RemoteDataProcessingOperationConfigurator ope, String moduleName) {
		super(ope, moduleName);
	}

	public DataProcessingOperationIOConstraint getIOConstraint() throws DataProcessingException, IOException {
		RemoteDataProcessingMarshalledObject mo = getOperation().getIOConstraint();
		if (mo == null) {
			return null;
		} else {
			// A marshalled exception makes get throw DataProcessingException instead of returning
			// a value, and a marshalled null comes back as null.
			return (DataProcessingOperationIOConstraint) mo.get(getModuleClassLoader());
		}
	}

	private RemoteDataProcessingOperationConfigurator getOperation() {
		// The constructor accepts only a RemoteDataProcessingOperationConfigurator, and that is
		// the object it hands to the base class.
		return (RemoteDataProcessingOperationConfigurator)getConfigurator();
	}


}
