/*
 * Interface form of a callable that takes any number of arguments and returns an object.
 */
package com.solbetor.finder.utils;

public interface PassFunctionInterface {
	public abstract Object run(Object... params);
}
