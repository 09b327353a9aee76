package com.alnelin.common.utils;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A handler on the creating thread's looper that holds its owner weakly, so a pending message
 * does not keep the owner alive.
 */
public class BaseWeakHandler<T> extends Handler {

    private final WeakReference<T> mOutClass;

    public BaseWeakHandler(T outClass) {
        mOutClass = new WeakReference<>(outClass);
    }

    /**
     * @return the owner, or null once it is gone
     */
    public T getOutClass() {
        return mOutClass.get();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }
}
