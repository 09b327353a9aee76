/*
 * Holds four independent boolean flags, set together through the four-argument constructor or one
 * at a time through setters; the no-arg constructor leaves all four false.
 */
package com.belmemex.mountaineerin.beans;

public class BindBean {
    private boolean isphone;
    private boolean isqq;
    private boolean iswx;
    private boolean iswb;

    /**
     * Arguments follow the field order isphone, isqq, iswx, iswb; all four are boolean, so a
     * swapped pair still compiles.
     */
    public BindBean(boolean isphone, boolean isqq, boolean iswx, boolean iswb) {
        this.isphone = isphone;
        this.isqq = isqq;
        this.iswx = iswx;
        this.iswb = iswb;
    }

    public BindBean() {
    }

    public boolean isphone() {
        return isphone;
    }

    public void setIsphone(boolean isphone) {
        this.isphone = isphone;
    }

    public boolean isqq() {
        return isqq;
    }

    public void setIsqq(boolean isqq) {
        this.isqq = isqq;
    }

    public boolean iswx() {
        return iswx;
    }

    public void setIswx(boolean iswx) {
        this.iswx = iswx;
    }

    public boolean iswb() {
        return iswb;
    }

    public void setIswb(boolean iswb) {
        this.iswb = iswb;
    }

    @Override
    public String toString() {
        // Prints each flag as name=value in declaration order.
        return "BindBean{" +
                "isphone=" + isphone +
                ", isqq=" + isqq +
                ", iswx=" + iswx +
                ", iswb=" + iswb +
                '}';
    }
}
