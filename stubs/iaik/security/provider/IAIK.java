/*
 * Stand-in for iaik.security.provider.IAIK (IAIK-JCE, not served by any registry): installs a
 * security provider; here the BouncyCastle provider does the work.
 */
package iaik.security.provider;

import java.security.Security;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class IAIK {

    public static void addAsJDK14Provider(boolean debug) {
        if (Security.getProvider(BouncyCastleProvider.PROVIDER_NAME) == null) {
            Security.addProvider(new BouncyCastleProvider());
        }
    }
}
