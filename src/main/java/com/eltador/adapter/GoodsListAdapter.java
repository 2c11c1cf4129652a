/*
 * Binds goods to list rows showing a logo, name, formatted price, an optional bracketed second
 * price, sales count, approval rate with count, and a reward mark. On first use getView inflates a
 * row and fills its ViewHolder through initView; afterwards it reuses the holder through the view
 * tag. All field binding is delegated to setContent. A null list becomes an empty one.
 */
package com.eltador.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltador.R;
import com.eltador.entity.GoodsListEntity;
import com.eltador.global.FeatureFunction;
import com.cynora.framework.XZBaseAdapter;

import java.util.ArrayList;

public class GoodsListAdapter extends XZBaseAdapter {
    private Context mContext;
    private ArrayList<GoodsListEntity> goodsLits;
    private LayoutInflater inflater;

    public GoodsListAdapter(Context context, ArrayList<GoodsListEntity> goodsLit) {
        super(context);
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        if(goodsLit==null){
            goodsLits=new ArrayList<GoodsListEntity>();
        }else{  
            goodsLits=goodsLit;
        }
    }

    @Override
    public int getCount() {
        return  goodsLits.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the goods entity.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.goods_list_item, null);
            initView(viewHolder, convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        GoodsListEntity goodsEntity=   goodsLits.get(position);
        setContent(viewHolder, goodsEntity);
        return convertView;
    }

    /**
     * A null entity leaves every field of the row as it was.
     */
    private void setContent(ViewHolder viewHolder,GoodsListEntity goodsEntity) {
        if(goodsEntity!=null){
            // With an empty logo no image is loaded, and the view keeps its previous image.
            if(!TextUtils.isEmpty(goodsEntity.logo) ){
                mImageLoader.loadImage(mContext,viewHolder.goodsImageView,goodsEntity.logo);
            }
            viewHolder.goodsName.setText(goodsEntity.name);
            viewHolder.goodsPrice.setText(FeatureFunction.formatPrice(goodsEntity.normal_price));
            // A zero or negative percentage hides the bracketed price; a positive one is formatted
            // like the main price and wrapped in parentheses.
            if(goodsEntity.percentage<=0){
                viewHolder.communityGetPrice.setVisibility(View.GONE);
            }else{
                viewHolder.communityGetPrice.setVisibility(View.VISIBLE);
                viewHolder.communityGetPrice.setText("("+FeatureFunction.formatPrice(goodsEntity.percentage)+")");
            }
           
            // The sale count is placed between fixed label text.
            viewHolder.goodsSaleNum.setText("销售"+goodsEntity.salescount+"件");
            // okrate is multiplied by 100.0, so the percentage prints as a double, e.g. a rate of
            // 1 prints as "100.0" before the label, followed by okcount in parentheses.
            viewHolder.goodsCommentNum.setText(goodsEntity.okrate*100.0+"%好评"+"("+goodsEntity.okcount+"人)");
            // Only 0 and 1 change the mark; any other value leaves the visibility a recycled row
            // already had.
            if(goodsEntity.isreward==0){
                viewHolder.goodsRewardMark.setVisibility(View.GONE);
            }else if(goodsEntity.isreward==1){
                viewHolder.goodsRewardMark.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initView(ViewHolder viewHolder,View convertView) {
        viewHolder.goodsImageView=(ImageView)convertView.findViewById(R.id.good_image);
        viewHolder.goodsName=(TextView) convertView.findViewById(R.id.goods_name);
        viewHolder.goodsPrice=(TextView) convertView.findViewById(R.id.goods_price);
        viewHolder.communityGetPrice=(TextView) convertView.findViewById(R.id.community_manager_get_price);
        viewHolder.goodsSaleNum=(TextView) convertView.findViewById(R.id.goods_sale_num);
        viewHolder.goodsCommentNum=(TextView) convertView.findViewById(R.id.goods_commentNum);
        viewHolder.goodsRewardMark=(TextView) convertView.findViewById(R.id.goods_reward_remark);
    }

    class ViewHolder {
        private TextView goodsName, goodsPrice, communityGetPrice, goodsSaleNum, goodsCommentNum,goodsRewardMark;
        private ImageView goodsImageView;
    }
}
