/*
 * Holds string constants naming custom permissions and related identifiers, grouped in a nested
 * permission class for use from code.
 */
package com.belmemex.mountaineerin;

public final class Manifest {
    public final static class permission {
        public static final String JPUSH_MESSAGE = "com.belmemex.mountaineerin.permission.JPUSH_MESSAGE";
        public final static String RESULT= "com.belmemex.mountaineerin.HEART.RATE.TEST.RESULT";
        public static final String receiver = "com.android.permission.jobservice.mount.receiver";
        public static final String service = "com.android.permission.jobservice.mount.service";
    }
}
