package com.belmemex.mountaineerin.beans;

/**
 * Whether there is something unread: type "0" none, else some.
 */
public class RedBean {

    private String type = "0";

    public String getType() {
        return type;
    }
}
