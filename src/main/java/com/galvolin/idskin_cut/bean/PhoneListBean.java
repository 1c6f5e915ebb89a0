/*
 * Holds parsed search results as a queryState and a list of entries that each carry only a model
 * type name.
 */
package com.galvolin.idskin_cut.bean;

import java.util.List;

/**
 * Search results: queryState 0 means found.
 */
public class PhoneListBean {
    private int queryState;
    private List<DataBean> data;

    public int getQueryState() {
        return queryState;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String phoneType;

        public String getPhoneType() {
            return phoneType;
        }
    }
}
