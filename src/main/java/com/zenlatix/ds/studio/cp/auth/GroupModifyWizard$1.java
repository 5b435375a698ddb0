/*
 * Declares an empty package-private class with no fields, methods or behavior.
 */
package com.zenlatix.ds.studio.cp.auth;

class GroupModifyWizard$1 {}
