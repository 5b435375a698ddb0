/*
 * An empty class with no members or behavior.
 */
package com.zenlatix.ds.script.project;

public class ProjectArchive {

}
