/*
 * Runs a single heart rate entry step as a dialog that cannot be canceled. A countdown keeps the
 * rate field and the confirm button disabled, then enables them and opens the keyboard, and for
 * the SPORT type it also starts a timeout that closes the dialog. show() starts the countdown
 * before the fragment appears, onCreateDialog builds the views and highlights the label for the
 * type given to newInstance, and onClick either confirms a number through ConfirmClickedListener
 * or asks before canceling. dismiss() is the shared exit that stops both the countdown and the
 * timeout. Results are reported only to a listener set through setConfirmListener.
 */
package com.belmemex.mountaineerin.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belmemex.mountaineerin.R;
import com.belmemex.mountaineerin.constant.Const;
import com.belmemex.mountaineerin.utils.Utils;
import com.alnelin.common.activities.CommonActivity;
import com.alnelin.common.utils.ALog;

/**
 * 心功能测试框
 */
public class HeartPowerTestDialog2 extends DialogFragment implements View.OnClickListener {

    public static final long DEFAULT_REMAIN_TIME = Const.HEART_RATE_TEST_TIME;
    /**
     * 测试类型
     */
    private static final String EXTRA_TYPE = "extra.type";
    /**
     * Tick interval and divisor for the display of remaining seconds, in milliseconds.
     */
    private static final long SECOND = 1000;
    private static final String TAG = "HeartPowerTestDialog2";
    TextView tvRemain;
    private EditText mEditRate;
    private TextView mHeartTip;
    private TextView tvConfirm;
    private TextView tvResumeHeartRate;
    private TextView tvSportHeartRate;
    private TextView tvStaticHeartRate;
    private CountDownTimer mCountDownTimer;
    private Type mType;
    private ConfirmClickedListener mConfirmClickedListener;
    /**
     * 关闭按钮
     */
    private View ivClose;


    /**
     * Kept alongside mHandler so that confirm and dismiss() can remove the pending timeout.
     */
    private Runnable mKillSelfRunnable;
    private Handler mHandler;

    public HeartPowerTestDialog2() {

    }

    public static HeartPowerTestDialog2 newInstance(Type type) {
        Bundle args = new Bundle();
        // Enums are Serializable, so the type travels in the arguments and is read back in
        // onCreateDialog.
        args.putSerializable(EXTRA_TYPE, type);
        HeartPowerTestDialog2 fragment = new HeartPowerTestDialog2();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle argument = getArguments();
        if (argument != null) {
            mType = (Type) argument.getSerializable(EXTRA_TYPE);
        }
        // Missing arguments or a missing type fall back to STATIC.
        if (mType == null) {
            mType = Type.STATIC;
        }

        Dialog dialog = new Dialog(getActivity(), R.style.transparentDialog);
        dialog.setContentView(R.layout.dialog_heart_power_test2);
        // Views are looked up in the dialog's own content after setContentView; the timer
        // callbacks reach them through these fields.
        tvRemain = (TextView) dialog.findViewById(R.id.tv_dialog_heart_power_test2_remain_time_second);
        tvConfirm = (TextView) dialog.findViewById(R.id.tv_dialog_heart_power_test2_confirm);
        mEditRate = (EditText) dialog.findViewById(R.id.edit_dialog_heart_power_test2_heart_rate);
        tvResumeHeartRate = (TextView) dialog.findViewById(R.id.tv_dialog_heart_power_test2_resume_heart_rate);

        /** 运动心功能测试*/
        tvSportHeartRate = (TextView) dialog.findViewById(R.id.tv_dialog_heart_power_test2_sport_heart_rate);

        /** 静态心功能测试*/
        tvStaticHeartRate = (TextView) dialog.findViewById(R.id.tv_dialog_heart_power_test2_static_heart_rate);

        mHeartTip = (TextView) dialog.findViewById(R.id.tv_dialog_heart_power_test2_heart_tip);
        ivClose = dialog.findViewById(R.id.iv_dialog_heart_power_test2_close);
        tvConfirm.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        // Both the dialog and the fragment are set non-cancelable, so back presses and touches
        // outside leave it open. It closes only through confirm, the close icon's alert or the
        // SPORT timeout.
        dialog.setCancelable(false);
        setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        Utils.applyDigitFonts(tvRemain);


        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mEditRate != null) {
                    String rateStr = mEditRate.getText().toString().trim();
                    // A blank or non-digit entry counts as 0, and only 0 reports onCancel, so a
                    // typed rate closes without a callback.
                    int i = 0;
                    if (!TextUtils.isEmpty(rateStr) && TextUtils.isDigitsOnly(rateStr)) {
                        i = Integer.parseInt(rateStr);
                    }
                    if (mConfirmClickedListener != null && i == 0) {
                        mConfirmClickedListener.onCancel();
                    }
                }
            }
        });

        // The same check on dismiss. DialogFragment sets its own cancel and dismiss listeners on
        // the dialog it shows, so neither of these two is called; the confirm button reports
        // onCancel for an empty entry itself.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mEditRate != null) {
                    String rateStr = mEditRate.getText().toString().trim();
                    int i = 0;
                    if (!TextUtils.isEmpty(rateStr) && TextUtils.isDigitsOnly(rateStr)) {
                        i = Integer.parseInt(rateStr);
                    }
                    if (mConfirmClickedListener != null && i == 0) {
                        mConfirmClickedListener.onCancel();
                    }
                }
            }
        });


        // All three labels start disabled and the switch enables only the one for mType, so
        // exactly one is highlighted for each of the three types.
        tvResumeHeartRate.setEnabled(false);
        tvSportHeartRate.setEnabled(false);
        tvStaticHeartRate.setEnabled(false);


        switch (mType) {
            case RESUME:
                mHeartTip.setText(R.string.resumed_heart_rate);
                tvResumeHeartRate.setEnabled(true);
                break;
            case SPORT:
                mHeartTip.setText(R.string.sport_heart_rate);
                tvSportHeartRate.setEnabled(true);
                break;
            case STATIC:
                mHeartTip.setText(R.string.static_heart_rate);
                tvStaticHeartRate.setEnabled(true);
                break;
        }
        return dialog;
    }

    /**
     * 60秒自杀的定时任务
     */
    void scheduleKillSelf() {
        // Scheduled only for SPORT, once the countdown ends. After a minute the dialog closes and
        // reports onCancel, unless a confirm with a non-zero rate removed the callback first.
        mHandler = new Handler();
        mHandler.postDelayed(mKillSelfRunnable = new Runnable() {
            @Override
            public void run() {
                dismiss();
                if (mConfirmClickedListener != null) {
                    mConfirmClickedListener.onCancel();
                }
            }
        }, Const.SPORT_HEART_RATE_POWER_TEST_KILL_SELF_INTERVAL);
    }

    /**
     * Asks before giving up the test; the negative button only closes this alert and leaves the
     * test dialog open.
     */
    void alertPowerHeartTestTip() {
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.alert)
                .setMessage(R.string.do_you_want_to_cancel_heart_power_test)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The keyboard is hidden first, then the listener hears onCancel, then
                        // dismiss() stops the timers and closes the dialog.
                        if (getActivity() != null && mEditRate != null) {
                            ((CommonActivity) getActivity()).hiddenInputMethod(mEditRate);
                        }
                        if (mConfirmClickedListener != null) {
                            mConfirmClickedListener.onCancel(); // 回调取消
                        }
                        dismiss(); // 主动取消
                    }
                })
                .show();
    }


    @Override
    public void show(FragmentManager manager, String tag) {
        // The countdown starts here, before super.show commits the fragment, so the first ticks
        // can run before onCreateDialog has found the views; that is why the callbacks check for
        // null.
        startCountDownTimer(DEFAULT_REMAIN_TIME);
        super.show(manager, tag);
    }

    public void startCountDownTimer(long millisInFuture) {
        // Cancels a running timer before replacing it, so a second call restarts the countdown
        // instead of running two.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        mCountDownTimer = new CountDownTimer(millisInFuture, SECOND) {
            @Override
            public void onTick(long millisUntilFinished) {
                ALog.i(TAG, "millisUnitFinished " + millisUntilFinished);
                if (tvRemain != null) {
                    // Integer division rounds down: 59,400 ms left shows 59.
                    tvRemain.setText(String.valueOf(millisUntilFinished / SECOND));
                }
                if (mEditRate != null) {
                    // Each tick disables input again, which keeps the field and the button off for
                    // the whole countdown.
                    mEditRate.setEnabled(false);
                }
                if (tvConfirm != null) {
                    tvConfirm.setEnabled(false);
                }
            }

            @Override
            public void onFinish() {
                if (tvRemain != null) {
                    tvRemain.setText(String.valueOf(0));
                }

                if (mEditRate != null) {
                    mEditRate.setEnabled(true);
                }

                if (tvConfirm != null) {
                    tvConfirm.setEnabled(true);
                }

                if (getActivity() != null) {
                    ((CommonActivity) getActivity()).showInputMethod(mEditRate);
                }

                // Only SPORT gets the automatic close; STATIC and RESUME wait for the user.
                if (mType == Type.SPORT) {
                    scheduleKillSelf();
                }
            }
        };
        mCountDownTimer.start();
    }

    public void setConfirmListener(ConfirmClickedListener confirmListener) {
        mConfirmClickedListener = confirmListener;
    }

    @Override
    public void dismiss() {
        // Neither the countdown nor the SPORT timeout may act for a closed dialog.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        if (mHandler != null && mKillSelfRunnable != null) {
            mHandler.removeCallbacks(mKillSelfRunnable);
        }
        try {
            // dismissAllowingStateLoss lets the dialog close even after the activity has saved its
            // state, as can happen when the posted SPORT timeout fires.
            dismissAllowingStateLoss();
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_dialog_heart_power_test2_close:
                alertPowerHeartTestTip();
                break;
            case R.id.tv_dialog_heart_power_test2_confirm:
                // mEditRate is set in onCreateDialog, which runs before any click can arrive.
                String rateStr = mEditRate.getText().toString().trim();
                // 校验输入的心功能是否是有效的
                if (rateStr.length() < 8) {
                    int i = 0;
                    if (!TextUtils.isEmpty(rateStr) && TextUtils.isDigitsOnly(rateStr)) {
                        // For example, "120" gives 120 and leads to onConfirm(120), while "" or
                        // "12a" leaves 0.
                        i = Integer.parseInt(rateStr);
                    }

                    if (mConfirmClickedListener != null) {
                        // A zero or non-numeric entry closes the dialog without onConfirm and
                        // reports onCancel here: DialogFragment replaces the dialog's own dismiss
                        // listener, so that listener never reports it.
                        if (i != 0) {
                            if (getActivity() != null && mEditRate != null) {
                                ((CommonActivity) getActivity()).hiddenInputMethod(mEditRate);
                            }
                            // Removing the timeout first stops it from firing onCancel after this
                            // confirm has reported a rate.
                            if (mHandler != null && mKillSelfRunnable != null) {
                                mHandler.removeCallbacks(mKillSelfRunnable);
                            }
                            mConfirmClickedListener.onConfirm(i);
                        } else {
                            mConfirmClickedListener.onCancel();
                        }
                        dismiss();
                    } else {
                        // Without a listener the entry is discarded and the dialog simply closes.
                        dismiss();
                    }
                } else {
                    Toast.makeText(getContext(), R.string.please_input_valid_heart_rate, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }


    public enum Type {
        STATIC, SPORT, RESUME
    }

    public interface ConfirmClickedListener {
        /**
         * Receives the entered rate, which is always non-zero and shorter than eight digits.
         */
        void onConfirm(int heartRate);

        /**
         * Called when the user gives up through the close alert, confirms 0 or a non-number, or
         * the SPORT timeout closes the dialog.
         */
        void onCancel();
    }


}
