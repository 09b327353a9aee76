/*
 * Maps each sex choice to an int code: man 1, woman 2, all 0.
 */
package com.belmemex.mountaineerin.beans;

public enum Sex {
    man(1),
    woman(2),
    all(0);

    private final int mValue;

    Sex(int sex) {
        this.mValue = sex;
    }

    public int getValue() {
        return mValue;
    }
}
