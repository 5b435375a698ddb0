/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.zenlatix.ds.studio.myapps.projects;

class MyProjects$1 {}
