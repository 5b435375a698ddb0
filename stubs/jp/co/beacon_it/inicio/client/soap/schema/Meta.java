/*
 * Stand-in for the Xuras inicio SOAP client library (jp.co.beacon_it.inicio.client.soap), which no
 * registry serves: the meta data of one hit of a document query.
 */
package jp.co.beacon_it.inicio.client.soap.schema;

public class Meta {

    private final String id;

    public Meta(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
