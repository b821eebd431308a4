/*
 * Loads a URL into an ImageView through Glide, showing the white color resource, looked up by
 * name, while loading and when loading fails, and cross-fading the image in.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

public class ImageLoader {
    public static void loadImage(Context context, ImageView imageView, String url) {
        // Only the target view is checked here.
        if (imageView == null) {
            throw new IllegalArgumentException("argument error");
        }
        Glide.with(context)
                .load(url)
                .placeholder(ResourceUtil.getResourceId(context,"color","white"))
                .error(ResourceUtil.getResourceId(context,"color","white"))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }
}
