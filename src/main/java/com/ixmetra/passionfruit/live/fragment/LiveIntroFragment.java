/*
 * Loads a comma-separated list of image URLs from the fragment arguments and shows them in six
 * bound zoomable image views, one URL per view in list order. init reads the arguments and calls
 * show2, which asks Glide for each URL as a bitmap. Each callback picks its view by the URL's
 * index and sets that view's layout from the container width. setBitmapToImg splits a bitmap into
 * 3000-pixel-high strips with a region decoder and draws them again onto one new bitmap. The bound
 * view fields must be filled before init runs.
 */
package com.ixmetra.passionfruit.live.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.BindViews;

import com.ixmetra.passionfruit.R;
import com.ixmetra.passionfruit.base.BaseFragment;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LiveIntroFragment extends BaseFragment {
    /**
     * Bundle key for the comma-separated URL string that newInstance stores and init reads back.
     */
    private static final String PARAM_URL_PIC = "URL_PIC";
    private String mPic;
    @BindViews({R.id.iv1, R.id.iv2, R.id.iv3, R.id.iv4, R.id.iv5, R.id.iv6})
    List<SubsamplingScaleImageView> mIvs;
    @BindView(R.id.ll_content)
    LinearLayout mLLContent;
    /**
     * Container width used to decide whether an image is narrower than the screen. It is 0 if read
     * before layout, so show2 reads it again for each loaded image.
     */
    private int mWidthLlContent;
    private int measuredWidth;

    /**
     * The URLs go into the arguments bundle rather than a field, so the fragment framework
     * restores them when it recreates the fragment.
     */
    public static LiveIntroFragment newInstance(String pic) {
        LiveIntroFragment fragment = new LiveIntroFragment();

        Bundle args = new Bundle();
        args.putString(PARAM_URL_PIC, pic);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_live_intro;
    }

    @Override
    public void init() {
        mWidthLlContent = mLLContent.getWidth();
        measuredWidth = mLLContent.getMeasuredWidth();
        if (getArguments() != null) {
            mPic = getArguments().getString(PARAM_URL_PIC);
            // A value of "a.jpg,b.jpg" gives two URLs, which go to views iv1 and iv2.
            show2(mPic.split(","));
        }
    }

    /**
     * Adds one new full-width ImageView per URL to the container. adjustViewBounds lets the
     * wrap_content height follow the image's aspect ratio.
     */
    private void show(String[] split) {
        for (String url :
                split) {
            ImageView imageView = new ImageView(mActivity);
            imageView.setAdjustViewBounds(true);
            mLLContent.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            showImage(imageView, url);
        }
    }

    private void show0(String[] split) {
        for (int i = 0; i < split.length; i++) {
            // The anonymous target needs a final copy of the loop index to know which view the
            // bitmap belongs to.
            final int target = i;
            Glide.with(this).asBitmap().load(split[i]).into(new SimpleTarget<Bitmap>() {

                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    SubsamplingScaleImageView imageView = mIvs.get(target);
                    ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                    // An image narrower than the container gets wrap_content in both directions so
                    // it is not stretched. Wider images keep the layout params from the XML.
                    if (resource.getWidth() < mWidthLlContent) {
                        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                    imageView.setLayoutParams(layoutParams);
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImage(ImageSource.bitmap(resource));
                }
            });
        }
    }

    private void show2(String[] split) {
        for (int i = 0; i < split.length; i++) {
            final int target = i;
            Glide.with(this).asBitmap().load(split[i]).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    // There are only six bound views, so a seventh or later URL (index 6 and up)
                    // is dropped here rather than reaching mIvs.get.
                    if (target >= mIvs.size()) {
                        return;
                    }
                    SubsamplingScaleImageView imageView = mIvs.get(target);
                    ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                    // Reads the width again because layout may have finished since init, when the
                    // width could still have been 0.
                    mWidthLlContent = mLLContent.getWidth();
                    // For example, a 400 px wide image in a 1080 px container gets full width,
                    // wrap height and a maximum zoom of 4. An image at least as wide as the
                    // container keeps its XML size.
                    if (resource.getWidth() < mWidthLlContent) {
                        imageView.setMaxScale(4);
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                    imageView.setLayoutParams(layoutParams);
                    // Glide may finish the URLs in any order, but each callback writes only to its
                    // own indexed view, so the on-screen order follows the URL order.
                    imageView.setImage(ImageSource.bitmap(resource));
                }
            });
        }
    }

    private void show4(String[] split) {
        for (int i = 0; i < split.length; i++) {
            final int target = i;
            Glide.with(this).asBitmap().load(split[i]).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    // Passes each loaded bitmap, with its URL index, to the strip-splitting
                    // routine.
                    setBitmapToImg(target, resource);
                }
            });
        }
    }

    private void show3(final String[] split) {
        if (split == null) {
            return;
        }
        for (int i = 0; i < split.length; i++) {
        }
    }

    /**
     * Round-trips the bitmap through PNG bytes so a BitmapRegionDecoder can read it in 3000-pixel
     * strips. For example, a height of 7500 gives quotient 2 and remainder 1500, so the strips
     * cover 0–3000, 3000–6000 and 6000–7500. A height of 2000 gives quotient 0, and the input
     * bitmap itself is used as the only strip.
     */
    private void setBitmapToImg(int index, Bitmap bitmap) {

        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
//将图片压缩到流中
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
//用压缩后的数据构建区域解码器
            ByteArrayInputStream inputStream = new ByteArrayInputStream(outputStream.toByteArray());
            BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(inputStream, true);
//这里获取到的是Bitmap的宽和高,而不是图片的宽高
            int imgWidth = decoder.getWidth();
            int imgHeight = decoder.getHeight();
            BitmapFactory.Options options = new BitmapFactory.Options();
//每次裁剪的小块图片的大小
            int singleHeight = 3000;
//裁剪的个数,以防除不尽,先获取余数
            int remainder = imgHeight % singleHeight;
            int quotient = imgHeight / singleHeight;
//存放bitmap列表,用于拼接bitmap
            List<Bitmap> bitmapList = new ArrayList<>();
            if (quotient == 0) {
                //如果高小于了规定需要裁剪的高,则不进行裁剪
                bitmapList.add(bitmap);
            } else {
                Rect rect;
//按规定的大小正好裁剪个数,余数部分在循环后单独裁剪
                for (int j = 0; j < quotient; j++) {
                    rect = new Rect();
                    rect.set(0, singleHeight * j, imgWidth, singleHeight * (j + 1));
                    // The bitmap variable is reused for each strip. From here on it no longer
                    // refers to the input bitmap.
                    bitmap = decoder.decodeRegion(rect, options);
                    bitmapList.add(bitmap);
                }
//大于0,则说明将图片裁取完后还有剩余部分
                if (remainder > 0) {
                    rect = new Rect();
                    rect.set(0, singleHeight * quotient, imgWidth, imgHeight);
                    bitmap = decoder.decodeRegion(rect, options);
                    bitmapList.add(bitmap);
                }
            }
//得到整图宽高来构建一个新的bitmap
            final Bitmap newBitmap = Bitmap.createBitmap(imgWidth, imgHeight, Bitmap.Config.ARGB_8888);
            Canvas cv = new Canvas(newBitmap);
            Paint paint = new Paint();
//将裁剪后的小图按照裁剪的顺序进行拼接,得到完整的图片
            int top = 0;
            for (int i = 0; i < bitmapList.size(); i++) {
                Bitmap bm = bitmapList.get(i);
                cv.drawBitmap(bm, 0, top, paint);
                top += bm.getHeight();
                bm.recycle();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Makes the first image.length bound views visible. mIvs.get only has indexes 0 to 5, so this
     * expects at most six entries.
     */
    private void showPic(String[] image) {

        for (int i = 0; i < image.length; i++) {
            mIvs.get(i).setVisibility(View.VISIBLE);

        }

    }


    private void showLongPic(String[] split) {
        for (String url : split) {
            Glide.with(this).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                }
            });
        }
    }


}
