package com.zenlatix.ds.studio;

/**
 * Declares no fields or methods.
 */
class StudioMainPanel$1 // Synthetic class

{
}
