/*
 * Index-list entry whose indexed text is its city; marking it top makes it skip pinyin conversion
 * and report no suspension.
 */
package com.galvolin.idskin_cut.bean;

import com.galvolin.idskin_cut.view.indexlib.IndexBar.bean.BaseIndexPinyinBean;

/**
 * <p>标题：IndexBean 子项实现类</p>
 */

public class ItemBean extends BaseIndexPinyinBean {
    //isTop值 用在 此类 标示 是否为 自定义类型
    private boolean isTop;
    /**
     * Returned by getTarget, so a null city gives the index a null target.
     */
    private String city;   //城市名
    public ItemBean() {

    }

    public ItemBean(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }

    /**
     * Both setters return this, so calls chain, e.g. new ItemBean().setCity(c).setTop(true).
     */
    public ItemBean setCity(String city) {
        this.city = city;
        return this;
    }

    public boolean isTop() {
        return isTop;
    }

    public ItemBean setTop(boolean top) {
        isTop = top;
        return this;
    }

    @Override
    public String getTarget() {
        return city;
    }

    @Override
    public boolean isNeedToPinyin() {
        //自定义索引条目，不需要参与转拼音
        return !isTop;
    }

    @Override
    public boolean isShowSuspension() {
        return !isTop;
    }
}
