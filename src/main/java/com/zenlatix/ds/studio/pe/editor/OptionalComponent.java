/*
 * Declares no methods, so implementing it adds no behavior.
 */
package com.zenlatix.ds.studio.pe.editor;

public interface OptionalComponent {
}
