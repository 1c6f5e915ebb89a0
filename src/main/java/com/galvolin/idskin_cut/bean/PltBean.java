package com.galvolin.idskin_cut.bean;

/**
 * Carries one pltFile string, null until setPltFile stores a value.
 */
public class PltBean {
    private String pltFile;

    public String getPltFile() {
        return pltFile;
    }

    public void setPltFile(String pltFile) {
        this.pltFile = pltFile;
    }
}
