/*
 * A single boolean flag, read and written through a getter and setter pair.
 */
package com.belmemex.mountaineerin.utils;

public interface JudgeLoginState {
    boolean isNeedLoginJudge();
    void setNeedLoginJudge(boolean need);
}
