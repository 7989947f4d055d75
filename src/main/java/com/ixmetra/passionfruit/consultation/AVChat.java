/*
 * Launches the video consultation screen through a reusable builder: builder(context) makes an
 * AVChatBuilder holding one Bundle and one Intent. The setters store values in the bundle under
 * fixed keys and return the builder for chaining. startChatting copies the bundle into the intent
 * and starts the chosen activity class with the given context.
 */
package com.ixmetra.passionfruit.consultation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * <pre>
 * description: 视频会诊
 * </pre>
 */
public class AVChat {

    public static AVChatBuilder builder(Context context) {
        return new AVChatBuilder(context);
    }

    public static class AVChatBuilder {
        private Context mCtx;
        private Bundle  mBundle;
        private Intent  mIntent;

        public AVChatBuilder(Context ctx) {
            this.mCtx = ctx;
            mBundle = new Bundle();
            // One Intent lives as long as the builder, so a second startChatting call reuses it:
            // extras put earlier stay in it and the target class is replaced.
            mIntent = new Intent();
        }

        /**
         * 跳转到视频会诊页面
         */
        public void startChatting() {
            startChatting(ConsultationActivity.class);
        }

        public void startChatting(Class<?> target) {
            // Extras are copied into the intent only here. Setters called afterwards take effect
            // only on a later startChatting call on this builder.
            mIntent.putExtras(mBundle);
            mIntent.setClass(mCtx, target);

            mCtx.startActivity(mIntent);
        }

        /**
         * 设置房间Id roomid
         */
        public AVChatBuilder setRoomId(String value) {
            // The started screen finds the value only under the exact key "roomid"; the keys
            // "MAIN_SURFACE_ON" and "DOCTORS" below work the same way.
            mBundle.putString("roomid", value);
            return this;
        }

        public AVChatBuilder setMainSurfaceOn(boolean value) {
            mBundle.putBoolean("MAIN_SURFACE_ON", value);
            return this;
        }
        public AVChatBuilder setDoctors(ArrayList<ConsultationDoctor> value) {
            mBundle.putParcelableArrayList("DOCTORS", value);
            return this;
        }
    }
}
