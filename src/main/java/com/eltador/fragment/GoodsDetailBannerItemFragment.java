/*
 * One page of an image banner: it loads a single image URL into an ImageView through
 * XZImageLoader, and a tap opens ShowMultiImageActivity on the whole gallery at this page's
 * position. The image URL and position are set by the owner through setters, while the gallery
 * comes from the "gallery" argument. Because setImageRes may be called before or after the view
 * exists, the URL is kept in a field and loaded from whichever side runs second.
 */
package com.eltador.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eltador.R;
import com.eltador.ShowMultiImageActivity;
import com.eltador.entity.Picture;
import com.cynora.framework.BaseFragment;
import com.cynora.framework.XZImageLoader;

import java.util.ArrayList;

public class GoodsDetailBannerItemFragment extends BaseFragment {

    private String imageRes;
    private ImageView imageView;
    private XZImageLoader mImageLoader;
    /**
     * Starts empty so that a missing "gallery" argument still gives a non-null list to pass on a
     * click.
     */
    private ArrayList<Picture> gallery = new ArrayList<Picture>();
    private int position;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if(bundle.getSerializable("gallery") != null){
            gallery = (ArrayList<Picture>) bundle.getSerializable("gallery");
        }

        // R.drawable.normal is passed to the loader as its default image for this page.
        mImageLoader = new XZImageLoader(mContext, R.drawable.normal);
        View view = inflater.inflate(R.layout.fragment_banner_item, container,
                false);
        imageView = (ImageView) view.findViewById(R.id.imageView1);
        // Covers the case where setImageRes ran before the view existed; at that point imageRes
        // holds the URL it stored.
        mImageLoader.loadImage(mContext, imageView, imageRes);
        // The whole page is clickable, not just the image, and this fragment's onClick handles the
        // tap.
        view.setOnClickListener(this);
        return view;

    }

    @Override
    public void setupViews(View contentView) {
        super.setupViews(contentView);
    }

    public void setImageRes(String imageRes) {
        this.imageRes = imageRes;
        // Before onCreateView, both references are null, so the URL is only stored and then loaded
        // later by onCreateView.
        if(imageView != null&&mImageLoader != null) {
            mImageLoader.loadImage(mContext, imageView, imageRes);
        }
    }

    public void setPositon(int position){
        this.position = position;
    }

    @Override
    public void onClick(View v) {
       super.onClick(v);
       Intent intent = new Intent(mContext,ShowMultiImageActivity.class);
       intent.putExtra("picList", gallery);
       intent.putExtra("hide", 1);
       // The index set through setPositon, so the viewer opens on the same picture that was
       // tapped; it defaults to 0 if never set.
       intent.putExtra("pos", position);
       mContext.startActivity(intent);
    }

}
