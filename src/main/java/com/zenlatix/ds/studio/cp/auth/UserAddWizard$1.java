/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.zenlatix.ds.studio.cp.auth;

class UserAddWizard$1
{
}
