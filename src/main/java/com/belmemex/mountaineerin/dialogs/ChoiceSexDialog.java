/*
 * Shows a dialog fragment with a non-cyclic wheel holding the two localized gender strings, and
 * reports the chosen one as text. onCreateDialog takes the start string from the fragment
 * arguments, falling back to the man string, and lets saved state override it. initViews finds
 * that string's index and posts it to the wheel. Confirming dismisses the dialog and passes the
 * selected item's text to the listener; cancelling calls onChoiceCancel.
 */
package com.belmemex.mountaineerin.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.kankan.wheel.widget.WheelView;
import com.kankan.wheel.widget.adapters.ArrayWheelAdapter;
import com.belmemex.mountaineerin.R;

/**
 * 功能描述:选择性别对话框
 */
public class ChoiceSexDialog extends DialogFragment implements View.OnClickListener {

    private Dialog mDialog;

    private WheelView wvSex;
    private OnSexChoiceStateChangedListener mOnSexChoiceStateChangedListener;
    private ArrayWheelAdapter<String> sexAdapter;

    public static final String ARGUMENT_SEX = "argument.sex";
    public static final String EXTRA_SEX = "extra.sex";


    /**
     * Holds the start label itself, which is matched by text against the wheel's items.
     */
    private String mDefaultMan;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mDialog = new Dialog(getActivity(), R.style.transparentDialog);   //对话框的透明度
        mDialog.setContentView(R.layout.dialog_choice_sex);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mDefaultMan = bundle.getString(ARGUMENT_SEX, getString(R.string.man));
        }
        if (savedInstanceState != null) {
            // The current value is the fallback, so a missing saved key keeps the label taken from
            // the arguments.
            mDefaultMan = savedInstanceState.getString(EXTRA_SEX, mDefaultMan);
        }
        initViews();
        return mDialog;
    }


    private void initViews() {
        wvSex = (WheelView) mDialog.findViewById(R.id.wv_dialog_choice_sex);
        String[] gender = {getResources().getString(R.string.man), getResources().getString(R.string.woman)};
        sexAdapter = new ArrayWheelAdapter<>(getActivity(), gender);
        sexAdapter.setItemResource(R.layout.view_date_choicer_content);
        sexAdapter.setItemTextResource(R.id.tv_view_date_choicer_content);
        wvSex.setViewAdapter(sexAdapter);
        wvSex.setCyclic(false);
        mDialog.findViewById(R.id.tv_dialog_choice_sex_choice).setOnClickListener(this);

        // A start string that is null or matches no item leaves the index at 0, the man item.
        int index = 0;
        for (int i = 0; i < gender.length; i++) {
            if (gender[i].equals(mDefaultMan)) {
                index = i;
                break;
            }
        }
        final int finalIndex = index;
        // Posted to the wheel's queue, so the position is applied after the current setup
        // finishes.
        wvSex.post(new Runnable() {
            @Override
            public void run() {
                wvSex.setCurrentItem(finalIndex);
            }
        });

    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (mOnSexChoiceStateChangedListener != null) {
            mOnSexChoiceStateChangedListener.onChoiceCancel();
        }
    }

    public void setChoiceStateChangedListener(OnSexChoiceStateChangedListener oscscl) {
        mOnSexChoiceStateChangedListener = oscscl;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (mOnSexChoiceStateChangedListener != null) {
            // The displayed text is sent, so listeners receive a localized string rather than an
            // index.
            mOnSexChoiceStateChangedListener.onSexChoiced(sexAdapter.getItemText(wvSex.getCurrentItem()).toString());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The check is needed because wvSex exists only after initViews; the saved text is what
        // onCreateDialog reads back.
        if (wvSex != null) {
            outState.putString(EXTRA_SEX, String.valueOf(sexAdapter.getItemText(wvSex.getCurrentItem())));
        }
    }

    public interface OnSexChoiceStateChangedListener {
        void onSexChoiced(String sex);

        void onChoiceCancel();
    }
}
