/*
 * Holds a parsed list of decoration pictures: a queryState and entries that each carry only the
 * picture's server path.
 */
package com.galvolin.idskin_cut.bean;

import java.util.List;

/**
 * Decoration pictures: queryState 0 means found.
 */
public class Zhuangshi {
    private int queryState;
    private List<DataBean> data;

    public int getQueryState() {
        return queryState;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String picPath;

        public String getPicPath() {
            return picPath;
        }
    }
}
