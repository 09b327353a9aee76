/*
 * Shows a dialog fragment with three cyclic wheels for year, month and day, and reports the chosen
 * date and its millisecond time to a listener. onCreateDialog takes start values from the fragment
 * arguments and then saved state, falling back to today. initViews builds the wheels and posts
 * their start positions. When the year or month wheel stops scrolling, refreshDays rebuilds the
 * day wheel with that month's length. A shared Calendar field sets the upper year bound and is
 * reused for date math in refreshDays and onClick, which both reset it to now afterwards. Tapping
 * confirm dismisses the dialog and reports the date; cancelling reports a cancel instead.
 */
package com.belmemex.mountaineerin.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.View;

import com.kankan.wheel.widget.OnWheelScrollListener;
import com.kankan.wheel.widget.WheelView;
import com.kankan.wheel.widget.adapters.NumericWheelAdapter;
import com.belmemex.mountaineerin.R;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class ChoiceDateDialog extends DialogFragment implements View.OnClickListener {

    private static final String TAG = "ChoiceDateDialog";

    /**
     * Initial day range only; refreshDays later swaps in an adapter that ends at the month's real
     * length.
     */
    final int MIN_DAY = 1;
    final int MAX_DAY = 31;

    /**
     * Read at construction for MAX_YEAR, so the year wheel ends at the current year.
     */
    private final Calendar gregorianCalendar = GregorianCalendar.getInstance(); //获取格里高利年历
    final int MAX_YEAR = gregorianCalendar.get(Calendar.YEAR);
    final int MIN_YEAR = 1910;

    final int MAX_MONTH = 12;
    final int MIN_MONTH = 1;


    public static final String ARGUMENT_YEAR = "argument.year";
    public static final String ARGUMENT_MONTH = "argument.month";
    public static final String ARGUMENT_DAY = "argument.day";

    public static final String EXTRA_YEAR = "extra.year";
    public static final String EXTRA_MONTH = "extra.month";
    public static final String EXTRA_DAY = "extra.day";


    private Dialog mDialog;

    private WheelView day;
    private WheelView year;
    private WheelView month;

    private NumericWheelAdapter yearAdapter;
    private NumericWheelAdapter monthAdapter;
    private NumericWheelAdapter dayAdapter;


    private OnChoiceStateChangedListener mOnChoicedListener;

    private Activity mActivity;


    /**
     * Start values with a 1-based month and day. With no arguments and no saved state they stay 0,
     * and the clamping in initViews then selects the first item of each wheel.
     */
    private int defaultYear;
    private int defaultMonth;
    private int defaultDay;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mActivity = getActivity();
    }

    /**
     * onAttach runs before onCreateDialog, so mActivity is already set when the dialog and
     * adapters are built.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mDialog = new Dialog(mActivity,R.style.transparentDialog);
        mDialog.setContentView(R.layout.dialog_choice_date);
        Calendar calendar = Calendar.getInstance();
        Bundle bundle = getArguments();
        if (bundle != null){
            defaultYear = bundle.getInt(ARGUMENT_YEAR,calendar.get(Calendar.YEAR));
            // Calendar months are 0-based, so 1 is added to match the 1-based month wheel.
            defaultMonth = bundle.getInt(ARGUMENT_MONTH,calendar.get(Calendar.MONTH) + 1);
            defaultDay = bundle.getInt(ARGUMENT_DAY,calendar.get(Calendar.DAY_OF_MONTH));
        }
        // Read after the arguments, so restored wheel values override the caller's.
        if (savedInstanceState != null){
            defaultYear = savedInstanceState.getInt(EXTRA_YEAR,calendar.get(Calendar.YEAR));
            defaultMonth = savedInstanceState.getInt(EXTRA_MONTH,calendar.get(Calendar.MONTH) + 1);
            defaultDay = savedInstanceState.getInt(EXTRA_DAY,calendar.get(Calendar.DAY_OF_MONTH));
        }
        initViews();
        return mDialog;
    }

    private void initViews() {
        year = (WheelView)mDialog.findViewById(R.id.wv_dialog_choice_date_year);
        // Item i shows the year MIN_YEAR + i, so a year's position is that year minus 1910.
        yearAdapter = new NumericWheelAdapter(mActivity,MIN_YEAR,MAX_YEAR, "%d 年");
        yearAdapter.setItemResource(R.layout.view_date_choicer_content);
        yearAdapter.setItemTextResource(R.id.tv_view_date_choicer_content);
        year.setViewAdapter(yearAdapter);
        year.setCyclic(true);
        // The day wheel starts with 31 days whatever the start month; it is resized only after the
        // year or month wheel finishes a scroll.
        year.addScrollingListener(new YearScrollChangedListener()); //年份变化监听

        month = (WheelView) mDialog.findViewById(R.id.wv_dialog_choice_date_month);
        monthAdapter = new NumericWheelAdapter(mActivity,MIN_MONTH,MAX_MONTH,"%d 月");
        monthAdapter.setItemResource(R.layout.view_date_choicer_content);
        monthAdapter.setItemTextResource(R.id.tv_view_date_choicer_content);
        month.setViewAdapter(monthAdapter);
        month.setCyclic(true);
        month.addScrollingListener(new MonthScrollChangedListener()); //月份滚动变化监听器
        
        day = (WheelView) mDialog.findViewById(R.id.wv_dialog_choice_date_day);
        dayAdapter = new NumericWheelAdapter(mActivity,MIN_DAY,MAX_DAY,"%d 日");
        dayAdapter.setItemResource(R.layout.view_date_choicer_content);
        dayAdapter.setItemTextResource(R.id.tv_view_date_choicer_content);
        day.setViewAdapter(dayAdapter);
        day.setCyclic(true);
        
        // Clicks on this view run onClick, which confirms the date.
        mDialog.findViewById(R.id.tv_dialog_choice_sex_choice).setOnClickListener(this);

        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);


        // Each position is posted to run after the current setup and subtracts the wheel's first
        // value. For example, month 3 becomes item 2 and year 1990 becomes item 80; a start value
        // of 0 is clamped to item 0.
        day.post(new Runnable() {
            @Override
            public void run() {
                day.setCurrentItem(Math.max(defaultDay - 1,0));
            }
        });

        month.post(new Runnable() {
            @Override
            public void run() {
                month.setCurrentItem(Math.max(defaultMonth - MIN_MONTH,0));
            }
        });

        year.post(new Runnable() {
            @Override
            public void run() {
                year.setCurrentItem(Math.max(defaultYear - MIN_YEAR,0));
            }
        });

    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Values are saved rather than positions, because onCreateDialog converts values back into
        // positions.
        outState.putInt(EXTRA_YEAR,yearAdapter.getValue(year.getCurrentItem()));
        outState.putInt(EXTRA_MONTH,monthAdapter.getValue(month.getCurrentItem()));
        outState.putInt(EXTRA_DAY,dayAdapter.getValue(day.getCurrentItem()));
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        Log.i(TAG,"onCancel");
        if (mOnChoicedListener !=null){
            mOnChoicedListener.onChoiceCancel();
        }
    }

    public void setOnChoiceChangedListener(OnChoiceStateChangedListener listener){
        mOnChoicedListener = listener;
    }

    /**
     * Builds a new day adapter from 1 to the month's length, taking a 1-based month. For February
     * of a leap year maxDay is 29, so a selected item 30 (day 31) is moved to item 28 (day 29).
     */
    public void refreshDays(int year,int month){
        Log.i(TAG,"calc before: year == " + year + "    month == " + month +"  day == 1");
        // Setting day 1 keeps the lenient calendar inside the requested month before its length is
        // read.
        gregorianCalendar.set(year,month - 1,1);
        Log.i(TAG,"calc after: year == " + gregorianCalendar.get(Calendar.YEAR)
                + "    month == " + (gregorianCalendar.get(Calendar.MONTH) + 1) +"     day == " + gregorianCalendar.get(Calendar.DAY_OF_MONTH));
        int maxDay = gregorianCalendar.getActualMaximum(Calendar.DAY_OF_MONTH); //获取该年月的最大天数
        NumericWheelAdapter dayAdapter = new NumericWheelAdapter(mActivity,1,maxDay, "%d 日");
        dayAdapter.setItemResource(R.layout.view_date_choicer_content);
        dayAdapter.setItemTextResource(R.id.tv_view_date_choicer_content);
        day.setCyclic(true);
        day.setViewAdapter(dayAdapter);
        // a day past the new month's last one becomes its last day
        day.setCurrentItem(Math.min(day.getCurrentItem(), maxDay - 1));
        // Resets the shared calendar so onClick and later calls start from the current time.
        gregorianCalendar.setTime(new Date());
    }

    public interface OnChoiceStateChangedListener {
        void onDateChoiced(int year,int month,int day,long millisecond);

        void onChoiceCancel();
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (mOnChoicedListener !=null){


            // Values are read through each wheel's current adapter, so the day comes from the
            // rebuilt adapter after refreshDays.
            int year = ((NumericWheelAdapter) this.year.getViewAdapter()).getValue(this.year.getCurrentItem());
            int month = ((NumericWheelAdapter) this.month.getViewAdapter()).getValue(this.month.getCurrentItem());
            int day = ((NumericWheelAdapter) this.day.getViewAdapter()).getValue(this.day.getCurrentItem());

            // Only year, month and day change here; the time of day is still the shared calendar's
            // current time, and that time is included in the milliseconds.
            gregorianCalendar.set(year,month - 1,day);
            long millisecond = gregorianCalendar.getTime().getTime();
            mOnChoicedListener.onDateChoiced(year,month,day,millisecond);
            gregorianCalendar.setTime(new Date());//恢复当前时间
        }
    }

    /**
     * Once the month wheel stops, it pairs its value with the year wheel's value and resizes the
     * day wheel.
     */
    private class MonthScrollChangedListener implements OnWheelScrollListener {

        @Override
        public void onScrollingStarted(WheelView wheel) {

        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            int newValue = year.getCurrentItem();
            int intYear = ((NumericWheelAdapter) year.getViewAdapter()).getValue(newValue);
            int intMonth = ((NumericWheelAdapter) wheel.getViewAdapter()).getValue(month.getCurrentItem());
            refreshDays(intYear, intMonth);
        }
    }

    /**
     * Once the year wheel stops, it pairs its value with the month wheel's value, so a change of
     * leap year alters February's length.
     */
    private class YearScrollChangedListener implements OnWheelScrollListener {

        @Override
        public void onScrollingStarted(WheelView wheel) {

        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            int intYear = ((NumericWheelAdapter) wheel.getViewAdapter()).getValue(wheel.getCurrentItem());
            int intMonth = ((NumericWheelAdapter) month.getViewAdapter()).getValue(month.getCurrentItem());
            refreshDays(intYear, intMonth);
        }
    }
}
