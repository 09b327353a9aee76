/*
 * Maps the JSON array imgs to a list of strings; no accessors are declared.
 */
package com.belmemex.mountaineerin.beans;

import com.alnelin.jsonparser.annotations.JSONArray;

import java.util.List;

public class LoginBannerBean {

    @JSONArray(object = String.class,value = "imgs")
    private List<String> imgs;

}
