/*
 * Binds product comments to list rows, each showing a star rating, comment text, author name,
 * avatar and a formatted time. The constructor measures the rating bar once from the screen width
 * and the star drawable. getView reuses inflated rows through a ViewHolder tag, and initView
 * attaches a new FiveStarsSeekBar to each freshly inflated row. A null list is replaced by an
 * empty one, so the adapter then reports zero rows.
 */
package com.eltador.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltador.R;
import com.eltador.entity.GoodsCommentEntity;
import com.eltador.global.FeatureFunction;
import com.eltador.global.ScreenUtils;
import com.eltador.widget.CircleImageView;
import com.eltador.widget.FiveStarsSeekBar;
import com.cynora.framework.XZBaseAdapter;

import java.util.ArrayList;

public class GoodsDetailCommentAdapter extends XZBaseAdapter {
    private Context mContext;
    private ArrayList<GoodsCommentEntity> commentList;
    /**
     * Holds only the rating bar created for the most recently inflated row; binding reads each
     * row's own bar from its layout instead.
     */
    private FiveStarsSeekBar fiveStarsSeekBar = null;
    private int ratingBarLayoutWidth, rattingBarLayoutHeight;
    private Bitmap background;
    public GoodsDetailCommentAdapter(Context context, ArrayList<GoodsCommentEntity> commentLists) {
        super(context);
        mContext = context;
        // Integer division by three, so a 1080-pixel-wide screen gives a 360-pixel bar.
        ratingBarLayoutWidth = ScreenUtils.getScreenWidth(mContext) / 3;
        background = BitmapFactory.decodeResource(mContext.getResources(),
                R.drawable.low_comment_star);
        // The bar is 80% of the star image's height in integer math, e.g. a 45-pixel image gives
        // 45 * 8 / 10 = 36.
        rattingBarLayoutHeight = background.getHeight() * 8 / 10;
        if(commentLists == null) {
            commentList=new ArrayList<GoodsCommentEntity>();
        }else{
            commentList=commentLists;
        }
    }
    
    @Override
    public int getCount() {
        return commentList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the comment entity.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;  
        if(convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.goods_detail_comment_item, null);
            viewHolder = new ViewHolder();
            initView(viewHolder,convertView);
            // Storing the holder on the row lets a recycled convertView skip the findViewById
            // lookups.
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        GoodsCommentEntity goodsComment=commentList.get(position);
        if(goodsComment!=null){
            // use the rating bar that belongs to this row
            ((FiveStarsSeekBar) viewHolder.ratingBarLayout.getChildAt(0)).setSelectNums(goodsComment.star);
            viewHolder.commentContent.setText(goodsComment.content);
            viewHolder.commentNameTextView.setText(goodsComment.user.name);
            if(!TextUtils.isEmpty(goodsComment.user.head)){
                // The avatar is loaded only when a head URL is present; otherwise the recycled
                // view keeps whatever image it had.
                mImageLoader.loadImage(mContext, viewHolder.commentHeadImageView,goodsComment.user.head);
            } 
            // The cast makes the multiplication by 1000 run in long arithmetic; in int math a
            // value of 1,000,000,000 times 1000 would overflow past 2,147,483,647.
            viewHolder.commentTimeTextView.setText(FeatureFunction.getYearTime((long)goodsComment.createtime*1000));
        }
        return convertView;
    }
    
    private void initView(ViewHolder viewHolder,View convertView){
        viewHolder.commentContent = (TextView) convertView.findViewById(R.id.comment_content);
        viewHolder.commentNameTextView = (TextView) convertView.findViewById(R.id.comment_user_name);
        viewHolder.commentTimeTextView = (TextView) convertView.findViewById(R.id.comment_time);
        viewHolder.commentHeadImageView = (CircleImageView) convertView.findViewById(R.id.comment_smallImage);
        viewHolder.ratingBarLayout = (LinearLayout) convertView.findViewById(R.id.ratingBar_layout);
        fiveStarsSeekBar = new FiveStarsSeekBar(mContext, ratingBarLayoutWidth,
                rattingBarLayoutHeight,false);
        if (fiveStarsSeekBar != null) {
            // Clears any children the layout already has so the new bar is its only child, which
            // getView relies on when it reads child 0.
            if (viewHolder.ratingBarLayout.getChildCount() > 0) {
                viewHolder.ratingBarLayout.removeAllViews();
            }
            viewHolder.ratingBarLayout.addView(fiveStarsSeekBar);
        }   
    }
    class ViewHolder{
        private LinearLayout ratingBarLayout;
        private CircleImageView commentHeadImageView;
        private TextView commentContent,commentNameTextView,commentTimeTextView;
    }

}
