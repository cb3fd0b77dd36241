/*
 * Shows one page per image URL taken from AppVersionStatusData.getData, loading each through a
 * Volley NetworkImageView with the application's shared ImageLoader. Each page's view is itself
 * the pager's key object. When the hosting context is UpgradeVersionPagerActivity, tapping a page
 * opens UpgradeVersionSlideshowActivty with the same data; in any other context the pages are not
 * clickable.
 */
package com.quavodor.mnexperts.application.upgrade.controller;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.quavodor.mnexperts.R;
import com.quavodor.mnexperts.application.ApplicationObject;
import com.quavodor.mnexperts.application.controller.BaseActivity;
import com.quavodor.mnexperts.application.upgrade.model.data.AppVersionStatusData;

import java.io.Serializable;
import java.util.ArrayList;

public class ScreenPagerAdapter extends PagerAdapter implements Serializable {

    private Context context;
    private ArrayList<String> imageList;
    private ImageLoader imageLoader;
    private String message;
    private AppVersionStatusData appData;
    private int NumberOfPages = 5;

    public ScreenPagerAdapter(Context context, AppVersionStatusData data) {
        imageLoader = ApplicationObject.getInstance().getImageLoader();
        this.context = context;
        this.appData = data;
        // The unchecked cast needs getData to return an ArrayList or null. Null just gives an
        // empty pager.
        this.imageList = (ArrayList<String>) data.getData();
        this.message = data.getMessage();
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so instantiateItem is never asked for one.
        return imageList == null ? 0 : imageList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated view as the key, so identity comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // The view is inflated without a parent and attached to the container below, which is the
        // view destroyItem later removes.
        View rowView = View.inflate(context, R.layout.e_view_pager_child, null);
        NetworkImageView ivSwipeImage = (NetworkImageView) rowView.findViewById(R.id.ivSwipeImage);
        ivSwipeImage.setImageUrl(imageList.get(position), imageLoader);

        // The type check keeps the slideshow's own pages from opening another slideshow.
        if (context instanceof UpgradeVersionPagerActivity) {
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", appData);
                    ((BaseActivity) context).openActivity(UpgradeVersionSlideshowActivty.class, bundle);
                }
            });
        }

        container.addView(rowView);
        return rowView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // This cast needs the root of e_view_pager_child to be a LinearLayout.
        container.removeView((LinearLayout) object);
    }
}
