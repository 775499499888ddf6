/*
 * Shows a cartridge's expiration date, injections remaining and cathode buffer expiration from a
 * CartridgeInfo, and tints a gray cartridge image with that cartridge's color. onCreateView makes
 * a ConsumablePresenterImpl with this fragment as its IConsumableView. onViewCreated binds the
 * views, then either redraws a cached CartridgeInfo, takes demo data from the presenter, or starts
 * an API request through it. displayCartridgeInfo caches what it receives, so a rebuilt view can
 * be redrawn without a new request. On a configuration change the view tree is rebuilt in place by
 * calling onCreateView and then onViewCreated again.
 */
package com.brironia.icma_android.monarch.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brironia.icma_android.R;
import com.brironia.icma_android.activity.SlidingScreenActivity;
import com.brironia.icma_android.analytics.PostCustomEvent;
import com.brironia.icma_android.model.CartridgeInfo;
import com.brironia.icma_android.model.DetailInitiationRequest;
import com.brironia.icma_android.monarch.presenter.ConsumablePresenterImpl;

import java.util.Calendar;
import java.util.HashMap;

public class ConsumableFragment extends Fragment implements IConsumableView{
    public static final String EXTRA_MESSAGE = "ConsumableFragment";

    private TextView cartridge_expiration_tv, injections_remaining_tv, cathode_buffer_expiration_tv;
    private ImageView cartridgeIV;
    private CartridgeInfo cartridgeInfoResponse;
    private SharedPreferences sharedPreferences;
    private ConsumablePresenterImpl consumablePresenter;
    private DetailInitiationRequest detailInitiationRequest;
    private Activity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // displayCartridgeInfo loads its drawable and theme through this field, so it only works
        // once the fragment has been attached.
        activity = getActivity();
    }

    /**
     * Stores the message in the fragment's arguments under EXTRA_MESSAGE, using a Bundle sized for
     * that one entry.
     */
    public static final ConsumableFragment newInstance(String message) {
        ConsumableFragment ConsumableFragment = new ConsumableFragment();
        Bundle bundle = new Bundle(1);
        bundle.putString(EXTRA_MESSAGE, message);
        ConsumableFragment.setArguments(bundle);
        return ConsumableFragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        // The "ConsumableInfoScreen" event is posted each time the fragment becomes visible, so
        // returning to this page several times posts it several times.
        if (isVisibleToUser)
        {
            HashMap<String, String> eventTracker = new HashMap<String, String>();
            //principalId and UDID are set at activity level
            eventTracker.put("principalId", SlidingScreenActivity.principalId);
            eventTracker.put("UDID", SlidingScreenActivity.UDID);
            PostCustomEvent.postEvent("ConsumableInfoScreen", eventTracker);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // This runs on every onCreateView call, including the rebuild in onConfigurationChanged,
        // which therefore also gets a fresh presenter.
        sharedPreferences = getActivity().getSharedPreferences("icmaSharedPreferences",
                Context.MODE_PRIVATE);
        consumablePresenter = new ConsumablePresenterImpl(this);
        // attachToRoot is false; the framework, or onConfigurationChanged through its own addView
        // call, attaches the returned view.
        return inflater.inflate(R.layout.fragment_consumable, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cartridge_expiration_tv = (TextView) view.findViewById(R.id.cartridge_expiration_tv);
        injections_remaining_tv = (TextView) view.findViewById(R.id.injections_remaining_tv);
        cathode_buffer_expiration_tv = (TextView) view.findViewById(R.id.cathode_buffer_expiration_tv);
        cartridgeIV = (ImageView) view.findViewById(R.id.cartridge_iv);

        // The request is read before the branch because the API path needs its instrument id.
        detailInitiationRequest = consumablePresenter.getDetailInitiationRequest();

        // cartridgeInfoResponse is non-null only after displayCartridgeInfo has accepted data, so
        // this test separates a first load from a rebuilt view.
        if (cartridgeInfoResponse == null) {
            // If the isDemoMode flag was never stored it reads as false, and the API path is
            // taken.
            if(sharedPreferences.getBoolean("isDemoMode",false)) {
                cartridgeInfoResponse = consumablePresenter.getDemoCartridgeInfo();
                // If the presenter returns null demo data, the views keep their layout defaults.
                if(cartridgeInfoResponse!=null)
                    displayCartridgeInfo(cartridgeInfoResponse);
            }else{
                // Passes the instrument id and the device time zone ID, such as "Europe/Paris".
                // Nothing is drawn here; the presenter holds this fragment as its IConsumableView
                // and can pass the result to displayCartridgeInfo.
                consumablePresenter.showCartridgeApiInfo(detailInitiationRequest.getInstrumentId(), Calendar.getInstance().getTimeZone().getID());
            }
        } else {
            displayCartridgeInfo(cartridgeInfoResponse);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void displayCartridgeInfo(CartridgeInfo cartridgeInfoResponse) {
        // A null argument is ignored, leaving both the cache and the views unchanged.
        if (cartridgeInfoResponse != null) {
            this.cartridgeInfoResponse = cartridgeInfoResponse;
            if (cartridgeInfoResponse.getCartridgeColor() != null) {
                Drawable cartridgeDrawable = null;
                // The getDrawable overload that takes a theme exists only from API 21.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    cartridgeDrawable = activity.getResources().getDrawable(R.drawable.cartridge_gray, activity.getTheme());
                } else {
                    cartridgeDrawable = activity.getResources().getDrawable(R.drawable.cartridge_gray);
                }
                // Multiply and add are both the cartridge color, so each channel becomes
                // channel*c/255 + c, clamped to 255. With "#FF0000", red becomes 255 and green and
                // blue become 0, so every pixel turns pure red and keeps its alpha.
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
                cartridgeDrawable.setColorFilter(new LightingColorFilter(Color.parseColor(cartridgeInfoResponse.getCartridgeColor()), Color.parseColor(cartridgeInfoResponse.getCartridgeColor())));
                cartridgeIV.setImageDrawable(cartridgeDrawable);
            }

            // Each field changes only when its value is present; an absent value keeps the
            // previous text. A color is applied only together with its text.
            if (cartridgeInfoResponse.getCartridgeExpirationDate() != null) {
                cartridge_expiration_tv.setText(cartridgeInfoResponse.getCartridgeExpirationDate());
                if (cartridgeInfoResponse.getCartridgeExpirationDateColor() != null) {
                    cartridge_expiration_tv.setTextColor(Color.parseColor(cartridgeInfoResponse.getCartridgeExpirationDateColor()));
                }
            }

            if (cartridgeInfoResponse.getCartridgeInjectionsRemaining() != null) {
                // The count is an object, not a primitive, so it is converted with toString; the
                // null test above keeps that call from failing.
                injections_remaining_tv.setText(cartridgeInfoResponse.getCartridgeInjectionsRemaining().toString());
                if (cartridgeInfoResponse.getInjectionColor() != null) {
                    injections_remaining_tv.setTextColor(Color.parseColor(cartridgeInfoResponse.getInjectionColor()));
                }
            }

            if (cartridgeInfoResponse.getCathodeBufferExpirationDate() != null) {
                cathode_buffer_expiration_tv.setText(cartridgeInfoResponse.getCathodeBufferExpirationDate());
                if (cartridgeInfoResponse.getCathodeBufferExpirationDateColor() != null) {
                    cathode_buffer_expiration_tv.setTextColor(Color.parseColor(cartridgeInfoResponse.getCathodeBufferExpirationDateColor()));
                }
            }
        }
    }

    /*Handle screen orientation*/
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The fragment's existing root view is reused as the container, and its children are
        // replaced by a freshly inflated layout.
        ViewGroup viewGroup = (ViewGroup) getView();
        viewGroup.removeAllViewsInLayout();
        // getArguments stands in for the saved state; onCreateView and onViewCreated here do not
        // read that bundle.
        View v = onCreateView(getActivity().getLayoutInflater(), viewGroup, getArguments());
        viewGroup.addView(v);
        // This must follow addView so the new views are bound. Because cartridgeInfoResponse
        // survives, the data is redrawn from the cache and no request is sent.
        onViewCreated(v, getArguments());
    }
}
