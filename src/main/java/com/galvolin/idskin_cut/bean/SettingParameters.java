/*
 * Stores a named parameter set of three ints, kpSpeed, qgSpeed and dy, as a LitePal DataSupport
 * record. The constructors and setters only fill fields; the inherited id is preset only by the
 * five-argument constructor. No range or null checks apply to any value.
 */
package com.galvolin.idskin_cut.bean;

import org.litepal.crud.DataSupport;

public class SettingParameters extends DataSupport {
    private int kpSpeed;
    private int qgSpeed;
    private int dy;
    private String name;

    /**
     * Returns the inherited id unchanged.
     */
    @Override
    public long getBaseObjId() {
        return super.getBaseObjId();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Leaves name null and all three ints at 0.
     */
    public SettingParameters() {
    }

    /**
     * Leaves name null, which the four-argument form avoids.
     */
    public SettingParameters(int kpSpeed, int qgSpeed, int dy) {
        this.kpSpeed = kpSpeed;
        this.qgSpeed = qgSpeed;
        this.dy = dy;
    }

    public SettingParameters(String name, int kpSpeed, int qgSpeed, int dy) {
        this.kpSpeed = kpSpeed;
        this.name = name;
        this.qgSpeed = qgSpeed;
        this.dy = dy;
    }

    /**
     * Unlike the other constructors, also sets the inherited id through assignBaseObjId before
     * filling the fields.
     */
    public SettingParameters(int baseobjId, String name, int kpSpeed, int qgSpeed, int dy) {
        this.assignBaseObjId(baseobjId);
        this.kpSpeed = kpSpeed;
        this.name = name;
        this.qgSpeed = qgSpeed;
        this.dy = dy;
    }

    public int getKpSpeed() {
        return kpSpeed;
    }

    public void setKpSpeed(int kpSpeed) {
        this.kpSpeed = kpSpeed;
    }

    public int getQgSpeed() {
        return qgSpeed;
    }

    public void setQgSpeed(int qgSpeed) {
        this.qgSpeed = qgSpeed;
    }

    public int getDy() {
        return dy;
    }

    public void setDy(int dy) {
        this.dy = dy;
    }
}
