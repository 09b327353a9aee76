package com.alnelin.common.utils;

/**
 * 可显示类
 * 当一个类实现了本接口{@link Displayable}
 * 则这个类被认为可显示
 *
 * 请勿让对象显示为 null或 ""
 */
public interface Displayable {

    /**
     * return the string that to display
     *
     * @return the string that to display
     */
    public String display();

}
