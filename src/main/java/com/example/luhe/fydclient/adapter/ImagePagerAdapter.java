/*
 * Pages through a list of prebuilt ImageViews, one per OneImage, and adds or removes those same
 * views as the pager asks. Taps on a page are reported to a ViewUpdater with the container and the
 * page position.
 */
package com.example.luhe.fydclient.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.luhe.fydclient.model.OneImage;
import com.example.luhe.fydclient.network.ViewUpdater;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {
    private Context context;
    private List<OneImage> images;
    private ViewUpdater listener;

    public ImagePagerAdapter(Context context, List<OneImage> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the ImageView itself as the page key, so an identity comparison
        // is enough.
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        final Integer index = position;
        ImageView image = images.get(position).imageView;
        // The listener is read when the tap happens, so setOnItemClickListener must be called
        // before any page is tapped; it can be replaced later without rebinding.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImagePagerAdapter.this.listener.update(container, index);
            }
        });
        container.addView(image);
        return images.get(position).imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is looked up again by position, so the images list must not be reordered while
        // pages are live.
        container.removeView(images.get(position).imageView);
    }

    public void setOnItemClickListener(ViewUpdater listener) {
        this.listener = listener;
    }
}
