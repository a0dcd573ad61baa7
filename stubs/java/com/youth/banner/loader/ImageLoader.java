// Stand-in for the com.youth.banner library, which no registry serves: shows one banner item in a page's ImageView.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    /**
     * @param path one item of the list given to the banner, as it was given
     */
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
