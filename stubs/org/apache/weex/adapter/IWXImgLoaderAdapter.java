// Stand-in for the Weex engine's image-loader adapter (the Weex engine is not served).
package org.apache.weex.adapter;

import android.widget.ImageView;

/** Loads the image at url into view, for a page's image elements. */
public interface IWXImgLoaderAdapter {
    void setImage(String url, ImageView view);
}
