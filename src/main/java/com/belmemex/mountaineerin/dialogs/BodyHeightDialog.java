/*
 * Shows a dialog fragment where the user picks a body height on a HeightView scale and sees it
 * printed as a decimal figure. onCreateDialog picks the start value: the default of 175, then the
 * fragment arguments, then saved state, with each later source overriding the one before. It then
 * sizes the content to the screen, binds the views and moves the scale to that value once the
 * scale has been laid out. Every scale change calls onItemChanged to refresh the text. Confirming
 * dismisses the dialog and hands the scale's current line to the registered listener.
 */
package com.belmemex.mountaineerin.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belmemex.mountaineerin.R;
import com.alnelin.common.utils.ViewUtils;
import com.alnelin.view.HeightView;

/**
 * 身高测量对话框
 */
public class BodyHeightDialog extends DialogFragment implements HeightView.OnItemChangedListener {

    private static final int DEFAULT_BODY_HEIGHT = 175;

    private static final String EXTRA_BODY_HEIGHT = "extra.body.height";

    public static final String ARGUMENT_HEIGHT = "argument.height";

    @Bind(R.id.tv_dialog_body_height_height)
    TextView tvHeight;

    @Bind(R.id.hv_dialog_body_height_measuer)
    HeightView hvMeasurer;

    private OnConfirmClickedListener mOnConfirmClickedListener;

    /**
     * Start position of the scale; it is set in onCreateDialog and read once by the layout
     * callback.
     */
    private int bodyHeight = DEFAULT_BODY_HEIGHT;
    

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Bundle bundle = getArguments();
        if (bundle != null){
            bodyHeight = bundle.getInt(ARGUMENT_HEIGHT, DEFAULT_BODY_HEIGHT);
        }

        // Saved state is read after the arguments, so a restored position wins over the caller's
        // start value.
        if (savedInstanceState != null){
            bodyHeight = savedInstanceState.getInt(EXTRA_BODY_HEIGHT,DEFAULT_BODY_HEIGHT);
        }

        Dialog dialog = new Dialog(getActivity(),R.style.transparentDialog);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_round_white);
        dialog.getWindow().getDecorView().setBackgroundResource(R.drawable.bg_round_white);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_body_height, null);

        // Width is the shorter screen side less 20dp on each side, and height is 70% of the longer
        // side capped at 70% of the screen height. On 1080x1920 portrait the height stays 1344; on
        // 1920x1080 landscape, 1344 exceeds 1080, so it drops to 756.
        int screenWidth = ViewUtils.getWidth();
        int screenHeight = ViewUtils.getHeight();
        int max = Math.max(screenWidth, screenHeight);
        int min = Math.min(screenWidth, screenHeight);
        int margin = ViewUtils.dp2pxF(20);
        int shouldHeight = (int) (max*0.7F);
        if (shouldHeight > screenHeight){
            shouldHeight = (int) (screenHeight * 0.7F);
        }
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(min - (margin * 2),shouldHeight);
        dialog.setContentView(view,lp);

        // Must follow setContentView, because the views are looked up inside the dialog's content.
        ButterKnife.bind(this,dialog);

        hvMeasurer.setOnItemChangedListener(this);
        hvMeasurer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing itself means the start position is applied only on the first layout,
                // and later layouts leave the user's choice alone.
                hvMeasurer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                hvMeasurer.setCurrentLine(bodyHeight);
            }
        });
        return dialog;
    }

    @OnClick(R.id.tv_dialog_body_height_confirm)
    public void onConfirmClicked(){
        dismiss();
        // The listener gets the scale's raw current line, not the decimal text shown in tvHeight.
        if (mOnConfirmClickedListener !=null && hvMeasurer !=null){
            mOnConfirmClickedListener.onConfirm(hvMeasurer.getCurrentLine());
        }
    }

    @Override
    public void onItemChanged(int line, int unit) {
        if (tvHeight != null){
            // The unit is divided by 100 and shown with two decimals, e.g. 175 displays as 1.75.
            tvHeight.setText(String.format("%.2f",unit * 1.0F/100));
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the current line, which onCreateDialog reads back as the start value after
        // recreation.
        outState.putInt(EXTRA_BODY_HEIGHT,hvMeasurer.getCurrentLine());
    }

    public void setOnConfirmClickedListener(OnConfirmClickedListener onConfirmClickedListener) {
        mOnConfirmClickedListener = onConfirmClickedListener;
    }

    public interface OnConfirmClickedListener{
        void onConfirm(int height);
    }
}
