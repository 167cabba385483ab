/*
 * Holds one fixed int constant naming the settings XML resource.
 */
package com.solbetor.finder;

public final class R$xml {
    public static final int settings = 2130968576;

    public R$xml() {
    }
}
