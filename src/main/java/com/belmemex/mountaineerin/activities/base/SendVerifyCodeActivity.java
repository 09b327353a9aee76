/*
 * Runs per-button countdowns for sending a verify code. Each CountDownDesc names a TextView and a
 * duration, and all of them live in one shared list where entries are matched by sequence number.
 * sendVerifyCode and sendVerifyCodeFailure change that list, then call
 * startCountDownTimerIfNeeded. That method cancels any running timer, shows and drops finished
 * entries, and starts one CountDownTimer as long as the largest remaining time. Each tick takes a
 * second off every entry, removes entries that reach zero and repaints them through
 * updateCountDownDisplay, and the list survives recreation through the saved-state Bundle.
 */
package com.belmemex.mountaineerin.activities.base;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.belmemex.mountaineerin.R;
import com.alnelin.common.utils.ALog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 各种倒计时的处理
 */
public abstract class SendVerifyCodeActivity extends MountTitleActivity {

    private static final String TAG = "SendVerifyCodeActivity";

    /**
     * Tick length in milliseconds; each tick subtracts exactly this amount from every remaining
     * time instead of reading the timer's own value.
     */
    private static final long MIN_TIME_INTERVAL_UNIT = 1000;

    /**
     * 默认的倒计时时间
     */
    public  static final long DEFAULT_COUNT_DOWN_TIME = 60 * 1000;

    /**
     * Bundle key under which the pending descriptors are saved and read back.
     */
    private static final String KEY_SEQUENCE = "key.sequence.list";

    /**
     * 可用来更新显示信息的View
     */
    public static class CountDownDesc implements Parcelable {

        /**
         * TextView的ID
         */
        int viewId;

        /**
         * 倒计时总时间
         */
        long countDownCountTime;

        /**
         * 当前的序号,如果是同一串的话, 则需要设置成相同的序号
         */
        int sequenceNumber;

        /**
         * 还剩多少时间
         */
        long countDownRemainTime;

        /**
         * All fields stay zero, so a descriptor built this way counts as already finished when the
         * list is scanned.
         */
        public CountDownDesc() {
        }

        /**
         * Remaining time starts at the full duration; for example (id, 60000, 1) starts with 60000
         * ms left.
         */
        public CountDownDesc(int viewId, long countDownCountTime, int sequenceNumber) {
            this.viewId = viewId;
            this.countDownCountTime = countDownCountTime;
            this.sequenceNumber = sequenceNumber;
            countDownRemainTime = countDownCountTime;
        }

        /**
         * Reads fields in the order writeToParcel writes them (view id, total, sequence number,
         * remaining), so the two methods must stay in step.
         */
        protected CountDownDesc(Parcel in) {
            viewId = in.readInt();
            countDownCountTime = in.readLong();
            sequenceNumber = in.readInt();
            countDownRemainTime = in.readLong();
        }


        /**
         * Equality uses only the sequence number, so contains, indexOf and remove on the list
         * match descriptors from the same sequence even when view or times differ.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            CountDownDesc that = (CountDownDesc) o;

            return sequenceNumber == that.sequenceNumber;
        }

        /**
         * Hashes the sequence number alone to stay consistent with equals.
         */
        @Override
        public int hashCode() {
            return sequenceNumber;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(viewId);
            dest.writeLong(countDownCountTime);
            dest.writeInt(sequenceNumber);
            dest.writeLong(countDownRemainTime);
        }

        public static final Creator<CountDownDesc> CREATOR = new Creator<CountDownDesc>() {
            @Override
            public CountDownDesc createFromParcel(Parcel in) {
                return new CountDownDesc(in);
            }

            @Override
            public CountDownDesc[] newArray(int size) {
                return new CountDownDesc[size];
            }
        };

        /**
         * Puts the full duration back and returns this descriptor, so a reused one can be passed
         * straight to sendVerifyCode.
         */
        public CountDownDesc reset() {
            this.countDownRemainTime = countDownCountTime;
            return this;
        }

        @Override
        public String toString() {
            return "CountDownDesc{" +
                    "viewId=" + viewId +
                    ", countDownCountTime=" + countDownCountTime +
                    ", sequenceNumber=" + sequenceNumber +
                    ", countDownRemainTime=" + countDownRemainTime +
                    '}';
        }
    }

    /**
     * 存储序列
     */
    private List<CountDownDesc> sequenceList = Collections.synchronizedList(new ArrayList<CountDownDesc>());


    /**
     * The single running timer; it is replaced, not stacked, each time the list changes.
     */
    private CountDownTimer mCountDownTimer;

    /**
     * 发送验证码
     *
     * @param sequence 验证码描述
     */
    public void sendVerifyCode(CountDownDesc sequence) {
        // Because equality is by sequence number, an older descriptor of the same sequence is
        // swapped for the passed one, so its fresh remaining time is the one counted.
        if (sequenceList.contains(sequence))
            sequenceList.remove(sequence);
        sequenceList.add(sequence);
        startCountDownTimerIfNeeded();
    }

    /**
     * 发送失败
     *
     * @param sequence 验证码描述
     */
    public void sendVerifyCodeFailure(CountDownDesc sequence) {
        int index;
        // If the sequence is already counting, the stored instance is zeroed, since ticks only
        // change instances held in the list.
        if ((index = sequenceList.indexOf(sequence)) >= 0) {
            sequence = sequenceList.get(index);
            sequence.countDownRemainTime = 0;
        } else {
            // Otherwise the passed descriptor goes in with zero time, so the scan below repaints
            // its view as sendable and drops it.
            sequence.countDownRemainTime = 0;
            sequenceList.add(sequence);
        }
        startCountDownTimerIfNeeded();
    }

    /**
     * 是否需要再次开始倒计时
     */
    protected void startCountDownTimerIfNeeded() {
        // Stops the current timer first, so two timers never tick the same list.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }

        // The timer runs as long as the largest remaining time; entries with 42000 and 60000 ms
        // left give a 60000 ms timer.
        long maxRemainTime = 0;
        int len = sequenceList.size();

        //记录要被移除的对象的索引
        List<Integer> deadObjects = new ArrayList<>();

        CountDownDesc countDownDesc;
        for (int i = 0; i < len; i++) {
            countDownDesc = sequenceList.get(i);
            if (countDownDesc != null) {
                if (countDownDesc.countDownRemainTime > 0) {
                    maxRemainTime = Math.max(countDownDesc.countDownRemainTime, maxRemainTime);
                } else {
                    // Entries with no time left get one final repaint, which shows the send state,
                    // before they are removed.
                    deadObjects.add(i);
                    updateCountDownDisplay(countDownDesc);
                }
            } else {
                deadObjects.add(i);
            }
        }

        for (int i = 0; i < deadObjects.size(); i++) {
            sequenceList.remove(deadObjects.get(i).intValue());
        }

        // When no entry has time left, no timer is started.
        if (maxRemainTime > 0) {
            mCountDownTimer = new CountDownTimer(maxRemainTime, MIN_TIME_INTERVAL_UNIT) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Entries with shorter times reach zero first, are removed here and stop being
                    // repainted while the longer ones go on counting.
                    for (Iterator<CountDownDesc> it = sequenceList.iterator(); it.hasNext(); ) {
                        CountDownDesc desc = it.next();
                        desc.countDownRemainTime -= MIN_TIME_INTERVAL_UNIT;
                        if (desc.countDownRemainTime <= 0) {
                            desc.countDownRemainTime = 0;
                            it.remove();
                        }
                        // This also runs for an entry just removed, so its last repaint shows the
                        // zero state.
                        updateCountDownDisplay(desc);
                    }
                }

                @Override
                public void onFinish() {
                    // The extra tick takes one more unit off any entry still in the list, so an
                    // entry left with its last second is brought to zero and repainted.
                    onTick(MIN_TIME_INTERVAL_UNIT); // 这里将传递一个1000毫秒
                    ALog.d(TAG, "onFinish -> " + sequenceList.toString());
                }
            };
            mCountDownTimer.start();
        }
    }

    /**
     * 释放资源
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the timer so no later tick tries to update views of this destroyed activity.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    /**
     * 更新显示
     *
     * @param countDownDesc 倒计时描述
     */
    protected void updateCountDownDisplay(CountDownDesc countDownDesc) {
        ALog.d(TAG, "UpdateCountDownDisplay caller -> " + this);
        // The view is looked up by id on every call; an id with no view is only logged.
        View view = findViewById(countDownDesc.viewId);
        if (view == null) {
            ALog.d(TAG, "尝试更新显示器，但是根据你指定的视图ID " + countDownDesc.viewId + " 没有找到任何匹配的视图");
        } else if (view instanceof TextView) {
            ALog.d(TAG, "Update display object " + countDownDesc);
            // Seconds come from integer division, so 59500 ms shows 59.
            if (countDownDesc.countDownRemainTime >= 1000) {   //如果超过1秒才显示， 否则显示0可能不利于用户理解, 用户可能认为时间并没有到
                if (view.isEnabled()) // 此时已经发送验证码, 不可用
                    view.setEnabled(false);
                ((TextView) view).setText(String.format(getString(R.string.count_down), countDownDesc.countDownRemainTime / 1000));
            } else { //可以重新发
                if (!view.isEnabled()) //可以重新获取了
                    view.setEnabled(true);
                ((TextView) view).setText(R.string.send_verify_code);
            }
        } else {
            ALog.d(TAG, "尝试更新显示器，但是默认的处理方法不支持你指定的View" + view.getClass().getSimpleName());
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Copies into an ArrayList because putParcelableArrayList takes that type and the field
        // holds a synchronized wrapper.
        ArrayList<CountDownDesc> dest = new ArrayList<>();
        for (CountDownDesc d : sequenceList) {
            dest.add(d);
        }
        outState.putParcelableArrayList(KEY_SEQUENCE, dest);
    }

    @Override
    public void restoreInstanceOnCreateBefore(@NonNull Bundle savedInstance) {
        ArrayList<CountDownDesc> list = savedInstance.getParcelableArrayList(KEY_SEQUENCE);
        if (list != null) {
            // Restored entries keep their saved remaining time, so counting resumes from that
            // point, not from the full duration.
            sequenceList.addAll(list);
            startCountDownTimerIfNeeded(); //尝试重新开始
        }
    }
}
