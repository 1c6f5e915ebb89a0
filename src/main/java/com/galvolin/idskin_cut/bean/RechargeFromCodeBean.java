package com.galvolin.idskin_cut.bean;

/**
 * Holds one int State, 0 until setState stores another value.
 */
public class RechargeFromCodeBean {

    private int State;

    public int getState() {
        return State;
    }

    public void setState(int state) {
        this.State = state;
    }
}
