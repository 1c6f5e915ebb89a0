package com.galvolin.idskin_cut.bean;

/**
 * The answer to login, register, password and balance requests: state 0 is success.
 */
public class LoginBean {
    private int state;

    public int getState() {
        return state;
    }
}
