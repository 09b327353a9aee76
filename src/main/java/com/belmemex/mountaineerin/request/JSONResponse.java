package com.belmemex.mountaineerin.request;

import java.util.List;

/**
 * A server answer read by {@link JSONRequests}: code and message from the envelope, the "data" list
 * as objects, and what the request added (object, what, additional).
 */
public class JSONResponse<R> {

    private int code;
    private String message;
    private transient List<R> data;
    private transient boolean isSuccessful;
    private transient Object object;
    private transient int what;
    private transient int additional;

    /**
     * An answer made on this side (no network, failures), not read from the server.
     */
    public static class DefaultResponse extends JSONResponse {
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String message) {
        this.message = message;
    }

    public void setData(List<R> data) {
        this.data = data;
    }

    public boolean isSuccessful() {
        return isSuccessful;
    }

    public void setIsSuccessful(boolean isSuccessful) {
        this.isSuccessful = isSuccessful;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public int getWhat() {
        return what;
    }

    public void setWhat(int what) {
        this.what = what;
    }

    public int getAdditional() {
        return additional;
    }

    public void setAdditional(int additional) {
        this.additional = additional;
    }

    @Override
    public String toString() {
        return "JSONResponse{code=" + code + ", message='" + message + "', data=" + data + '}';
    }
}
