/*
 * Base adapter that builds an inflater and an XZImageLoader from its context, and lets list
 * screens pause image loading: while mIsIdle is false, loadImage does nothing. Its item methods
 * report an empty list, so subclasses override getCount, getItem, getItemId and getView.
 */
package com.cynora.framework;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class XZBaseAdapter extends BaseAdapter {
    protected Context mContext;
    protected LayoutInflater mInflater;
    protected XZImageLoader mImageLoader;
    protected boolean mIsIdle = true;
    
    public XZBaseAdapter(Context context) {
        mContext = context;
        if (mContext != null) {
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mImageLoader = new XZImageLoader(mContext, 0);
        }
    }
    
    /**
     * loadingResId goes to XZImageLoader, while the one-argument constructor passes 0. A null
     * context leaves mInflater and mImageLoader null.
     */
    public XZBaseAdapter(Context context, int loadingResId) {
        mContext = context;
        if (mContext != null) {
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mImageLoader = new XZImageLoader(mContext, loadingResId);
        }
    }
    
    protected void loadImage(ImageView img, String url) {
        if (mIsIdle) {
            mImageLoader.loadImage(mContext, img, url);
        }
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }
    
    /**
     * BaseListActivity reads this flag through getIdleState when the scroll state changes.
     */
    public void setIdleState(boolean isIdle) {
        mIsIdle = isIdle;
    }
    
    public boolean getIdleState() {
        return mIsIdle;
    }
}
