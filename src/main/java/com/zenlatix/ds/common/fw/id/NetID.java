package com.zenlatix.ds.common.fw.id;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.SecureRandom;
import java.util.Enumeration;

/**
 * Six bytes naming this host on the network: the hardware address of the first
 * non-loopback interface that has one; otherwise the local IP address followed by
 * random bytes.
 */
public class NetID {

    private final byte[] netID;

    public NetID() {
        super();
        this.netID = createNetID();
    }

    /**
     * @return a copy of the six bytes
     */
    public byte[] getNetID() {
        return netID.clone();
    }

    private static byte[] createNetID() {
        byte[] ret = new byte[6];
        try {
            // getNetworkInterfaces returns null when no interfaces are found, hence the null
            // check.
            for (Enumeration e = NetworkInterface.getNetworkInterfaces(); e != null && e.hasMoreElements();) {
                NetworkInterface ni = (NetworkInterface) e.nextElement();
                if (ni.isLoopback()) {
                    continue;
                }
                byte[] mac = ni.getHardwareAddress();
                // Interfaces without a hardware address, or with one shorter than six bytes, are
                // skipped. Only the first six bytes are used.
                if (mac != null && mac.length >= 6) {
                    System.arraycopy(mac, 0, ret, 0, 6);
                    return ret;
                }
            }
        } catch (Exception e) {
            // falls back to the address below
        }
        // Random bytes fill all six first. The IP address then overwrites at most the first four,
        // so an IPv4 host keeps two random bytes.
        new SecureRandom().nextBytes(ret);
        try {
            byte[] addr = InetAddress.getLocalHost().getAddress();
            System.arraycopy(addr, 0, ret, 0, Math.min(4, addr.length));
        } catch (Exception e) {
            // random bytes only
        }
        return ret;
    }
}
