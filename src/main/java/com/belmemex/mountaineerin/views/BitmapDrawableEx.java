package com.belmemex.mountaineerin.views;

import android.graphics.drawable.BitmapDrawable;

/**
 * A BitmapDrawable subclass that adds no members and inherits all of its behaviour unchanged.
 */
public class BitmapDrawableEx extends BitmapDrawable {
}
