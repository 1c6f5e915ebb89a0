/*
 * Pairs a name with a selected flag, both set by the constructor and changeable through setters;
 * the fields are package-visible.
 */
package com.galvolin.idskin_cut.bean;

public class LanguageBean {
    String name;
    boolean isSelecter ;

    public LanguageBean(String name, boolean isSelecter) {
        this.name = name;
        this.isSelecter = isSelecter;
    }

    public boolean isSelecter() {
        return isSelecter;
    }

    public void setSelecter(boolean selecter) {
        isSelecter = selecter;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
