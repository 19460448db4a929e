/*
 * Loads each banner image by passing the path, cast to String, to AndroidUtils.basicLoad with a
 * height and width computed from the hosting Activity.
 */
package com.mitalin.boluolicai.viewholder;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.melledex.boluolcs.utils.AndroidUtils;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        String imgPath = (String) path;
        // The context must be an Activity and the path a String, or these casts throw.
        Activity activity = (Activity) context;
        AndroidUtils.basicLoad(context, imgPath, imageView, AndroidUtils.HeightSize(activity), AndroidUtils.getMWidth(activity));
    }
}
