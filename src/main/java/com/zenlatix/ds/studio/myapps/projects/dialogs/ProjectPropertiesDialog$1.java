/*
 * Declares an empty package-private class in this package, with no fields or methods.
 */
package com.zenlatix.ds.studio.myapps.projects.dialogs;

class ProjectPropertiesDialog$1 {
}
