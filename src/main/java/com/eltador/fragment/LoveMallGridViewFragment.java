/*
 * Shows a category mall screen: a left menu of categories fetched from a server and, to its right,
 * a grid of the chosen category's children with a banner pager as the grid header. Setup uses the
 * stored location, or first requests a new one and saves it, and only then asks the server for the
 * category list. A successful load refills the shared category list, runs the refreshBannerUrl →
 * initGridView → addHeadView → refreshGirdView chain for category 0, and rebuilds the left menu.
 * Tapping a menu row runs the same chain for that row. The first header setup starts a background
 * thread that, while isContinue is true, posts the current banner index to a Handler on the looper
 * thread and then waits five seconds; it stops once onDestroy sets mDestroyed.
 */
package com.eltador.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.eltador.R;
import com.eltador.SelectCityActivity;
import com.eltador.adapter.DashBoardAdapter;
import com.eltador.adapter.MenuListAdapter;
import com.eltador.adapter.ViewPagerAdapter;
import com.eltador.entity.LoveShopBanner;
import com.eltador.entity.LoveShopChild;
import com.eltador.entity.LoveShopItemList;
import com.eltador.entity.MapInfo;
import com.eltador.global.Common;
import com.eltador.global.GlobalInterface;
import com.eltador.global.ScreenUtils;
import com.eltador.listener.ListViewItemListener;
import com.eltador.widget.HeaderGridView;
import com.eltador.widget.ListViewForScrollView;
import com.eltador.widget.MyViewPager;
import com.eltador.widget.ViewPagerControl;
import com.cynora.framework.BaseFragment;
import com.cynora.framework.XZImageLoader;
import com.cynora.framework.api.CallBack;
import com.cynora.framework.util.ToolUtil;
import com.cynora.framework.view.XZToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * LoveMall主界面
 */
public class LoveMallGridViewFragment extends BaseFragment implements MyViewPager.onSimpleClickListener {

     /**
      * Root view kept across onCreateView calls, so the layout is inflated only once.
      */
     private View mView;
    private HeaderGridView headerGridView;
     private int viewPagerCurrentIndex = 0;
     /**
      * Reference banner size of 570 by 210; onCreate scales the height by screenWidth / 570 to
      * keep that aspect ratio.
      */
     private int mImageWidth = 570;
     private int mImageHeiht = 210;

     private FragmentManager fm;
     private Fragment mContentFragment;

     private boolean mIsBeingDragged = true;
     /**
      * Auto-scroll page index, shared by the background thread (whatOption) and the pager's page
      * listener, so it is atomic. initGridView replaces it, and the thread reads the field again
      * on each pass, so it picks up the new counter.
      */
     private AtomicInteger what;

     protected XZImageLoader mImageLoader;

     private DashBoardAdapter gridAdapter;

     private int mHeight;//广告页高度
     private List<String> mAdsList = new ArrayList<String>();
     /**
      * Selected banner page; showCircle highlights the dot at this index. It is reset to 0 on
      * every category change.
      */
     public int mPageIndxe = 0;

     private ViewPagerControl viewPagerControl;//图片资源控制
     ViewPagerAdapter pagerAdapter;
     private MyViewPager myViewpager;

     private ListViewForScrollView scrollListView;
     private MenuListAdapter mLeftMenuAdapter;
     private ListView mRightMenuListView;

     private RelativeLayout mImageLayout;
     private LinearLayout mLayoutCircle;
     private ScrollView leftScrollView;
     private MyViewPager mPager;

     private int mScreenWith = 0;
     private View mHeadView;//广告头View
     private float mLastMotionX;
     private float mLastMotionY;
     private float xDistance;
     private float yDistance;

     /**
      * Categories from the server. The list is cleared and refilled in place, and every index into
      * it must be below its size.
      */
     private ArrayList<LoveShopItemList> loveShopItemLists;
     /**
      * This same list instance is given to the grid adapter, so refreshGirdView clears and refills
      * it instead of replacing it.
      */
     private ArrayList<LoveShopChild> loveShopChilds = new ArrayList<LoveShopChild>();
     private int selectPosition = 0;
     /**
      * This same instance is given to ViewPagerAdapter and ViewPagerControl, so refreshBannerUrl
      * changes it in place.
      */
     private ArrayList<LoveShopBanner> bannerUrl = new ArrayList<LoveShopBanner>();
     private View bannerLine;
    /**
     * Read by the auto-scroll thread on each pass. It is set to true in initGridView and then
     * taken from ViewPagerControl on the first header setup.
     */
    private boolean isContinue = true;
    /**
     * Volatile so the auto-scroll thread sees the value written on the main thread in onDestroy
     * and leaves its loop.
     */
    private volatile boolean mDestroyed = false;
    private int currentLeftIndex = 0;

     @Override
     public void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          mImageLoader = new XZImageLoader(mContext, 0);
          // Example: on a 1080 px wide screen, con = 1080 / 570 ≈ 1.895, so mHeight = (int) (210 ×
          // 1.895) = 397.
          float con = (float) ScreenUtils.getScreenWidth(this.mContext) / mImageWidth;
          mHeight = (int) (mImageHeiht * con);
          mScreenWith = ScreenUtils.getScreenWidth(mContext);
          fm = getActivity().getSupportFragmentManager();
     }

     @Override
     public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view can have only one parent, so the cached view is detached from its old container
        // before it is returned again.
        if (mView != null) {
            ViewGroup parent = (ViewGroup) mView.getParent();
             if (parent != null) {
                 parent.removeView(mView);
            }
         } else {
             mView = inflater.inflate(R.layout.love_mall_fragment_gridview, container, false);
         }

         return mView;
    }

     @Override
     public void setupViews(View contentView) {
         super.setupViews(contentView);
         leftScrollView = (ScrollView) mView.findViewById(R.id.left_scrollView);
         scrollListView = (ListViewForScrollView) mView.findViewById(R.id.friend_left_menu);
         scrollListView.setCacheColorHint(0);
         scrollListView.setDivider(null);
         // Keeps an existing list so that references held by adapters stay valid.
         if(loveShopItemLists  ==  null){
             loveShopItemLists  = new ArrayList<LoveShopItemList>();
         }
         // The header is inflated without a parent. Its image area gets the scaled height mHeight.
         mHeadView = LayoutInflater.from(mContext).inflate(R.layout.fragment_head_view, null);
         mImageLayout = (RelativeLayout) mHeadView.findViewById(R.id.image_layout);
         mImageLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeight));
         mLayoutCircle = (LinearLayout) mHeadView.findViewById(R.id.circlelayout);
         myViewpager = (MyViewPager) mHeadView.findViewById(R.id.fragment_view_pager);
         MapInfo mapInfo  =  Common.getCurrentLocation(mContext);
         if(mapInfo  !=  null){
             mLat  =  mapInfo.getLat();
             mLng  =  mapInfo.getLon();
         }
         // With no saved location, the data request waits until the location callback runs.
         // Otherwise it starts at once with the saved coordinates.
         if(mapInfo ==  null){
             getLocationData();
         }else{
             getDataFromServer();
         }
         // The grid and banner divider looked up here are used only by the load's callbacks.
         initView();

     }

    private void initView() {
        headerGridView = (HeaderGridView) mView.findViewById(R.id.head_GridView);
        bannerLine = mView.findViewById(R.id.banner_line);
    }

    /**
     * Resets auto-scroll state before the header is rebuilt: paging runs again, the dot highlight
     * returns to page 0, and the counter restarts at 0.
     */
    private void initGridView(int position){
        isContinue  = true;
        mPageIndxe = 0;
        what = new AtomicInteger(0);
        addHeadView(position);
    }

    private String mLat=  "";
    private String mLng="";
    LocationClient mLocationClient;
    /**
     * Creates at most one location client at a time. The callback handles both outcomes and then
     * always requests data. A null location opens SelectCityActivity, and the request goes out
     * with the previous coordinates, which are empty strings if none were set.
     */
    private void getLocationData(){
        showProgressDialog();
        if (mLocationClient == null) {
            mLocationClient = ToolUtil.getLocation(mContext, new BDLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation bdLocation) {
                    if(bdLocation == null){
                        Intent intent = new Intent();
                        intent.setClass(mContext,SelectCityActivity.class);
                        startActivity(intent);
                    }else {
                        mLat =  String.valueOf(bdLocation.getLatitude());
                        mLng = String.valueOf(bdLocation.getLongitude());
                        MapInfo mapInfo  = new MapInfo();
                        mapInfo.setLat(String.valueOf(mLat));
                        mapInfo.setLon(String.valueOf(mLng));
                        Common.saveCurrentLocation(mContext,mapInfo);

                    }
                    // Stops and clears the client, so a later call builds a new one and onDestroy
                    // does not stop it again.
                    if (mLocationClient != null) {
                        mLocationClient.stop();
                        mLocationClient = null;
                    }
                    getDataFromServer();
                }
            });
        }
    }

     @Override
     public void onResume() {
         super.onResume();
     }

     @Override
     public void onDestroy() {
         // The flag is set first so the auto-scroll loop ends. Removing pending messages keeps
         // queued page changes from reaching the pager after destroy.
         mDestroyed = true;
         if (mLocationClient != null) {
             mLocationClient.stop();
             mLocationClient = null;
         }
         viewHandler.removeCallbacksAndMessages(null);
         super.onDestroy();
     }

    private void getDataFromServer() {
        getData(new CallBack<JSONObject>() {
            @Override
            public void onError(VolleyError error) {
                hideProgressDialog();
                new XZToast(mContext,error.errorMsg);
            }

            @Override
            public void onComplete(boolean isSuccess, JSONObject t) {
                // Both callbacks hide the progress dialog. A failed response leaves the lists and
                // the UI as they were.
                hideProgressDialog();
                if(isSuccess){
                   List<LoveShopItemList> shopItem = JSONObject.parseArray(t.getString("data"),LoveShopItemList.class);
                    if(loveShopItemLists!=null && loveShopItemLists.size()  >  0){
                        loveShopItemLists.clear();
                    }
                    if(shopItem!=null && shopItem.size()  >  0){
                        loveShopItemLists.addAll(shopItem);
                    }
                    // Loads category 0 after a refresh, when at least one category was returned.
                    if (loveShopItemLists.size() > 0) {
                        refreshBannerUrl(0);//更新顶部Banner列表
                    }
                    // The menu is rebuilt even when no category came back, which leaves it empty.
                    initLeftMenu();//更新左侧listView
                }
            }
        }, "https://eltador.example/index.php"+GlobalInterface.LOVE_SHOP_MAIN,null);
    }

    /**
     * Shows the header only when there are banners. The first call wires the adapter, the
     * listeners and ViewPagerControl and starts the auto-scroll thread. Later calls only notify
     * the adapter, because bannerUrl is the same list. Each call then returns the pager to its
     * first page and refreshes the grid for the given category.
     */
    private void addHeadView(int position){

        if(bannerUrl!=null && bannerUrl.size()!=0){
            mHeadView.setVisibility(View.VISIBLE);
            bannerLine.setVisibility(View.VISIBLE);
        }else{
            mHeadView.setVisibility(View.GONE);
            bannerLine.setVisibility(View.GONE);
        }
        if(pagerAdapter  ==  null){
            pagerAdapter = new ViewPagerAdapter(mContext,bannerUrl);
            myViewpager.setAdapter(pagerAdapter);
            myViewpager.setOnSimpleClickListener(this);
            myViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // A manual swipe moves the auto-scroll counter to the page the user picked, so
                    // the next automatic step continues from there. The dots are then redrawn.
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
            viewPagerControl = new ViewPagerControl(myViewpager,bannerUrl);
            viewPagerControl.initViewPager();
            isContinue = viewPagerControl.isContinue();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The page index is posted to the Handler because the pager may be changed
                    // only on the thread that runs its looper. whatOption then advances the index
                    // and waits five seconds.
                    while (!mDestroyed) {
                        if(isContinue){
                            viewHandler.sendEmptyMessage(what.get());
                            whatOption();
                        }
                    }

                }
            }).start();
        }else{
            pagerAdapter.notifyDataSetChanged();
        }

        myViewpager.setCurrentItem(viewPagerCurrentIndex);
        showCircle(bannerUrl.size());

        refreshGirdView(position);
    }

     /**
      * Steps the auto-scroll index once and waits 5 s before the next step. Past the last banner
      * it returns to 0. With 5 banners, the index goes 4 -> 0.
      */
     private void whatOption() {
         what.incrementAndGet();
         // With no banners the limit is -1, so the counter goes 0 → 1 and then is set back to 0.
         if (what.get() > (bannerUrl.size() - 1)) {
             what.set(0);
         }
         try {
             // An interrupt is ignored, and the loop goes on to its next pass.
             Thread.sleep(5000);
         } catch (InterruptedException e) {
         }
     }

     /**
      * The message's what field carries the target page. A Handler built without a looper binds to
      * the looper of the thread that constructs it.
      */
     private final Handler viewHandler = new Handler() {
         @Override
         public void handleMessage(Message msg) {
             myViewpager.setCurrentItem(msg.what);
             super.handleMessage(msg);

         }
     };

     /**
      * Layout上的广告图点击事件处理
      *
      * @param position 滑动图片的角标
      */
     @Override
     public void setOnSimpleClickListenr(int position) {
     }




     /**
      * Rebuilds one dot per banner and highlights the one at mPageIndxe. For example, size 3 with
      * mPageIndxe 1 gives normal, selected, normal. The right padding of 10 puts space between
      * dots.
      */
     private void showCircle(int size) {
         mLayoutCircle.removeAllViews();
         for (int i = 0; i < size ; i++) {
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
      * 根据左侧分类刷新商品网格
      *
      * @param index 分类的角标
      */
     private void refreshGirdView(int index) {
         // Category 0 uses three columns on the background colour; every other category uses two
         // columns on white.
         if(index == 0){
            headerGridView.setBackgroundResource(R.color.background_color);
             headerGridView.setNumColumns(3);
         }else{
            headerGridView.setBackgroundResource(R.color.white);
             headerGridView.setNumColumns(2);
         }
         if(loveShopChilds!=null && loveShopChilds.size()  >  0){
            loveShopChilds.clear();
         }
         // The index must be a valid category. Callers pass 0 only after checking the list is not
         // empty, or a tapped menu position.
         if(loveShopItemLists.get(index).getChild()!=null && loveShopItemLists.get(index).getChild().size()  >  0){
            loveShopChilds.addAll(loveShopItemLists.get(index).getChild());
         }
        // The header and the adapter are attached only once. Later calls give the adapter the new
        // index and refresh the same child list.
        if(gridAdapter==null){
            headerGridView.addHeaderView(mHeadView);
            gridAdapter =  new DashBoardAdapter(mContext,index,loveShopChilds);
            headerGridView.setAdapter(gridAdapter);
        }else{
            gridAdapter.setPageIndex(index);
            gridAdapter.notifyDataSetChanged();
        }

     }





     // 刷新pager的广告图片
     private void refreshBannerUrl(int index) {
         // Replaces the banners with the category's ads, then rebuilds the header and the grid
         // through initGridView.
         if(bannerUrl!=null && bannerUrl.size()  >  0){
             bannerUrl.clear();
         }
         if(loveShopItemLists.get(index).getAd() != null){
             bannerUrl.addAll(loveShopItemLists.get(index).getAd());
         }
         initGridView(index);

     }


    /**
     * 初始化左侧列表
     */
    private void initLeftMenu(){
        // A new adapter is made on each load, starting with row 0 selected. A tap reloads banners
        // and grid for that row and scrolls the left pane to the row's offset, which assumes equal
        // row heights (row height 120, position 3 → y 360). It then returns the grid to the top.
        mLeftMenuAdapter = new MenuListAdapter(mContext,loveShopItemLists,0, new ListViewItemListener() {
            @Override
            public void onItemBtnClick(View v, int position) {
                refreshBannerUrl(position);
                selectPosition = position;
                leftScrollView.smoothScrollTo(0, v.getHeight() * position);
                headerGridView.smoothScrollToPosition(0);

            }

            @Override
            public void onItemBtnLongClick(View v, int position) {

            }
        });
        scrollListView.setAdapter(mLeftMenuAdapter);
    }

}
