/*
 * Holds the parsed answer to a version check: a queryState and one data object with a version
 * number, a version name and the path the app package is fetched from, all as strings.
 */
package com.galvolin.idskin_cut.bean;

/**
 * The newest app version: queryState 1 means there is none.
 */
public class GetAppVerBean {
    private int queryState;
    private DataBean data;

    public int getQueryState() {
        return queryState;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String vNumber;
        private String vName;
        private String appPath;

        public String getVNumber() {
            return vNumber;
        }

        public String getVName() {
            return vName;
        }

        public String getAppPath() {
            return appPath;
        }
    }
}
