package com.galvolin.idskin_cut.view.indexlib.IndexBar.bean;

/**
 * An item of an indexed list: its target text, the target's pinyin and its index tag (the first
 * letter A-Z, or "#"). IndexBar fills pinyin and tag.
 */
public abstract class BaseIndexPinyinBean {
    private String baseIndexPinyin;
    private String baseIndexTag;

    /** The text the item is indexed by. */
    public abstract String getTarget();

    /** False for items whose tag is set by hand; they keep it and come first. */
    public boolean isNeedToPinyin() {
        return true;
    }

    /** Whether the item's group shows a header. */
    public boolean isShowSuspension() {
        return true;
    }

    public String getBaseIndexPinyin() {
        return baseIndexPinyin;
    }

    public BaseIndexPinyinBean setBaseIndexPinyin(String baseIndexPinyin) {
        this.baseIndexPinyin = baseIndexPinyin;
        return this;
    }

    public String getBaseIndexTag() {
        return baseIndexTag;
    }

    public BaseIndexPinyinBean setBaseIndexTag(String baseIndexTag) {
        this.baseIndexTag = baseIndexTag;
        return this;
    }
}
