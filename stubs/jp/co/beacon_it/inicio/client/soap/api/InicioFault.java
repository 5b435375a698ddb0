/*
 * Stand-in for the Xuras inicio SOAP client library (jp.co.beacon_it.inicio.client.soap), which no
 * registry serves: the fault a call to the inicio server ends with.
 */
package jp.co.beacon_it.inicio.client.soap.api;

public class InicioFault extends Exception {

    private static final long serialVersionUID = 1L;

    public InicioFault(String message) {
        super(message);
    }
}
