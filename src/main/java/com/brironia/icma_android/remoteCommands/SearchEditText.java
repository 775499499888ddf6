/*
 * Plain EditText subclass that adds no behavior. Its three constructors pass straight to the
 * platform ones, so the view can be created in code or inflated from XML with an optional default
 * style.
 */
package com.brironia.icma_android.remoteCommands;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

@SuppressLint({"AppCompatCustomView", "AppCompatCustomView"})

public class SearchEditText extends EditText {

    public SearchEditText(Context context) {
        super(context);
    }

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
