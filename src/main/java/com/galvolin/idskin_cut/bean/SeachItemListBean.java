package com.galvolin.idskin_cut.bean;

import com.galvolin.idskin_cut.view.indexlib.IndexBar.bean.BaseIndexPinyinBean;

/**
 * The search screen's results; each item is indexed by its name.
 */
public class SeachItemListBean {

    public static class ItemBean extends BaseIndexPinyinBean {
        private String name;

        public String getName() {
            return name;
        }

        public ItemBean setName(String name) {
            this.name = name;
            return this;
        }

        @Override
        public String getTarget() {
            return name;
        }
    }
}
