/*
 * Wraps the JPush SDK behind a lazily created singleton and passes its events to a shared,
 * priority-sorted list of MessageListener objects. init must run first: every other public entry
 * point calls initCheck and throws IllegalStateException while no context is stored.
 * MessageReceiver turns JPush broadcasts into calls on the private update methods. Each of those
 * sorts the listener list under the shared lock and calls the listeners in order until one returns
 * false. getRegistrationIdSync polls the SDK for the registration id, resuming push first if it is
 * stopped.
 */
package com.belmemex.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 推送管理
 */
public class PushManager {

    private static final String TAG = "PushManager";

    /**
     * Created on the first getInstance call; lock guards this creation as well as every access to
     * the listener list.
     */
    private static PushManager mInstance;
    private Context mContext;
    /**
     * Last id read from the SDK; it may be null or empty until JPush has registered, and each
     * updateRegistrationId call overwrites it.
     */
    private String registrationId = null;

    private final static Object lock = new Object();

    /**
     * Static and shared by every caller; reads and writes go through lock, and each dispatch sorts
     * it in place, so registration order is not kept.
     */
    private final static List<MessageListener> listeners = new ArrayList<>();

    /**
     * 获取实例
     *
     * @return 实例
     */
    public static PushManager getInstance() {
        // The unlocked null check skips locking once the instance exists; the second check inside
        // the lock keeps two threads that both saw null from each creating an instance.
        if (mInstance == null) {
            synchronized (lock) {
                if (mInstance == null) {
                    synchronized (lock) {
                        mInstance = new PushManager();
                    }
                }
            }
        }
        return mInstance;
    }

    /**
     * 初始化信息
     */
    public void init(Context context) {
        // Only the first call does anything, so a later call with another context keeps the first
        // one. JPush gets the application context while mContext stores the context as passed.
        // updateRegistrationId comes last because its initCheck needs mContext set.
        if (mContext == null) {
            JPushInterface.setDebugMode(true);// 打开调试模式
            JPushInterface.init(context.getApplicationContext());// 初始化信息
            mContext = context;
            updateRegistrationId();
        }
    }

    /**
     * 让推送可用
     */
    @SuppressWarnings("unused")
    public void resume() {
        // The id is read again after resuming, because listeners are only told about an id once
        // the SDK returns a non-empty one.
        initCheck();
        JPushInterface.resumePush(mContext);
        updateRegistrationId();
    }

    /**
     * 更新Id
     */
    private void updateRegistrationId() {
        initCheck();
        registrationId = JPushInterface.getRegistrationID(mContext);
        // Listeners hear nothing while the id is still null or empty; MessageReceiver calls this
        // method again when the registration broadcast arrives.
        if (!TextUtils.isEmpty(registrationId)) {
            synchronized (lock) {
                Collections.sort(listeners);
                // Iterating over a copy lets a listener register or unregister during its callback
                // without changing this loop, since the lock is reentrant on the same thread. A
                // false return stops delivery to the listeners sorted after it.
                for (MessageListener listener : new ArrayList<>(listeners)) {
                    if (listener != null) {
                        if (!listener.onRegistrationId(registrationId)) break;
                    }
                }
            }
        }
    }


    private void initCheck() {
        if (mContext == null) {
            throw new IllegalStateException("do you forgot call init method ?");
        }
    }

    /**
     * 注册消息监听
     *
     * @param onRegisterCallbackRegistrationId 注册的时候是否回调 id 注册
     * @param listener                         需要注册的监听器
     */
    public void registerMessageListener(MessageListener listener, boolean onRegisterCallbackRegistrationId) {
        // A null listener is ignored. Passing true delivers the current id at once, but only when
        // it is non-null, and the callback's return value is ignored here.
        synchronized (lock) {
            if (listener != null) {
                //添加到集合中
                listeners.add(listener);
                //回掉注册id
                if (registrationId != null && onRegisterCallbackRegistrationId) {//如果id获取成功
                    listener.onRegistrationId(registrationId);
                }
            }
        }
    }

    /**
     * 注销消息监听
     *
     * @param listener 需要注销的监听器
     */
    @SuppressWarnings("unused")
    public void unregisterMessageListener(MessageListener listener) {
        synchronized (lock) {
            if (listener != null) {
                //从集合中移除
                listeners.remove(listener);
            }
        }
    }

    /**
     * 停止推送
     */
    @SuppressWarnings("unused")
    public void stop() {
        initCheck();
        // Checking first avoids calling stopPush again when push is already stopped.
        if (!isStopped()) {
            JPushInterface.stopPush(mContext);
        }
    }

    /**
     * 获取是否停止了Push
     */
    public boolean isStopped() {
        initCheck();
        return JPushInterface.isPushStopped(mContext);
    }

    /**
     * 同步获取id
     *
     * @param timeOut 超时时间
     * @return RegistrationID
     */
    @SuppressWarnings("unused")
    public String getRegistrationIdSync(long timeOut) {
        // Returns at once when a fresh read already gives a non-empty id; otherwise it resumes a
        // stopped push service and polls.
        initCheck();

        //1.获取最新的id
        updateRegistrationId();

        //如果获取成功
        if (registrationId != null && !"".equals(registrationId)) {
            return registrationId;
        }

        //恢复推送
        //如果未关闭将不起任何作用.
        JPushInterface.getConnectionState(mContext);
        if (isStopped()) resume();

        //记录流过时间的毫秒数
        long passageTime = 0;

        // Each pass reads the id, sleeps 100 ms and adds 100 to the elapsed count. With timeOut
        // 350 the passes end at 100, 200, 300 and 400, so four reads happen before the loop gives
        // up. The result can still be null or empty when time runs out.
        do {
            //更新最新的id.
            updateRegistrationId();
            //休眠100ms
            try {
                Thread.sleep(100);
            } catch (InterruptedException ignore) {

            }

            passageTime = passageTime + 100;
            //一直循环直到获取到id或者到达预估时间
        } while ((registrationId == null || "".equals(registrationId)) && timeOut > passageTime);
        return registrationId;
    }


    /**
     * 更新消息
     */
    private void updateMessage(final String extra, final String message) {
        initCheck();
        synchronized (lock) {
            // Sorting uses the listeners' compareTo; with SimpleMessageListener a priority 5
            // listener sorts ahead of a priority 0 one, because 0 - 5 is negative.
            Collections.sort(listeners);
            for (MessageListener listener : new ArrayList<>(listeners)) {
                if (listener != null) {
                    if (!listener.onMessage(message, extra)) break;
                }
            }
        }
    }

    /**
     * 更新消息
     */
    private void updateNotification(final int id, final String extra) {
        // Same dispatch as updateMessage, but for a received notification's id and extras.
        initCheck();
        synchronized (lock) {
            Collections.sort(listeners);
            for (MessageListener listener : new ArrayList<>(listeners)) {
                if (listener != null) {
                    if (!listener.onNotify(id, extra)) break;
                }
            }
        }
    }

    /**
     * 更新消息
     */
    private void updateNotificationOpened(final int id, final String extra) {
        // Same dispatch again, for a notification the user has opened.
        initCheck();
        synchronized (lock) {
            Collections.sort(listeners);
            for (MessageListener listener : new ArrayList<>(listeners)) {
                if (listener != null) {
                    if (!listener.onNotificationOpened(id, extra)) break;
                }
            }
        }
    }


    /**
     * JPush消息接收器
     */
    public static class MessageReceiver extends BroadcastReceiver {
        private static final String TAG = "MessageReceiver";

        @Override
        public void onReceive(Context context, Intent intent) {
            // init is called on every broadcast because the update methods call initCheck and
            // would throw if the receiver ran before the manager was initialized; repeated calls
            // do nothing.
            PushManager pushManager = PushManager.getInstance();
            pushManager.init(context);
            String action = intent.getAction();
            Bundle bundle = intent.getExtras();
            Log.e(TAG, "onReceivedMessage" + intent);
            // Only these four actions are handled; any other action is logged and ignored.
            if (JPushInterface.ACTION_REGISTRATION_ID.equals(action)) {
                pushManager.updateRegistrationId();
            } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)) {
                String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
                String msgContent = bundle.getString(JPushInterface.EXTRA_MESSAGE);
                Log.e(TAG, "MESSAGE" + extra + " , " + msgContent);
                pushManager.updateMessage(extra, msgContent);
            } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)) {
                String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
                // getInt returns 0 when the notification id extra is absent.
                int notificationId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);

                pushManager.updateNotification(notificationId, extras);
            } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) {
                String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
                int notificationId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
                pushManager.updateNotificationOpened(notificationId, extras);
            }
        }

    }

    /**
     * 消息监听
     */
    public interface MessageListener extends Comparable<MessageListener> {

        //注册回掉
        boolean onRegistrationId(String registration);

        //消息回掉
        boolean onMessage(String msg, String extra);

        //收到通知回掉
        boolean onNotify(int id, String extra);

        //点击通知回掉
        boolean onNotificationOpened(int id, String extra);

        /**
         * 获取优先级 默认为0
         * 值越大.优先级越大,列表中会优先执行
         */
        int getPriority();
    }

    /**
     * 消息监听的简单实现
     */
    public static class SimpleMessageListener implements PushManager.MessageListener {
        @Override
        public boolean onRegistrationId(String registration) {
            // Each default callback returns true, so a subclass that overrides only one method
            // does not stop delivery to later listeners.
            return true;
        }

        @Override
        public boolean onMessage(String msg, String extra) {
            return true;
        }

        @Override
        public boolean onNotify(int id, String extra) {
            return true;
        }

        @Override
        public boolean onNotificationOpened(int id, String extra) {
            return true;
        }

        @Override
        public int getPriority() {
            return 0;
        }

        @Override
        public int compareTo(MessageListener another) {
            // Orders by descending priority: the result is negative when this listener's priority
            // is larger, so this listener sorts first.
            return another.getPriority() - this.getPriority();
        }

    }
}
