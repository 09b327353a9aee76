package com.alnelin.common.consts;

/**
 * The library's constants; apps extend it with their own.
 */
public class Const {
}
