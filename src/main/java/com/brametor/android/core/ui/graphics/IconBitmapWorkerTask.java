package com.brametor.android.core.ui.graphics;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.brametor.android.core.util.Utilities;

import java.lang.ref.WeakReference;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Worker task used to decode bitmaps in a background thread and assign them to
 * an image view.
 */
public class IconBitmapWorkerTask extends AsyncTask<Object, Void, Bitmap> {
    /**
     * Logs when a named icon cannot be decoded and no bitmap is returned.
     */
    private static final Logger LOG = LoggerFactory.getLogger(IconBitmapWorkerTask.class);

    private final WeakReference<ImageView> imageViewReference;
    private final Resources resources;
    /**
     * -1 means no fallback image: a failed decode then leaves the view unchanged.
     */
    private int defaultResId = -1;
    private String resName;
    private boolean isPurgeable;

    public IconBitmapWorkerTask(ImageView imageView, Resources resources) {
        // Use a WeakReference to ensure the ImageView can be garbage collected
        imageViewReference = new WeakReference<ImageView>(imageView);
        // Only this constructor sets resources; the others leave it null, and that null is what
        // the Integer path passes on.
        this.resources = resources;
    }

    public IconBitmapWorkerTask(ImageView imageView) {
        this(imageView, null);
    }

    /**
     * Create an IconBitmapWorkerTask with default resource and if bitmap can be purged.
     * @param imageView - ImageView to display bitmap on
     * @param defaultResId - default resource id to display if cannot decode user icon hash
     * @param resName - resource name can of default resource
     * @param isPurgable - allow bitmap to be purged from cache to free memory
     */
    public IconBitmapWorkerTask(ImageView imageView, int defaultResId, String resName, boolean isPurgable) {
        this(imageView);
        this.defaultResId = defaultResId;
        this.resName = resName;
        this.isPurgeable = isPurgable;
    }

    // Decode image in background.
    @Override
    protected Bitmap doInBackground(Object... params) {
        // The view may be collected or detached while the task is queued, so every step rechecks
        // it.
        if (imageViewReference == null) {
            return null;
        }

        ImageView imageView = imageViewReference.get();
        if (imageView == null) {
            return null;
        }

        // These are 0 if the view has not been laid out yet; they are the target size for the
        // sampled decode.
        int destWidth = imageView.getWidth();
        int destHeight = imageView.getHeight();

        // Expects at least one parameter; an empty call throws. An Integer is a resource id and a
        // String is an icon hash; any other type gives no bitmap.
        if (params[0] instanceof Integer) {
            Integer resourceId = (Integer) params[0];
            return Utilities.decodeSampledBitmapFromResource(resources, resourceId, destWidth, destHeight);
        }

        if (params[0] instanceof String) {
            String iconHash = (String) params[0];
            return Utilities.decodeSampledBitmapFromIconHash(iconHash, destWidth, destHeight, resName, isPurgeable);
        }

        return null;
    }

    // Once complete, see if ImageView is still around and set bitmap.
    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (imageViewReference == null) {
            return;
        }
        ImageView imageView = imageViewReference.get();
        if (imageView == null) {
            return;
        }
        // Success clears the grayscale filter, and the fallback image turns it on, so a reused
        // view never keeps the wrong state.
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            Utilities.disableGrayScale(imageView);
        } else {
            if (resName != null) {
                LOG.error("Could not decode icon for {}", resName);
            }
            if (defaultResId != -1) {
                imageView.setImageResource(defaultResId);
                Utilities.enableGrayScale(imageView);
            }
        }
    }
}
