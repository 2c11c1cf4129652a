/*
 * Binds a list of CommunityMoving entries to rows of a list view, with each row showing a date
 * header, counts, an optional forwarded card and a type-specific main body. getView reuses each
 * row's ViewHolder and shows the date header only when the day differs from the row above. It then
 * parses the JSON in item.other into an entity chosen by item.type for the forward card, and picks
 * which main-body sections to show by the same type. Picture cells are built in code at a width
 * computed once in the constructor. Most taps go to the ListViewItemListener with the row
 * position, but picture cells start viewer activities themselves.
 */
package com.eltador.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.eltador.R;
import com.eltador.ShowMultiImageActivity;
import com.eltador.entity.ActivityEntity;
import com.eltador.entity.CommunityMoving;
import com.eltador.entity.GoodsDetailEntity;
import com.eltador.entity.SupplyEntity;
import com.eltador.global.Common;
import com.eltador.global.EmojiUtil;
import com.eltador.global.FeatureFunction;
import com.eltador.global.ScreenUtils;
import com.eltador.listener.ListViewItemListener;
import com.cynora.framework.XZBaseAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Row adapter whose state is the shared entry list, the click listener, two cell widths and the
 * date strings used to label day headers.
 */
public class MyMovingAdapter extends XZBaseAdapter {

	/**
	 * After the constructor this is the caller's own list, not a copy, so getCount and getView
	 * always read whatever the caller currently holds in it.
	 */
	private List<CommunityMoving> mMovingList = new ArrayList<CommunityMoving>();
	/**
	 * Receives taps on the send-photo button, the forward card, the red-paper area and the
	 * comment, more and praise layouts, each with the row position.
	 */
	private ListViewItemListener mListener;
	/**
	 * Side length in pixels of a square picture cell, set in the constructor to three equal parts
	 * of the screen width less 78 dp; e.g. a 1080 px screen where 78 dp converts to 234 px gives
	 * (1080 - 234) / 3 = 282.
	 */
	private int mItemWidth;
	/**
	 * Same three-way split as mItemWidth but with 88 dp taken off; with the 1080 px example and 88
	 * dp as 264 px it gives (1080 - 264) / 3 = 272.
	 */
	private int mForwardItemWidth;
    /**
     * Current date as "yyyy-MM-dd", computed once when the adapter is built, so it does not move
     * forward while the adapter is alive.
     */
    private String mTodayTime;
    /**
     * Second reference date in the same "yyyy-MM-dd" shape; rows whose day equals it get the
     * second fixed label instead of a day and month.
     */
    private String mPreTime;
    /**
     * The uid this list belongs to; compared with Common.getUid so the send-photo button replaces
     * row 0 only on the current user's own list. It must not be null, since getView calls equals
     * on it.
     */
    private String mUid;

	/**
	 * Keeps the caller's list and listener and computes the cell widths and reference dates once,
	 * because they are needed for every row.
	 */
	public MyMovingAdapter(Context context, List<CommunityMoving> list,
			ListViewItemListener listener,String uid) {
		super(context);
		mMovingList = list;
		mListener = listener;
		mItemWidth = (ScreenUtils.getScreenWidth(mContext) - FeatureFunction
				.dip2px(mContext, 78)) / 3;
		mForwardItemWidth = (ScreenUtils.getScreenWidth(mContext) - FeatureFunction
				.dip2px(mContext, 88)) / 3;
        // The current time is divided by 1000 so it is in seconds like item.createtime, which
        // getView passes to the same formartTime call; both sides then compare as equal strings on
        // the same day.
        mTodayTime=FeatureFunction.formartTime(System.currentTimeMillis()/1000, "yyyy-MM-dd");
        mPreTime=FeatureFunction.dateTime("yyyy-MM-dd");
        mUid=uid;
	}

	/**
	 * Row count is the list size, so an empty list shows no rows and getView is never called.
	 */
	@Override
	public int getCount() {
		return mMovingList.size();
	}

	@Override
	public Object getItem(int position) {
		return mMovingList.get(position);
	}

	/**
	 * The position doubles as the id, so ids are not stable if the caller reorders the list.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Builds or recycles a row and binds entry position into it. Because rows are reused, each
	 * branch below must set every view it depends on, or a value from an earlier row stays
	 * visible.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHoler;
		// First use of a row: inflate it and look up every child once, storing them in a
		// ViewHolder so later bindings skip findViewById for these views.
		if (convertView == null) {
			viewHoler = new ViewHolder();
			// Inflated without a parent, so the row's root layout parameters come from the list
			// when the row is added.
			convertView = mInflater.inflate(R.layout.my_moving_list_item, null);
			viewHoler.mSendPhoto = (Button) convertView
					.findViewById(R.id.send_photo);
			viewHoler.mToday = (TextView) convertView.findViewById(R.id.today);
			viewHoler.mMonthText = (TextView) convertView
					.findViewById(R.id.moth);
			viewHoler.mYearText=(TextView)convertView.findViewById(R.id.year);
			viewHoler.mTimeLayout = (LinearLayout) convertView
					.findViewById(R.id.time_layout);
			viewHoler.mMenuLayout = (LinearLayout) convertView
					.findViewById(R.id.menu_layout);
			viewHoler.mMovingLayout = (LinearLayout) convertView
					.findViewById(R.id.moving_layout);
			viewHoler.mCommentLayout = (LinearLayout) convertView
					.findViewById(R.id.comment_layout);
			viewHoler.mDistanceText = (TextView) convertView
					.findViewById(R.id.distance);
			viewHoler.mMainBodyLayout = (LinearLayout) convertView
					.findViewById(R.id.main_body_layout);

			viewHoler.mForwardLayout = (LinearLayout) convertView
					.findViewById(R.id.forward_layout);
			viewHoler.mPraiseCount = (TextView) convertView
					.findViewById(R.id.praise_count);
			viewHoler.mCommmentCount = (TextView) convertView
					.findViewById(R.id.comment_count);
			viewHoler.mPraiseLayout = (LinearLayout) convertView
					.findViewById(R.id.praise_layout);

			viewHoler.mMoreLayout = (LinearLayout) convertView
					.findViewById(R.id.more_layout);
			viewHoler.mSupportLayout = (LinearLayout) convertView
					.findViewById(R.id.support_layout);
			viewHoler.mOpposeLayout = (LinearLayout) convertView
					.findViewById(R.id.oppose_layout);
			viewHoler.mPraiseIcon = (ImageView) convertView
					.findViewById(R.id.praise_icon);
			viewHoler.mSupportCount = (TextView) convertView
					.findViewById(R.id.support_count);
			viewHoler.mOpposeCount = (TextView) convertView
					.findViewById(R.id.oppose_count);
			viewHoler.mSupportIcon = (ImageView) convertView
					.findViewById(R.id.support_icon);
			viewHoler.mOpposeIcon = (ImageView) convertView
					.findViewById(R.id.oppose_icon);
			// The holder rides on the row as its tag; the else branch reads it back when the list
			// hands this row in again.
			convertView.setTag(viewHoler);
		} else {
			viewHoler = (ViewHolder) convertView.getTag();
		}
		// Only the first row of the owner's own list becomes the send-photo entry: the button
		// shows and the moving and menu layouts hide. The rest of the binding still runs against
		// item 0.
		if (position == 0&&mUid.equals(Common.getUid(mContext))){
			viewHoler.mSendPhoto.setVisibility(View.VISIBLE);
			viewHoler.mMovingLayout.setVisibility(View.GONE);
			viewHoler.mSendPhoto.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mListener.onItemBtnClick(v, position);
				}
			});
			viewHoler.mMenuLayout.setVisibility(View.GONE);
		} else {
			viewHoler.mSendPhoto.setVisibility(View.GONE);
			viewHoler.mMovingLayout.setVisibility(View.VISIBLE);
			viewHoler.mMenuLayout.setVisibility(View.VISIBLE);
		}
		// Captured as final because the picture click listeners below read its picList after
		// getView has returned.
		final CommunityMoving item = mMovingList.get(position);
		String time = FeatureFunction.formartTime(item.createtime,"yyyy-MM-dd");
		// An empty previous date never equals a formatted date, so row 0 always gets a header.
		String preTime = "";
		if (position > 0) {
			preTime = FeatureFunction.formartTime(mMovingList.get(position - 1).createtime,"yyyy-MM-dd");
		}
		// Same day as the row above: the header text is cleared and the layout made INVISIBLE
		// rather than GONE, which keeps its space so the row's content stays aligned with the rows
		// that have a header.
		if (preTime.equals(time)) {
			viewHoler.mToday.setText("");
			viewHoler.mTimeLayout.setVisibility(View.INVISIBLE);
		} else {
			viewHoler.mTimeLayout.setVisibility(View.VISIBLE);
			// A header for the current day uses a fixed word and hides the month and year views.
			if (time.equals(mTodayTime)) {
				viewHoler.mToday.setText("今天");
				viewHoler.mMonthText.setVisibility(View.GONE);
                viewHoler.mYearText.setVisibility(View.GONE);
			}else if (time.equals(mPreTime)){
                viewHoler.mToday.setText("昨天");
                viewHoler.mMonthText.setVisibility(View.GONE);
                viewHoler.mYearText.setVisibility(View.GONE);
            } else{
                // If either date string is null, the raw time is shown as the header text instead
                // of being split.
                if (mTodayTime!=null&&time!=null){
                    viewHoler.mMonthText.setVisibility(View.VISIBLE);
                    viewHoler.mYearText.setVisibility(View.VISIBLE);
                    String[] todayArray=mTodayTime.split("-");
                    String[] preArray=time.split("-");
                    if (todayArray!=null&&todayArray.length>0&&preArray!=null&&preArray.length>0){
                        // The year from mTodayTime is compared with the item's year. A date in the
                        // current year shows day and month, for example "2024-03-07" gives day
                        // "07" and month "3月". A date in another year also sets the year text. The
                        // split assumes the "yyyy-MM-dd" shape, so a string with fewer than three
                        // parts would fail at index 2.
                        if (todayArray[0].equals(preArray[0])){
                            viewHoler.mToday.setText(preArray[2]);
                            String month=preArray[1];
                            // Drops one leading zero, so month "03" shows as "3" and "12" stays
                            // "12".
                            if (month.startsWith("0")){
                                month=month.substring(1);
                            }
                            viewHoler.mMonthText.setText(month+"月");
                            viewHoler.mYearText.setText("");
                        }else{
                            viewHoler.mToday.setText(preArray[2]);
                            // Same leading-zero drop done with a regex; "^0" matches only a zero
                            // at the start, so "10" is left as is.
                            viewHoler.mMonthText.setText(preArray[1].replaceFirst("^0", "")+"月");
                            viewHoler.mYearText.setText(preArray[0]);
                        }
                    }
                }else{
                    viewHoler.mToday.setText(time);
                }
			}
		}

		// Distance is shown only when the item has one; an empty value clears the text.
		if (!TextUtils.isEmpty(item.distance)) {
			// FeatureFunction.convertDistance turns the stored distance string into the text
			// shown.
			viewHoler.mDistanceText.setText(FeatureFunction.convertDistance(item.distance));
		} else {
			viewHoler.mDistanceText.setText("");
		}
		// Counts are turned into text by concatenation with an empty string; each count is set on
		// every bind, so recycled rows never keep an old count.
		viewHoler.mPraiseCount.setText("" + item.praiseCount);
		viewHoler.mCommmentCount.setText(item.commentCount + "");
		// Only 1 and 0 change the praise icon; any other value leaves whatever icon the recycled
		// row had.
		if (item.ispraise == 1) {
			viewHoler.mPraiseIcon
					.setImageResource(R.drawable.home_item_prise_d);
		} else if (item.ispraise == 0) {
			viewHoler.mPraiseIcon
					.setImageResource(R.drawable.home_item_prise_n);
		}

		// With ishavevote 1 both icons use the normal drawables, with 0 both use the gray ones;
		// other values keep the previous row's icons.
		if (item.ishavevote == 1) {
			viewHoler.mSupportIcon
					.setImageResource(R.drawable.home_item_support_n);
			viewHoler.mOpposeIcon.setImageResource(R.drawable.home_item_oppose_n);
		} else if (item.ishavevote == 0) {
			viewHoler.mSupportIcon.setImageResource(R.drawable.home_item_gray_support);
			viewHoler.mOpposeIcon.setImageResource(R.drawable.home_item_gray_oppose);
		}
		// Counts are written only when vote data exists; without it the support and oppose texts
		// keep their last values.
		if (item.vote!=null){
			viewHoler.mSupportCount.setText(item.vote.support + "人");
			viewHoler.mOpposeCount.setText(item.vote.oppose + "人");
		}
		// The other field holds the forwarded object as JSON, and the item type decides which
		// entity class it is parsed into. Types 4 and 6 hide mForwardLayout.
		if (item.other != null) {
			// Type 1: the forwarded payload is another CommunityMoving, previewed with its text
			// and first picture.
			if (item.type == 1) {
				// fastjson's parseObject reads the string form of other; malformed JSON there
				// throws from parseObject and ends the whole getView call.
				CommunityMoving communityEntity = JSONObject.parseObject(item.other.toString(),
						CommunityMoving.class);
				// The forward card is shown only if the parsed entity has text or pictures. The
				// card is hidden when the parsed entity is null.
				if (communityEntity != null && (communityEntity.content!=null || communityEntity.picList!=null)) {
					viewHoler.mForwardLayout.setVisibility(View.VISIBLE);
					// The forward card's picture grid is always hidden; the card previews with one
					// thumbnail only.
					LinearLayout picLayout = (LinearLayout) viewHoler.mForwardLayout
							.findViewById(R.id.content_type_layout);
					picLayout.setVisibility(View.GONE);
					if (communityEntity != null) {
						TextView tv = (TextView) viewHoler.mForwardLayout
								.findViewById(R.id.content);
						tv.setVisibility(View.VISIBLE);
						tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
						// Empty content leaves the card's TextView as it was, so a recycled row
						// can still show text from an earlier entry.
						if (!TextUtils.isEmpty(communityEntity.content)) {
							tv.setText(
									EmojiUtil.getExpressionString(mContext, communityEntity.content,
											"emoji_[\\d]{0,3}"));
						}
						ImageView zhuanfaImageView = (ImageView) viewHoler.mForwardLayout
								.findViewById(R.id.zhuanfa_imageView);
						zhuanfaImageView.setVisibility(View.VISIBLE);
						// The thumbnail is the first picture's small URL. If there are no pictures
						// it falls back to the author's head image. If there is neither, the
						// ImageView is cleared.
						if (communityEntity.picList!=null&&communityEntity.picList.size()>0) {
							mImageLoader.loadImage(mContext,zhuanfaImageView, communityEntity.picList.get(0).smallUrl);
						} else {
							if (communityEntity.user!=null&&!TextUtils.isEmpty(communityEntity.user.head)){
								mImageLoader.loadImage(mContext,zhuanfaImageView, communityEntity.user.head);
							} else {
								zhuanfaImageView.setImageDrawable(null);
							}
						}
						// The whole card reports the tap with this row's position; the listener
						// tells it apart from other taps by the view passed in.
						viewHoler.mForwardLayout.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								mListener.onItemBtnClick(v, position);
							}
						});
					} else {
						viewHoler.mForwardLayout.setVisibility(View.GONE);
					}
				} else {
					viewHoler.mForwardLayout.setVisibility(View.GONE);
				}
			} else if(item.type == 2) {
				// Type 2: the payload is an ActivityEntity, whose pictures live in picture rather
				// than picList; otherwise the card is filled the same way as for type 1.
				ActivityEntity activityEntity = JSONObject.parseObject(item.other.toString(),ActivityEntity.class);
				if (activityEntity != null && (activityEntity.content!=null || activityEntity.picture!=null)) {
					viewHoler.mForwardLayout.setVisibility(View.VISIBLE);
					LinearLayout picLayout = (LinearLayout) viewHoler.mForwardLayout
							.findViewById(R.id.content_type_layout);
					picLayout.setVisibility(View.GONE);
					if (activityEntity != null) {
						TextView tv = (TextView) viewHoler.mForwardLayout
								.findViewById(R.id.content);
						tv.setVisibility(View.VISIBLE);
						tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
						if (!TextUtils.isEmpty(activityEntity.content)) {
							tv.setText(
									EmojiUtil.getExpressionString(mContext,activityEntity.content,
											"emoji_[\\d]{0,3}"));
						}
						ImageView zhuanfaImageView = (ImageView) viewHoler.mForwardLayout
								.findViewById(R.id.zhuanfa_imageView);
						zhuanfaImageView.setVisibility(View.VISIBLE);
						// First picture's small URL, else the author's head image, else the
						// thumbnail is cleared.
						if (activityEntity.picture!=null&&activityEntity.picture.size()>0) {
							mImageLoader.loadImage(mContext,zhuanfaImageView, activityEntity.picture.get(0).smallUrl);
						} else {
							if (activityEntity.user!=null&&!TextUtils.isEmpty(activityEntity.user.head)){
								mImageLoader.loadImage(mContext,zhuanfaImageView, activityEntity.user.head);
							} else {
								zhuanfaImageView.setImageDrawable(null);
							}
						}
						viewHoler.mForwardLayout.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								mListener.onItemBtnClick(v, position);
							}
						});
					} else {
						viewHoler.mForwardLayout.setVisibility(View.GONE);
					}
				} else {
					viewHoler.mForwardLayout.setVisibility(View.GONE);
				}
			}else if(item.type == 3) {
				// Type 3: the payload is a GoodsDetailEntity; the card is shown when it has a
				// description or a non-empty logo, and the logo is the thumbnail.
				GoodsDetailEntity goodsEntity=JSONObject.parseObject(item.other.toString(), GoodsDetailEntity.class);
				if (goodsEntity != null && (goodsEntity.description!=null || !TextUtils.isEmpty(goodsEntity.logo))) {
					viewHoler.mForwardLayout.setVisibility(View.VISIBLE);
					LinearLayout picLayout = (LinearLayout) viewHoler.mForwardLayout
							.findViewById(R.id.content_type_layout);
					picLayout.setVisibility(View.GONE);
					if (goodsEntity != null) {
						TextView tv = (TextView) viewHoler.mForwardLayout
								.findViewById(R.id.content);
						tv.setVisibility(View.VISIBLE);
						tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
						if (!TextUtils.isEmpty(goodsEntity.description)) {
							tv.setText(
									EmojiUtil.getExpressionString(mContext,goodsEntity.description,
											"emoji_[\\d]{0,3}"));
						}
						ImageView zhuanfaImageView = (ImageView) viewHoler.mForwardLayout
								.findViewById(R.id.zhuanfa_imageView);
						zhuanfaImageView.setVisibility(View.VISIBLE);
                        // Mark whose visibility follows the goods' isreward flag below.
                        TextView zhuanfaRewardMark=(TextView)viewHoler.mForwardLayout.findViewById(R.id.reward_mark);
						if (!TextUtils.isEmpty(goodsEntity.logo)) {
							mImageLoader.loadImage(mContext,zhuanfaImageView, goodsEntity.logo);
						} else {
							zhuanfaImageView.setImageDrawable(null);
						}
                        // Only 0 hides and 1 shows the reward mark; other values keep the recycled
                        // row's state.
                        if (goodsEntity.isreward==0){
                            zhuanfaRewardMark.setVisibility(View.GONE);
                        }else if (goodsEntity.isreward==1){
                            zhuanfaRewardMark.setVisibility(View.VISIBLE);
                        }
						viewHoler.mForwardLayout.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								mListener.onItemBtnClick(v, position);
							}
						});
					} else {
						viewHoler.mForwardLayout.setVisibility(View.GONE);
					}
				} else {
					viewHoler.mForwardLayout.setVisibility(View.GONE);
				}
			}else if(item.type == 4) {
				viewHoler.mForwardLayout.setVisibility(View.GONE);

			}else if(item.type == 5) {
                // Type 5: the payload is a SupplyEntity, previewed exactly like type 1 with
                // picList, then the author's head as fallback.
                SupplyEntity supplyEntity = JSONObject.parseObject(item.other.toString(),SupplyEntity.class);
                if (supplyEntity != null && (supplyEntity.content!=null || supplyEntity.picList!=null)) {
                    viewHoler.mForwardLayout.setVisibility(View.VISIBLE);
                    LinearLayout picLayout = (LinearLayout) viewHoler.mForwardLayout
                            .findViewById(R.id.content_type_layout);
                    picLayout.setVisibility(View.GONE);
                    if (supplyEntity != null) {
                        TextView tv = (TextView) viewHoler.mForwardLayout
                                .findViewById(R.id.content);
                        tv.setVisibility(View.VISIBLE);
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                        if (!TextUtils.isEmpty(supplyEntity.content)) {
                            tv.setText(
                                    EmojiUtil.getExpressionString(mContext,supplyEntity.content,
                                            "emoji_[\\d]{0,3}"));
                        }
                        ImageView zhuanfaImageView = (ImageView) viewHoler.mForwardLayout
                                .findViewById(R.id.zhuanfa_imageView);
                        zhuanfaImageView.setVisibility(View.VISIBLE);
                        if (supplyEntity.picList!=null&&supplyEntity.picList.size()>0) {
                            mImageLoader.loadImage(mContext,zhuanfaImageView, supplyEntity.picList.get(0).smallUrl);
                        } else {
                            if (supplyEntity.user!=null&&!TextUtils.isEmpty(supplyEntity.user.head)){
                                mImageLoader.loadImage(mContext,zhuanfaImageView, supplyEntity.user.head);
                            } else {
                                zhuanfaImageView.setImageDrawable(null);
                            }
                        }
                        viewHoler.mForwardLayout.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                mListener.onItemBtnClick(v, position);
                            }
                        });
                    } else {
                        viewHoler.mForwardLayout.setVisibility(View.GONE);
                    }
                } else {
                    viewHoler.mForwardLayout.setVisibility(View.GONE);
                }
            }else if(item.type==6){
                viewHoler.mForwardLayout.setVisibility(View.GONE);

            }
			else {
				viewHoler.mForwardLayout.setVisibility(View.GONE);
			}
		} else {
			viewHoler.mForwardLayout.setVisibility(View.GONE);
		}
		// Main body for plain entries (type 0) and type 1 entries with a nonzero rootid: text, a
		// picture grid and, if voted, the vote section.
		if (item.type == 0 || (item.type == 1&&item.rootid!=0)) {
			viewHoler.mMainBodyLayout.setVisibility(View.VISIBLE);
			if (item.content != null && !item.content.equals("")) {
				TextView tv = (TextView) viewHoler.mMainBodyLayout
						.findViewById(R.id.content);
				tv.setVisibility(View.VISIBLE);
				// Long text is capped at six lines and ends with an ellipsis; the other types
				// leave these settings untouched.
				tv.setMaxLines(6);
				tv.setEllipsize(TruncateAt.END);
				tv.setText(EmojiUtil.getExpressionString(mContext,
						item.content, "emoji_[\\d]{0,3}"));
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			} else {
				viewHoler.mMainBodyLayout.findViewById(R.id.content).setVisibility(View.GONE);
			}

			if (item.picList != null && item.picList.size() > 0) {
				LinearLayout picLayout = (LinearLayout) viewHoler.mMainBodyLayout
						.findViewById(R.id.content_type_layout);
				// A recycled row still holds the previous entry's grid rows, so they are removed
				// before rebuilding; skipping this would stack old pictures above the new ones.
				if (picLayout.getChildCount()>0){
					picLayout.removeAllViews();
				}
				picLayout.setVisibility(View.VISIBLE);
				// Rows are the picture count divided by 3, rounded up: 7 pictures give 7 / 3 = 2
				// plus one for the remainder, so 3 rows; 6 pictures give exactly 2.
				int rows = 0;
				if (item.picList.size() % 3 == 0) {
					rows = item.picList.size() / 3;
				} else {
					rows = item.picList.size() / 3 + 1;
				}
				int padding = FeatureFunction.dip2px(mContext, 2);
				// Each pass builds one horizontal row of up to three cells; the last row may hold
				// only one or two.
				for (int i = 0; i < rows; i++) {
					LinearLayout layout = new LinearLayout(mContext);
					layout.setOrientation(LinearLayout.HORIZONTAL);
					layout.setLayoutParams(new LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT));
					for (int j = 0; j < 3; j++) {
						// Flat index of the cell: row i, column j maps to i * 3 + j, so row 2,
						// column 0 is picture 6. Indexes past the list end create no cell.
						final int pos = i * 3 + j;
						if (pos < item.picList.size()) {
							View view = mInflater.inflate(
									R.layout.picture_item, null);
							// Cells are square at mItemWidth so three fit the row with the screen
							// margins taken off.
							LayoutParams params = new LayoutParams(
									mItemWidth, mItemWidth);
							view.setLayoutParams(params);
							view.setPadding(padding, padding, padding, padding);
							// Returning true consumes the long press, so nothing else in the row
							// reacts to a long press on a picture.
							view.setOnLongClickListener(new OnLongClickListener() {
								
								@Override
								public boolean onLongClick(View v) {
									return true;
								}
							});
							// A tap picks its viewer from the small URL's ending: ".mp4" opens a
							// video viewer, ".mp3" an audio viewer, anything else opens
							// ShowMultiImageActivity at this picture.
							view.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									String itemSmallUrl=item.picList.get(pos).smallUrl;
									if (!TextUtils.isEmpty(itemSmallUrl)&&itemSmallUrl.endsWith(".mp4")) {
										Intent intent = new Intent(
												Intent.ACTION_VIEW);
										intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										intent.putExtra("oneshot", 0);
										intent.putExtra("configchange", 0);
										intent.setDataAndType(Uri.parse(itemSmallUrl),
										                "video/*");
										mContext.startActivity(intent);
									}else if (!TextUtils.isEmpty(itemSmallUrl)&&itemSmallUrl.endsWith(".mp3")){
										Intent it = new Intent(Intent.ACTION_VIEW); 
										it.setDataAndType(Uri.parse(itemSmallUrl), "audio/*"); 
										mContext.startActivity(it);
									}else {
										Intent intent = new Intent(mContext,ShowMultiImageActivity.class);
										// The whole list is passed with the tapped index in "pos";
										// the cast needs picList to be a Serializable list at
										// runtime or putExtra's cast fails.
										intent.putExtra("picList",(Serializable) item.picList);
										intent.putExtra("hide", 1);
										intent.putExtra("pos", pos);
										mContext.startActivity(intent);
									}
								}
							});
							ImageView imageView = (ImageView) view
									.findViewById(R.id.pic);
							Button btn=(Button)view.findViewById(R.id.video_icon);
							String smallUrl=item.picList.get(pos).smallUrl;
							// Video cells show a placeholder plus the play button, audio cells a
							// music drawable, and other URLs load the image itself; an empty URL
							// shows the placeholder.
							if (!TextUtils.isEmpty(smallUrl)) {
								if (smallUrl.endsWith(".mp4")) {
									imageView.setImageResource(R.drawable.normal);
									btn.setVisibility(View.VISIBLE);
								}else if(smallUrl.endsWith(".mp3")){
									btn.setVisibility(View.GONE);
									imageView.setImageResource(R.drawable.selector_home_item_music);
								}else {
									btn.setVisibility(View.GONE);
									mImageLoader.loadImage(mContext, imageView, smallUrl);
								}
							}else {
								imageView.setImageResource(R.drawable.normal);
								btn.setVisibility(View.GONE);
							}
							layout.addView(view);
						}
					}
					picLayout.addView(layout);
				}
			} else {
				viewHoler.mMainBodyLayout.findViewById(R.id.content_type_layout).setVisibility(View.GONE);
			}
			// A nonzero isvote shows the vote section; in both branches the activity, red-paper
			// and goods sections are hidden so recycled rows don't keep them.
			if (item.isvote!=0){
				viewHoler.mMainBodyLayout.findViewById(R.id.vote_layout).setVisibility(View.VISIBLE);
				viewHoler.mMainBodyLayout.findViewById(R.id.activity_layout).setVisibility(View.GONE);
                viewHoler.mMainBodyLayout.findViewById(R.id.red_paper_layout).setVisibility(View.GONE);
                viewHoler.mMainBodyLayout.findViewById(R.id.goods_layout).setVisibility(View.GONE);
			}else {
				viewHoler.mMainBodyLayout.findViewById(R.id.activity_layout).setVisibility(View.GONE);
				viewHoler.mMainBodyLayout.findViewById(R.id.vote_layout).setVisibility(View.GONE);
                viewHoler.mMainBodyLayout.findViewById(R.id.red_paper_layout).setVisibility(View.GONE);
                viewHoler.mMainBodyLayout.findViewById(R.id.goods_layout).setVisibility(View.GONE);
			}
		}else if(item.type==2){
			viewHoler.mMainBodyLayout.setVisibility(View.VISIBLE);
			if (item.content != null && !item.content.equals("")) {
				TextView tv = (TextView) viewHoler.mMainBodyLayout
						.findViewById(R.id.content);
				tv.setVisibility(View.VISIBLE);
				tv.setText(EmojiUtil.getExpressionString(mContext,
						item.content, "emoji_[\\d]{0,3}"));
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			} else {
				viewHoler.mMainBodyLayout.findViewById(R.id.content).setVisibility(View.GONE);
			}
			viewHoler.mMainBodyLayout.findViewById(R.id.activity_layout).setVisibility(View.GONE);
			viewHoler.mMainBodyLayout.findViewById(R.id.content_type_layout).setVisibility(View.GONE);
			viewHoler.mMainBodyLayout.findViewById(R.id.vote_layout).setVisibility(View.GONE);
            viewHoler.mMainBodyLayout.findViewById(R.id.red_paper_layout).setVisibility(View.GONE);
            viewHoler.mMainBodyLayout.findViewById(R.id.goods_layout).setVisibility(View.GONE);
		}else if(item.type==3){
			viewHoler.mMainBodyLayout.setVisibility(View.VISIBLE);
			TextView goodscomment=(TextView)viewHoler.mMainBodyLayout.findViewById(R.id.content);
			goodscomment.setVisibility(View.VISIBLE);
			goodscomment.setText(EmojiUtil.getExpressionString(mContext, item.content, "emoji_[\\d]{0,3}"));
			viewHoler.mMainBodyLayout.findViewById(R.id.goods_layout).setVisibility(View.GONE);
			viewHoler.mMainBodyLayout.findViewById(R.id.red_paper_layout).setVisibility(View.GONE);
			viewHoler.mMainBodyLayout.findViewById(R.id.activity_layout).setVisibility(View.GONE);
			viewHoler.mMainBodyLayout.findViewById(R.id.content_type_layout).setVisibility(View.GONE);
			viewHoler.mMainBodyLayout.findViewById(R.id.vote_layout).setVisibility(View.GONE);
		}else if(item.type==4){
			viewHoler.mMainBodyLayout.setVisibility(View.VISIBLE);
			viewHoler.mMainBodyLayout.findViewById(R.id.goods_layout).setVisibility(View.VISIBLE);
			TextView goodsName=(TextView)viewHoler.mMainBodyLayout.findViewById(R.id.goods_name);
			goodsName.setText(item.content);
			viewHoler.mMainBodyLayout.findViewById(R.id.red_paper_layout).setVisibility(View.GONE);
			viewHoler.mMainBodyLayout.findViewById(R.id.content).setVisibility(View.GONE);
			viewHoler.mMainBodyLayout.findViewById(R.id.activity_layout).setVisibility(View.GONE);
			viewHoler.mMainBodyLayout.findViewById(R.id.content_type_layout).setVisibility(View.GONE);
			viewHoler.mMainBodyLayout.findViewById(R.id.vote_layout).setVisibility(View.GONE);
		}else if (item.type==5){
            viewHoler.mMainBodyLayout.setVisibility(View.VISIBLE);
            if (item.content != null && !item.content.equals("")) {
                TextView tv = (TextView) viewHoler.mMainBodyLayout
                        .findViewById(R.id.content);
                tv.setVisibility(View.VISIBLE);
                tv.setText(EmojiUtil.getExpressionString(mContext,
                        item.content, "emoji_[\\d]{0,3}"));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            } else {
                viewHoler.mMainBodyLayout.findViewById(R.id.content).setVisibility(View.GONE);
            }
            viewHoler.mMainBodyLayout.findViewById(R.id.activity_layout).setVisibility(View.GONE);
            viewHoler.mMainBodyLayout.findViewById(R.id.content_type_layout).setVisibility(View.GONE);
            viewHoler.mMainBodyLayout.findViewById(R.id.vote_layout).setVisibility(View.GONE);
            viewHoler.mMainBodyLayout.findViewById(R.id.red_paper_layout).setVisibility(View.GONE);
            viewHoler.mMainBodyLayout.findViewById(R.id.goods_layout).setVisibility(View.GONE);

        }else if (item.type==6){
            viewHoler.mMainBodyLayout.setVisibility(View.VISIBLE);
            viewHoler.mMainBodyLayout.findViewById(R.id.red_paper_layout).setVisibility(View.VISIBLE);
            RelativeLayout redbg = (RelativeLayout)viewHoler.mMainBodyLayout.findViewById(R.id.red_layout);	// 红包图片布局
            redbg.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    mListener.onItemBtnClick(v, position);
                }
            });
			viewHoler.mMainBodyLayout.findViewById(R.id.content).setVisibility(View.GONE);
			viewHoler.mMainBodyLayout.findViewById(R.id.activity_layout).setVisibility(View.GONE);
			viewHoler.mMainBodyLayout.findViewById(R.id.content_type_layout).setVisibility(View.GONE);
			viewHoler.mMainBodyLayout.findViewById(R.id.vote_layout).setVisibility(View.GONE);
			viewHoler.mMainBodyLayout.findViewById(R.id.goods_layout).setVisibility(View.GONE);
        }else {
			viewHoler.mMainBodyLayout.setVisibility(View.GONE);
		}
		// These listeners are set on every bind, not only at inflation, so each captures the
		// current position instead of the one the row first showed.
		viewHoler.mCommentLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mListener.onItemBtnClick(v, position);
			}
		});
		viewHoler.mMoreLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mListener.onItemBtnClick(v, position);
			}
		});
		viewHoler.mPraiseLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mListener.onItemBtnClick(v, position);
			}
		});
		return convertView;
	}

	/**
	 * Holds the child views found once per inflated row; fields are package-visible or private,
	 * and getView reads both kinds, which works because the holder is an inner class of the
	 * adapter.
	 */
	class ViewHolder {
		public TextView mToday;
		public TextView mMonthText;
		public TextView mYearText;
		public LinearLayout mTimeLayout;

		public LinearLayout mMainBodyLayout;
		public Button mSendPhoto;
		public LinearLayout mForwardLayout;
		public LinearLayout mMenuLayout;

		public TextView mDistanceText;
		public TextView mPraiseCount;
		public TextView mCommmentCount;
		public LinearLayout mPraiseLayout;

		// 投票菜单
		public LinearLayout mSupportLayout;
		public LinearLayout mOpposeLayout;
		private ImageView mPraiseIcon;
		private TextView mSupportCount;
		private TextView mOpposeCount;
		private ImageView mSupportIcon;
		private ImageView mOpposeIcon;

		public LinearLayout mMovingLayout;
		public LinearLayout mCommentLayout;
		public LinearLayout mMoreLayout;

        /**
         * Sum of the held views' hash codes, leaving out mMoreLayout. Every included field must be
         * set, since a null one throws here.
         */
        @Override
        public int hashCode() {
            return mToday.hashCode()+
                    mMonthText.hashCode()+
                    mYearText.hashCode()+
                    mTimeLayout.hashCode()+
                    mMainBodyLayout.hashCode()+
                    mSendPhoto.hashCode()+
                    mForwardLayout.hashCode()+
                    mMenuLayout.hashCode()+
                    mDistanceText.hashCode()+
                    mPraiseCount.hashCode()+
                    mCommmentCount.hashCode()+
                    mPraiseLayout.hashCode()+
                    mPraiseIcon.hashCode()+
                    mSupportLayout.hashCode()+
                    mOpposeLayout.hashCode()+
                    mSupportCount.hashCode()+
                    mOpposeCount.hashCode()+
                    mSupportIcon.hashCode()+
                    mOpposeIcon.hashCode()+
                    mMovingLayout.hashCode()+
                    mCommentLayout.hashCode();
        }
    }
}
