/*
 * Declares an empty package-private class in this dialogs package, with no members.
 */
package com.zenlatix.ds.studio.myapps.projects.dialogs;

class NewProjectNameInputDialog$1 {
}
