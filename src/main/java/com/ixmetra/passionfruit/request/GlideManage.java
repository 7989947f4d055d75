/*
 * Builds Glide options for user avatars: a default avatar shows while loading and on failure, and
 * the image is cropped to a circle.
 */
package com.ixmetra.passionfruit.request;

import com.bumptech.glide.request.RequestOptions;
import com.ixmetra.passionfruit.R;

public class GlideManage {

    public static RequestOptions getUserAvatarOptions() {
        // A new options object is made on each call, so callers can extend it without affecting
        // others.
        return new RequestOptions()
                .placeholder(R.drawable.ic_avatar_default)
                .error(R.drawable.ic_avatar_default)
                .circleCrop();
    }
}
