/*
 * Shows a dialog with three heart test rows, each an input field inside a MaskLinearLayout, and
 * fills them from a list of HeartPowerRate entries. newInstance puts the list and an optional
 * title into the fragment arguments. onCreateDialog reads them back, prefers a list found in the
 * saved state, inflates the layout, binds the views through the generated ViewBinder and then
 * applies each entry to the row its type selects. HeartPowerRate travels through the Bundle as a
 * Parcelable whose write order and read order must match.
 */
package com.belmemex.mountaineerin.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belmemex.mountaineerin.R;
import com.belmemex.mountaineerin.views.MaskLinearLayout;
import com.alnelin.common.utils.ViewUtils;

import java.util.ArrayList;

/**
 * 创建一个心功能测试的弹出框.
 * 使用{@link #newInstance(ArrayList)}方法来创建
 *
 */
public class HeartPowerTestDialog extends DialogFragment {

    private static final String ARGUMENT_RATES = "argument.rates";
    private static final String ARGUMENT_TITLE = "argument.title";

    /**
     * Key for a rate list in the saved state; when that list is present it replaces the list from
     * the arguments.
     */
    private static final String EXTRA_RATES = "extra.rates";

    @Bind(R.id.tv_dialog_heart_power_test_confirm)
    TextView tvConfirm;

    @Bind(R.id.tv_dialog_heart_power_test_title)
    TextView tvTitle;

    @Bind(R.id.edit_dialog_heart_power_test_heart_rate)
    EditText mEditHeartRate;

    @Bind(R.id.edit_dialog_heart_power_test_running_heart_rate)
    EditText mEditRunningDoneHeartRate;


    @Bind(R.id.edit_dialog_heart_power_test_running_resumed_heart_rate)
    EditText mEditResumedHeartRate;

    @Bind(R.id.mll_dialog_heart_power_test_heart_power_test)
    MaskLinearLayout mHeartPowerTestLinearLayout;


    @Bind(R.id.mll_dialog_heart_power_test_running_heart_power_test)
    MaskLinearLayout mHeartRunningPowerTestLinearLayout;


    @Bind(R.id.mll_dialog_heart_power_test_resumed_heart_power_test)
    MaskLinearLayout mHeartResumedPowerTestLinearLayout;

    private ArrayList<HeartPowerRate> mRates;

    /**
     * 创建{@link HeartPowerTestDialog}实例
     *
     * @param rates 需要显示的心功能类型及名称，及是否允许输入，输入的默认值.
     */
    public static HeartPowerTestDialog newInstance(ArrayList<HeartPowerRate> rates) {
        // A null title is kept in the arguments and is swapped for the default tip text in
        // onCreateDialog.
        return newInstance(rates, null);
    }

    /**
     * 创建{@link HeartPowerTestDialog}实例
     *
     * @param rates 需要显示的心功能类型及名称，及是否允许输入，输入的默认值.
     * @param title 如果要自定义标题，可以直接传递此参数。否则将显示默认标题
     */
    public static HeartPowerTestDialog newInstance(ArrayList<HeartPowerRate> rates, String title) {
        // Rejects a null list at creation time instead of letting the dialog open with no rows
        // filled.
        if (rates == null) throw new NullPointerException();
        Bundle args = new Bundle();
        // Arguments survive recreation of the fragment, so the list and the title come back after
        // a configuration change.
        args.putParcelableArrayList(ARGUMENT_RATES, rates);//add arguments
        args.putString(ARGUMENT_TITLE, title);
        HeartPowerTestDialog fragment = new HeartPowerTestDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Bundle arguments = getArguments();
        String title = null;

        if (arguments != null) {
            mRates = arguments.getParcelableArrayList(ARGUMENT_RATES);
            title = arguments.getString(ARGUMENT_TITLE);
            // The default tip string replaces only a null title.
            if (title == null) {
                title = getActivity().getString(R.string.heart_power_test_tip);
            }
        }

        //恢复状态
        if (savedInstanceState != null) {
            ArrayList<HeartPowerRate> savesRate = savedInstanceState.getParcelableArrayList(EXTRA_RATES);
            // The saved list is used only when present; otherwise the list from the arguments
            // stands.
            if (savesRate != null) {
                mRates = savesRate;
            }
        }
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity(), R.style.transparentDialog);
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        dialogBuilder.setCancelable(true);
        // Insets around the content view in pixels: 35dp at the left and right and 70dp at the top
        // and bottom, converted for the screen density.
        int leftAndRightSpace = ViewUtils.dp2pxF(35f);
        int bottomAndTopSpace = ViewUtils.dp2pxF(70f);

        View view = inflater.inflate(R.layout.dialog_heart_power_test, null);
        AlertDialog dialog = dialogBuilder
                .setView(view, leftAndRightSpace
                        , bottomAndTopSpace, leftAndRightSpace, bottomAndTopSpace)
                .setCancelable(true)
                .create();

        dialog.setCanceledOnTouchOutside(true);

        // Binding must happen before tvTitle and the row fields are used below, since they stay
        // null until the ViewBinder fills them.
        ButterKnife.bind(this, view);
        tvTitle.setText(title);
        if (mRates != null) {
            for (int i = 0; i < mRates.size(); i++) {

                EditText operationEditText = null;
                MaskLinearLayout operationMaskLinearLayout = null;

                HeartPowerRate rate = mRates.get(i);
                // The type picks one of three fixed pairs of field and row; two entries of the
                // same type act on the same row, so the later entry wins.
                switch (rate.type) {
                    case HEART_POWER_RATE:
                        operationEditText = mEditHeartRate;
                        operationMaskLinearLayout = mHeartPowerTestLinearLayout;
                        break;
                    case RUNNING_HEART_POWER_RATE:
                        operationEditText = mEditRunningDoneHeartRate;
                        operationMaskLinearLayout = mHeartRunningPowerTestLinearLayout;
                        break;
                    case RESUME_HEART_POWER_RATE:
                        operationEditText = mEditResumedHeartRate;
                        operationMaskLinearLayout = mHeartResumedPowerTestLinearLayout;
                        break;
                }
                // Enabling or disabling the mask row controls whether the user can edit that
                // value.
                operationMaskLinearLayout.setEnabled(rate.editable);
                // -1 means no preset and leaves the field as inflated; for example, times 72
                // writes "72" into the field.
                if (rate.times != -1) {
                    operationEditText.setText(String.valueOf(rate.times));
                }
            }
        }
        return dialog;
    }

    @OnClick(R.id.tv_dialog_heart_power_test_confirm)
    public void onConfirmClicked() {

    }

    /**
     * 心功能测试
     */
    public static class HeartPowerRate implements Parcelable {

        /**
         * Android needs this static CREATOR to rebuild the entries for getParcelableArrayList.
         */
        public static final Creator<HeartPowerRate> CREATOR = new Creator<HeartPowerRate>() {
            public HeartPowerRate createFromParcel(Parcel source) {
                return new HeartPowerRate(source);
            }

            public HeartPowerRate[] newArray(int size) {
                return new HeartPowerRate[size];
            }
        };
        /**
         * 心功能的类型
         */
        public HeartPowerRateType type;
        /**
         * 心功能测试次数
         */
        public int times = -1;
        /**
         * 是否允许输入
         */
        public boolean editable;

        /**
         * The no-argument constructor leaves type null, times at -1 and editable false.
         */
        public HeartPowerRate() {
        }

        protected HeartPowerRate(Parcel in) {
            // Reads in the order writeToParcel writes: the type ordinal, then times, then editable
            // as a byte. Changing one side without the other scrambles the fields.
            int tmpType = in.readInt();
            // -1 stands for a null type; any other value indexes values(), so ordinal 2 gives
            // RESUME_HEART_POWER_RATE.
            this.type = tmpType == -1 ? null : HeartPowerRateType.values()[tmpType];
            this.times = in.readInt();
            this.editable = in.readByte() != 0;
        }

        public HeartPowerRate(HeartPowerRateType type, int times, boolean editable) {
            this.type = type;
            this.times = times;
            this.editable = editable;
        }

        /**
         * Leaves times at -1, so the dialog shows no preset value for this row.
         */
        public HeartPowerRate(HeartPowerRateType type, boolean editable) {
            this.type = type;
            this.editable = editable;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Stores the enum as its ordinal, which ties the parcel to the declaration order of
            // HeartPowerRateType.
            dest.writeInt(this.type == null ? -1 : this.type.ordinal());
            dest.writeInt(this.times);
            dest.writeByte(this.editable ? (byte) 1 : (byte) 0);
        }
    }

    /**
     * 心功能测试类型
     */
    public enum HeartPowerRateType {
        /**
         * 心功能率
         */
        HEART_POWER_RATE,
        /**
         * 恢复期中的的心功能率
         */
        RUNNING_HEART_POWER_RATE,
        /**
         * 恢复期后的心功能率
         */
        RESUME_HEART_POWER_RATE
    }


}
