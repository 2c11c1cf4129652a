/*
 * Binds a list of CommunityMoving feed entries to reused rows of the home_list_item layout. The
 * constructor fixes the picture-cell width from the screen width. getView then fills one row in
 * three parts: a header with author, counters, time and distance; an optional forward block, built
 * by parsing the entry's other payload into an entity class chosen by type; and a main body whose
 * visible sub-layouts also depend on type. Taps on row controls go to the one ListViewItemListener
 * with the view and position, while picture cells start activities themselves.
 */
package com.eltador.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.eltador.R;
import com.eltador.ShowMultiImageActivity;
import com.eltador.entity.ActivityEntity;
import com.eltador.entity.CommunityMoving;
import com.eltador.entity.GoodsDetailEntity;
import com.eltador.entity.SupplyEntity;
import com.eltador.global.EmojiUtil;
import com.eltador.global.FeatureFunction;
import com.eltador.global.ScreenUtils;
import com.eltador.listener.ListViewItemListener;
import com.cynora.framework.XZBaseAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Depends on mContext, mInflater and mImageLoader from XZBaseAdapter. getCount and getItem read
 * mMovingList directly, so the list's size and order at bind time decide what each position shows.
 */
public class CommunityActivityAdapter extends XZBaseAdapter {
	/**
	 * Every click handler in getView calls this field directly, so it must be non-null before a
	 * bound row is tapped. Only the four-argument constructor sets it.
	 */
	private ListViewItemListener mListener;
	/**
	 * Side length in pixels of each square picture cell in the main-body grid. It is one third of
	 * the screen width left after 78dp is taken off.
	 */
	private int mItemWidth;
	private int mForwardItemWidth;
	/**
	 * Defaults to an empty list, so with the one-argument constructor getCount returns 0. The
	 * four-argument constructor stores the caller's list reference, so later changes to that list
	 * appear on the next bind.
	 */
	private List<CommunityMoving> mMovingList = new ArrayList<CommunityMoving>();
	/**
	 * When true, getView hides the row's action menu and removes the bottom margin from the top
	 * layout.
	 */
	private boolean isCollection = false;

	/**
	 * Leaves the listener null, the cell widths at 0 and the list empty.
	 */
	public CommunityActivityAdapter(Context context) {
		super(context);
	}

	public CommunityActivityAdapter(Context context, List<CommunityMoving> list, ListViewItemListener listener, boolean isCollect) {
		super(context);
		this.mMovingList = list;
		this.mListener = listener;
		// If dip2px(78) gives 234 on a 1080-pixel-wide screen, each cell is (1080 - 234) / 3 = 282
		// pixels. Integer division drops any remainder. The next line works the same way with
		// 88dp.
		mItemWidth = (ScreenUtils.getScreenWidth(mContext) - FeatureFunction.dip2px(mContext, 78)) / 3;
		mForwardItemWidth = (ScreenUtils.getScreenWidth(mContext) - FeatureFunction.dip2px(mContext, 88)) / 3;
		this.isCollection = isCollect;
	}

	@Override
	public int getCount() {
		return mMovingList.size();
	}

	@Override
	public Object getItem(int position) {
		return mMovingList.get(position);
	}

	/**
	 * The row position doubles as the id, so ids are not stable once the list is reordered.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reuses convertView when one is given, then rebinds every part of the row from the item at
	 * position. Most visibility flags are set explicitly in each branch because a reused row still
	 * carries the previous item's state.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHoler = null;
		// The first time a row is inflated, each child view is looked up once and cached in a
		// ViewHolder stored as the view's tag. Later binds read the holder back instead of
		// searching the view tree again.
		if (convertView == null) {
			viewHoler = new ViewHolder();
			// Inflating with a null parent means the layout_* attributes on the XML root are not
			// applied. The list view supplies default layout params when it adds the row.
			convertView = mInflater.inflate(R.layout.home_list_item, null);
			viewHoler.mMainBodyLayout = (LinearLayout) convertView.findViewById(R.id.main_body_layout);
			viewHoler.menuLayout=(LinearLayout) convertView.findViewById(R.id.menu_layout);
			viewHoler.mForwardLayout = (LinearLayout) convertView.findViewById(R.id.forward_layout);
			viewHoler.mMoreLayout = (LinearLayout) convertView.findViewById(R.id.more_layout);
			viewHoler.mCommentLayout = (LinearLayout) convertView.findViewById(R.id.comment_layout);
			viewHoler.topLayout=(RelativeLayout) convertView.findViewById(R.id.top_layout);
			viewHoler.mPraiseCount = (TextView) convertView.findViewById(R.id.praise_count);
			viewHoler.mCommmentCount = (TextView) convertView.findViewById(R.id.comment_count);
			viewHoler.mBrowseCount = (TextView) convertView.findViewById(R.id.browse_count);
			viewHoler.mTimeTextView = (TextView) convertView.findViewById(R.id.time);
			viewHoler.mUserNameTextView = (TextView) convertView.findViewById(R.id.user_name);
			viewHoler.mGenderIcon = (ImageView) convertView.findViewById(R.id.gender_icon);
			viewHoler.mAgeTextView = (TextView) convertView.findViewById(R.id.age);
			viewHoler.mHeaderIcon = (ImageView) convertView.findViewById(R.id.header);
			viewHoler.mPraiseLayout = (LinearLayout) convertView.findViewById(R.id.praise_layout);
			viewHoler.mSupportLayout = (LinearLayout) convertView.findViewById(R.id.support_layout);
			viewHoler.mOpposeLayout = (LinearLayout) convertView.findViewById(R.id.oppose_layout);
			viewHoler.mPraiseIcon = (ImageView) convertView.findViewById(R.id.praise_icon);
			viewHoler.mSupportCount = (TextView) convertView.findViewById(R.id.support_count);
			viewHoler.mOpposeCount = (TextView) convertView.findViewById(R.id.oppose_count);
			viewHoler.mSupportIcon = (ImageView) convertView.findViewById(R.id.support_icon);
			viewHoler.mOpposeIcon = (ImageView) convertView.findViewById(R.id.oppose_icon);
			viewHoler.communityMarkLayout = (RelativeLayout) convertView.findViewById(R.id.community_info_layout);
			viewHoler.nearlyShopMarkLayout = (RelativeLayout) convertView.findViewById(R.id.nearly_shop_info_layout);
			convertView.setTag(viewHoler);
		} else {
			viewHoler = (ViewHolder) convertView.getTag();
		}
		
		// Both branches assign fresh params. A reused row may have been bound with the other
		// setting, so leaving one branch out would carry over the wrong menu visibility and
		// margin.
		if(isCollection){
			viewHoler.menuLayout.setVisibility(View.GONE);
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			params.bottomMargin = 0;
			viewHoler.topLayout.setLayoutParams(params);
		}else{
			viewHoler.menuLayout.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			params.bottomMargin =  FeatureFunction.dip2px(mContext, 5);
			viewHoler.topLayout.setLayoutParams(params);
		}
		
		CommunityMoving item = mMovingList.get(position);
		// The counts are joined with "" to make a String. Passing a bare int to setText would make
		// Android look it up as a string resource id.
		viewHoler.mPraiseCount.setText(item.praiseCount + "");
		viewHoler.mCommmentCount.setText(item.commentCount + "");
		viewHoler.mBrowseCount.setText("浏览" + "  " + item.browseCount);
		if (item.user != null) {
			// Only the values 0 and 1 change these marks. Any other value leaves whatever
			// visibility the reused row last had.
			if (item.user.isnearshop == 0) {
				viewHoler.nearlyShopMarkLayout.setVisibility(View.GONE);
			} else if (item.user.isnearshop == 1) {
				viewHoler.nearlyShopMarkLayout.setVisibility(View.VISIBLE);
			}
			if (item.user.isservice == 0) {
				viewHoler.communityMarkLayout.setVisibility(View.GONE);
			} else if (item.user.isservice == 1) {
				viewHoler.communityMarkLayout.setVisibility(View.VISIBLE);
			}
		}
		// createtime is in seconds, and Date expects milliseconds. The 1000L literal makes the
		// product a long, so large second counts do not overflow int arithmetic.
		String time = FeatureFunction.calculaterReleasedTime(mContext, new Date(item.createtime * 1000L));
		// A non-empty distance is appended after " | ", so the label reads "<elapsed time> |
		// <converted distance>". With no distance, only the time is shown.
		if (!TextUtils.isEmpty(item.distance)) {
			time = time + " | " + FeatureFunction.convertDistance(item.distance);
		}
		viewHoler.mTimeTextView.setText(time);
		// The praise icon switches between its two drawables only for ispraise 0 or 1.
		if (item.ispraise == 1) {
			viewHoler.mPraiseIcon.setImageResource(R.drawable.home_item_prise_d);
		} else if (item.ispraise == 0) {
			viewHoler.mPraiseIcon.setImageResource(R.drawable.home_item_prise_n);
		}

		// ishavevote 1 gives the normal support and oppose icons, and 0 gives the gray ones. Any
		// other value leaves the icons unchanged.
		if (item.ishavevote == 1) {
			viewHoler.mSupportIcon.setImageResource(R.drawable.home_item_support_n);
			viewHoler.mOpposeIcon.setImageResource(R.drawable.home_item_oppose_n);
		} else if (item.ishavevote == 0) {
			viewHoler.mSupportIcon.setImageResource(R.drawable.home_item_gray_support);
			viewHoler.mOpposeIcon.setImageResource(R.drawable.home_item_gray_oppose);
		}

		// With no vote object, the support and oppose counts keep the text already in the view.
		if (item.vote != null) {
			viewHoler.mSupportCount.setText(item.vote.support + "人");
			viewHoler.mOpposeCount.setText(item.vote.oppose + "人");
		}

		if (item.user != null) {
			if (!TextUtils.isEmpty(item.user.name)) {
				viewHoler.mUserNameTextView.setText(item.user.name);
			}

			// The first gender string selects the male drawable and the second the female
			// drawable. Any other non-empty value falls back to the male drawable, and an empty
			// value leaves the icon unchanged.
			if (!TextUtils.isEmpty(item.user.gender)) {
				if (item.user.gender.equals("男")) {
					viewHoler.mGenderIcon.setImageResource(R.drawable.male);
				} else if (item.user.gender.equals("女")) {
					viewHoler.mGenderIcon.setImageResource(R.drawable.female);
				} else {
					viewHoler.mGenderIcon.setImageResource(R.drawable.male);
				}
			}

			// The birthday is first formatted as yyyy/MM/dd and then turned into an age by
			// dateToAge. A zero birthday leaves the age text untouched.
			if (item.user.birthday != 0) {
				viewHoler.mAgeTextView.setText(FeatureFunction.dateToAge(FeatureFunction.formartTime(item.user.birthday, "yyyy/MM/dd")) + "岁");
			}

			// Without a head image, the default contact drawable replaces any avatar left from a
			// reused row.
			if (!TextUtils.isEmpty(item.user.head)) {
				mImageLoader.loadImage(mContext, viewHoler.mHeaderIcon, item.user.head);
			} else {
				viewHoler.mHeaderIcon.setImageResource(R.drawable.contact_default_header);
			}
		}

		// Builds the forward preview only when the entry carries an other payload. The payload is
		// written back to text and parsed by fastjson into the entity class for this type: 1 gives
		// CommunityMoving, 2 ActivityEntity, 3 GoodsDetailEntity and 5 SupplyEntity. Types 4, 6
		// and any other value hide the block.
		if (item.other != null) {
			if (item.type == 1) {
				CommunityMoving communityEntity =  JSONObject.parseObject(item.other.toString(), CommunityMoving.class);
				// Only null counts as missing here. An empty content string or an empty picture
				// list still shows the block, with the thumbnail falling through to the author
				// head or a cleared image.
				if (communityEntity.content == null && communityEntity.picList == null) {
					viewHoler.mForwardLayout.setVisibility(View.GONE);
				} else {
					viewHoler.mForwardLayout.setVisibility(View.VISIBLE);
					// Inside the forward block the picture grid is always hidden. The preview
					// shows only text at 14sp and a single thumbnail.
					LinearLayout picLayout = (LinearLayout) viewHoler.mForwardLayout.findViewById(R.id.content_type_layout);
					picLayout.setVisibility(View.GONE);
					if (communityEntity != null) {
						TextView tv = (TextView) viewHoler.mForwardLayout.findViewById(R.id.content);
						tv.setVisibility(View.VISIBLE);
						tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
						if (!TextUtils.isEmpty(communityEntity.content)) {
							// Text segments matching "emoji_" followed by up to three digits are
							// passed to EmojiUtil so they can be rendered as expressions within
							// the text.
							tv.setText(EmojiUtil.getExpressionString(mContext, communityEntity.content, "emoji_[\\d]{0,3}"));
						}
						
						ImageView zhuanfaImageView = (ImageView) viewHoler.mForwardLayout.findViewById(R.id.zhuanfa_imageView);
						zhuanfaImageView.setVisibility(View.VISIBLE);
						
						// The reward mark is shown only for forwarded goods (type 3), so every
						// other forward type hides it here.
						viewHoler.mForwardLayout.findViewById(R.id.reward_mark).setVisibility(View.GONE);
						// The thumbnail is the first picture's small URL, falling back to the
						// forwarded author's head image. When neither exists, the image view is
						// cleared.
						if (communityEntity.picList != null && communityEntity.picList.size() > 0) {
							mImageLoader.loadImage(mContext, zhuanfaImageView, communityEntity.picList.get(0).smallUrl);
						}else if(communityEntity.user!=null&&!TextUtils.isEmpty(communityEntity.user.head)){
							mImageLoader.loadImage(mContext, zhuanfaImageView, communityEntity.user.head);
						}else{
							zhuanfaImageView.setImageDrawable(null);
						}
						// The handler is attached on every bind so that it captures the current
						// position. The listener tells this tap apart from others by the view it
						// receives.
						viewHoler.mForwardLayout.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								mListener.onItemBtnClick(v, position);

							}
						});
					} else {
						viewHoler.mForwardLayout.setVisibility(View.GONE);
					}
				}
			} else if (item.type == 2) {
				// Activity entities keep their images in picture rather than picList, but
				// otherwise follow the same rules as type 1.
				ActivityEntity activityEntity = JSONObject.parseObject(item.other.toString(), ActivityEntity.class);
				if (activityEntity.content == null && activityEntity.picture == null) {
					viewHoler.mForwardLayout.setVisibility(View.GONE);
				} else {
					viewHoler.mForwardLayout.setVisibility(View.VISIBLE);
					LinearLayout picLayout = (LinearLayout) viewHoler.mForwardLayout.findViewById(R.id.content_type_layout);
					picLayout.setVisibility(View.GONE);
					if (activityEntity != null) {
						TextView tv = (TextView) viewHoler.mForwardLayout.findViewById(R.id.content);
						tv.setVisibility(View.VISIBLE);
						tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
						if (!TextUtils.isEmpty(activityEntity.content)) {
							tv.setText(EmojiUtil.getExpressionString(mContext, activityEntity.content, "emoji_[\\d]{0,3}"));
						}
						
						ImageView zhuanfaImageView = (ImageView) viewHoler.mForwardLayout.findViewById(R.id.zhuanfa_imageView);
						zhuanfaImageView.setVisibility(View.VISIBLE);
						
						viewHoler.mForwardLayout.findViewById(R.id.reward_mark).setVisibility(View.GONE);
						if (activityEntity.picture != null && activityEntity.picture.size() > 0) {
							mImageLoader.loadImage(mContext, zhuanfaImageView, activityEntity.picture.get(0).smallUrl);
						}else if(activityEntity.user!=null&&!TextUtils.isEmpty(activityEntity.user.head)){
							mImageLoader.loadImage(mContext, zhuanfaImageView, activityEntity.user.head);
						}else{
							zhuanfaImageView.setImageDrawable(null);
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
				}
			} else if (item.type == 3) {
				GoodsDetailEntity goodsEntity = JSONObject.parseObject(item.other.toString(), GoodsDetailEntity.class);
				// Goods are hidden only when the description is null and the logo is empty. The
				// thumbnail comes from the logo alone, with no fallback to an author head.
				if (goodsEntity.description == null  && TextUtils.isEmpty(goodsEntity.logo)) {
					viewHoler.mForwardLayout.setVisibility(View.GONE);
				} else {
					viewHoler.mForwardLayout.setVisibility(View.VISIBLE);
					LinearLayout picLayout = (LinearLayout) viewHoler.mForwardLayout.findViewById(R.id.content_type_layout);
					picLayout.setVisibility(View.GONE);
					if (goodsEntity != null) {
						TextView tv = (TextView) viewHoler.mForwardLayout.findViewById(R.id.content);
						tv.setVisibility(View.VISIBLE);
						tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

						if (!TextUtils.isEmpty(goodsEntity.description)) {
							tv.setText(EmojiUtil.getExpressionString(mContext, goodsEntity.description, "emoji_[\\d]{0,3}"));
						}
						ImageView zhuanfaImageView = (ImageView) viewHoler.mForwardLayout.findViewById(R.id.zhuanfa_imageView);
						final TextView zhuanfaRewardMark = (TextView) viewHoler.mForwardLayout.findViewById(R.id.reward_mark);
						zhuanfaImageView.setVisibility(View.VISIBLE);
						if (!TextUtils.isEmpty(goodsEntity.logo)) {
							mImageLoader.loadImage(mContext, zhuanfaImageView, goodsEntity.logo);
						} else {
							zhuanfaImageView.setImageDrawable(null);
						}
						
						// isreward 1 shows the reward mark and 0 hides it. Other values leave the
						// mark as it was.
						if (goodsEntity.isreward == 0) {
							zhuanfaRewardMark.setVisibility(View.GONE);
						} else if (goodsEntity.isreward == 1) {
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

				}
			} else if (item.type == 4) {
				// forward layout is hidden for this type
				viewHoler.mForwardLayout.setVisibility(View.GONE);
			} else if (item.type == 5) {
				// Supply entities mirror type 1: first picture, then author head, then a cleared
				// thumbnail.
				SupplyEntity supplyEntity = JSONObject.parseObject(item.other.toString(), SupplyEntity.class);
				if (supplyEntity.content == null && supplyEntity.picList == null) {
					viewHoler.mForwardLayout.setVisibility(View.GONE);
				} else {
					viewHoler.mForwardLayout.setVisibility(View.VISIBLE);
					LinearLayout picLayout = (LinearLayout) viewHoler.mForwardLayout.findViewById(R.id.content_type_layout);
					picLayout.setVisibility(View.GONE);
					if (supplyEntity != null) {
						TextView tv = (TextView) viewHoler.mForwardLayout.findViewById(R.id.content);
						tv.setVisibility(View.VISIBLE);
						tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
						if (!TextUtils.isEmpty(supplyEntity.content)) {
							tv.setText(EmojiUtil.getExpressionString(mContext, supplyEntity.content, "emoji_[\\d]{0,3}"));
						}
						
						ImageView zhuanfaImageView = (ImageView) viewHoler.mForwardLayout.findViewById(R.id.zhuanfa_imageView);
						zhuanfaImageView.setVisibility(View.VISIBLE);
						
						viewHoler.mForwardLayout.findViewById(R.id.reward_mark).setVisibility(View.GONE);
						if (supplyEntity.picList != null && supplyEntity.picList.size() > 0) {
							mImageLoader.loadImage(mContext, zhuanfaImageView, supplyEntity.picList.get(0).smallUrl);
						}else if(supplyEntity.user!=null&&!TextUtils.isEmpty(supplyEntity.user.head)){
							mImageLoader.loadImage(mContext, zhuanfaImageView, supplyEntity.user.head);
						}else{
							zhuanfaImageView.setImageDrawable(null);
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

				}
			} else if (item.type == 6) {
				// forward layout is hidden for this type
				viewHoler.mForwardLayout.setVisibility(View.GONE);
			} else {
				// Unknown types are hidden so a reused row cannot show a stale forward block.
				viewHoler.mForwardLayout.setVisibility(View.GONE);
			}
		} else {
			// An entry without a payload always has the forward block hidden.
			viewHoler.mForwardLayout.setVisibility(View.GONE);
		}

		// && binds tighter than ||, so this matches type 0, or type 1 with a non-zero rootid. For
		// example, type 1 with rootid 5 enters here. Type 1 with rootid 0 matches none of the
		// later type tests and reaches the final else, which hides the main body.
		if (item.type == 0 || item.type == 1 && item.rootid != 0) {
			viewHoler.mMainBodyLayout.setVisibility(View.VISIBLE);
			// When the content is null or empty, the content view is hidden.
			viewHoler.mMainBodyLayout.findViewById(R.id.content).setVisibility(View.GONE);
			if (item.content != null && !item.content.equals("")) {
				TextView tv = (TextView) viewHoler.mMainBodyLayout.findViewById(R.id.content);
				tv.setVisibility(View.VISIBLE);
				// Long text is cut to six lines with a trailing ellipsis, only in this branch.
				tv.setMaxLines(6);
				tv.setEllipsize(TextUtils.TruncateAt.END);
				tv.setText(EmojiUtil.getExpressionString(mContext, item.content, "emoji_[\\d]{0,3}"));
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			}
			
			if (item.picList != null && item.picList.size() > 0) {
				LinearLayout picLayout = (LinearLayout) viewHoler.mMainBodyLayout.findViewById(R.id.content_type_layout);
				// A reused row still holds the grid cells of its previous item, so they are
				// removed before the grid is rebuilt.
				if (picLayout.getChildCount() > 0) {
					picLayout.removeAllViews();
				}
				picLayout.setVisibility(View.VISIBLE);
				int rows = 0;
				// Computes ceil(size / 3) rows. Seven pictures give 7 / 3 = 2 with a remainder, so
				// 3 rows; six pictures give exactly 2.
				if (item.picList.size() % 3 == 0) {
					rows = item.picList.size() / 3;
				} else {
					rows = item.picList.size() / 3 + 1;
				}
				// A 2dp padding on each side of every cell acts as the gap between pictures.
				final int padding = FeatureFunction.dip2px(mContext, 2);
				for (int i = 0; i < rows; i++) {

					LinearLayout layout = new LinearLayout(mContext);
					layout.setOrientation(LinearLayout.HORIZONTAL);
					layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
					for (int j = 0; j < 3; j++) {
						// Maps row i, column j to a list index. For example, row 2, column 0 gives
						// index 6.
						final int pos = i * 3 + j;

						// Indexes past the end are skipped, so the last row holds only the
						// remaining cells. Seven pictures leave one cell in row 3.
						if (pos < item.picList.size()) {
							View view = mInflater.inflate(R.layout.picture_item, null);
							// Cells are square, mItemWidth on each side, and the padding is taken
							// from inside that square.
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mItemWidth, mItemWidth);
							view.setLayoutParams(params);
							view.setPadding(padding, padding, padding, padding);
							// Returning true consumes the long press, so it triggers no further
							// long-click handling and does not fall through to the click.
							view.setOnLongClickListener(new OnLongClickListener() {

								@Override
								public boolean onLongClick(View v) {

									return true;
								}
							});
							
							// The action is chosen by the tapped item's smallUrl suffix. ".mp4"
							// opens an external viewer as video, ".mp3" as audio, and anything
							// else, including an empty URL, opens ShowMultiImageActivity at this
							// index.
							view.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {

									String itemSmallUrl = item.picList.get(pos).smallUrl;
									if(!TextUtils.isEmpty(itemSmallUrl)&&itemSmallUrl.endsWith(".mp4")){
										// FLAG_ACTIVITY_CLEAR_TOP is added, and the oneshot and
										// configchange extras are passed as 0 alongside the video
										// URI.
										Intent intent = new Intent(Intent.ACTION_VIEW);
										intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										intent.putExtra("oneshot", 0);
										intent.putExtra("configchange", 0);
										intent.setDataAndType(Uri.parse(itemSmallUrl), "video/*");
										mContext.startActivity(intent);
									}else if(!TextUtils.isEmpty(itemSmallUrl)&&itemSmallUrl.endsWith(".mp3")){
										Intent it = new Intent(Intent.ACTION_VIEW);
										it.setDataAndType(Uri.parse(itemSmallUrl), "audio/*");
										mContext.startActivity(it);
									} else {
										Intent intent = new Intent(mContext, ShowMultiImageActivity.class);
										// The list is cast to Serializable for the extra, so the
										// runtime list must implement it or the cast throws
										// ClassCastException. The viewer receives the whole list
										// together with the tapped position.
										intent.putExtra("picList", (Serializable) (item.picList));
										intent.putExtra("hide", 1);
										intent.putExtra("pos", pos);
										mContext.startActivity(intent);
									}

								}
							});

							ImageView imageView = (ImageView) view.findViewById(R.id.pic);
							Button btn = (Button) view.findViewById(R.id.video_icon);
							
							// The cell preview follows the same suffix rule as the click. A video
							// gets a placeholder with the play button shown, audio gets the music
							// drawable, other URLs are loaded as images, and an empty URL shows
							// the placeholder.
							String smallUrl = item.picList.get(pos).smallUrl;
							if(!TextUtils.isEmpty(smallUrl)){
								if(smallUrl.endsWith(".mp4")){
									imageView.setImageResource(R.drawable.normal);
									btn.setVisibility(View.VISIBLE);
								}else if(smallUrl.endsWith(".mp3")){
									btn.setVisibility(View.GONE);
									imageView.setImageResource(R.drawable.selector_home_item_music);
								}else {
									btn.setVisibility(View.GONE);
									mImageLoader.loadImage(mContext, imageView, smallUrl);
								}
							}else{
								imageView.setImageResource(R.drawable.normal);
								btn.setVisibility(View.GONE);
							}
							layout.addView(view);

						}
					}
					picLayout.addView(layout);
				}
			} else {
				// With no pictures, the grid container is hidden, whatever cells it may still
				// hold.
				viewHoler.mMainBodyLayout.findViewById(R.id.content_type_layout).setVisibility(View.GONE);
			}
			// The vote layout appears only for a non-zero isvote. The activity, red-paper and
			// goods layouts are hidden in both branches.
			if (item.isvote != 0) {
				viewHoler.mMainBodyLayout.findViewById(R.id.vote_layout).setVisibility(View.VISIBLE);
				viewHoler.mMainBodyLayout.findViewById(R.id.activity_layout).setVisibility(View.GONE);
				viewHoler.mMainBodyLayout.findViewById(R.id.red_paper_layout).setVisibility(View.GONE);
				viewHoler.mMainBodyLayout.findViewById(R.id.goods_layout).setVisibility(View.GONE);
			} else {
				viewHoler.mMainBodyLayout.findViewById(R.id.activity_layout).setVisibility(View.GONE);
				viewHoler.mMainBodyLayout.findViewById(R.id.vote_layout).setVisibility(View.GONE);
				viewHoler.mMainBodyLayout.findViewById(R.id.red_paper_layout).setVisibility(View.GONE);
				viewHoler.mMainBodyLayout.findViewById(R.id.goods_layout).setVisibility(View.GONE);
			}
		} else if (item.type == 2) {
			viewHoler.mMainBodyLayout.setVisibility(View.VISIBLE);
			viewHoler.mMainBodyLayout.findViewById(R.id.content).setVisibility(View.GONE);
			if (item.content != null && !item.content.equals("")) {
				TextView tv = (TextView) viewHoler.mMainBodyLayout.findViewById(R.id.content);
				tv.setVisibility(View.VISIBLE);
				tv.setText(EmojiUtil.getExpressionString(mContext, item.content, "emoji_[\\d]{0,3}"));
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			}
			viewHoler.mMainBodyLayout.findViewById(R.id.activity_layout).setVisibility(View.GONE);
			viewHoler.mMainBodyLayout.findViewById(R.id.content_type_layout).setVisibility(View.GONE);
			viewHoler.mMainBodyLayout.findViewById(R.id.vote_layout).setVisibility(View.GONE);
			viewHoler.mMainBodyLayout.findViewById(R.id.red_paper_layout).setVisibility(View.GONE);
			viewHoler.mMainBodyLayout.findViewById(R.id.goods_layout).setVisibility(View.GONE);
		} else if (item.type == 3) {
			viewHoler.mMainBodyLayout.setVisibility(View.VISIBLE);
			TextView goodscomment = (TextView) viewHoler.mMainBodyLayout.findViewById(R.id.content);
			goodscomment.setVisibility(View.VISIBLE);
			goodscomment.setText(EmojiUtil.getExpressionString(mContext, item.content, "emoji_[\\d]{0,3}"));
			viewHoler.mMainBodyLayout.findViewById(R.id.red_paper_layout).setVisibility(View.GONE);
			viewHoler.mMainBodyLayout.findViewById(R.id.goods_layout).setVisibility(View.GONE);
			viewHoler.mMainBodyLayout.findViewById(R.id.activity_layout).setVisibility(View.GONE);
			viewHoler.mMainBodyLayout.findViewById(R.id.content_type_layout).setVisibility(View.GONE);
			viewHoler.mMainBodyLayout.findViewById(R.id.vote_layout).setVisibility(View.GONE);
		} else if (item.type == 4) {
			viewHoler.mMainBodyLayout.setVisibility(View.VISIBLE);
			viewHoler.mMainBodyLayout.findViewById(R.id.goods_layout).setVisibility(View.VISIBLE);
			TextView goodsName = (TextView) viewHoler.mMainBodyLayout.findViewById(R.id.goods_name);
			goodsName.setText(item.content);
			viewHoler.mMainBodyLayout.findViewById(R.id.red_paper_layout).setVisibility(View.GONE);
			viewHoler.mMainBodyLayout.findViewById(R.id.content).setVisibility(View.GONE);
			viewHoler.mMainBodyLayout.findViewById(R.id.activity_layout).setVisibility(View.GONE);
			viewHoler.mMainBodyLayout.findViewById(R.id.content_type_layout).setVisibility(View.GONE);
			viewHoler.mMainBodyLayout.findViewById(R.id.vote_layout).setVisibility(View.GONE);

		} else if (item.type == 5) {
			viewHoler.mMainBodyLayout.setVisibility(View.VISIBLE);
			viewHoler.mMainBodyLayout.findViewById(R.id.content).setVisibility(View.GONE);
			if (item.content != null && !item.content.equals("")) {
				TextView tv = (TextView) viewHoler.mMainBodyLayout.findViewById(R.id.content);
				tv.setVisibility(View.VISIBLE);
				tv.setText(EmojiUtil.getExpressionString(mContext, item.content, "emoji_[\\d]{0,3}"));
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			}
			viewHoler.mMainBodyLayout.findViewById(R.id.activity_layout).setVisibility(View.GONE);
			viewHoler.mMainBodyLayout.findViewById(R.id.content_type_layout).setVisibility(View.GONE);
			viewHoler.mMainBodyLayout.findViewById(R.id.vote_layout).setVisibility(View.GONE);
			viewHoler.mMainBodyLayout.findViewById(R.id.red_paper_layout).setVisibility(View.GONE);
			viewHoler.mMainBodyLayout.findViewById(R.id.goods_layout).setVisibility(View.GONE);
		} else if (item.type == 6) {
			viewHoler.mMainBodyLayout.setVisibility(View.VISIBLE);
			viewHoler.mMainBodyLayout.findViewById(R.id.red_paper_layout).setVisibility(View.VISIBLE);
			RelativeLayout redbg = (RelativeLayout) viewHoler.mMainBodyLayout.findViewById(R.id.red_layout);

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
		} else {
			// Reached by any other type, including type 1 with a zero rootid.
			viewHoler.mMainBodyLayout.setVisibility(View.GONE);
		}

		// The header and action listeners are re-created on every bind so that they report this
		// row's current position. A reused row would otherwise report the position of the item it
		// last showed.
		viewHoler.mHeaderIcon.setOnClickListener(new OnClickListener() {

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
		viewHoler.mCommentLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mListener.onItemBtnClick(v, position);
			}
		});
		viewHoler.mSupportLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mListener.onItemBtnClick(v, position);
			}
		});
		viewHoler.mOpposeLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mListener.onItemBtnClick(v, position);
			}
		});
		return convertView;
	}
	
	/**
	 * Caches the row's child views once per inflated row, so that rebinding does not repeat
	 * findViewById calls.
	 */
	class ViewHolder {
		public LinearLayout mPraiseLayout;
		public LinearLayout mSupportLayout;
		public LinearLayout mOpposeLayout;
		public LinearLayout mCommentLayout;
		private ImageView mSupportIcon;
		private ImageView mOpposeIcon;
		private ImageView mPraiseIcon;
		private TextView mSupportCount;
		private TextView mOpposeCount;
		public LinearLayout mMoreLayout;
		public LinearLayout mForwardLayout;
		public LinearLayout mMainBodyLayout;
		public TextView mPraiseCount;
		public TextView mCommmentCount;
		public TextView mBrowseCount;
		public TextView mTimeTextView;
		public TextView mUserNameTextView;
		public ImageView mGenderIcon;
		public TextView mAgeTextView;
		public ImageView mHeaderIcon;
		private RelativeLayout communityMarkLayout;
		private RelativeLayout nearlyShopMarkLayout;
		private LinearLayout menuLayout;
		private RelativeLayout topLayout;

		/**
		 * Adds up the hash codes of 21 of the 24 cached views; mPraiseIcon and the two mark
		 * layouts are left out. The int sum wraps around on overflow, and a null among the summed
		 * views throws NullPointerException.
		 */
		@Override
		public int hashCode() {
			return mMainBodyLayout.hashCode() + mForwardLayout.hashCode() + mMoreLayout.hashCode() + mPraiseCount.hashCode() + mCommmentCount.hashCode() + mBrowseCount.hashCode() + mTimeTextView.hashCode() + mUserNameTextView.hashCode() + mGenderIcon.hashCode() + mAgeTextView.hashCode() + mHeaderIcon.hashCode() + mPraiseLayout.hashCode() + mSupportLayout.hashCode()
					+ mOpposeLayout.hashCode() + mCommentLayout.hashCode() + mSupportCount.hashCode() + mOpposeCount.hashCode() + mSupportIcon.hashCode() + mOpposeIcon.hashCode()+ menuLayout.hashCode()+topLayout.hashCode();
		}
	}

}
