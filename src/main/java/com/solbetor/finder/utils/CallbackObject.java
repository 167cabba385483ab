/*
 * Single-method listener that receives the calling object as its argument.
 */
package com.solbetor.finder.utils;

public interface CallbackObject {
	public abstract void callback(Object caller);
}
