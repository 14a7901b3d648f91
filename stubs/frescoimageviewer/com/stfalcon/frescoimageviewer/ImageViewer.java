// Stand-in for FrescoImageViewer (not served here): a full-screen dialog paging through images, with an overlay view on top.
package com.stfalcon.frescoimageviewer;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Shows the builder's items as a full-screen dialog: a ViewPager whose adapter loads each page's
 * URL into a plain ImageView with Picasso, with the overlay view, detached from any old parent,
 * laid on top. Page selections, and page 0 once the dialog is up, go to the image change listener.
 * An empty list shows nothing. In this stub there is no pinch zoom and no swipe to dismiss, unlike
 * the library, which shows its images through Fresco with zoom.
 */
public class ImageViewer {

    /** Gives the image URL of an item. */
    public interface Formatter<T> {
        String format(T t);
    }

    public interface OnImageChangeListener {
        void onImageChange(int position);
    }

    private final Builder<?> builder;
    private Dialog dialog;

    private ImageViewer(Builder<?> builder) {
        this.builder = builder;
    }

    public void show() {
        if (builder.images.isEmpty()) return;
        Context context = builder.context;
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(builder.backgroundColor);

        ViewPager pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        pager.setAdapter(new ImagePagerAdapter(builder));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                notifyImageChange(position);
            }
        });
        root.addView(pager, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        View overlay = builder.overlayView;
        if (overlay != null) {
            if (overlay.getParent() instanceof ViewGroup) ((ViewGroup) overlay.getParent()).removeView(overlay);
            root.addView(overlay, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }

        dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(root);
        dialog.show();
        // The first page is selected without a page change, so the listener hears of it here.
        notifyImageChange(0);
    }

    /** Closes the viewer. */
    public void onDismiss() {
        if (dialog != null) dialog.dismiss();
    }

    private void notifyImageChange(int position) {
        if (builder.imageChangeListener != null) builder.imageChangeListener.onImageChange(position);
    }

    private static class ImagePagerAdapter extends PagerAdapter {
        private final Builder<?> builder;

        ImagePagerAdapter(Builder<?> builder) {
            this.builder = builder;
        }

        @Override
        public int getCount() {
            return builder.images.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            container.addView(imageView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            String url = builder.urlAt(position);
            if (url != null && !url.isEmpty()) Picasso.get().load(url).into(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

    public static class Builder<T> {
        private final Context context;
        private final List<T> images;
        private Formatter<T> formatter;
        private int backgroundColor = Color.BLACK;
        private View overlayView;
        private OnImageChangeListener imageChangeListener;

        public Builder(Context context, List<T> images) {
            this.context = context;
            this.images = images;
        }

        /** Without a formatter the items' own text is taken as the URL. */
        public Builder<T> setFormatter(Formatter<T> formatter) {
            this.formatter = formatter;
            return this;
        }

        public Builder<T> setBackgroundColor(int color) {
            this.backgroundColor = color;
            return this;
        }

        public Builder<T> setOverlayView(View view) {
            this.overlayView = view;
            return this;
        }

        public Builder<T> setImageChangeListener(OnImageChangeListener listener) {
            this.imageChangeListener = listener;
            return this;
        }

        public ImageViewer build() {
            return new ImageViewer(this);
        }

        String urlAt(int position) {
            T item = images.get(position);
            if (formatter != null) return formatter.format(item);
            return item == null ? null : item.toString();
        }
    }
}
