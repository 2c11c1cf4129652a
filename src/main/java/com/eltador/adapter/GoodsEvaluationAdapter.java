/*
 * Binds product reviews to rows showing a star rating, author, purchase time, review time, an
 * optional goods attribute line and a horizontally scrolling strip of review pictures. On first
 * use getView inflates a row and tags it with a ViewHolder that owns its own FiveStarsSeekBar. On
 * every bind it clears the picture strip and refills it through initGoodsImageLayout. Tapping a
 * picture opens ShowMultiImageActivity at that picture, and tapping the avatar reports the row
 * position to the ListViewItemListener. The rating bar size is computed once in the constructor
 * from the screen width and the star drawable.
 */
package com.eltador.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltador.R;
import com.eltador.ShowMultiImageActivity;
import com.eltador.entity.GoodsCommentEntity;
import com.eltador.entity.Picture;
import com.eltador.entity.User;
import com.eltador.global.FeatureFunction;
import com.eltador.global.ScreenUtils;
import com.eltador.listener.ListViewItemListener;
import com.eltador.widget.CircleImageView;
import com.eltador.widget.FiveStarsSeekBar;
import com.cynora.framework.XZBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class GoodsEvaluationAdapter extends XZBaseAdapter {
    private List<GoodsCommentEntity> goodsCommenytList;
    private FiveStarsSeekBar fiveStarsSeekBar = null;
    private ListViewItemListener mItemListener;
    private int ratingBarLayoutWidth, rattingBarLayoutHeight;
    private Bitmap background;
    int pos=0;
    private int mItemWidth = (ScreenUtils.getScreenWidth(mContext) - FeatureFunction.dip2px(mContext, 16)) / 3;
    /**
     * Side length of each square picture cell: the screen width less 16dp, split three ways, e.g.
     * 1080 pixels with 16dp at 48 pixels gives (1080 - 48) / 3 = 344.
     */
    private int mForwardItemWidth = (ScreenUtils.getScreenWidth(mContext) - FeatureFunction.dip2px(mContext, 16)) / 3;
    public GoodsEvaluationAdapter(Context context, List<GoodsCommentEntity> goodsCommenytLists,ListViewItemListener mItemListener) {
        super(context);
        // A null list is replaced by an empty one, so getCount then returns 0.
        if(goodsCommenytLists==null){
            goodsCommenytList=new ArrayList<GoodsCommentEntity>();
        }else{
            goodsCommenytList = goodsCommenytLists;
        }
        this.mItemListener=mItemListener;
        ratingBarLayoutWidth = ScreenUtils.getScreenWidth(mContext) / 3;
        background = BitmapFactory.decodeResource(mContext.getResources(),
                R.drawable.low_comment_star);
        // The bar height is 80% of the star image height in integer math, e.g. 45 pixels gives 36;
        // the width is a third of the screen.
        rattingBarLayoutHeight = background.getHeight() * 8 / 10;
    }

    @Override
    public int getCount() {
        return goodsCommenytList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the review entity.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHoler;
        if (convertView == null) {
            viewHoler = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_goods_evaluation, null);
            viewHoler.mImageLayout=(LinearLayout)convertView.findViewById(R.id.item_evaluation_imags_layout);
            viewHoler.mstarionLayout=(LinearLayout)convertView.findViewById(R.id.item_evaluation_num_layout);
            viewHoler.userName = (TextView) convertView.findViewById(R.id.item_evaluation_name);
            viewHoler.toBuyData = (TextView) convertView.findViewById(R.id.item_evaluation_buydata);
            viewHoler.goodsColor = (TextView) convertView.findViewById(R.id.item_evaluation_clolor);
            viewHoler.commentContent = (TextView) convertView.findViewById(R.id.item_evaluation_content);
            viewHoler.commentData = (TextView) convertView.findViewById(R.id.item_evaluation_date);
            viewHoler.userHead = (CircleImageView) convertView.findViewById(R.id.item_evaluation_head);
            viewHoler.scrollView=(HorizontalScrollView)convertView.findViewById(R.id.imageView_scrollview);
            // Each inflated row gets its own bar, and the layout is emptied first so the bar is
            // child 0, which binding reads back.
            fiveStarsSeekBar = new FiveStarsSeekBar(mContext, ratingBarLayoutWidth,
                    rattingBarLayoutHeight,false);
            if (fiveStarsSeekBar != null) {
                if (viewHoler.mstarionLayout.getChildCount() > 0) {
                    viewHoler.mstarionLayout.removeAllViews();
                }
                viewHoler.mstarionLayout.addView(fiveStarsSeekBar);
            } 
            convertView.setTag(viewHoler);
        } else {
            viewHoler = (ViewHolder) convertView.getTag();
        }
        // The picture strip is emptied on every bind so a recycled row never shows the previous
        // review's pictures.
        if(viewHoler.mImageLayout.getChildCount()>0){
            viewHoler.mImageLayout.removeAllViews();
        }
        GoodsCommentEntity goodsCommentEntity = goodsCommenytList.get(position);
        if (goodsCommentEntity != null) {
            // use the rating bar that belongs to this row
            ((FiveStarsSeekBar) viewHoler.mstarionLayout.getChildAt(0)).setSelectNums(goodsCommentEntity.star);
            viewHoler.commentContent.setText(goodsCommentEntity.content);
            viewHoler.userName.setText(goodsCommentEntity.user.name);
            viewHoler.commentData.setText(FeatureFunction.formatAllLongTimeToString(goodsCommentEntity.createtime));
            // The 1000L literal makes the scaling run in long arithmetic, so large ordertime
            // values do not overflow int; createtime above goes to its formatter unscaled.
            viewHoler.toBuyData.setText(FeatureFunction.getTime(goodsCommentEntity.ordertime*1000L));
            // The attribute line is hidden when empty and shown again when present, which resets
            // whatever state a recycled row carried.
            if(!TextUtils.isEmpty(goodsCommentEntity.goods_attr)){
                viewHoler.goodsColor.setVisibility(View.VISIBLE);
                viewHoler.goodsColor.setText(goodsCommentEntity.goods_attr);
            }else{
                viewHoler.goodsColor.setVisibility(View.GONE);
            }
            // With no head URL the avatar keeps whatever image the recycled row had.
            if(!TextUtils.isEmpty(goodsCommentEntity.user.head)){
                mImageLoader.loadImage(mContext, viewHoler.userHead,goodsCommentEntity.user.head);
            } 
            // A null or empty picture list hides the strip; otherwise the strip is shown and
            // filled.
            if(goodsCommentEntity.getPicture()==null||goodsCommentEntity.getPicture().size()<=0){
                viewHoler.scrollView.setVisibility(View.GONE);  
            }else{
                viewHoler.scrollView.setVisibility(View.VISIBLE);
                initGoodsImageLayout(viewHoler.mImageLayout,position,goodsCommentEntity);
            } 
            
        }
        
        User user=goodsCommentEntity.user;
        String uid=goodsCommentEntity.uid;
        // Set on every bind so a recycled row reports its current position.
        viewHoler.userHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemListener.onItemBtnClick(v, position);
            }
        });
        return convertView;
    }

    private void initGoodsImageLayout(LinearLayout goodsImageLayout,final int position,final GoodsCommentEntity goodsCommentEntity) {
        // Clearing here as well means each call starts from an empty strip, whatever the caller
        // did before.
        goodsImageLayout.removeAllViews();
        int padding = FeatureFunction.dip2px(mContext, 2);
        final ArrayList<Picture> commentPisList=goodsCommentEntity.getPicture();
        if(commentPisList==null||commentPisList.size()<=0){
            return;
        }    
        for (int i = 0; i < commentPisList.size(); i++) {
        	pos=i;
        	// A per-iteration final copy is needed because the click listener captures it, while i
        	// itself keeps changing.
        	final int index = i;
            View view = mInflater.inflate(R.layout.picture_item, null);
            // Each cell is a square of mForwardItemWidth with 2dp of padding on every side.
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(mForwardItemWidth,mForwardItemWidth);
            view.setLayoutParams(params);
            view.setPadding(padding, padding, padding, padding);
            ImageView imageview = (ImageView) view.findViewById(R.id.pic);
            mImageLoader.loadImage(mContext, imageview,
                    commentPisList.get(i).smallUrl);
            imageview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ShowMultiImageActivity.class);
                    // The whole picture list goes to the viewer, and pos selects the tapped one,
                    // e.g. tapping the third picture sends pos 2.
                    intent.putExtra("picList", commentPisList);
                    intent.putExtra("hide", 1);
                    intent.putExtra("pos", index);
                    mContext.startActivity(intent);
                }
            });
            // Inserting at index i keeps the pictures in list order, since the strip started
            // empty.
            goodsImageLayout.addView(view, i);
        }
    }

    class ViewHolder {
        public LinearLayout mImageLayout,mstarionLayout;
        public TextView userName, commentData, commentContent,toBuyData,goodsColor;
        public CircleImageView userHead;
        public HorizontalScrollView scrollView;
    }
}
