/*
 * Base screen for paged lists. setupViews wires the pull-to-refresh view with id listview for
 * pulls from both ends, and each pull reaches the subclass through onRefreshStateChanged. The
 * subclass then calls getListData, which keeps the current page and the server-reported page total
 * across calls, adds page and pageSize to the caller's parameters, and sends the request through
 * getData. setAdapter keeps the adapter so the scroll-state callback can ask it to redraw rows.
 * setupViews must run before setAdapter or setListBottom, because both use mListView.
 */
package com.cynora.framework;

import android.graphics.drawable.BitmapDrawable;
import android.widget.AbsListView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.cynora.framework.api.CallBack;
import com.cynora.framework.view.XZToast;

import java.util.Map;

public abstract class BaseListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2, AbsListView.OnScrollListener {
        
    /**
     * State codes handed to onRefreshStateChanged: PULL_DOWN for a pull from the top, PULL_UP for
     * a pull from the bottom.
     */
    protected final int PULL_DOWN = 1, PULL_UP = 2;
    protected PullToRefreshAdapterViewBase mContainerView;
    protected ListView mListView;
    protected int PAGE_SIZE = 20;
    protected XZBaseAdapter mAdapter = null;
    
    /**
     * Pages fetched so far and the total from the last pageInfo. A fresh load resets them to 0 and
     * 1, so its first request always passes the page check.
     */
    private int mCurrentPage = 0, mTotalPage = 1;
    
    @Override
    public void setupViews() {
        // If the layout has no view with this id, the rest is skipped and mContainerView and
        // mListView stay null.
        mContainerView = (PullToRefreshAdapterViewBase) findViewById(R.id.listview);
        if (mContainerView != null) {
            mContainerView.setMode(PullToRefreshBase.Mode.BOTH);
            mContainerView.setOnRefreshListener(this);
            mListView = (ListView) mContainerView.getRefreshableView();
            mListView.setCacheColorHint(0);
            mListView.setSelector(new BitmapDrawable());
        }
    }
    
    protected void setAdapter(XZBaseAdapter adapter) {
        if (adapter != null) {
            mAdapter = adapter;
            mListView.setAdapter(adapter);
        }
    }
    
    protected void setListBottom() {
        mListView.setSelection(mListView.getBottom());
    }
    
    protected void getListData(final boolean isLoadMore, final CallBack<JSONObject> callBack, String url, Map<String, String> parameters) {
        getListData(isLoadMore, callBack, url, parameters, 0);
    }
    
    /**
     * A pageSize of 0 means PAGE_SIZE is used, and the caller's map is changed in place. Trace: a
     * fresh load resets to page 0 of 1 and requests page 1. A reply with total 3 lets two
     * load-more calls request pages 2 and 3. The next call finds 3 >= 3 and only shows the
     * no-more-data toast.
     */
    protected void getListData(final boolean isLoadMore, final CallBack<JSONObject> callBack, String url, Map<String, String> parameters, int pageSize) {
        if (pageSize == 0) {
            parameters.put("pageSize", "" + PAGE_SIZE);
        } else {
            parameters.put("pageSize", "" + pageSize);
        }
        if (!isLoadMore) {
            mCurrentPage = 0;
            mTotalPage = 1;
        }
        if (mCurrentPage >= mTotalPage) {
            // Completion is posted to the UI thread from a worker thread, so it runs after this
            // refresh callback returns rather than inside it.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        
                        @Override
                        public void run() {
                            if (mContainerView != null) {
                                mContainerView.onRefreshComplete();
                            }
                        }
                    });
                }
            }).start();
            new XZToast(mContext, mContext.getString(R.string.no_more_data));
            hideProgressDialog();
        } else {
            // The page counter moves before the request and is moved back if the request fails,
            // so the next pull asks for the same page again.
            mCurrentPage ++;
            // Remembers which page this request asked for, so the callbacks can tell whether
            // another call has moved the counter since.
            final int requestedPage = mCurrentPage;
            parameters.put("page", String.valueOf(mCurrentPage));
            
            getData(new CallBack<JSONObject>() {

                @Override
                public void onComplete(boolean isSuccess, JSONObject obj) {
                    if (isSuccess && obj != null) {
                        // The total is updated only from a successful, non-null reply that carries
                        // pageInfo.
                        JSONObject pageObject = obj.getJSONObject("pageInfo");
                        if (pageObject != null) {
                            mTotalPage = pageObject.getIntValue("total");
                        }
                    }
                    // The counter is rolled back only if it still equals this request's page. For
                    // example, a pull-down reset to 0 made while the request was in flight is left
                    // alone.
                    if (!isSuccess && mCurrentPage == requestedPage) {
                        mCurrentPage = requestedPage - 1;
                    }
                    // The caller's callback runs before the refresh indicator is closed.
                    callBack.onComplete(isSuccess, obj);
                    if (mContainerView != null) {
                        mContainerView.onRefreshComplete();
                    }
                }
                @Override
                public void onError(VolleyError error) {
                    if (mCurrentPage == requestedPage) {
                        mCurrentPage = requestedPage - 1;
                    }
                    callBack.onError(error);                
                    if (mContainerView != null) {
                        mContainerView.onRefreshComplete();
                    }
                    hideProgressDialog();
                }
                
            }, url, parameters);
        }
    }
    
    @Override
    public void onPullDownToRefresh(final PullToRefreshBase refreshView) {
        onRefreshStateChanged(PULL_DOWN, refreshView);
    }

    @Override
    public void onPullUpToRefresh(final PullToRefreshBase refreshView) {
        onRefreshStateChanged(PULL_UP, refreshView);
    }
    
    protected abstract void onRefreshStateChanged(int state, PullToRefreshBase refreshView);

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState != SCROLL_STATE_FLING) {
            // Redraw rows once scrolling stops if the adapter was paused
            if (scrollState == SCROLL_STATE_IDLE
                    && mAdapter != null
                    && !mAdapter.getIdleState()) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        
    }

}
