/*
 * Extends the SDK's AVChatSurfaceViewRenderer with one extra string, mImid, which getImid and
 * setImid read and write. The four constructors only pass their arguments on, so the view can be
 * built from code or inflated from layout XML.
 */
package com.ixmetra.passionfruit.consultation;

import android.content.Context;
import android.util.AttributeSet;

import com.netease.nimlib.sdk.avchat.model.AVChatSurfaceViewRenderer;

public class AVChatSurfaceViewRendererMine extends AVChatSurfaceViewRenderer {
    /**
     * Null until setImid is called, since no constructor sets it.
     */
    String mImid;

    public AVChatSurfaceViewRendererMine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AVChatSurfaceViewRendererMine(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public AVChatSurfaceViewRendererMine(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AVChatSurfaceViewRendererMine(Context context) {
        super(context);
    }

    public String getImid() {
        return mImid;
    }

    public void setImid(String imid) {
        this.mImid = imid;
    }
}
