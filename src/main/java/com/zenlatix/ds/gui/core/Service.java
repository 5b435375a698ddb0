package com.zenlatix.ds.gui.core;

/**
 * Marker interface representing a service interface which should define all methods which are public.
 */
public interface Service {	
}
