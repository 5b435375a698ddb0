/*
 * An empty package-private class with no fields, methods or behavior.
 */
package com.zenlatix.ds.studio.cp.applog;

class ApplicationLoggerManager$1 {
	
}
