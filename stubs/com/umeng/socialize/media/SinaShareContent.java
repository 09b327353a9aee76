/*
 * Plain stand-in for Umeng social sign-in and share (com.umeng.socialize), a sign-in service that is
 * not rebuilt here: QQ and Sina sign-in report an authorised account derived from the platform, and
 * a share reports done.
 */
package com.umeng.socialize.media;

/**
 * A share to Sina Weibo.
 */
public class SinaShareContent extends BaseShareContent {
}
