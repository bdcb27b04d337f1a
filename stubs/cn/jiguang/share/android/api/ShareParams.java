// Stand-in for the share SDK's ShareParams (a share SDK that is not rebuilt).
package cn.jiguang.share.android.api;

/**
 * What to share: type 1 is text, 2 an image, 3 a link.
 */
public class ShareParams {
    private int mShareType;
    private String mTitle;
    private String mText;
    private String mUrl;
    private String mImagePath;

    public void setShareType(int shareType) {
        mShareType = shareType;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setText(String text) {
        mText = text;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setImagePath(String imagePath) {
        mImagePath = imagePath;
    }
}
