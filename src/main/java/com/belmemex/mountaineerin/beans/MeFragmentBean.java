/*
 * Declares an empty public class with no fields or methods.
 */
package com.belmemex.mountaineerin.beans;

public class MeFragmentBean {
}
