package com.alnelin.common.requests;

/**
 * The server's addresses. The base URL is "http://" + domain + ":" + port + "/" + application name;
 * the system property {@value #SERVER_PROPERTY}, "host:port", replaces domain and port.
 */
public abstract class BaseURLConst {

    public static final String SERVER_PROPERTY = "com.alnelin.common.server";

    public String getBaseURL() {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty()) {
            server = getDomain() + ":" + getPort();
        }
        return "http://" + server + "/" + getApplicationName();
    }

    public abstract String getApplicationName();

    public abstract String getDomain();

    public abstract int getPort();

    /**
     * @return the action's URL under the base URL
     */
    public abstract String concatAction(String action);

    public abstract String getImageUploadUrl();
}
