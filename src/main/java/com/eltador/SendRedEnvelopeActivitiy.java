/*
 * Builds a screen for sending red envelopes, with a row of tabs whose set depends on the logged-in
 * user's level and four form layouts (cash, G coin, coupon, goods), only one of them visible at a
 * time. setupViews looks up the views and then fills the tab list from the user's level before
 * drawing the tab row. A tab click shows the matching form, prepares it with initControl, and then
 * highlights and scrolls the row with selectTab. initControl builds each form's two-option menus
 * once and sets hints for whichever form is shown. Menu clicks store the chosen option in
 * mSelectAcceptIndex and mSelectSendTypeIndex.
 */
package com.eltador;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltador.entity.PopItem;
import com.eltador.entity.User;
import com.eltador.global.Common;
import com.eltador.global.FeatureFunction;
import com.eltador.global.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity relies on setupViews and onClick hooks from IndexActivity, and on the mTitleLayout
 * and mContext members it provides.
 */
public class SendRedEnvelopeActivitiy extends IndexActivity {

    /**
     * Holds one TextView per tab, and each tab's child index matches its position in mChannelList.
     */
    LinearLayout mRadioGroup_content;
    private HorizontalScrollView mColumnHorizontalScrollView;
    /**
     * Holds the tabs for the current user: each PopItem's id picks the form (1 cash, 2 G coin, 3
     * coupon, 4 goods) and its option is the label.
     */
    private ArrayList<PopItem> mChannelList = new ArrayList<PopItem>();
    /**
     * Position in mChannelList of the highlighted tab, and initTabColumn marks this position as
     * selected when it builds the row.
     */
    private int mColumnSelectIndex = 0;
    private LinearLayout mMoneyLayout;
    private LinearLayout mCouponLayout;
    private LinearLayout mGoodsLayout;
    private LinearLayout mGLayout;
    private EditText mRedEnvelopCountEdit;
    private EditText mDescEdit;
    private EditText mAllMoneyEdit;
    private TextView mSelectGoodsTextView;
    private LinearLayout mLargessLayout; // 赠品
    /**
     * Width in pixels given to every tab, which is the screen width divided by the number of tabs.
     * It stays 0 when no level matched.
     */
    private int mItemWidth = 0;
    /**
     * Holds 1 or 2 for the clicked option of the recipient menu. It stays 0 until a click, even
     * though the first option is drawn checked.
     */
    private int mSelectAcceptIndex;
    /**
     * Holds 1 or 2 for the clicked option of the split menu, random or equal. It follows the same
     * 0-until-clicked rule as mSelectAcceptIndex.
     */
    private int mSelectSendTypeIndex;
    private List<String> mAcceptMenuList = new ArrayList<>();
    private List<String> mSendTypeMenuList = new ArrayList<>();
    private LinearLayout mAcceptLayout;
    private LinearLayout mSendTypeLayput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The menu labels must be in place before any form is built, because initTypeMenu reads
        // entries 0 and 1 of each list.
        mAcceptMenuList.add("选中的用户");
        mAcceptMenuList.add("选中的用户的朋友");
        mSendTypeMenuList.add("随机");
        mSendTypeMenuList.add("等额");
        setContentView(R.layout.red_envelope);
    }

    @Override
    public void setupViews() {
        setTitleContent(R.drawable.back_btn, 0, "发红包");
        mTitleLayout.setBackgroundColor(mContext.getResources().getColor(R.color.top_title_color));
        mColumnHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView);
        mRadioGroup_content = (LinearLayout) findViewById(R.id.mRadioGroup_content);
        mMoneyLayout = (LinearLayout) findViewById(R.id.money_layout);
        mGLayout = (LinearLayout) findViewById(R.id.g_layout);
        mCouponLayout = (LinearLayout) findViewById(R.id.coupon_layout);
        mGoodsLayout = (LinearLayout) findViewById(R.id.goods_layout);
        // The tab list has to be filled before the row is drawn, because initTabColumn builds one
        // view per entry in mChannelList.
        setChangelView();
    }

    /**
     * Prepares one form layout each time it is shown. It rebinds the shared field references to
     * that layout's own children, so the EditText fields always point at the visible form.
     */
    private void initControl(LinearLayout layout) {

        mAcceptLayout = (LinearLayout) layout.findViewById(R.id.accept_layot);
        mSendTypeLayput = (LinearLayout) layout.findViewById(R.id.send_type_layot);
        // A child count of zero means the menu was not yet built for this form, so switching back
        // to the tab does not add duplicate options.
        if(mAcceptLayout == null || mAcceptLayout.getChildCount() <= 0) {
            initTypeMenu(mAcceptMenuList, mAcceptLayout);
        }

        if(mSendTypeLayput== null || mSendTypeLayput.getChildCount() <= 0) {
            initTypeMenu(mSendTypeMenuList, mSendTypeLayput);
        }

        mRedEnvelopCountEdit = (EditText) layout.findViewById(R.id.count);
        mAllMoneyEdit = (EditText) layout.findViewById(R.id.all_money);
        mDescEdit = (EditText) layout.findViewById(R.id.blessing_language);
        mSelectGoodsTextView = (TextView) layout.findViewById(R.id.slect_goods);
        mLargessLayout = (LinearLayout)layout.findViewById(R.id.largess_layout);

        // Hints are set only while the field is empty, so text the user already typed is kept when
        // the tab is revisited.
        if (TextUtils.isEmpty(mRedEnvelopCountEdit.getText()))
            mRedEnvelopCountEdit.setHint("红包个数（人）");

        // Only the cash form shows the recipient row, and only the goods form shows the goods
        // picker and the gift section. The other forms differ only in hint text.
        if (layout.getId() == R.id.money_layout) {
            layout.findViewById(R.id.send_people_layout).setVisibility(View.VISIBLE);
            mSelectGoodsTextView.setVisibility(View.GONE);
            mLargessLayout.setVisibility(View.GONE);
            if (TextUtils.isEmpty(mAllMoneyEdit.getText()))
                mAllMoneyEdit.setHint("总金额");
            if (TextUtils.isEmpty(mDescEdit.getText()))
                mDescEdit.setHint("祝福语");
        } else if (layout.getId() == R.id.g_layout) {
            layout.findViewById(R.id.send_people_layout).setVisibility(View.GONE);
            mSelectGoodsTextView.setVisibility(View.GONE);
            mLargessLayout.setVisibility(View.GONE);
            if (TextUtils.isEmpty(mAllMoneyEdit.getText()))
                mAllMoneyEdit.setHint("总G币数");
            if (TextUtils.isEmpty(mDescEdit.getText()))
                mDescEdit.setHint("备注  选填");
        } else if (layout.getId() == R.id.coupon_layout) {
            layout.findViewById(R.id.send_people_layout).setVisibility(View.GONE);
            mSelectGoodsTextView.setVisibility(View.GONE);
            mLargessLayout.setVisibility(View.GONE);
            if (TextUtils.isEmpty(mAllMoneyEdit.getText()))
                mAllMoneyEdit.setHint("总优惠券金额");
            if (TextUtils.isEmpty(mDescEdit.getText()))
                mDescEdit.setHint("备注  选填");
        } else if (layout.getId() == R.id.goods_layout) {
            layout.findViewById(R.id.send_people_layout).setVisibility(View.GONE);
            mSelectGoodsTextView.setVisibility(View.VISIBLE);
            mLargessLayout.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(mAllMoneyEdit.getText()))
                mAllMoneyEdit.setHint("每个红包的商品数量");
            if (TextUtils.isEmpty(mDescEdit.getText()))
                mDescEdit.setHint("备注  选填");
        }
    }

    /**
     * The local mItemWidth here hides the field of the same name. It is half of what is left after
     * taking 85dp from the screen width.
     */
    private void initTypeMenu(List<String> menuList, final LinearLayout layout) {
        int mItemWidth = (ScreenUtils.getScreenWidth(mContext) - FeatureFunction.dip2px(mContext, 85));
        mItemWidth /= 2;
        // Only the first two labels of menuList are ever used.
        for (int i = 0; i < 2; i++) {
            // The first option is 20 px narrower and the second 20 px wider, so their sum stays
            // twice the half width. For example, 825 px left over gives 412 each, then 392 and
            // 432.
            int userItemWith = mItemWidth + 20;
            if (i == 0)
                userItemWith = mItemWidth - 20;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(userItemWith,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            View view = LayoutInflater.from(mContext).inflate(R.layout.select_radio_button, null);
            // The view ids 0 and 1 are only positions within this layout, and the click handler
            // tells views apart by identity rather than by id.
            view.setId(i);
            final ImageView checkBox = (ImageView) view.findViewById(R.id.menu_check);
            checkBox.setPadding(0, 0, 0, 0);
            TextView tv = (TextView) view.findViewById(R.id.menu_title);
            tv.setText(menuList.get(i));
            if(i == 0) {
                checkBox.setImageResource(R.drawable.blue_check);
            } else {
                checkBox.setImageResource(R.drawable.blue_uncheck);
            }

            final int index = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Walks every option in the same layout, so only the clicked one is checked.
                    // It stores index + 1 into the field picked by the layout's id.
                    for (int i = 0; i < layout.getChildCount(); i++) {
                        View localView = layout.getChildAt(i);
                        ImageView view = (ImageView) localView.findViewById(R.id.menu_check);
                        if (localView != v) {
                            view.setImageResource(R.drawable.blue_uncheck);
                        } else {
                            if (layout.getId() == R.id.accept_layot) {
                                mSelectAcceptIndex = index + 1;
                            } else if (layout.getId() == R.id.send_type_layot) {
                                mSelectSendTypeIndex = index + 1;
                            }

                            view.setImageResource(R.drawable.blue_check);
                        }
                    }
                }
            });

            // Inserting at position i keeps the on-screen order equal to the label order.
            layout.addView(view, i, params);
        }
    }

    private void setChangelView() {
        initColumnData();
        initTabColumn();
    }

    /**
     * 初始化顶部导航栏数据
     *
     */
    private void initColumnData() {
        // Clearing first lets the list be rebuilt without repeating entries. If there is no
        // logged-in user, or the level is not 1, 2 or 3, the list stays empty and no tabs are
        // drawn.
        mChannelList.clear();
        User user = Common.getLoginResult(mContext);
        if(user != null) {
            if (user.userLevel == 1) {
                mChannelList.add(new PopItem(1, "现金"));
                mChannelList.add(new PopItem(2, "G币"));
                // Level 1 gets two tabs, so each takes half the screen. Levels 2 and 3 get three
                // tabs at a third each, adding coupon (id 3) or goods (id 4) respectively.
                mItemWidth = ScreenUtils.getScreenWidth(mContext) / 2;
            } else if (user.userLevel == 2) {
                mChannelList.add(new PopItem(1, "现金"));
                mChannelList.add(new PopItem(2, "G币"));
                mChannelList.add(new PopItem(3, "优惠券"));
                mItemWidth = ScreenUtils.getScreenWidth(mContext) / 3;
            } else if (user.userLevel == 3) {
                mChannelList.add(new PopItem(1, "现金"));
                mChannelList.add(new PopItem(2, "G币"));
                mChannelList.add(new PopItem(4, "商品"));
                mItemWidth = ScreenUtils.getScreenWidth(mContext) / 3;
            }
        }
    }

    private void initTabColumn() {
        // Old tab views are removed so a rebuild starts from an empty row.
        mRadioGroup_content.removeAllViews();
        int count = mChannelList.size();
        for (int i = 0; i < count; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mItemWidth,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            TextView columnTextView = new TextView(mContext);
            columnTextView.setBackgroundResource(R.drawable.radio_buttong_bg);
            columnTextView.setGravity(Gravity.CENTER);
            columnTextView.setId(i);
            columnTextView.setText(mChannelList.get(i).option);
            columnTextView.setTextColor(Color.parseColor("#4b4b4b"));
            columnTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.menu_text_size));
            // The preselected tab always brings up the cash form through initControl, which makes
            // the forms' fields usable before any click.
            if (mColumnSelectIndex == i) {
                columnTextView.setSelected(true);
                columnTextView.setTextColor(Color.parseColor("#1e902b"));
                mMoneyLayout.setVisibility(View.VISIBLE);
                mGLayout.setVisibility(View.GONE);
                initControl(mMoneyLayout);
            }
            // A single tab gets no click listener, so nothing can be switched.
            if (count > 1) {
                columnTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideKeyboard();
                        for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
                            View localView = mRadioGroup_content.getChildAt(i);
                            if (localView != v)
                                localView.setSelected(false);
                            else {
                                localView.setSelected(true);
                                // Switches on the PopItem id, not the tab position, because the id
                                // for position 2 is 3 for level 2 and 4 for level 3.
                                switch (mChannelList.get(i).id) {
                                    case 1: {
                                        mMoneyLayout.setVisibility(View.VISIBLE);
                                        mGLayout.setVisibility(View.GONE);
                                        mCouponLayout.setVisibility(View.GONE);
                                        mGoodsLayout.setVisibility(View.GONE);
                                        initControl(mMoneyLayout);
                                        break;
                                    }
                                    case 2: {
                                        mMoneyLayout.setVisibility(View.GONE);
                                        mCouponLayout.setVisibility(View.GONE);
                                        mGLayout.setVisibility(View.VISIBLE);
                                        mGoodsLayout.setVisibility(View.GONE);
                                        initControl(mGLayout);
                                        break;
                                    }
                                    case 3: {
                                        mMoneyLayout.setVisibility(View.GONE);
                                        mGLayout.setVisibility(View.GONE);
                                        mCouponLayout.setVisibility(View.VISIBLE);
                                        mGoodsLayout.setVisibility(View.GONE);
                                        initControl(mCouponLayout);
                                        break;
                                    }
                                    case 4: {
                                        mMoneyLayout.setVisibility(View.GONE);
                                        mGLayout.setVisibility(View.GONE);
                                        mCouponLayout.setVisibility(View.GONE);
                                        mGoodsLayout.setVisibility(View.VISIBLE);
                                        initControl(mGoodsLayout);
                                        break;
                                    }
                                    default:
                                        break;
                                }
                                // Runs after the form switch, to restyle and scroll the row to the
                                // clicked position i.
                                selectTab(i);
                            }
                        }
                    }
                });
            }
            // Every tab uses mItemWidth from initColumnData, so together they fill the screen
            // width.
            mRadioGroup_content.addView(columnTextView, i, params);
        }
    }

    /**
     * 选择的Column里面的Tab
     */
    private void selectTab(int tab_postion) {
        // Records the position so a later rebuild by initTabColumn highlights the same tab.
        mColumnSelectIndex = tab_postion;
        for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
            View checkView = mRadioGroup_content.getChildAt(tab_postion);
            int itemWidth = checkView.getMeasuredWidth();
            int itemLeft = checkView.getLeft();
            // The scroll offset centres the tab on screen. For example, on a 1080 px screen a 360
            // px tab at left 720 gives 720 + 180 - 540 = 360. A negative result just scrolls to
            // the start.
            int i2 = itemLeft + itemWidth / 2 - ScreenUtils.getScreenWidth(mContext) / 2;
            mColumnHorizontalScrollView.smoothScrollTo(i2, 0);
        }
        //判断是否选中
        for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
            // Every tab's colour and selected state is reset here, so exactly one tab shows the
            // highlight colour.
            View checkView = mRadioGroup_content.getChildAt(j);
            boolean ischeck;
            if (j == tab_postion) {
                ischeck = true;
            } else {
                ischeck = false;
            }
            TextView tv = (TextView)checkView;
            if (ischeck) {
                tv.setTextColor(Color.parseColor("#1e902b"));
            } else {
                tv.setTextColor(Color.parseColor("#4b4b4b"));
            }
            checkView.setSelected(ischeck);
        }
    }

    @Override
    public void onClick(View v) {
        // The base class gets the click first, and then the left title button closes this screen.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.leftlayout:
                this.finish();
                break;
            default:
                break;
        }
    }

}
