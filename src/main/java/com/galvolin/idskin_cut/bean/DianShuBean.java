/*
 * Holds a parsed answer about point balances: a query state and a list of entries, each carrying
 * the balance as a string, not a number.
 */
package com.galvolin.idskin_cut.bean;

import java.util.List;

/**
 * A member's point balance.
 */
public class DianShuBean {
    private int queryState;
    private List<DataBean> data;

    public int getQueryState() {
        return queryState;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String dianshu;

        public String getDianshu() {
            return dianshu;
        }
    }
}
