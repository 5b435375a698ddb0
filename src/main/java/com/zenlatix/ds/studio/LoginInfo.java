/*
 * Holds the user ID, password and a save-password flag collected by the login dialog. It starts
 * empty and false, its setters reject null, and it keeps and returns the password array it was
 * given without copying it.
 */
package com.zenlatix.ds.studio;

import com.zenlatix.ds.common.fw.Assert;

/**
 * Username과 Password를 가지고 있는 정보 class.
 * MainStudio를 실행하기 전 로그인시 사용되는 정보.
 */
public class LoginInfo {

	private String userID;
	private char[] password;
	private boolean savePassword;

	//-------------------------------------------------------------

	public LoginInfo(){
		userID = "";
		password = new char[0];
		savePassword = false;
	}

	void setUserID(String userID){
		Assert.notNull(userID, "userID");
		this.userID = userID;
	}

	public String getUserID(){
		return userID;
	}

	void setPassword(char[] password){
		Assert.notNull(password, "password");
		this.password = password;
	}

	public char[] getPassword(){
		return password;
	}

	void setSavePassword(boolean savePassword){
		this.savePassword = savePassword;
	}

	boolean getSavePassword(){
		return savePassword;
	}


}
