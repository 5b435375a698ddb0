/*
 * Stand-in for iaik.asn1.ObjectID (IAIK-JCE, not served by any registry): an object identifier.
 */
package iaik.asn1;

/**
 * This stub has no equals, so two ObjectIDs with the same id are unequal, unlike IAIK's ObjectID.
 */
public class ObjectID {

    public static final ObjectID commonName = new ObjectID("2.5.4.3");

    public static final ObjectID emailAddress = new ObjectID("1.2.840.113549.1.9.1");

    private final String id;

    public ObjectID(String id) {
        this.id = id;
    }

    public String getID() {
        return id;
    }

    @Override
    public String toString() {
        return id;
    }
}
