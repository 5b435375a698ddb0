/*
 * Forward-only sequence of ProjectInfo values, read with hasNext and next.
 */
package com.zenlatix.ds.script.project;

public interface ProjectInfoIterator {
    public boolean hasNext();

    public ProjectInfo next();
}
