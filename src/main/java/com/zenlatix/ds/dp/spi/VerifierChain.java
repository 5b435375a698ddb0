/*
 * Combines several verifiers into one by keeping them in a singly linked list of nodes and running
 * them in the order they were added.
 */
package com.zenlatix.ds.dp.spi;

import com.zenlatix.ds.common.fw.Assert;

public class VerifierChain implements Verifier {

    private Node node = new Node();

    public void addVerifier(Verifier newVerifier) {
        Assert.notNull(newVerifier, "Verifier");
        node.add(newVerifier);
    }

    public void verify(String value, Configurator conf) throws Exception {
        node.verify(value, conf);
    }

    private class Node {

        private Verifier verifier = null;

        private Node next = null;

        /**
         * Fills this node if it is empty; otherwise it recurses into the next node, creating that
         * node on demand, so each add walks the whole chain.
         */
        void add(Verifier verifier) {
            if (this.verifier == null) {
                this.verifier = verifier;
            } else {
                if (next == null) {
                    next = new Node();
                }
                next.add(verifier);
            }
        }

        /**
         * An empty chain accepts every value; otherwise the first verifier that throws stops the
         * walk, and its exception reaches the caller.
         */
        void verify(String value, Configurator conf) throws Exception {
            if (verifier == null) {
                return;
            }
            verifier.verify(value, conf);
            if (next != null)
                next.verify(value, conf);
        }

    }

}
