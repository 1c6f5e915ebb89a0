// Stand-in for SmartRefreshLayout 1.x's ClassicsFooter (the library is not served): only what this app calls.
package com.scwang.smartrefresh.layout.footer;

/** The texts the load-more footer shows; SmartRefreshLayout reads them when it shows its footer. */
public class ClassicsFooter {
    public static String REFRESH_FOOTER_PULLING = "Pull up to load more";
    public static String REFRESH_FOOTER_RELEASE = "Release to load more";
    public static String REFRESH_FOOTER_LOADING = "Loading...";
    public static String REFRESH_FOOTER_REFRESHING = "Refreshing...";
    public static String REFRESH_FOOTER_FINISH = "Load finished";
    public static String REFRESH_FOOTER_FAILED = "Load failed";
    public static String REFRESH_FOOTER_NOTHING = "No more data";
}
