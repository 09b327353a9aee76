/*
 * Lists the sport kinds: walk, running and mount, each declared with an integer argument.
 */
package com.alnelin.trackservice;

/**
 * 运动类型
 */
public enum SportType {
    /**
     * 步行
     */
    WALK(3),
    /**
     * 跑步
     */
    RUNNING(1),
    /**
     * 登山
     */
    MOUNT(2),


    ;

    SportType(int i) {
    }
}
