/*
 * Loads a remote image into an ImageView or ImageButton through Glide, building the address from
 * the host name that ICMAHelperImpl returns for the stored context followed by a relative path.
 * getImage first picks a cache signature from the version, then resolves the URL, and then starts
 * an asynchronous load that uses the same drawable as placeholder and error image.
 */
package com.brironia.icma_android.cache;

import android.content.Context;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.StringSignature;
import com.brironia.icma_android.R;
import com.brironia.icma_android.application.ICMAApplication;
import com.brironia.icma_android.util.ICMAHelperImpl;

import org.springframework.util.StringUtils;

/**
 * Implementation to get Images from Cache
 */
public class ImageCacheImpl implements ICMAImageCache {

    /**
     * Relative path used when the caller gives a null or empty path, so the fallback icon comes
     * from the same host.
     */
    private static final String QS3_ICON_URL = "dhap-resources/icma-resources/icons/quantstudio.png";
    private Context context;

    /**
     * Runs the application's component injection on this instance, then keeps the application as
     * the Context used for the host lookup and for Glide.with.
     */
    public ImageCacheImpl(ICMAApplication context) {
        context.component().inject(this);
        this.context = context;
    }

    @Override
    public void getImage(String imageUrl, Object view, String version) {
        StringSignature signature;
        // A non-empty version gives the same signature on every call, so Glide reuses cached
        // entries until the version changes. A null or empty version falls back to the current
        // time in milliseconds, which gives a new key on nearly every call and so forces a fresh
        // fetch.
        if (version != null && !version.isEmpty()) {
            signature = new StringSignature(version);
        } else {
            signature = new StringSignature(String.valueOf(System.currentTimeMillis()));
        }

        String url;
        // hasLength is false for both null and "", so either case loads the default icon.
        if (!StringUtils.hasLength(imageUrl)) {
            url = ICMAHelperImpl.getHostName(context) + QS3_ICON_URL;
        } else {
            url = ICMAHelperImpl.getHostName(context) + imageUrl;
        }

        // The whole URL, host included, is lower-cased, so a path "/Icons/A.PNG" is requested as
        // "/icons/a.png". A view that is not an ImageView is cast to ImageButton, so any other
        // type throws ClassCastException.
        Glide.with(context).load(new GlideUrl(url.toLowerCase())).diskCacheStrategy(DiskCacheStrategy.ALL)
                .signature(signature).placeholder(R.drawable.quant_studio)
                .error(R.drawable.quant_studio)
                .listener(new RequestListener<GlideUrl, GlideDrawable>() {
                    // Both callbacks return false, so Glide keeps its default handling: the error
                    // drawable on failure and the image on success.
                    @Override
                    public boolean onException(Exception e, GlideUrl model, Target<GlideDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, GlideUrl model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        return false;
                    }
                }).into(view instanceof ImageView ? (ImageView) view : (ImageButton) view);
    }
}
