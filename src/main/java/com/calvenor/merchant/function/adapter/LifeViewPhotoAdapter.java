/*
 * Pages through photos given as a list of remote URLs or local paths, one PhotoView per page. Each
 * position's layout is inflated once and stored in two maps keyed by position. Revisiting a page
 * reuses that layout, and destroyItem only removes it from the pager. Remote images are requested
 * with an image-processing query appended to the URL, and local ones go through showLocalImage. A
 * long press on a photo reports the page index to the TapListener.
 */
package com.calvenor.merchant.function.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.calvenor.merchant.R;
import com.calvenor.merchant.utils.ImageLoaderHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uk.co.senab.photoview.PhotoView;

public class LifeViewPhotoAdapter extends PagerAdapter {

    private Context context;
    /**
     * Filled together with photoViewCache in instantiateItem, both keyed by page position, so a
     * cached layout always has its PhotoView alongside.
     */
    private Map<Integer, View> viewCache;
    private List<String> urls;
    private Map<Integer, PhotoView> photoViewCache;

    public LifeViewPhotoAdapter(Context context, TapListener tapListener, List<String> urls) {
        this.context = context;
        viewCache = new HashMap<>();
        photoViewCache = new HashMap<>();
        this.urls = urls;
        this.tapListener = tapListener;

        // The context is cast to Activity here, so the adapter must be built with an Activity or
        // construction throws ClassCastException.
        WindowManager windowManager = ((Activity) context).getWindowManager();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
    }

    private int screenHeight = 0;
    private TapListener tapListener;

    public interface TapListener {
        /** A long press on the photo of the given page. */
        void onLongTap(int position);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages instead of failing.
        if (urls == null) {
            return 0;
        }
        return urls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(viewCache.get(position));
    }

    @Override
    public Object instantiateItem(View container, int position) {
        String imgUrl = urls.get(position);
        View imageLayout = null;
        PhotoView photoView = null;

        // A page seen before gets back the same layout and PhotoView. The image is still loaded
        // again below on every instantiation.
        if (viewCache.containsKey(position)) {
            imageLayout = viewCache.get(position);
            photoView = photoViewCache.get(position);
        } else {
            imageLayout = LayoutInflater.from(context).inflate(R.layout.photo_pic_item_ly, null);
            photoView = (PhotoView) imageLayout.findViewById(R.id.life_photo_view_pic);
            // Copied into a final local so the long-press listener reports the page this view was
            // created for.
            final int page = position;
            photoView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    tapListener.onLongTap(page);
                    // Returning true consumes the long press, so no other handler for it runs on
                    // the photo.
                    return true;
                }
            });

            viewCache.put(position, imageLayout);
            photoViewCache.put(position, photoView);
        }

        // Any path containing "http" counts as remote. The query asks for width 1080,
        // auto-orientation, quality 70 and JPEG, and since it is appended with "?", the URL is
        // expected to have no query of its own.
        if (imgUrl.contains("http")) {
            ImageLoaderHelper.getInstance().displayImage(imgUrl + "?x-oss-process=image/resize,w_1080/auto-orient,1/quality,q_70/format,jpg", photoView);
        } else {
            ImageLoaderHelper.getInstance().showLocalImage(imgUrl, photoView);
        }
        ((ViewPager) container).addView(imageLayout, 0);
        photoView.callOnClick();
        // The layout itself is the page key, which is why isViewFromObject only compares identity.
        return imageLayout;
    }

}
