/*
 * Holds a parsed list of brands: a queryState, then entries that each pair a brand name with a
 * numeric id.
 */
package com.galvolin.idskin_cut.bean;

import java.util.List;

/**
 * The brands: queryState 0 means found.
 */
public class PinpaiBean {
    private int queryState;
    private List<DataBean> data;

    public int getQueryState() {
        return queryState;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String pinpai;
        private int id;

        /**
         * Entries can be built empty or with a name and id; there are no setters, so values given
         * to the constructor stay fixed.
         */
        public DataBean() {
        }

        public DataBean(String pinpai, int id) {
            this.pinpai = pinpai;
            this.id = id;
        }

        public String getPinpai() {
            return pinpai;
        }

        public int getId() {
            return id;
        }
    }
}
