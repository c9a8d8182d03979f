/*
 * Volley image callback that puts a loaded bitmap, a placeholder or an error image into a
 * RecyclingImageView, but only if the view still shows the URL this request was made for. The
 * request type set after construction decides how the view's tag is read back to get that URL.
 */
package com.zenlanor.elegant;

import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.zenlanor.elegant.widget.RecyclingImageView;
import com.zenlanor.elegant.theme.model.NamedItem;
import com.zenlanor.elegant.wallpaper.dao.WallPaperUnit;
import com.zenlanor.elegant.volley.ImageCallback;

public final class ImageViewCallback implements ImageCallback {
    /**
     * Each type names how the view's tag is read: a NamedItem's name, a WallPaperUnit's
     * previewUrl, or the tag as a String.
     */
    public static final int CHANNEL_MODEL_TYPE    = 0x10;
    public static final int WALLPAPER_MODEL_TYPE  = 0x20;
    public static final int COUNTRY_MODEL_TYPE = 0x30;

    private RecyclingImageView imageView;
    private int                defaultImage;
    private int                errorImage;
    private int                requestType  = 0;
    private String             expectedUrl;

    public ImageViewCallback(final RecyclingImageView imageView, int defaultImage,
            int errorImage, final String expectedUrl) {
        this.imageView = imageView;
        this.defaultImage = defaultImage;
        this.errorImage = errorImage;
        this.expectedUrl = expectedUrl;
    }

    public final void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Shows the error image only if one is set; for the channel type, only if the tag's name
        // still equals the expected URL, while other types skip that check. An OutOfMemoryError
        // leaves the view unchanged.
        if (imageView != null && errorImage != 0 && (requestType != CHANNEL_MODEL_TYPE
                || (expectedUrl != null && expectedUrl.equals(((NamedItem) imageView.getTag()).getName())))) {
            try {
                imageView.setImageResource(errorImage);
            } catch (OutOfMemoryError e) {

            }
        }
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response) {
        String tagUrl = null;
        // Any other request type, including the default 0, leaves tagUrl null, so the check below
        // fails and the view is not touched.
        switch (requestType) {
        case CHANNEL_MODEL_TYPE:
            tagUrl = ((NamedItem) imageView.getTag()).getName();
            break;
        case WALLPAPER_MODEL_TYPE:
            tagUrl = ((WallPaperUnit) imageView.getTag()).previewUrl;
            break;
        case COUNTRY_MODEL_TYPE:
            tagUrl = (String) imageView.getTag();
            break;
        default:
            break;
        }

        try {
            if (expectedUrl != null && expectedUrl.equals(tagUrl)) {
                if (response.getBitmap() != null) {
                    imageView.setImageBitmap(response.getBitmap());
                } else if (defaultImage != 0) {
                    imageView.setImageResource(defaultImage);
                }
            }
        } catch (OutOfMemoryError e) {

        }
    }

    public ImageView a() {
        return imageView;
    }

}
