/*
 * Holds a parsed list of brands for one category, each with the brand name and the server path of
 * its picture, plus the queryState the caller checks first.
 */
package com.galvolin.idskin_cut.bean;

import java.util.List;

/**
 * The brands of a category: queryState 0 means found.
 */
public class GetPhonePPListForMClassBean {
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
        private String picPath;

        public String getPinpai() {
            return pinpai;
        }

        public String getPicPath() {
            return picPath;
        }
    }
}
