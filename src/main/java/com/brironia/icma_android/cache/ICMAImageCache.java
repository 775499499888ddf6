package com.brironia.icma_android.cache;

/**
 * This interface defines method to get image from cache
 *
 */
public interface ICMAImageCache {
    /**
     * This method gets image from cache
     * @param path - String url to get image
     * @param view - Object image view or image button to load the image into
     * @param version - String of version used as the cache signature, so that image corresponding to next version can be fetched
     */
    void getImage(String path, Object view, String version);
}
