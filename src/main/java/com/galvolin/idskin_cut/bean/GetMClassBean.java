/*
 * Holds a parsed list of categories, each a type code and a display name as strings, along with
 * the queryState that tells whether any were found.
 */
package com.galvolin.idskin_cut.bean;

import java.util.List;

/**
 * The categories: queryState 0 means found.
 */
public class GetMClassBean {
    private int queryState;
    private List<DataBean> data;

    public int getQueryState() {
        return queryState;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String mtype;
        private String name;

        public String getMtype() {
            return mtype;
        }

        public String getName() {
            return name;
        }
    }
}
