/*
 * Forwards the varargs to a function object's run method and returns its result, or returns null
 * when that object is null.
 */
package com.solbetor.finder.utils;

public class FunctionRunner {
    public static Object run(PassFunction pf, Object... params) {
        if (pf == null) {
            return null;
        }
        return pf.run(params);
    }

    public static Object run(PassFunctionInterface pfi, Object... params) {
        if (pfi == null) {
            return null;
        }
        return pfi.run(params);
    }
}
