package com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.config;

import com.zenlatix.ds.common.fw.util.Crypto;
import com.zenlatix.ds.common.fw.var.VariableUtil;

/**
 * 각종 패스워드 필드를 위한 공용 기능을 제공한다.
 * 
 */
public class PasswordFieldUtil extends TextConfigElement {
    
    private PasswordFieldUtil() {
    }

    /**
     * Empty or null input returns "" rather than null, but an encryption failure returns null, so
     * callers must handle both results.
     */
    public static String getEncryptedPassword(String rawPassword) {

        if (rawPassword == null || rawPassword.length() == 0) {
            return "";
        }

        try {
            if (VariableUtil.isVariableIncluded(rawPassword)) {
                // Values containing variables are kept as they are
                return rawPassword;
            }
            if (!rawPassword.equals(getPlainPassword(rawPassword))) {
                // Already in the stored form, as the edit form shows a saved password
                return rawPassword;
            }
            return Crypto.encrypt(rawPassword);
            
        } catch (Exception ex) {
            Res.log().warn("Failed to encrypt password.", ex);
            return null;
        }
    }

    /**
     * Null passes through as null. Input that fails to decrypt is returned unchanged, so plain or
     * variable-bearing values read back as they were stored.
     */
    public static String getPlainPassword(String encryptedPassword) {

        if (encryptedPassword == null) {
            return null;
        }

        try {
            return Crypto.decrypt(encryptedPassword);

        } catch (Exception e) {
            // 암호문이 아닌 경우
            return encryptedPassword;
        }
    }
}
