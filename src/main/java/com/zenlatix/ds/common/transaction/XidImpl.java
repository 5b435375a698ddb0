/*
 * Xid whose global id is the local host address in hex followed by a time-based local id, and
 * whose branch qualifier is a four-hex-digit counter kept on the root. A new XidImpl is its own
 * root. newBranch makes a child that shares the root's local id and draws a fresh number from the
 * root, while clone copies the root's own branch id. equals and hashCode compare the upper-case
 * string form, so two XidImpl objects are equal exactly when their format, host plus local id, and
 * branch id match.
 */
package com.zenlatix.ds.common.transaction;

import java.io.Serializable;
import java.net.InetAddress;

import javax.transaction.xa.Xid;

/**
 * DataSpiderで使用するXid.
 *
 */

public class XidImpl implements Xid, Serializable, Cloneable {
    private static final long serialVersionUID = 1581217152155478158L;
    /** DataSpiderのXIDフォーマット識別子 */
    public static final int XID_FORMAT = 0xaa; // DataSpider　XID Format
    /**
     * Long.MAX_VALUE in hex is 16 digits, the width to which local ids are left-padded.
     */
    public static final int LONG_MAX_LENGTH = Long.toHexString(Long.MAX_VALUE).length();
    /** ローカルIDを作成するためのカウンター */
    private static long lastLocalID = 0;

    /** ミリ秒を元にユニークなIDを作る */
    public static final String nextLocalID() {
        long nextID;
        synchronized (XidImpl.class) {
            nextID = System.currentTimeMillis();
            // If the clock has not passed the last id (the same millisecond or a clock set back),
            // the previous id plus one is used, so ids stay strictly increasing within the JVM.
            nextID = (lastLocalID >= nextID) ? (lastLocalID + 1L) : nextID;
            lastLocalID = nextID;
        }
        // Clearing the sign bit keeps the hex short for real times; padding then fixes the width,
        // so 255 becomes "00000000000000ff".
        StringBuffer hexBuf = new StringBuffer(Long.toHexString(nextID & 0x7fffffffffffffffL));
        for (int i = hexBuf.length(); i < LONG_MAX_LENGTH; ++i) {
            hexBuf.insert(0, "0");
        }
        return hexBuf.toString();
    }

    /** このホストを識別するID */
    private static final String host;
    static {
        String localHost;
        try{
            byte[] bytes = InetAddress.getLocalHost().getAddress();
            StringBuffer buf = new StringBuffer();
            for(int i=0; i < bytes.length; ++i) {
                String val = Integer.toHexString(bytes[i] & 0x000000ff);
                if (val.length() == 1) val = "0" + val;
                buf.append(val);
            }
            localHost = buf.toString();
        } catch(Throwable e) {
            e.printStackTrace();
            // Any failure here still leaves an 8-character host part, so static initialisation
            // never fails.
            localHost = "7f000001"; // localhost
        }
        host = localHost;
    }

    /** XIDを文字列表現に変換する */
    public static String toString(Xid xid) {
        String format = Integer.toHexString(xid.getFormatId());
        String gid, bid;
        // For a foreign Xid the bytes are decoded as UTF-16 big-endian without a byte order mark,
        // matching how this class encodes its own ids. An XidImpl skips decoding and uses its
        // fields.
        if (xid instanceof XidImpl) {
            XidImpl xidImpl = (XidImpl)xid;
            gid = host + xidImpl.localID;
            bid = xidImpl.branchID;
        } else {
            try{
                gid = new String(xid.getGlobalTransactionId(), "UnicodeBigUnmarked");
            } catch(Exception e) { // JavaVMが対応していない
                gid = new String(xid.getGlobalTransactionId());
            }
            try{
                bid = new String(xid.getBranchQualifier(), "UnicodeBigUnmarked");
            } catch(Exception e) {// JavaVMが対応していない
                bid = new String(xid.getBranchQualifier());
            }
        }
        // Example: format 0xaa, host "0a000001", a local id and branch "0001" give
        // "AA_0A000001<local id>_0001" in upper case.
        return new StringBuffer(format).append("_").append(gid).append("_").append(bid).toString().toUpperCase();
    }

    // instance members

    /** ルートのXID */
    public final XidImpl root;
    /** ローカルID */
    public final String localID;
    /** ブランチ番号.親に対してユニークでいい */
    public final String branchID;
    /**
     * Only the root's counter is ever advanced, because children call nextBranchID on root, so
     * branch ids are unique across the whole tree.
     */
    private int lastBranchID = 0;

    public XidImpl() {
        root = this;
        localID = nextLocalID();
        // The root takes the first number, so its branch id is "0001" and the first branch gets
        // "0002".
        branchID = nextBranchID();
    }

    private XidImpl(XidImpl parent) {
        this(parent, false);
    }

    private XidImpl(XidImpl parent, boolean isCloning) {
        root = parent.root;
        localID = parent.localID;
        if (isCloning) {
            // A clone copies the root's branch id rather than the parent's, so cloning any branch
            // yields an object equal to the root.
            branchID = parent.root.branchID;
        } else {
            branchID = parent.root.nextBranchID();
        }
    }

    private synchronized String nextBranchID() {
        int newID = 0;
        synchronized (this) {
            newID = (++lastBranchID);
        }
        try {
            // OR-ing in 0x10000 forces five hex digits, and substring(1) keeps four zero-padded
            // ones, e.g. 2 becomes "10002" then "0002". The mask wraps the count, so 65536 gives
            // "0000" and ids repeat.
            return Integer.toHexString( (newID & 0xffff) | 0x10000 ).substring(1);
        } catch (Exception e){
            return "0000";
        }
    }

    public XidImpl newBranch() {
        return new XidImpl(this);
    }

    // Implements Xid インターフェース

    public int getFormatId() {
        return XidImpl.XID_FORMAT;
    }

    public byte[] getGlobalTransactionId() {
        try{
            // Host plus local id is encoded two bytes per character, with the platform charset as
            // fallback.
            return (host + localID).getBytes("UnicodeBigUnmarked");
        } catch(Exception e) { // JavaVMが対応していない
            return (host + localID).getBytes();
        }
    }

    public byte[] getBranchQualifier() {
        try{
            return branchID.getBytes("UnicodeBigUnmarked");
        } catch(Exception e) { // JavaVMが対応していない
            return branchID.getBytes();
        }
    }

    public String toString() {
        return toString(this);
    }

    // Object

    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof XidImpl)) return false;
        return toString().equals(obj.toString());
    }

    public int hashCode() {
      return toString().hashCode();
    }

    /** ルートと同じブランチIDを持つ複製を返す */
    public Object clone() {
        return new XidImpl(this, true);
    }

    /**
     * Prints two roots per loop with nested branches; each branch shares its root's global part
     * and differs only in the branch suffix.
     */
    public static void main(String[] args) {
        int count = 2;
        for(int i=0; i < count; ++i){
            XidImpl xid = new XidImpl();
            System.out.println(xid);
            System.out.println(xid.newBranch());
            System.out.println(xid.newBranch());
            System.out.println(xid.newBranch().newBranch());
            System.out.println(xid.newBranch().newBranch());
            System.out.println(xid.newBranch().newBranch().newBranch());
            System.out.println();
            xid = new XidImpl();
            System.out.println(xid);
            System.out.println(xid.newBranch());
            System.out.println(xid.newBranch());
            System.out.println(xid.newBranch().newBranch());
            System.out.println(xid.newBranch());
            System.out.println(xid.newBranch());
            System.out.println();
        }
    }
}
