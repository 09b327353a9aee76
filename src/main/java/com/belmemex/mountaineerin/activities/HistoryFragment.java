/*
 * Screen that shows uploaded and not-uploaded history as two pages in a ViewPager with a tab
 * strip, plus a title bar with back, edit and cancel views. initViews binds the views, builds the
 * two-page adapter, styles the tabs and registers this class as the page listener. Each page
 * change runs onPageSelected, which stores the index, restyles the tabs and resets the title bar
 * to normal mode. The edit label's own text records the mode, and lalal reads it to decide whether
 * a click enters edit mode or asks to delete everything. Pages are told about mode changes and
 * deletions only through the two nested interfaces.
 */
package com.belmemex.mountaineerin.activities;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belmemex.mountaineerin.R;
import com.belmemex.mountaineerin.activities.base.MountTitleActivity;
import com.belmemex.mountaineerin.adapters.IndicatorPagerAdapter;
import com.belmemex.mountaineerin.fragments.HistoryNotUploadFragment;
import com.belmemex.mountaineerin.fragments.HistoryUploadFragment;
import com.alnelin.common.utils.ALog;
import com.alnelin.common.utils.ViewUtils;
import com.alnelin.common.widgets.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class HistoryFragment extends MountTitleActivity implements ViewPager.OnPageChangeListener {


    @Bind(R.id.psts_activity_scroll_bar)
    PagerSlidingTabStrip mPagerSlidingTabStrip;

    @Bind(R.id.vp_fragments)
    ViewPager mViewPager;
    /**
     * Holds the fragments and titles in matching order, so page index 0 is the uploaded list.
     */
    private IndicatorPagerAdapter mPagerAdapter;

    @Bind(R.id.tv_edit)
    TextView edit;
    @Bind(R.id.tv_cancel)
    TextView cancel;
    @Bind(R.id.img_back)
    ImageView back;

    /**
     * Index of the selected page, written by onPageSelected; lalal uses it to pick which history
     * to clear. It starts at 0, so the first posted selection shows the uploaded page.
     */
    private int position;

    private static String TAG = "HistoryFragment";

    {
        // The instance initializer overwrites the static tag with the runtime class's simple name
        // each time an instance is created.
        TAG = getClass().getSimpleName();
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_history_activity;
    }

    @Override
    protected void onViewInitialized() {
    }

    @Override
    protected void initViews() {
        // Must run before any bound field is used, since it fills them through the matching
        // ViewBinder.
        ButterKnife.bind(this);
        hiddenTitle();

        // The order here must match the titles below and the position check in lalal: 0 is
        // uploaded, 1 is not uploaded.
        ArrayList<Fragment> data = new ArrayList<>();
        data.add(new HistoryUploadFragment());
        data.add(new HistoryNotUploadFragment());

        ArrayList<String> titles = new ArrayList<>();
        titles.add(getString(R.string.uploaded));
        titles.add(getString(R.string.notupload));

        mPagerAdapter = new IndicatorPagerAdapter(getSupportFragmentManager(), data, titles);

        mViewPager.setAdapter(mPagerAdapter);
        // With only two pages, a limit of 2 keeps both fragments alive instead of destroying the
        // one off screen.
        mViewPager.setOffscreenPageLimit(2);

        mPagerSlidingTabStrip.setShouldExpand(true);
        mPagerSlidingTabStrip.setTabPaddingLeftRight(0);
        mPagerSlidingTabStrip.setViewPager(mViewPager);
        mPagerSlidingTabStrip.setIndicatorHeight(ViewUtils.dp2pxF(2));
        mPagerSlidingTabStrip.setIndicatorColor(getResources().getColor(R.color.colorPrimary));
        mPagerSlidingTabStrip.setTypeface(null, Typeface.NORMAL);
        // A color value of 0 is fully transparent, which hides the dividers between tabs.
        mPagerSlidingTabStrip.setDividerColor(0);
        mPagerSlidingTabStrip.setOnPageChangeListener(this);

        /**
         * 设置IndicatorWidth
         */
        mPagerSlidingTabStrip.reduceIndicatorWidth(ViewUtils.dp2pxF(10));
        // Replaces the 2dp indicator height set above with 3dp.
        mPagerSlidingTabStrip.setIndicatorHeight(ViewUtils.dp2pxF(3));
        mPagerSlidingTabStrip.setUnderlineColor(0);
        /**
         * 初始化tab的默认标签的大小和颜色
         */

        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                // Posting runs this after the pager is laid out and its tabs exist. Calling
                // onPageSelected directly applies the tab colors and title-bar state even when the
                // pager reports no change.
                mViewPager.setCurrentItem(position);
                onPageSelected(position);
            }
        });
    }


    @Override
    public void restoreInstanceOnCreateBefore(@NonNull Bundle savedInstance) {

    }

    @Override
    public void restoreInstanceOnCreateAfter(@NonNull Bundle savedInstance) {

    }


    /**
     * on Page Scroll
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Only logs; scrolling changes no state.
        ALog.d(TAG, "onPageScrolled -> " + position);
    }

    @Override
    public void onPageSelected(int position) {
        ALog.d(TAG, "onPageSelected ---------------------------------> " + position);

        // Stored so that a later delete-all click knows which page is showing.
        this.position = position;

        // Resets every tab to grey at 16 sp, then highlights only the selected one; each tab is
        // cast to TextView.
        final int count = mPagerSlidingTabStrip.getTabCount();
        for (int i = 0; i < count; i++) {
            final TextView tab = (TextView) mPagerSlidingTabStrip.getTab(i);
            tab.setTextColor(getResources().getColor(R.color.huizi));
            tab.setTextSize(16);
        }

        final TextView tab = (TextView) mPagerSlidingTabStrip.getTab(position);
        tab.setTextColor(getResources().getColor(R.color.colorPrimary));

        // Switching pages always leaves edit mode, whatever mode the previous page was in.
        back.setVisibility(View.VISIBLE);
        cancel.setVisibility(View.GONE);
        edit.setText(getString(R.string.edit));

        // The fragment list may be null and is checked for that. Only a fragment that is visible,
        // has its user-visible hint set and implements GetHistoryLeftEdit receives "1", the value
        // also sent on cancel.
        List<Fragment> list = getSupportFragmentManager().getFragments();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                Fragment fragment = list.get(i);
                if (fragment.isVisible() &&
                        fragment.getUserVisibleHint() && fragment instanceof GetHistoryLeftEdit) {
                    ((GetHistoryLeftEdit) fragment).editvalue("1");
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        ALog.d(TAG, "onPageScrollStateChanged -> " + state);
    }

    @OnClick({R.id.tv_cancel, R.id.img_back, R.id.tv_edit,})
    void lalal(View view) {
        // The three clickable views share this handler, so the view id picks the action.
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_edit:
                // If the label still reads the edit string, the screen is in normal mode: it hides
                // back, shows cancel, relabels the button as delete-all and sends "0" to the
                // visible edit-aware page. Otherwise the label reads delete-all, and this click
                // asks to clear data.
                if (edit.getText().toString().trim().equals(getString(R.string.edit))) {
                    back.setVisibility(View.GONE);
                    cancel.setVisibility(View.VISIBLE);
                    edit.setText(getString(R.string.delete_all));
                    List<Fragment> list = getSupportFragmentManager().getFragments();
                    if (list != null) {
                        for (int i = 0; i < list.size(); i++) {
                            Fragment fragment = list.get(i);
                            if (fragment.isVisible() &&
                                    fragment.getUserVisibleHint() && fragment instanceof GetHistoryLeftEdit) {
                                ((GetHistoryLeftEdit) fragment).editvalue("0");
                            }
                        }
                    }
                } else {
                    // On page 0 (uploaded) the confirm button sends "0" to the visible
                    // EmptyHistoryData page; on any other page it sends "1". A null negative
                    // listener lets cancel just close the dialog.
                    if (position == 0) {
                        new AlertDialog
                                .Builder(mActivity)
                                .setTitle(getString(R.string.prompt))
                                .setMessage(getString(R.string.are_you_sure_you_want_empty_the_uploaded_data))
                                .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The fragment list is fetched when confirm is pressed,
                                        // not when the dialog opens, so it reflects the fragments
                                        // alive at that moment.
                                        List<Fragment> list = getSupportFragmentManager().getFragments();
                                        if (list != null) {
                                            for (int i = 0; i < list.size(); i++) {
                                                Fragment fragment = list.get(i);
                                                if (fragment.isVisible() &&
                                                        fragment.getUserVisibleHint() && fragment instanceof EmptyHistoryData) {
                                                    ((EmptyHistoryData) fragment).emptyhistorydata("0");
                                                }
                                            }
                                        }
                                    }
                                }).setNegativeButton(getString(R.string.cancel), null).show();
                    } else {
                        new AlertDialog
                                .Builder(mActivity)
                                .setTitle(getString(R.string.prompt))
                                .setMessage(getString(R.string.are_you_sure_you_want_to_clear_the_data_you_have_not_unploaded))
                                .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        List<Fragment> list = getSupportFragmentManager().getFragments();
                                        if (list != null) {
                                            for (int i = 0; i < list.size(); i++) {
                                                Fragment fragment = list.get(i);
                                                if (fragment.isVisible() &&
                                                        fragment.getUserVisibleHint() && fragment instanceof EmptyHistoryData) {
                                                    ((EmptyHistoryData) fragment).emptyhistorydata("1");
                                                }
                                            }
                                        }
                                    }
                                }).setNegativeButton(getString(R.string.cancel), null).show();
                    }
                }
                break;
            case R.id.tv_cancel:
                // Restores normal mode exactly as onPageSelected does and sends "1" to the visible
                // edit-aware page.
                back.setVisibility(View.VISIBLE);
                cancel.setVisibility(View.GONE);
                edit.setText(getString(R.string.edit));
                List<Fragment> list = getSupportFragmentManager().getFragments();
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        Fragment fragment = list.get(i);
                        if (fragment.isVisible() &&
                                fragment.getUserVisibleHint() && fragment instanceof GetHistoryLeftEdit) {
                            ((GetHistoryLeftEdit) fragment).editvalue("1");
                        }
                    }
                }
                break;

        }
    }

    /**
     * Implemented by history pages that react to edit mode; they receive "0" on entering it and
     * "1" on leaving it.
     */
    public interface GetHistoryLeftEdit {
        void editvalue(String string);
    }


    /**
     * Implemented by pages that clear their history; the argument is "0" from page 0 and "1" from
     * the other page.
     */
    public interface EmptyHistoryData {
        void emptyhistorydata(String position);
    }

}
