/*
 * Package-private class that declares no fields or methods.
 */
package com.zenlatix.ds.studio.cp.calendar;

class PeriodicHolidaySettingsDialogHelper {
}
