/*
 * Holds one parsed page of a brand's models as a queryState and a list of entries, each carrying
 * only the model type name.
 */
package com.galvolin.idskin_cut.bean;

import java.util.List;

/**
 * One page of a brand's models: queryState 0 means found.
 */
public class PingPaiListBean {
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
