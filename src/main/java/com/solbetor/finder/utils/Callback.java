/*
 * Single-method listener receiving an int id from code that holds it.
 */
package com.solbetor.finder.utils;

public interface Callback {
	public abstract void callback(int id);
}
