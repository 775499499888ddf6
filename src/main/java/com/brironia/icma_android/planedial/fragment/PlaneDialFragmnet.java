/*
 * Shows a segmented dial with the current status text, sized from the screen and laid out
 * differently for portrait and landscape. onCreateView pulls the status from the hosting
 * SlidingScreenActivity, formats it and picks the fill colour. It then hands geometry to
 * dialPortraitView or dialLandscapeView, which use the dial view and status layout params set up
 * there. onAttach must have cached the activity first, since colour lookups use it. When the page
 * becomes visible an analytics event is posted, and a configuration change rebuilds the whole view
 * through onCreateView.
 */
package com.brironia.icma_android.planedial.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.brironia.icma_android.R;
import com.brironia.icma_android.activity.SlidingScreenActivity;
import com.brironia.icma_android.analytics.PostCustomEvent;
import com.brironia.icma_android.model.DetailInitiationRequest;
import com.brironia.icma_android.planedial.presenter.PlaneDialMVPView;
import com.brironia.icma_android.planedial.presenter.PlaneDialPresenterImpl;
import com.brironia.icma_android.view.PlaneDialView;

import java.util.HashMap;

public class PlaneDialFragmnet extends Fragment implements PlaneDialMVPView{
    private PlaneDialView dialView;
    private LinearLayout bigDialLayout;
    private PlaneDialPresenterImpl planeDialPresenter;
    private DetailInitiationRequest detailInitiationRequest;
    public static String hostname;
    public static String url;
    public static final String  GATEWAY_URL="gatewayUrl";
    private String g2iStatus;
    public static String EXTRA_MESSAGE = "EXTRA_MESSAGE";
    private RelativeLayout.LayoutParams layoutParams;
    private TextView status_TV;
    /**
     * Cached in onAttach and needed by getColorFromXml.
     */
    private Activity activity;


    public static PlaneDialFragmnet newInstance(final String message) {
        PlaneDialFragmnet fragment = new PlaneDialFragmnet();
        final Bundle args = new Bundle(1);
        args.putString(EXTRA_MESSAGE, message);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View mainView = inflater.inflate(R.layout.fragment_dial_plane, container, false);
        planeDialPresenter = new PlaneDialPresenterImpl(this);
        dialView = new PlaneDialView(getContext(), null);
        dialView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        dialView.setDefaultSegmentColor(getColorFromXml(R.color.dial_default_segment_color));
        dialView.setState(2);
        detailInitiationRequest = getDialInitiationRequest();
        // Status is capitalised only when it has more than one character after trimming: RUNNING
        // becomes Running, while null or a single letter is kept as is.
        if(detailInitiationRequest.getStatus() != null &&  detailInitiationRequest.getStatus().trim().length() > 1)
        g2iStatus = Character.toUpperCase(detailInitiationRequest.getStatus().charAt(0)) + detailInitiationRequest.getStatus().substring(1).toLowerCase();
        else
            g2iStatus = detailInitiationRequest.getStatus();
        // equalsIgnoreCase lets the capitalised form match.
        if("RUNNING".equalsIgnoreCase(g2iStatus)) {
            dialView.setFillColour(getColorFromXml(R.color.dial_temp_lt_30));
        }
        else
        {
            dialView.setFillColour(getColorFromXml(R.color.dial_default_segment_color));
        }

        dialView.setNumberOfSegmentsToColour(40);
        /* dimensions */
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        // The full display size in pixels drives every dimension below.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        final int height = displayMetrics.heightPixels;
        final int width = displayMetrics.widthPixels;
        bigDialLayout = (LinearLayout) mainView.findViewById(R.id.bigPlaneDialLayout);
        status_TV = (TextView)mainView.findViewById(R.id.status_TV);
         layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        status_TV.setHeight((int) getResources().getDimension(R.dimen.status_tv_height));
        // Status width is 95/200 of the shorter side: 1080x1920 gives 1080*95/200 = 513.
        status_TV.setWidth(Math.min(width, height)*95/200);
        status_TV.setLayoutParams(layoutParams);
        status_TV.setText(g2iStatus);

        // Orientation decides the geometry; any other value leaves the dial's centre and radii at
        // whatever PlaneDialView holds by default.
        if (getResources().getConfiguration().orientation== Configuration.ORIENTATION_PORTRAIT){
            dialPortraitView(width,height);
        }
        else if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            dialLandscapeView(width,height);
        }

        dialView.invalidate();
        // Added last, after colour and geometry are set.
        bigDialLayout.addView(dialView);
        return mainView;
    }
    private final int getColorFromXml(int resourceId)
    {
        // API 23 and later use ContextCompat; older ones use the Resources lookup directly.
        if (Build.VERSION.SDK_INT >= 23) {
            return ContextCompat.getColor(activity, resourceId);
        }
        else {
            return activity.getResources().getColor(resourceId);
        }
    }

   /**
    * Portrait sizes come from the width; for 1080x1920 the centre is 540,800, the inner radius
    * 1080*95/400 = 256, the outer 324, and the status margins 270 left and right and 738 top.
    * Multiplying before dividing keeps integer precision.
    */
   public void dialPortraitView(int width,int height){
       bigDialLayout.setBackgroundResource(R.drawable.dial_wave_portrait);
       dialView.setCx(width / 2);
       dialView.setCy(height * 5 / 12);
       dialView.setrInn(width * 95 / 400);
       dialView.setrOut(width * 6 / 20);
       layoutParams.setMargins(width / 4, height * 10 / 26, width / 4, 0);
   }
    /**
     * Landscape radii come from the height; for 1920x1080 the centre is 960,432 and the radii 256
     * and 324. The status left margin is 960-256 = 704, so it starts at the inner circle's left
     * edge, with top 372 and right 640.
     */
    public void dialLandscapeView(int width,int height){
        bigDialLayout.setBackgroundResource(R.drawable.wave_behind_dial);
        dialView.setCx(width / 2);
        dialView.setCy(height * 40 / 100);
        dialView.setrInn(height * 95 / 400);
        dialView.setrOut(height * 6 / 20);
        layoutParams.setMargins(width / 2 - height * 95 / 400,height * 10 / 29, width/3,0);
    }
    @Override
    public DetailInitiationRequest getDialInitiationRequest() {

        final SlidingScreenActivity slidingScreenActivity = (SlidingScreenActivity) getActivity();
        if(slidingScreenActivity != null)
            detailInitiationRequest = slidingScreenActivity.getDialInitialInfo();
        // Without an activity, the previous value is returned unchanged.
        return detailInitiationRequest;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            HashMap<String,String> eventMap = new HashMap<String,String>();
            eventMap.put("principalId",SlidingScreenActivity.principalId);
            eventMap.put("UDID",SlidingScreenActivity.UDID);
            // UDIDFromPush is added only for push launches.
            if(SlidingScreenActivity.isPushed)
                eventMap.put("UDIDFromPush",SlidingScreenActivity.UDID);
            eventMap.put("InstrumentType",SlidingScreenActivity.instrumentType );
            PostCustomEvent.postEvent("DialViewScreen",eventMap);

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ViewGroup mainView = (ViewGroup) getView();
        mainView.removeAllViewsInLayout();
        // Rebuilds by calling onCreateView with the arguments bundle as saved state, so the
        // presenter, dial view and metrics are all recreated for the new configuration.
        mainView.addView(onCreateView(getActivity().getLayoutInflater(), mainView, getArguments()));
    }
}
