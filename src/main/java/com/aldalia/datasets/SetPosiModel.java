/*
 * Pairs a name String with two int values, posi and posi1, both of which read 0 until set.
 */
package com.aldalia.datasets;

public class SetPosiModel {
    String sName;
    int posi;

    public int getPosi1() {
        return posi1;
    }

    public void setPosi1(int posi1) {
        this.posi1 = posi1;
    }

    /**
     * Declared after its accessors, which compiles because a Java field is in scope across the
     * whole class body.
     */
    int posi1;

    public int getPosi() {
        return posi;
    }

    public void setPosi(int posi) {
        this.posi = posi;
    }

    public String getsName() {
        return sName;
    }

    public void setsName(String sName) {
        this.sName = sName;
    }
}
