/*
 * Pager adapter showing one image per AdsObject, loaded by Glide from ConfigLibs.urlImage plus the
 * item's image path. Tapping a page opens that item's package through the activity's
 * showDetailApp. instantiateItem adds the view to the container and returns that same view as the
 * page key, so isViewFromObject compares by identity and destroyItem removes exactly that view.
 */
package com.pelbevex.video.profilemaker.pagerview;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelbevex.mylibs.ConfigLibs;
import com.pelbevex.mylibs.json.AdsObject;
import com.pelbevex.video.profilemaker.BaseAppCompat;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

/**
 * One page a promoted app: its image, and a tap opens its store page.
 */
public class ImageSlideAdapter extends PagerAdapter {
    private final BaseAppCompat activity;
    /**
     * The list is held, not copied, and getCount reads its size on each call, so it must not
     * change without notifyDataSetChanged.
     */
    private final List<AdsObject> ads;

    public ImageSlideAdapter(BaseAppCompat activity, List<AdsObject> ads) {
        this.activity = activity;
        this.ads = ads;
    }

    @Override
    public int getCount() {
        return ads.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final AdsObject ad = ads.get(position);
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // DiskCacheStrategy.ALL keeps both the downloaded source and the resized result on disk,
        // so paging back does not fetch the image again.
        Glide.with(activity)
                .load(ConfigLibs.urlImage + ad.getUrlImage())
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showDetailApp(ad.getPackagename());
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
