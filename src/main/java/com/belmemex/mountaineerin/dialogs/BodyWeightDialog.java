/*
 * Shows a dialog fragment where the user picks a body weight on a HeightView scale of 240 lines
 * and sees it as a whole number. onCreateDialog sets the start value: the default of 60, replaced
 * by the fragment arguments and then by saved state. It then sizes the content to the screen,
 * binds the views, sets the line count and moves the scale to the start value after its first
 * layout. Scale changes update the text through onItemChanged. Confirming dismisses the dialog and
 * passes the current line to the registered listener.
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
 * 功能描述:体重测量对话框
 */
public class BodyWeightDialog extends DialogFragment implements HeightView.OnItemChangedListener {

    private static final int DEFAULT_BODY_WEIGHT = 60;

    public static final String ARGUMENT_WEIGHT = "argument.weight";

    private static final String EXTRA_BODY_WEIGHT = "extra.body.weight";


    /**
     * Line count given to the scale, so the selectable weights run up to this many lines.
     */
    private static final int MAX_WEIGHT = 240;
    
    @Bind(R.id.tv_dialog_body_weight_weight)
    TextView tvWeight;

    @Bind(R.id.hv_dialog_body_weight_measuer)
    HeightView hvMeasurer;

    private OnConfirmClickedListener mOnConfirmClickedListener;

    private int bodyWeight = DEFAULT_BODY_WEIGHT; //默认体重

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null){
            // This read has no default, unlike the saved-state read below, so a bundle without the
            // weight key sets the start value to 0.
            bodyWeight = bundle.getInt(ARGUMENT_WEIGHT);
        }

        if (savedInstanceState != null){
            bodyWeight = savedInstanceState.getInt(EXTRA_BODY_WEIGHT,DEFAULT_BODY_WEIGHT);
        }

        Dialog dialog = new Dialog(getActivity(),R.style.transparentDialog);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_round_white);
        dialog.getWindow().getDecorView().setBackgroundResource(R.drawable.bg_round_white);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_body_weight, null);

        // Width is the shorter side minus 20dp on each side, and height is 70% of the longer side
        // capped at 70% of the screen height. On 720x1280 portrait that gives 896; on 1280x720
        // landscape, 896 exceeds 720, so it becomes 504.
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

        ButterKnife.bind(this,dialog);
        // Set before the layout callback runs, so the scale already has all its lines when the
        // start position is applied.
        hvMeasurer.setLines(MAX_WEIGHT);
        hvMeasurer.setOnItemChangedListener(this);
        hvMeasurer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Unregistering keeps the start position from being reapplied on later layouts,
                // which would undo the user's choice.
                hvMeasurer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                hvMeasurer.setCurrentLine(bodyWeight);
            }
        });
        return dialog;
    }

    @OnClick(R.id.tv_dialog_body_height_confirm)
    public void onConfirmClicked(){
        dismiss();
        if (mOnConfirmClickedListener !=null && hvMeasurer !=null){
            mOnConfirmClickedListener.onConfirm(hvMeasurer.getCurrentLine());
        }
    }

    @Override
    public void onItemChanged(int line, int unit) {
        if (tvWeight != null){
            // The unit is shown as a plain integer with no scaling.
            tvWeight.setText(String.valueOf(unit));
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The saved line becomes the start value when onCreateDialog runs again.
        outState.putInt(EXTRA_BODY_WEIGHT,hvMeasurer.getCurrentLine());
    }

    public void setOnConfirmClickedListener(OnConfirmClickedListener onConfirmClickedListener) {
        mOnConfirmClickedListener = onConfirmClickedListener;
    }

    public interface OnConfirmClickedListener{
        void onConfirm(int weight);
    }
}
