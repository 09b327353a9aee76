package com.belmemex.mountaineerin.beans;

/**
 * The one-time token the server gives for a right verify code, sent back with the form it allows.
 */
public class PhoneCodeBean {

    private String phonecode = "";

    public String getPhonecode() {
        return phonecode;
    }
}
