/*
 * Holds a parsed history of recharges: a queryState and a list of entries, each with the recharge
 * code, the points it added and when it happened, all kept as strings as the server sends them.
 */
package com.galvolin.idskin_cut.bean;

import java.util.List;

/**
 * A member's recharges: queryState 0 means found.
 */
public class GetRechargeBean {
    private int queryState;
    private List<DataBean> data;

    public int getQueryState() {
        return queryState;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String code;
        private String dianshu;
        private String time;

        public String getCode() {
            return code;
        }

        public String getDianshu() {
            return dianshu;
        }

        public String getTime() {
            return time;
        }
    }
}
