/*
 * Fragment counterpart of BaseListActivity's paging. setupViews finds the list view with id
 * listview, enables pulling at both ends and routes each pull to onRefreshStateChanged, where the
 * subclass calls getListData. getListData keeps the current page and the reported total across
 * calls, adds page and pageSize to the caller's map, and requests through HttpRequest directly.
 * Here the total starts at -1 until a reply reports one, and request errors also show a toast.
 */
package com.cynora.framework;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cynora.framework.api.CallBack;
import com.cynora.framework.api.HttpRequest;
import com.cynora.framework.view.XZToast;

import java.util.Map;

public abstract class BaseListFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2 {
    
    protected final int PULL_DOWN = 1, PULL_UP = 2;
    protected PullToRefreshAdapterViewBase mContainerView;
    protected ListView mListView;
    protected int PAGE_SIZE = 20;
    
    /**
     * mTotalPage of -1 means no count has arrived yet, so the first request always passes the
     * page check.
     */
    private int mCurrentPage = 0, mTotalPage = -1;
    
    @Override
    public void setupViews(View contentView) {
        super.setupViews(contentView);
        // The view is cast to PullToRefreshListView, so the layout must use that type for this id.
        mContainerView = (PullToRefreshListView) contentView.findViewById(R.id.listview);
        if (mContainerView != null) {
            mContainerView.setMode(PullToRefreshBase.Mode.BOTH);
            mContainerView.setOnRefreshListener(this);
            mListView = (ListView) mContainerView.getRefreshableView();
            mListView.setCacheColorHint(0);
        }
    }
    
    /**
     * Removing the view first means a second call does not add it twice. Passing false makes the
     * header unselectable.
     */
    protected void addHeaderView(View view) {
        mListView.removeHeaderView(view);
        mListView.addHeaderView(view, null, false);
    }
    
    protected void setAdapter(ListAdapter adapter) {
        if (adapter != null) {
            mListView.setAdapter(adapter);
        }
    }
    
    /**
     * Always sends PAGE_SIZE. Trace: a reply reporting total 0 stops the next load-more call at
     * once, because 1 >= 0.
     */
    protected void getListData(final boolean isLoadMore, final CallBack<JSONObject> callBack, String url, Map<String, String> parameters) {
        parameters.put("pageSize", "" + PAGE_SIZE);
        if (!isLoadMore) {
            mCurrentPage = 0;
            mTotalPage = -1;
        }
        // Paging stops once a reported total is known and the current page has reached or
        // passed it.
        if (mTotalPage >= 0 && mCurrentPage >= mTotalPage) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    mContext.runOnUiThread(new Runnable() {
                        
                        @Override
                        public void run() {
                            // There is no null check here, so this path relies on setupViews
                            // having found the container.
                            mContainerView.onRefreshComplete();
                        }
                    });
                }
            }).start();
            new XZToast(mContext, mContext.getString(R.string.no_more_data));
        } else {
            // The counter advances before the request and is moved back if the request fails, so
            // the next pull asks for the same page again.
            mCurrentPage ++;
            final int requestedPage = mCurrentPage;
            parameters.put("page", String.valueOf(mCurrentPage));
            
            HttpRequest.getInstance(mContext).requestJSON(new CallBack<JSONObject>() {

                @Override
                public void onComplete(boolean isSuccess, JSONObject obj) {
                    // The total is taken whenever pageInfo is present, even on a reply marked
                    // unsuccessful.
                    if (obj != null && obj.containsKey("pageInfo")) {
                        mTotalPage = obj.getJSONObject("pageInfo").getIntValue("total");
                    }
                    // The counter is rolled back only if no reset or later request has moved it
                    // since this one was sent.
                    if (!isSuccess && mCurrentPage == requestedPage) {
                        mCurrentPage = requestedPage - 1;
                    }
                    callBack.onComplete(isSuccess, obj);
                    mContainerView.onRefreshComplete();
                }
                @Override
                public void onError(VolleyError error) {
                    if (mCurrentPage == requestedPage) {
                        mCurrentPage = requestedPage - 1;
                    }
                    callBack.onError(error);                
                    mContainerView.onRefreshComplete();
                    hideProgressDialog();
                    // After the caller's error callback, the error message is also shown as a
                    // toast.
                    new XZToast(mContext, error.errorMsg);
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

}
