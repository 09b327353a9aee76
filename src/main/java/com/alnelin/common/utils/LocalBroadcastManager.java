package com.alnelin.common.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Broadcasts inside the process. Receivers get an intent in the order of their filters'
 * priorities, highest first (equal priorities in the order of registration); a receiver that calls
 * {@link #abortBroadcast(BroadcastReceiver)} while handling it stops the delivery to the rest.
 */
public class LocalBroadcastManager {

    private static LocalBroadcastManager sInstance;

    private final Context mContext;
    private final List<Registration> mRegistrations = new ArrayList<>();
    /**
     * the receivers that aborted the broadcast now being delivered on this thread
     */
    private final ThreadLocal<List<BroadcastReceiver>> mAborted = new ThreadLocal<>();

    private LocalBroadcastManager(Context context) {
        mContext = context;
    }

    public static synchronized LocalBroadcastManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LocalBroadcastManager(context.getApplicationContext());
        }
        return sInstance;
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        synchronized (mRegistrations) {
            int i = 0;
            while (i < mRegistrations.size() && mRegistrations.get(i).filter.getPriority() >= filter.getPriority()) {
                i++;
            }
            mRegistrations.add(i, new Registration(receiver, filter));
        }
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        synchronized (mRegistrations) {
            for (int i = mRegistrations.size() - 1; i >= 0; i--) {
                if (mRegistrations.get(i).receiver == receiver) {
                    mRegistrations.remove(i);
                }
            }
        }
    }

    /**
     * Delivers the intent now, on this thread, to each matching receiver in priority order.
     *
     * @return whether any receiver matched
     */
    public boolean sendBroadcastSync(Intent intent) {
        List<Registration> targets = new ArrayList<>();
        synchronized (mRegistrations) {
            for (Registration registration : mRegistrations) {
                if (registration.filter.match(intent.getAction(), intent.resolveTypeIfNeeded(mContext.getContentResolver()),
                        intent.getScheme(), intent.getData(), intent.getCategories(), "LocalBroadcastManager") >= 0) {
                    targets.add(registration);
                }
            }
        }
        List<BroadcastReceiver> outer = mAborted.get();
        List<BroadcastReceiver> aborted = new ArrayList<>();
        mAborted.set(aborted);
        try {
            for (Registration target : targets) {
                target.receiver.onReceive(mContext, intent);
                if (aborted.contains(target.receiver)) {
                    break;
                }
            }
        } finally {
            mAborted.set(outer);
        }
        return !targets.isEmpty();
    }

    /**
     * Called by a receiver while it handles a broadcast: no receiver after it gets that broadcast.
     */
    public void abortBroadcast(BroadcastReceiver receiver) {
        List<BroadcastReceiver> aborted = mAborted.get();
        if (aborted != null) {
            aborted.add(receiver);
        }
    }

    private static class Registration {
        final BroadcastReceiver receiver;
        final IntentFilter filter;

        Registration(BroadcastReceiver receiver, IntentFilter filter) {
            this.receiver = receiver;
            this.filter = filter;
        }
    }
}
