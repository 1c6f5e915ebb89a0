/*
 * Holds one int updateState, which reads 0 until setUpdateState stores a value.
 */
package com.galvolin.idskin_cut.bean;

public class UpdatePwdBean {

    private int updateState;

    public int getUpdateState() {
        return updateState;
    }

    public void setUpdateState(int updateState) {
        this.updateState = updateState;
    }
}
