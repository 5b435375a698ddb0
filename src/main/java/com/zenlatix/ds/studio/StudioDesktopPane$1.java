package com.zenlatix.ds.studio;

/**
 * Declares no fields or methods.
 */
class StudioDesktopPane$1 // Synthetic class

{
}
