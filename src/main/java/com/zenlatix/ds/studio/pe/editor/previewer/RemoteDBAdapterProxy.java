package com.zenlatix.ds.studio.pe.editor.previewer;

import com.zenlatix.ds.studio.pe.ConstraintUtil;
import com.zenlatix.ds.studio.pe.PropertyValueHolder;

/**
 * A simple database adaptor proxy,used for delegating the incoming message to
 * the remote database adaptor component.
 */

public class RemoteDBAdapterProxy {
	
	/**
	 * Never null after construction, because the constructor rejects null.
	 */
	private PropertyValueHolder remote;

	/**
	 * @param remote
	 */
	public RemoteDBAdapterProxy(PropertyValueHolder remote) {
		if(remote==null){
			throw new IllegalArgumentException("The RemoteDataSpiderComponent is null.");
		}
		this.remote =remote;
	}

	/**
	 * @param tname
	 * @return String[]
	 * @throws Exception
	 */
	public String[] getWizardColumnNames(String tname) throws Exception{
		// Each call goes by method name through ConstraintUtil.invoke, so a renamed method on the
		// remote side fails only at run time.
		if (remote == null) {
			throw new IllegalStateException(
					"The Remote Object is not obtained yet.");
		}
		return (String[])ConstraintUtil.invoke(remote,"getWizardColumnNames",
                   new Class[]{String.class}, new String[]{tname});
	}
	
	/**
	 * @param tname
	 * @return String[][]
	 * @throws Exception
	 */
	public String[][] getWizardData(String tname)throws Exception{
		if (remote == null) {
			throw new IllegalStateException(
					"The Remote Object is not obtained yet.");
		}
		return  (String[][])ConstraintUtil.invoke(remote,"getWizardData",
				new Class[]{String.class}, new String[]{tname});
		
	}
	
	/**
	 * @param tname
	 * @return String[][]
	 * @throws Exception
	 */
	public String[][] getWizardTableStructure(String tname) throws Exception{
		if (remote == null) {
			throw new IllegalStateException(
					"The Remote Object is not obtained yet.");
		}
		return  (String[][])ConstraintUtil.invoke(remote,"getWizardTableStructure",
	 			new Class[]{String.class}, new String[]{tname});
	}
	
	/**
	 * @param tname
	 * @return String[][]
	 * @throws Exception
	 */
	public String[][] getWizardForeignkeys(String tname) throws Exception{
		if (remote == null) {
			throw new IllegalStateException(
					"The Remote Object is not obtained yet.");
		}
		return  (String[][])ConstraintUtil.invoke(remote,"getWizardForeignkeys",
	 			new Class[]{String.class}, new String[]{tname});
	}
	
	/**
	 * @return String[]
	 * @throws Exception
	 */
	public String[] getDataBaseTablenames() throws Exception{
		if (remote == null) {
			throw new IllegalStateException(
					"The Remote Object is not obtained yet.");
		}
		// Takes no arguments, so both the parameter type array and the argument array are empty.
		return (String[])ConstraintUtil.invoke(remote,"getDataBaseTablenames",
                new Class[]{}, new Object[]{});
	}

}
