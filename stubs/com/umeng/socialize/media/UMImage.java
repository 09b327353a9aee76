/*
 * Plain stand-in for Umeng social sign-in and share (com.umeng.socialize), a sign-in service that is
 * not rebuilt here: QQ and Sina sign-in report an authorised account derived from the platform, and
 * a share reports done.
 */
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

/**
 * An image to share.
 */
public class UMImage {

    public final File file;

    public UMImage(Context context, File file) {
        this.file = file;
    }
}
