/*
 * Shows goods evaluations in four tabs: four tappable header layouts sit above a ViewPager that
 * holds one GoodsEnaluationFragment per tab. onCreate calls initView, which binds the views and
 * fills lifeTopList; initFragment then copies that list's fragments into mFragments and installs
 * the adapter and page listener. The selected tab lives in currIndex. A header click sets it,
 * recolors the headers through refreshTopItem and moves the pager, while a swipe reaches
 * onPageSelected, which sets it and recolors. The tab constants only line up with pages because
 * initColumnItem adds the pages in the same order.
 */
package com.eltador.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltador.R;
import com.eltador.adapter.NewsFragmentPagerAdapter;
import com.eltador.entity.LifeTopMainItem;
import com.eltador.fragment.GoodsEnaluationFragment;

import java.util.ArrayList;
import java.util.List;

public class GoodsEvaluationActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Tab indices, equal to pager positions: all is 0, praise is 1, comments is 2, bad is 3,
     * matching the cases in onClick and refreshTopItem.
     */
    private static final int COLUMN_FIRST = 0;
    private static final int COLUMN_SECOND = 1;
    private static final int COLUMN_THREE = 2;
    private static final int COLUMN_FOUR = 3;

    /**
     * Header layouts that act as tabs; initView registers this activity as the click listener of
     * each one.
     */
    private LinearLayout commentsLayout, praiseLayout, badLayout, allLayout;
    /**
     * Each tab has a count view and a label view; refreshTopItem colors both of them for the
     * selected tab.
     */
    private TextView tvAllNum, tvBadNum, tvCommentsNum, tvPraiseNum;
    private TextView tvAll, tvBad, tvComments, tvPraise;

    /**
     * Selected tab index, written by header clicks and pager callbacks; every value assigned is a
     * tab constant or a pager position, so it stays within 0 to 3.
     */
    private int currIndex = 0;
    /**
     * Source of the pages; each item wraps one fragment, which initFragment copies into mFragments
     * in list order.
     */
    private List<LifeTopMainItem> lifeTopList;

    private LinearLayout arrowLayout;
    private ViewPager mViewPager;
    /**
     * Pages handed to the adapter; the fragment at index i is shown at pager position i.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The title feature has to be requested before any content is added, so this runs ahead of
        // setContentView; the framework throws otherwise.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_evaluation);
        // Runs after setContentView because every findViewById in initView needs the inflated
        // layout.
        initView();
    }

    private void initView() {
        // Sets the back icon and the title text, and hooks left_btn up to onClick so that tapping
        // it closes the screen.
        setTitleContent(R.drawable.back_btn, "\u5546\u54c1\u8bc4\u8bba");
        tvAllNum = (TextView) findViewById(R.id.evaluation_all_num);
        tvBadNum = (TextView) findViewById(R.id.evaluation_bad_num);
        tvCommentsNum = (TextView) findViewById(R.id.evaluation_comments_num);
        tvPraiseNum = (TextView) findViewById(R.id.evaluation_praise_num);

        tvAll = (TextView) findViewById(R.id.evaluation_all_tv);
        tvBad = (TextView) findViewById(R.id.evaluation_bad_tv);
        tvComments = (TextView) findViewById(R.id.evaluation_comments_tv);
        tvPraise = (TextView) findViewById(R.id.evaluation_praise_tv);

        praiseLayout = (LinearLayout) findViewById(R.id.evaluation_praise_layout);
        allLayout = (LinearLayout) findViewById(R.id.evaluation_all_layout);
        commentsLayout = (LinearLayout) findViewById(R.id.evaluation_comments_layout);
        badLayout = (LinearLayout) findViewById(R.id.evalution_bad_layout);

        praiseLayout.setOnClickListener(this);
        allLayout.setOnClickListener(this);
        commentsLayout.setOnClickListener(this);
        badLayout.setOnClickListener(this);

        mViewPager = (ViewPager) findViewById(R.id.mViewPager);

        // The list must exist before initColumnItem fills it, and it must be filled before
        // initFragment reads it.
        lifeTopList = new ArrayList<LifeTopMainItem>();
        initColumnItem();
        initFragment();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Each tab case stores the index, recolors the headers and moves the pager. When the page
        // actually changes, the pager also calls onPageSelected, which recolors again with the
        // same index.
        case R.id.evaluation_all_layout:
            currIndex = COLUMN_FIRST;
            refreshTopItem(currIndex);
            mViewPager.setCurrentItem(currIndex);
            break;
        case R.id.evaluation_praise_layout:
            currIndex = COLUMN_SECOND;
            refreshTopItem(currIndex);
            mViewPager.setCurrentItem(currIndex);
            break;
        case R.id.evaluation_comments_layout:
            currIndex = COLUMN_THREE;
            refreshTopItem(currIndex);
            mViewPager.setCurrentItem(currIndex);
            break;
        case R.id.evalution_bad_layout:
            currIndex = COLUMN_FOUR;
            refreshTopItem(currIndex);
            mViewPager.setCurrentItem(currIndex);
            break;
        // Title-bar back button, registered in setTitleContent.
        case R.id.left_btn:
            finish();
            break;
        default:
            break;
        }
    }

    /**
     * One evaluation page per tab.
     */
    private void initColumnItem() {
        // Clearing first keeps the list at exactly four pages if this runs more than once.
        lifeTopList.clear();
        lifeTopList.add(new LifeTopMainItem(new GoodsEnaluationFragment()));
        lifeTopList.add(new LifeTopMainItem(new GoodsEnaluationFragment()));
        lifeTopList.add(new LifeTopMainItem(new GoodsEnaluationFragment()));
        lifeTopList.add(new LifeTopMainItem(new GoodsEnaluationFragment()));
    }

    /**
     * Highlights the selected tab and resets the others.
     */
    private void refreshTopItem(int position) {
        // Example: position 2 (COLUMN_THREE) gives the comments count and label the
        // goods_evaluation_tabtext color and turns the other six views application_black. Any
        // value outside 0 to 3 leaves all colors unchanged.
        switch (position) {
        case COLUMN_FIRST:
            tvAllNum.setTextColor(getResources().getColor(R.color.goods_evaluation_tabtext));
            tvCommentsNum.setTextColor(getResources().getColor(R.color.application_black));
            tvPraiseNum.setTextColor(getResources().getColor(R.color.application_black));
            tvBadNum.setTextColor(getResources().getColor(R.color.application_black));

            tvAll.setTextColor(getResources().getColor(R.color.goods_evaluation_tabtext));
            tvComments.setTextColor(getResources().getColor(R.color.application_black));
            tvPraise.setTextColor(getResources().getColor(R.color.application_black));
            tvBad.setTextColor(getResources().getColor(R.color.application_black));
            break;
        case COLUMN_SECOND:
            tvPraiseNum.setTextColor(getResources().getColor(R.color.goods_evaluation_tabtext));
            tvCommentsNum.setTextColor(getResources().getColor(R.color.application_black));
            tvAllNum.setTextColor(getResources().getColor(R.color.application_black));
            tvBadNum.setTextColor(getResources().getColor(R.color.application_black));

            tvPraise.setTextColor(getResources().getColor(R.color.goods_evaluation_tabtext));
            tvComments.setTextColor(getResources().getColor(R.color.application_black));
            tvAll.setTextColor(getResources().getColor(R.color.application_black));
            tvBad.setTextColor(getResources().getColor(R.color.application_black));
            break;
        case COLUMN_THREE:
            tvCommentsNum.setTextColor(getResources().getColor(R.color.goods_evaluation_tabtext));
            tvAllNum.setTextColor(getResources().getColor(R.color.application_black));
            tvPraiseNum.setTextColor(getResources().getColor(R.color.application_black));
            tvBadNum.setTextColor(getResources().getColor(R.color.application_black));

            tvComments.setTextColor(getResources().getColor(R.color.goods_evaluation_tabtext));
            tvAll.setTextColor(getResources().getColor(R.color.application_black));
            tvPraise.setTextColor(getResources().getColor(R.color.application_black));
            tvBad.setTextColor(getResources().getColor(R.color.application_black));
            break;
        case COLUMN_FOUR:
            tvBadNum.setTextColor(getResources().getColor(R.color.goods_evaluation_tabtext));
            tvAllNum.setTextColor(getResources().getColor(R.color.application_black));
            tvPraiseNum.setTextColor(getResources().getColor(R.color.application_black));
            tvCommentsNum.setTextColor(getResources().getColor(R.color.application_black));

            tvBad.setTextColor(getResources().getColor(R.color.goods_evaluation_tabtext));
            tvAll.setTextColor(getResources().getColor(R.color.application_black));
            tvPraise.setTextColor(getResources().getColor(R.color.application_black));
            tvComments.setTextColor(getResources().getColor(R.color.application_black));
            break;
        default:
            break;
        }
    }

    /**
     * 初始化页面
     */
    private void initFragment() {
        // Clearing first means a repeated call rebuilds the pages instead of appending duplicates.
        mFragments.clear();
        final int length = lifeTopList.size();
        // Copies the pages in list order so that pager positions match the tab constants.
        for (int i = 0; i < length; i++) {
            mFragments.add(lifeTopList.get(i).getmFragment());
        }
        mViewPager.setCurrentItem(currIndex);
        // The adapter receives the support fragment manager together with the four pages.
        NewsFragmentPagerAdapter mAdapetr = new NewsFragmentPagerAdapter(getSupportFragmentManager(), mFragments);
        mViewPager.setAdapter(mAdapetr);
        // The listener keeps the header colors in step with swipes, not only with header clicks.
        mViewPager.setOnPageChangeListener(pageListener);
    }

    /**
     * Only onPageSelected does any work; the scroll callbacks are left empty.
     */
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Records the swiped-to tab. The following setCurrentItem targets the page that is
            // already current, so it leaves the position unchanged.
            currIndex = position;
            mViewPager.setCurrentItem(currIndex);
            refreshTopItem(currIndex);
        }
    };

    /**
     * 加载填充头标题控件
     */
    private void setTitleContent(int title_btnRes, String title_res) {
        // Looks up the shared title-bar views in the current layout, so it can only run after
        // setContentView.
        ImageView mLeftBtn = (ImageView) findViewById(R.id.left_icon);
        final TextView titileTextView = (TextView) findViewById(R.id.title);

        // Zero means no drawable was given, so the layout's own icon is kept.
        if (title_btnRes != 0) {
            mLeftBtn.setImageResource(title_btnRes);
        }

        if (title_res != "") {
            titileTextView.setText(title_res);
        }
        // Routes taps on the back button to onClick, whose left_btn case finishes the activity.
        findViewById(R.id.left_btn).setOnClickListener(this);
    }

}
