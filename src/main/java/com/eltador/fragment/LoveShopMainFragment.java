/*
 * Shows the children of one category in a two-column grid with a banner header, using data passed
 * in the fragment arguments instead of loading it. onViewCreated copies the "loveList" argument
 * and picks the child list at "pageIndex", then builds the grid, adding the header only when the
 * grid has none yet. The header's auto-scroll thread keeps looping while it is still the value of
 * autoScrollThread. onDestroyView clears that field to end the loop and drops queued page changes.
 */
package com.eltador.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.eltador.R;
import com.eltador.adapter.DigitalAdapter;
import com.eltador.adapter.ViewPagerAdapter;
import com.eltador.entity.LoveShopBanner;
import com.eltador.entity.LoveShopChild;
import com.eltador.entity.LoveShopItemList;
import com.eltador.global.ScreenUtils;
import com.eltador.widget.HeaderGridView;
import com.eltador.widget.MyViewPager;
import com.eltador.widget.ViewPagerControl;
import com.cynora.framework.BaseFragment;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 爱生活商圈
 */
public class LoveShopMainFragment extends BaseFragment implements
		MyViewPager.onSimpleClickListener {

	public static final String TAG = "DigitalFragment";
	private View view;

	private HeaderGridView headerGridView;

	private MyViewPager myViewpager;

	private int viewPagerCurrentIndex = 0;
	private int mImageWidth = 570;
	private int mImageHeiht = 210;

	private RelativeLayout mImageLayout;
	private LinearLayout mLayoutCircle;

	private int mHeight;
	private int mPageIndxe = 0;
	private ArrayList<LoveShopItemList> loveShopItemLists;
	private ArrayList<LoveShopChild> loveShopChilds;
	private ArrayList<LoveShopBanner> bannerUrl;//广告
	private ViewPagerControl viewPagerControl;

	// 循环图片开始
	private boolean isContinue = true;
	private volatile Thread autoScrollThread;
	private AtomicInteger what = new AtomicInteger(0);
	private int pageIndex = 0;
	private final Handler viewHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			myViewpager.setCurrentItem(msg.what);
			super.handleMessage(msg);

		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.digital_fragment, null);
		// Example: a 720 px wide screen gives con ≈ 1.263, so mHeight = (int) (210 × 1.263) = 265.
		float con = (float) ScreenUtils.getScreenWidth(this.mContext)
				/ mImageWidth;
		mHeight = (int) (mImageHeiht * con);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initData();
		initView(view);
	}

	private void initData() {
		// New lists are made on each view creation, so a recreated view does not add to old
		// contents.
		loveShopItemLists = new ArrayList<LoveShopItemList>();
		loveShopChilds = new ArrayList<LoveShopChild>();
		bannerUrl = new ArrayList<LoveShopBanner>();
		if(loveShopItemLists.size()  >  0){
			loveShopItemLists.clear();
		}
		if(loveShopChilds.size()  >  0){
			loveShopChilds.clear();
		}
		if(bannerUrl.size()  >  0){
			bannerUrl.clear();
		}
		Bundle bundle = getArguments();
		if (bundle != null) {
			// Bundle.getInt returns 0 when the key is absent. The index must be below the size of
			// the passed list, or the get below throws.
			pageIndex = bundle.getInt("pageIndex");
			ArrayList<LoveShopItemList> loveShopItemList = (ArrayList<LoveShopItemList>) bundle.getSerializable("loveList");
			if(loveShopItemList !=null){
				loveShopItemLists.addAll(loveShopItemList);
			}
			if (loveShopItemLists != null && loveShopItemLists.size() > 0) {
				ArrayList<LoveShopChild> loveShopChild = loveShopItemLists.get(pageIndex).getChild();
				if(loveShopChild !=null){
					loveShopChilds.addAll(loveShopChild);
				}
			}

		}
	}

	private void initView(View view) {
		headerGridView = (HeaderGridView) view.findViewById(R.id.head_GridView);
		initGridView();
	}

	private void initGridView() {
		headerGridView.setNumColumns(2);
		// The header is added only if the grid has none, so recreating the grid never stacks a
		// second banner.
		if (headerGridView.getHeaderViewCount()  <=  0) {
			addHeadView(LayoutInflater.from(mContext));
		}
		 DigitalAdapter adapter = new DigitalAdapter(mContext,pageIndex,loveShopChilds);
		headerGridView.setAdapter(adapter);
	}

	private void addHeadView(LayoutInflater inflater) {
		View mHeadView = inflater.inflate(R.layout.fragment_head_view, null);
		mImageLayout = (RelativeLayout) mHeadView
				.findViewById(R.id.image_layout);
		mImageLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, mHeight));
		mLayoutCircle = (LinearLayout) mHeadView
				.findViewById(R.id.circlelayout);
		myViewpager = (MyViewPager) mHeadView
				.findViewById(R.id.fragment_view_pager);

		if (bannerUrl!=null && bannerUrl.size() != 0) {
			mHeadView.setVisibility(View.VISIBLE);
		} else {
			mHeadView.setVisibility(View.GONE);
		}
		ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(mContext,bannerUrl);
		myViewpager.setAdapter(pagerAdapter);
		myViewpager.setCurrentItem(viewPagerCurrentIndex);
		showCircle(bannerUrl.size());
		myViewpager.setOnSimpleClickListener(LoveShopMainFragment.this);
		myViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				mPageIndxe = position;
				myViewpager.setCurrentItem(mPageIndxe);
				what.getAndSet(position);
				showCircle(bannerUrl.size());
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		viewPagerControl = new ViewPagerControl(myViewpager, bannerUrl);
		viewPagerControl.initViewPager();
		isContinue = viewPagerControl.isContinue();
		// The loop runs only while this thread is the current value of the volatile field.
		// Clearing the field ends it, at the latest after the one-second pause that is under way.
		autoScrollThread = new Thread(new Runnable() {
			@Override
			public void run() {
				while (autoScrollThread == Thread.currentThread()) {
					if (isContinue) {
						viewHandler.sendEmptyMessage(what.get());
						whatOption();
					}
				}

			}
		});
		autoScrollThread.start();
		// The header is attached after the pager, its listeners and the thread are set up.
		headerGridView.addHeaderView(mHeadView);

	}

	@Override
	public void setOnSimpleClickListenr(int position) {
	}

	@Override
	public void onDestroyView() {
		// Clearing the field signals the auto-scroll loop to exit.
		autoScrollThread = null;
		viewHandler.removeCallbacksAndMessages(null);
		super.onDestroyView();
	}

	/**
	 * One dot per banner; the dot at mPageIndxe is drawn as selected.
	 */
	private void showCircle(int size) {
		mLayoutCircle.removeAllViews();
		for (int i = 0; i < size; i++) {
			ImageView img = new ImageView(mContext);
			if (mPageIndxe == i) {
				img.setImageResource(R.drawable.main_circle_d);
			} else {
				img.setImageResource(R.drawable.main_circle_n);
			}
			img.setPadding(0, 0, 10, 0);
			mLayoutCircle.addView(img);
		}
	}



	/**
	 * Advances the auto-scroll index every 1 s. Past the last banner it returns to 0. With 5
	 * banners, the index goes 4 -> 0.
	 */
	private void whatOption() {
		what.incrementAndGet();
		// With two banners the index goes 0 → 1, then 1 → 2, which is over the limit of 1, so it
		// is set back to 0.
		if (what.get() > (bannerUrl.size() - 1)) {
			what.set(0);
		}
		try {
			// An interrupt during this pause is ignored.
			Thread.sleep(1000);
		} catch (InterruptedException e) {
		}
	}

}
