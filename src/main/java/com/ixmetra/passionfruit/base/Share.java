/*
 * Builder that collects a title, text, image URL and link, then opens the system share chooser
 * with a plain-text intent built from them.
 */
package com.ixmetra.passionfruit.base;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.ixmetra.passionfruit.eventbus.EventLiveActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 分享：打开系统分享面板，分享标题、内容与链接
 */
public class Share {

    private final Activity mActivity;
    private String mTitle;
    private String mText;
    private String mImageUrl;
    private String mUrl;

    private Share(Activity activity) {
        mActivity = activity;
    }

    public static Share Builder(Activity activity) {
        return new Share(activity);
    }

    public Share setTitle(String title) {
        mTitle = title;
        return this;
    }

    public Share setText(String text) {
        mText = text;
        return this;
    }

    public Share setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
        return this;
    }

    public Share setUrl(String url) {
        mUrl = url;
        return this;
    }

    public void show() {
        StringBuilder content = new StringBuilder();
        // The link takes priority over the image URL. For example, title A, no text and link L
        // give the two lines A and L; the image URL is used only when the link is empty.
        for (String part : new String[]{mTitle, mText, TextUtils.isEmpty(mUrl) ? mImageUrl : mUrl}) {
            if (!TextUtils.isEmpty(part)) {
                // A newline is added only between non-empty parts, so the text has no blank lines
                // or leading break.
                if (content.length() > 0) content.append('\n');
                content.append(part);
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The subject carries the title alone, even when the title is null.
        intent.putExtra(Intent.EXTRA_SUBJECT, mTitle);
        intent.putExtra(Intent.EXTRA_TEXT, content.toString());
        mActivity.startActivity(Intent.createChooser(intent, "分享到"));
        // The event is posted as soon as the chooser is started, without waiting for the user's
        // choice.
        EventBus.getDefault().post(new EventLiveActivity("SHARE_SUCCESS"));
    }
}
