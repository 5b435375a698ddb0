/*
 * Generates identifier strings from a per-instance VM id, a strictly increasing millisecond clock
 * and random data. The constructor builds the VM id once from NetID bytes and two random bytes. It
 * keeps that id as bytes, as a long, as Base32 chars and as a char sum. nextID spreads a clock
 * value across three randomly padded 5-char blocks around the VM id and adds a checksum letter in
 * front. nextSecureID hashes the VM id, the clock and 16 secure random bytes with SHA and encodes
 * the digest as 32 chars. Each kind of ID has its own TimeID, so neither sequence advances the
 * other's clock.
 */
package com.zenlatix.ds.common.fw.id;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Random;

/**
 * Obtain new Global IDs.
 *
 */
public class GlobalID {

    private final NetID nid;

    private final Random random;

    private final SecureRandom secureRandom = new SecureRandom();

    private final TimeID normal;

    private final TimeID secure;

    private final byte[] vmidBytes;

    private final long vmidLong;

    private final char[] vmidChar;

    private final int vmidChecksum;

    private final Object messageDigestMutex = new Object();

    /**
     * Created lazily by digest and only touched while holding messageDigestMutex.
     */
    private MessageDigest messageDigest;

    /**
     * Create new Global IDs.
     */
    public GlobalID() {
        super();
        this.vmidBytes = new byte[8];
        this.nid = new NetID();
        this.random = new Random();
        this.normal = new TimeID();
        this.secure = new TimeID();
        byte[] netID = nid.getNetID();
        // The range is 0 to 14, so the top four bits of the 64-bit vmidLong stay zero and the
        // value fits the 60 bits that encode60bit takes.
        vmidBytes[0] = (byte) (random.nextInt(15) & 0xf);
        // Bytes 1 to 6 are six NetID bytes in a fixed shuffled order, so getNetID must return at
        // least six bytes.
        vmidBytes[1] = netID[0];
        vmidBytes[2] = netID[5];
        vmidBytes[3] = netID[1];
        vmidBytes[4] = netID[2];
        vmidBytes[5] = netID[4];
        vmidBytes[6] = netID[3];
        vmidBytes[7] = (byte) (random.nextInt(255) & 0xff);
        long longVal = 0l;
        // The bytes are assembled big-endian: vmidBytes[0] lands in bits 56 to 63 and vmidBytes[7]
        // in bits 0 to 7. The 0xff mask stops negative bytes from sign-extending.
        for (int i = 0; i < vmidBytes.length; i++) {
            long tmp = vmidBytes[vmidBytes.length - 1 - i] & 0xff;
            tmp <<= (8 * i);
            longVal += tmp;
        }
        vmidLong = longVal;
        vmidChar = Codec.Base32.encode60bit(this.vmidLong);
        // Sum of the VM id chars, used as the starting value of every nextID checksum.
        int sum = 0;
        for (int i = 0; i < vmidChar.length; i++) {
            sum += vmidChar[i];
        }
        vmidChecksum = sum;
    }

    /**
     * Get next ID.
     * These IDs are not secure.
     */
    public char[] nextID() {

        // Layout: ret[0] is the checksum letter, 1 to 5 the high clock part, 6 to 17 the VM id, 18
        // to 22 the low part and 23 to 27 the middle part.
        char[] ret = new char[28];

        int checksum = vmidChecksum;

        // Copy VMID to return value
        System.arraycopy(vmidChar, 0, ret, 6, 12);

        // Strictly increasing for this instance, so two calls never share a clock value.
        long val = normal.next();

        int[] parts = new int[3];
        // Divides the lower 63 bits of val into three 21-bit parts
        // Most significant 21 bits
        parts[0] = (int) ((val & 0x7ffffc0000000000l) >> 42);
        // Center 21 bits
        parts[1] = (int) ((val & 0x3ffffe00000l) >> 21);
        // Least significant 21 bits
        parts[2] = (int) (val & 0x1fffffl);

        char[][] partsChar = new char[3][];

        // Each 21-bit part gets a random 0 to 14 in bits 21 to 24, which makes the 25 bits that
        // encode25bit takes.
        for (int i = 0; i < parts.length; i++) {

            // Add 4 bits random value
            parts[i] += (random.nextInt(15) << 21);
            // Encode parts
            partsChar[i] = Codec.Base32.encode25bit(parts[i]);

            // Update checksum
            for (int j = 0; j < partsChar[i].length; j++) {
                checksum += partsChar[i][j];
            }
        }

        // Copy encoded parts to return value
        System.arraycopy(partsChar[0], 0, ret, 1, 5);
        System.arraycopy(partsChar[1], 0, ret, 23, 5);
        System.arraycopy(partsChar[2], 0, ret, 18, 5);

        // Add checksum
        ret[0] = (char) (97 + checksum % 22);

        // ret[0] holds 97 plus checksum mod 22, a letter from 'a' to 'v'. For example, a checksum
        // of 1000 gives 1000 % 22 = 10, which is the letter 'k'.
        return ret;
    }

    /**
     * Get next secure ID.
     * These IDs are almost impossible guess.
     *
     * @throws GeneralSecurityException
     */
    public char[] nextSecureID() throws GeneralSecurityException {

        // Only the low 48 bits of the clock are kept, and they are split below into six bytes,
        // least significant first.
        long val = secure.next() & 0xffffffffffffl;

        byte[] timeBytes = new byte[6];
        for (int i = 0; i < timeBytes.length; i++) {
            timeBytes[i] = (byte) (val & 0xff);
            val >>= 8;
        }

        byte[] saltBytes = new byte[16];
        secureRandom.nextBytes(saltBytes);

        // 30 bytes in all: the VM id at 0 to 7, the clock at 8 to 13 and the salt at 14 to 29.
        int size = vmidBytes.length + timeBytes.length + saltBytes.length;
        byte[] idBytes = new byte[size];

        System.arraycopy(vmidBytes, 0, idBytes, 0, vmidBytes.length);
        System.arraycopy(timeBytes, 0, idBytes, vmidBytes.length, timeBytes.length);
        System.arraycopy(saltBytes, 0, idBytes, vmidBytes.length + timeBytes.length, saltBytes.length);

        byte[] digest = digest(idBytes);

        // SHA yields 20 bytes, which are read as four 40-bit groups of 5 bytes, each becoming 8
        // chars.
        char[] result = new char[32];

        for (int i = 0; i < 4; i++) {
            int val1 = 0;
            int val2 = 0;
            // val1 takes bytes 0 to 2 of the group and the low six bits of byte 3, 30 bits in all.
            // val2 takes the two high bits of byte 3 as its bits 0 and 1, plus byte 4 shifted left
            // by 2, 10 bits in all. No bit of the group is lost or used twice.
            val1 += (digest[5 * i] & 0xff);
            val1 += ((digest[5 * i + 1] & 0xff) << 8);
            val1 += ((digest[5 * i + 2] & 0xff) << 16);
            val1 += ((digest[5 * i + 3] & 0x3f) << 24);

            val2 += ((digest[5 * i + 3] & 0xc0) >> 6);
            val2 += ((digest[5 * i + 4] & 0xff) << 2);

            char[] ch1 = Codec.Base32.encode30bit(val1);
            char[] ch2 = Codec.Base32.encode10bit(val2);

            // Group i writes its 30-bit chars from result[8i] and its 10-bit chars from
            // result[8i+6].
            System.arraycopy(ch1, 0, result, 8 * i, ch1.length);
            System.arraycopy(ch2, 0, result, 8 * i + 6, ch2.length);
        }

        return result;
    }

    private byte[] digest(byte[] src) throws GeneralSecurityException {

        // The MessageDigest instance is stateful,
        // so digest calculations are serialized by this lock.
        synchronized (messageDigestMutex) {
            // If getInstance throws, messageDigest stays null and the next call tries again. reset
            // clears any partial state before src is hashed.
            if (messageDigest == null) {
                messageDigest = MessageDigest.getInstance("SHA");
            }
            messageDigest.reset();
            messageDigest.update(src);
            return messageDigest.digest();
        }
    }

}
