/*
 * Holds one float state value, 0.0 until setState stores another.
 */
package com.galvolin.idskin_cut.bean;

public class GetDSBena {

    private float state;

    public float getState() {
        return state;
    }

    public void setState(float state) {
        this.state = state;
    }
}
