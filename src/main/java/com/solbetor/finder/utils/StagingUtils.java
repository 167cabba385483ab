/*
 * Builds service addresses from AppSettings: getVegasURL appends a fixed service path, while
 * getVegasURL2 returns the bare Vegas address.
 */
package com.solbetor.finder.utils;

public class StagingUtils
{
    /**
     * These flags are compile-time constants, so any branch on them is fixed at build time.
     */
    public static final boolean STAGING = false;
    public static final boolean DEVELOPMENT = false;

    public static String getURL() {
        return AppSettings.webUrl;
    }

    public static String getVegasURL() {
        return AppSettings.vegasUrl + "/WebServices/VegasEffect/QueryStringServices";
    }

    public static String getVegasURL2() {
        return AppSettings.vegasUrl;
    }

}
