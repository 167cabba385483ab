/*
 * Abstract callable that takes any number of arguments and returns an object.
 */
package com.solbetor.finder.utils;

public abstract class PassFunction {
	public abstract Object run(Object... params);	
}
