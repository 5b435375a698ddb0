/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.zenlatix.ds.studio.myapps.projects.dialogs;

class CannotOpenProjectDialog$1 {}
