/*
 * Small replacement for the SlidingMenu library's fragment activity. That library is not served by
 * any Maven registry, so this class was written here from its callers (MainActivity, MenuFragment,
 * InstrumentListPresenter) and has only the members they use.
 */
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * A FragmentActivity whose window shows a {@link SlidingMenu}: whatever is passed to
 * setContentView goes into the menu's content container, and the layout passed to
 * {@link #setBehindContentView(int)} goes into its menu container. The two calls may come in
 * either order; the menu starts hidden, so the activity first shows its content.
 */
public class SlidingFragmentActivity extends FragmentActivity {

    private SlidingMenu slidingMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ensureSlidingMenu();
    }

    /** Creates the sliding menu and makes it the window's content, once. */
    private SlidingMenu ensureSlidingMenu() {
        if (slidingMenu == null) {
            slidingMenu = new SlidingMenu(this);
            super.setContentView(slidingMenu, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return slidingMenu;
    }

    @Override
    public void setContentView(int layoutResID) {
        SlidingMenu menu = ensureSlidingMenu();
        View view = getLayoutInflater().inflate(layoutResID, menu.getContentContainer(), false);
        menu.setContent(view, null);
    }

    @Override
    public void setContentView(View view) {
        ensureSlidingMenu().setContent(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        ensureSlidingMenu().setContent(view, params);
    }

    /**
     * Inflates the given layout as the menu shown behind the content, replacing any earlier one.
     */
    public void setBehindContentView(int layoutResID) {
        SlidingMenu menu = ensureSlidingMenu();
        View view = getLayoutInflater().inflate(layoutResID, menu.getMenuContainer(), false);
        menu.setMenu(view);
    }

    /** @return the sliding menu that holds this activity's content and menu */
    public SlidingMenu getSlidingMenu() {
        return ensureSlidingMenu();
    }

    /** Shows the menu if it is hidden, hides it if it is shown. */
    public void toggle() {
        ensureSlidingMenu().toggle();
    }
}
