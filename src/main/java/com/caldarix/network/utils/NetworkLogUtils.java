package com.caldarix.network.utils;

public class NetworkLogUtils {

    /**
     * Read by each BaseRequest when it is built.
     */
    public static boolean SHOW_LOGS = false;

    public static void setShowLogs(boolean showLogs) {
        SHOW_LOGS = showLogs;
    }
}
