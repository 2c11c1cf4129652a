/*
 * Grid-screen base built on BaseActivity. setupViews wires a pull-to-refresh grid with the id
 * gridview in both directions, and each pull is reported to the subclass as PULL_DOWN or PULL_UP
 * through onRefreshStateChanged. getListData adds the paging parameters and checks mCurrentPage
 * against the total read from each response's pageInfo. Once the last page is reached it stops and
 * shows a toast.
 */
package com.cynora.framework;

import android.graphics.drawable.BitmapDrawable;
import android.widget.AbsListView;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.cynora.framework.api.CallBack;
import com.cynora.framework.view.XZToast;

import java.util.Map;

public abstract class BaseGridViewActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2, AbsListView.OnScrollListener
{

	protected PullToRefreshAdapterViewBase mContainerView;
	protected GridView mGridView;

	protected final int PULL_DOWN = 1;
	protected final int PULL_UP = 2;

	protected int PAGE_SIZE = 20;
	/**
	 * Set only through setAdapter, so that onScrollStateChanged can refresh it.
	 */
	protected XZBaseAdapter mAdapter = null;

	/**
	 * mCurrentPage is the last page requested and mTotalPage the bound it is checked against; a
	 * call that is not a load-more resets both, to 0 and 1.
	 */
	private int mCurrentPage = 0;
	private int mTotalPage = 1;

	@Override
	public void setupViews()
	{
		mContainerView = (PullToRefreshAdapterViewBase) findViewById(R.id.gridview);
		// Layouts without this id skip the setup and mGridView stays null, so setAdapter and
		// setListBottom need a layout that has it.
		if (mContainerView != null)
		{
			mContainerView.setMode(PullToRefreshBase.Mode.BOTH);
			mContainerView.setOnRefreshListener(this);
			mGridView = (GridView) mContainerView.getRefreshableView();
			mGridView.setCacheColorHint(0);
			mGridView.setSelector(new BitmapDrawable());
		}
	}

	protected void setAdapter(XZBaseAdapter adapter)
	{
		// A null adapter is ignored and the previous one stays.
		if (adapter != null)
		{
			mAdapter = adapter;
			mGridView.setAdapter(adapter);
		}
	}

	/**
	 * 刷新到列表底部
	 */
	protected void setListBottom()
	{
		mGridView.setSelection(mGridView.getBottom());
	}

	protected void getListData(boolean isLoadMore, final CallBack<JSONObject> callBack, String url, Map<String, String> parameters)
	{
		getListData(isLoadMore, callBack, url, parameters, 0);
	}

	protected void getListData(boolean isLoadMore, final CallBack<JSONObject> callBack, String url, Map<String, String> parameters, int maxPageSize)
	{
		// A maxPageSize of 0 selects PAGE_SIZE, so 20 is sent by default. parameters must be a
		// mutable map, because pageSize and page are written into it.
		if (maxPageSize == 0)
		{
			parameters.put("pageSize", "" + PAGE_SIZE);
		} else
		{
			parameters.put("pageSize", "" + maxPageSize);
		}

		if (isLoadMore == false)
		{
			mCurrentPage = 0;
			mTotalPage = 1;
		}

		// Example: a refresh whose response reads total 3 lets pages 1, 2 and 3 load. The fourth
		// call finds 3 >= 3, so it only ends the refresh, shows the no-more-data toast and hides
		// the dialog.
		if (mCurrentPage >= mTotalPage)
		{
			new Thread(new Runnable()
			{
				public void run()
				{
					// The refresh is completed through a task posted to the UI thread rather than
					// inline.
					runOnUiThread(new Runnable()
					{
						public void run()
						{
							mContainerView.onRefreshComplete();
						}
					});
				}
			}).start();

			new XZToast(mContext, mContext.getString(R.string.no_more_data));
			hideProgressDialog();
			return;
		}

		// The page number goes up before the response arrives and is taken back if the load
		// fails.
		mCurrentPage++;
		parameters.put("page", String.valueOf(mCurrentPage));

		getData(new CallBack<JSONObject>()
		{

			public void onComplete(boolean isSuccess, JSONObject t)
			{
				// A success with a null body keeps the page and total unchanged. A failure takes
				// the page back, so the same page is requested next time.
				if (isSuccess && t != null)
				{
					JSONObject object = t.getJSONObject("pageInfo");
					// Without pageInfo, mTotalPage keeps its old value; right after a refresh that
					// is 1, so the next load-more stops at once.
					if (object != null)
					{
						mTotalPage = object.getIntValue("total");
					}
				} else if (!isSuccess)
				{
					mCurrentPage--;
				}
				callBack.onComplete(isSuccess, t);
				if (mContainerView != null)
				{
					mContainerView.onRefreshComplete();
				}
			}

			public void onError(VolleyError errorMsg)
			{
				mCurrentPage--;
				callBack.onError(errorMsg);
				if (mContainerView != null)
				{
					mContainerView.onRefreshComplete();
				}
				hideProgressDialog();
			}
		}, url, parameters);

	}

	public void onPullDownToRefresh(PullToRefreshBase refreshView)
	{
		onRefreshStateChanged(PULL_DOWN, refreshView);
	}

	public void onPullUpToRefresh(PullToRefreshBase refreshView)
	{
		onRefreshStateChanged(PULL_UP, refreshView);
	}

	protected abstract void onRefreshStateChanged(int refreshState, PullToRefreshBase refreshView);

	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		// When scrolling stops, the adapter is redrawn if its getIdleState returns false.
		if (scrollState == SCROLL_STATE_IDLE)
		{
			if (mAdapter != null && !mAdapter.getIdleState())
			{
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{

	}

}
