package com.brironia.icma_android.transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Page transformer for the detail pager: while a page slides away it shrinks towards
 * MIN_SCALE and fades towards MIN_ALPHA; the page in the centre is shown at full size.
 */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    /**
     * position is the page's offset from the centre in page widths: 0 is the current page, -1 the
     * page fully off to the left and 1 the page fully off to the right.
     */
    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();
        int pageHeight = view.getHeight();

        if (position < -1 || position > 1) {
            // Way off-screen on either side.
            view.setAlpha(0f);
        } else {
            // Shrinks the page as it moves away from the centre.
            float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
            float verticalMargin = pageHeight * (1 - scaleFactor) / 2;
            float horizontalMargin = pageWidth * (1 - scaleFactor) / 2;
            // Shifts the shrunken page back towards the centre so the gap between pages stays
            // small.
            if (position < 0) {
                view.setTranslationX(horizontalMargin - verticalMargin / 2);
            } else {
                view.setTranslationX(-horizontalMargin + verticalMargin / 2);
            }
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);

            // Fades the page in proportion to its size.
            view.setAlpha(MIN_ALPHA + (scaleFactor - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
        }
    }
}
