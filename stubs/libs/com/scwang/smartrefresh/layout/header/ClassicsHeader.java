// Stand-in for SmartRefreshLayout 1.x's ClassicsHeader (the library is not served): only what this app calls.
package com.scwang.smartrefresh.layout.header;

/** The texts the refresh header shows; SmartRefreshLayout reads them when it shows its header. */
public class ClassicsHeader {
    public static String REFRESH_HEADER_PULLING = "Pull down to refresh";
    public static String REFRESH_HEADER_REFRESHING = "Refreshing...";
    public static String REFRESH_HEADER_LOADING = "Loading...";
    public static String REFRESH_HEADER_RELEASE = "Release to refresh";
    public static String REFRESH_HEADER_FINISH = "Refresh finished";
    public static String REFRESH_HEADER_FAILED = "Refresh failed";
    public static String REFRESH_HEADER_UPDATE = "Last update M-d HH:mm";
    public static String REFRESH_HEADER_SECONDARY = "Release to enter second floor";
}
