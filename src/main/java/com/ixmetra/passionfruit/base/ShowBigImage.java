/*
 * Image viewer screen. Callers collect URLs with the nested Builder, which sends them as a string
 * list extra. init then adds one full-width image view per URL to the container and loads each
 * image through showImage.
 */
package com.ixmetra.passionfruit.base;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixmetra.passionfruit.R;

import java.util.ArrayList;

import butterknife.BindView;

/**
 * 查看大图
 */
public class ShowBigImage extends BaseActivity {

    private static final String KEY_PARAM_URLS = "PARAM_URLS";

    @BindView(R.id.ll_images)
    LinearLayout mLlImages;

    public static Builder Builder() {
        return new Builder();
    }

    public static class Builder {
        /**
         * The list keeps insertion order and duplicates, so each entry becomes its own image view.
         */
        private final ArrayList<String> mUrls = new ArrayList<>();

        public Builder addImageUrl(String url) {
            mUrls.add(url);
            return this;
        }

        public void startActivity(Context context) {
            Intent intent = new Intent(context, ShowBigImage.class);
            intent.putStringArrayListExtra(KEY_PARAM_URLS, mUrls);
            context.startActivity(intent);
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_show_big_image;
    }

    @Override
    protected String getTopTitle() {
        return "查看图片";
    }

    @Override
    protected void init() {
        ArrayList<String> urls = getIntent().getStringArrayListExtra(KEY_PARAM_URLS);
        // Without the extra, the screen stays empty instead of failing.
        if (urls == null) return;
        for (String url : urls) {
            ImageView imageView = new ImageView(this);
            // Lets the view's height follow the image's aspect ratio under the wrap-content height
            // set below.
            imageView.setAdjustViewBounds(true);
            mLlImages.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            showImage(imageView, url);
        }
    }
}
