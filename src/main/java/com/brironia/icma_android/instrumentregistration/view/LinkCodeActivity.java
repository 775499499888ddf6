/*
 * Shows the add-instrument screen, which offers three ways to link an instrument: typing a link
 * code in a fragment, scanning it as a QR code with a zxing scanner, or, when a stored flag allows
 * it, a DLH flow. A scanned code arrives in onActivityResult and is passed to magApi.linkUser. The
 * LinkUserView callbacks then open the PIN fragment through setUserPin or record the outcome
 * through postAnalytics. The DLH route chains two magDLHApi requests: an auth token, then on
 * success the latest EULA, whose answer decides how DlhMainActivity is started. Loader and error
 * banner are single reusable dialogs held in fields and built on the UI thread.
 */
package com.brironia.icma_android.instrumentregistration.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.brironia.icma_android.R;
import com.brironia.icma_android.analytics.PostCustomEvent;
import com.brironia.icma_android.application.ICMAApplication;
import com.brironia.icma_android.application.ICMAUtil;
import com.brironia.icma_android.application.ICMAView;
import com.brironia.icma_android.dlh.view.DLHView;
import com.brironia.icma_android.dlh.view.activity.DlhMainActivity;
import com.brironia.icma_android.login.activity.LoginActivity;
import com.brironia.icma_android.model.DLHConfig;
import com.brironia.icma_android.model.DLHInstrumentType;
import com.brironia.icma_android.model.DlhDevice;
import com.brironia.icma_android.model.WifiSSID;
import com.brironia.icma_android.network.MAGApi;
import com.brironia.icma_android.network.MagDLHApi;
import com.brironia.icma_android.util.ICMAHelperImpl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * Activity allowing to add an instrument,
 * either by scanning its link code as a QR code
 * or by typing the link code in,
 * or by linking a DLH device when enabled.
 */
public class LinkCodeActivity extends FragmentActivity implements IInstrumentRegistrationView, View.OnClickListener,DLHView,ICMAView,LinkUserView {

	private ImageView backIV;
	private TextView linkCodeTV2;
	private TextView linkCodeTV3;
	private TextView linkCodeTV4;
	private TextView linkCodeTV5;
	private TextView linkCodeTV6;
	private ImageButton keyboardButton;
	private ImageButton qrcodeButton;
	private LinearLayout dlhLinkButtonLL;
	private ImageButton dlhLinkButton;
	private LinearLayout dlhAddText;
	/**
	 * Read from preferences in onCreate and decides whether the DLH button and its caption are
	 * visible.
	 */
	public boolean isDlhEnabled;
    /**
     * Static, so it is shared by every instance and overwritten from the deviceId preference on
     * each prepareAndSendMapToAwsEvent call.
     */
    public static String UDID;
    private String principalId;
	@Inject
    MAGApi magApi;
	@Inject
	ICMAUtil icmaUtil;
    /**
     * Kept so the dialog-building runnables can pass the activity as the Dialog context.
     */
    private Activity activity;
	@Inject
	MagDLHApi magDLHApi;

	public static final String MOBILE_ANALYTICS_APP_ID = "YOUR_MOBILE_ANALYTICS_APP_ID";

    public static final String MOBILE_ANALYTICS_IDENTITY_POOL_ID = "YOUR_IDENTITY_POOL_ID";
    /**
     * Reused between calls; showICMALoader only rewrites its text while it is showing.
     */
    private Dialog progressDialog;
    private Dialog errorDialog;
	public static String hostname;

	protected void onCreate(Bundle savedInstanceState) {

		
		super.onCreate(savedInstanceState);

        // Injection has to run first, because the next lines dereference magApi and magDLHApi.
        ICMAApplication instance = ((ICMAApplication) getApplication());
        instance.component().inject(this);

        activity = this;

        // Hands this activity to both API objects as their view, matching the DLHView and
        // LinkUserView callbacks implemented below.
        magApi.setView(this);
        magDLHApi.setView(this);

		

		setContentView(R.layout.activity_linkcode);

		getActionBar().hide();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Fires once for every creation of the activity.
		prepareAndSendMapToAwsEvent("RegisterInstrumentLandingPage");

		keyboardButton = (ImageButton) findViewById(R.id.keyboardButton);
		keyboardButton.setOnClickListener(this);
		qrcodeButton = (ImageButton) findViewById(R.id.qrcodeButton);
		qrcodeButton.setOnClickListener(this);
		dlhLinkButtonLL = (LinearLayout) findViewById(R.id.dlhLinkButtonLL);
		dlhLinkButton = (ImageButton) findViewById(R.id.dlhLinkButton);
		dlhLinkButton.setOnClickListener(this);
		dlhAddText = (LinearLayout) findViewById(R.id.dlhAddText);
		backIV = (ImageView) findViewById(R.id.link_back_iv1);
		backIV.setOnClickListener(this);
		linkCodeTV2 = (TextView) findViewById(R.id.linkCodeString2);
		linkCodeTV3 = (TextView) findViewById(R.id.linkCodeString3);
		linkCodeTV4 = (TextView) findViewById(R.id.linkCodeString4);
		linkCodeTV5 = (TextView) findViewById(R.id.linkCodeString5);
		linkCodeTV6 = (TextView) findViewById(R.id.linkCodeString6);
		// Each text is looked up by key, with an empty default, and rendered as HTML.
		String linkCodeString2 = icmaUtil.getStaticString("LinkCodeString2", "");
		String linkCodeString3 = icmaUtil.getStaticString("LinkCodeString3", "");
		String linkCodeString4 = icmaUtil.getStaticString("LinkCodeString4", "");
		String linkCodeString5 = icmaUtil.getStaticString("LinkCodeString5", "");
		String linkCodeString6 = icmaUtil.getStaticString("LinkCodeString6", "");
		linkCodeTV2.setText(Html.fromHtml(linkCodeString2));
		linkCodeTV3.setText(Html.fromHtml(linkCodeString3));
		linkCodeTV4.setText(Html.fromHtml(linkCodeString4));
		linkCodeTV5.setText(Html.fromHtml(linkCodeString5));
		linkCodeTV6.setText(Html.fromHtml(linkCodeString6));
		// Defaults to false, so the DLH option stays hidden unless the preference was stored as
		// true.
		isDlhEnabled = icmaUtil.getBooleanFromPreferences("isDlhEnabled", false);

		if(!isDlhEnabled){
			dlhLinkButtonLL.setVisibility(View.GONE);
			dlhAddText.setVisibility(View.GONE);
		} else {
			dlhLinkButtonLL.setVisibility(View.VISIBLE);
			dlhAddText.setVisibility(View.VISIBLE);
			dlhLinkButton.setOnClickListener(this);
		}

	}

	@Override
	public void prepareAndSendMapToAwsEvent(final String eventName) {
		final Map<String, String> eventValues = new HashMap<String, String>();
		this.principalId = (this.getSharedPreferences("icmaSharedPreferences", Context.MODE_PRIVATE)).getString("principalId", null);
		this.UDID = (this.getSharedPreferences("icmaSharedPreferences",
				Context.MODE_PRIVATE)).getString("deviceId",
				null);
		eventValues.put("principalId", this.principalId);
        eventValues.put("UDID", this.UDID);
        PostCustomEvent.postEvent(eventName,eventValues);
	}

	/**
	 * Only the home item closes the activity; every item is still passed on to the superclass.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.link_back_iv1: 
			onBackPressed();
			break;
		
		// Puts LinkCodeEntryFragment over the whole content area and adds the swap to the back
		// stack, so Back returns to this screen.
		case R.id.keyboardButton:
			FragmentTransaction fTransaction = getSupportFragmentManager()
					.beginTransaction();
			fTransaction.replace(android.R.id.content, new LinkCodeEntryFragment(),"LinkCodeEntryFragment");
			fTransaction.addToBackStack(null);
			fTransaction.commit();
			icmaUtil.saveBooleanToPreferences("isLinkCodeScanned", false);
			// The linkingCode preference stores the mode name, "linkingCode" here or "qrCode" for
			// the scanner, not a code.
			icmaUtil.saveStringToPreferences("linkingCode", "linkingCode");
			prepareAndSendMapToAwsEvent("LinkInstrumentUsingLinkCode");
			break;

		case R.id.qrcodeButton:
			prepareAndSendMapToAwsEvent("LinkInstrumentUsingQRCode");
			// Both flags are saved before the scanner starts, so they are already stored when the
			// result comes back.
			icmaUtil.saveBooleanToPreferences("isLinkCodeScanned", true);
			icmaUtil.saveStringToPreferences("linkingCode", "qrCode");
			IntentIntegrator qrCodeIntegrator;
			qrCodeIntegrator = new IntentIntegrator(this);
			// CustomScannerActivity serves as the capture screen, without a beep and with rotation
			// allowed; its result is delivered to onActivityResult.
			qrCodeIntegrator.setOrientationLocked(false);
			qrCodeIntegrator.setBeepEnabled(false);
			qrCodeIntegrator.setCaptureActivity(CustomScannerActivity.class);
			qrCodeIntegrator.initiateScan();
			break;

		case R.id.dlhLinkButton:
			prepareAndSendMapToAwsEvent("LinkDLHThroughAddInstrumentScreen");
			// Registers the view again right before the request; a successful token leads on
			// through onResponseOfAuthToken.
			magDLHApi.setView(this);
			magDLHApi.getDLHAuthToken(this,0);
			break;
		}
	}

	
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// parseActivityResult returns null for request codes that are not the scanner's, and a
		// cancelled scan has null contents, so both are ignored.
		IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
		if (result != null && result.getContents() != null) {
			System.out.println(result.getContents());
			String linkcode = result.getContents();
			// A blank code shows a validation dialog; any other code goes to linkUser exactly as
			// scanned, untrimmed, with mode "qrCode".
			if (isLinkCodeValid(linkcode)) {

				magApi.linkUser(this, linkcode, "qrCode");
			} else {
				this.showValidationError(
						"Please enter the linkcode.");
			}
		}
	}


	/**
	 * Example: "  " trims to empty and fails, while " AB12 " passes and is sent with its spaces.
	 */
	private boolean isLinkCodeValid(String linkcode){ 
		return linkcode != null && !linkcode.trim().isEmpty();
	}
	@Override
	public String getUserPin() {
		return null;
	}

	@Override
	public String getConfirmedUserPin() {
		return null;
	}

	@Override
	public void showLoadingDialog(String strMessage) {
	}

	@Override
	public void hideLoadingDialog() {

	}

	@Override
	public void showValidationError(String strErrorMessage) {
		ICMAHelperImpl.showValidationErrorDialog(strErrorMessage, this);
	}

	@Override
	public void onResponse(DLHConfig dlhConfig, boolean success) {
	}

	@Override
	public void onResponse(boolean response) {

	}

	@Override
	public void onResponse(List<WifiSSID> wifiSsids) {

	}

	@Override
	public void onResponseForInstrumentTypeList(List<DLHInstrumentType> instrumentTypeList, boolean success) {

	}

	@Override
	public void onResponseForDlhList(List<DlhDevice> dlhList) {

	}

	@Override
	public Dialog showICMALoader(final String strMessage) {
		runOnUiThread(new Runnable() {
	    	public void run() {
		    	// A loader that is already visible only gets its message changed, so repeated
		    	// calls never stack dialogs.
		    	if(progressDialog != null && progressDialog.isShowing()) {
		    		TextView messageTV =  (TextView)progressDialog.findViewById(R.id.progressBar1TextView);
		    		messageTV.setText(strMessage);
		    	} else {
		    		progressDialog =new Dialog(activity, android.R.style.Theme_Translucent);
		    		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		    		progressDialog.setContentView(R.layout.fragment_dialog_progress);
		    		
		    		TextView messageTV =  (TextView)progressDialog.findViewById(R.id.progressBar1TextView);
		    		messageTV.setText(strMessage);
		    		// Not cancelable, so Back cannot close it; only dismissICMALoader does.
		    		progressDialog.setCancelable(false);
		    		progressDialog.show();
		    		
		    	}
	    	}
	    });

		return progressDialog;
	}

	@Override
	public void dismissICMALoader() {
		// Dismisses only a dialog that is showing, so extra calls have no effect.
		if(progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	public Dialog showICMAErrorBanner(final String strMessage) {
		runOnUiThread(new Runnable() {
	    	public void run() {
		    	
		    	if(errorDialog != null && errorDialog.isShowing()) 
		    	{
                    if (errorDialog != null) {
                        //To Avoid NPE
                        TextView messageTV = errorDialog.findViewById(R.id.validation_error_message_tv);
                        messageTV.setText(strMessage);
                    }
		    	} 
		    	else 
		    	{
		    		errorDialog =new Dialog(activity, android.R.style.Theme_Translucent);
		    		
		    		Window window = errorDialog.getWindow();
		    		WindowManager.LayoutParams wlp = window.getAttributes();
		    		 
		    		wlp.gravity = Gravity.TOP;
		    		wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
		    		wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		    	    window.setAttributes(wlp); 
		    		
		    		// Android requires requestWindowFeature before setContentView, otherwise it
		    		// throws.
		    		errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		    		errorDialog.setContentView(R.layout.notify_error_layout);
		    		TextView messageTV =  (TextView)errorDialog.findViewById(R.id.validation_error_message_tv);
		    		messageTV.setText(strMessage);
		    		
		    		// Besides this close-icon listener, the banner is cancelable and closes on
		    		// Back or a touch outside it.
		    		messageTV.setOnTouchListener(closeButtonListener(messageTV));
		    		
		    		errorDialog.setCancelable(true);
		    		errorDialog.setCanceledOnTouchOutside(true);
		    		errorDialog.show();
		    	}
	    	}
	    });
		return errorDialog;
	}

	@Override
	public void dismissICMAErrorBanner() {

	}
	
	// Dismisses the error banner when the right-hand compound drawable (close icon) is touched
	private View.OnTouchListener closeButtonListener(final TextView messageTV) {
		View.OnTouchListener myTouchListener = new View.OnTouchListener() {
		    @Override
		    public boolean onTouch(View v, MotionEvent event) {
		         if (event.getAction() == MotionEvent.ACTION_DOWN) {
		            // Index 2 of getCompoundDrawables is the right-hand drawable. Example: right
		            // 1000, icon width 48, padding 16 gives a lower bound of 936. The next check
		            // needs 1000 minus x above 16, so only raw X from 936 up to, but not
		            // including, 984 dismisses.
		            if (event.getRawX() >= (messageTV.getRight() - messageTV.getCompoundDrawables()[2].getBounds().width()-messageTV.getPaddingRight())) {
		                if((messageTV.getRight() - event.getRawX()) > messageTV.getPaddingRight()) {
		                	errorDialog.dismiss();
		                	return true;
		                }
		            }
		        }
		        return false;
		    }
		};
		return myTouchListener;
	}

	public void logoutAndPresentLoginScreen() {

		// The loader is dismissed before finish, so no dialog stays open on the finishing
		// activity.
		dismissICMALoader();

		//Removing Registration token in Preferences
		icmaUtil.removeFromPreferences("registeredToken");
		this.finish();

		Intent loginIntent = new Intent(this, LoginActivity.class);
		this.startActivity(loginIntent);
	}

	/**
	 * Only a successful token fetch goes on to the EULA. The position is not used.
	 */
	public void onResponseOfAuthToken(boolean response, int position) {
		// A failed token fetch ends the DLH flow here without a message.
		if (response) {
			magDLHApi.setView(this);
			magDLHApi.getLatestEula(this, 0);
		}

	}

	@Override
	public void onEulaResponse(String eulaUrl, String status, boolean response,boolean isEulaAccepted, int position) {
		// Three outcomes. A success with the EULA already accepted opens DlhMainActivity directly.
		// A success without acceptance and with a non-blank eulaUrl opens it with that URL.
		// Anything else, such as a failed request or an unaccepted EULA with a blank URL, shows
		// the UnKnownError banner.
		if(response && isEulaAccepted){
			Intent dlhIntent = new Intent(this	,DlhMainActivity.class);
			dlhIntent.putExtra("isComingFromReg",true);
			dlhIntent.putExtra("isEulaAccepted",true);
			startActivity(dlhIntent);
		}else if(response && !isEulaAccepted && eulaUrl!=null && !eulaUrl.trim().isEmpty()){
			Intent dlhIntent = new Intent(this	,DlhMainActivity.class);
			dlhIntent.putExtra("isComingFromReg",true);
			dlhIntent.putExtra("isEulaAccepted",false);
			dlhIntent.putExtra("eulaUrl",eulaUrl);
			startActivity(dlhIntent);
		} else {
			showICMAErrorBanner(icmaUtil.getStaticString("UnKnownError","Some Error occurred. Please try again."));
		}
	}

	@Override
	public void onResponse() {
		finish();
	}

	@Override
	public void setUserPin(String linkCodeScanned, String mode) {
		// Replace the current view with the PIN entry fragment
		FragmentTransaction fTransaction = getSupportFragmentManager()
				.beginTransaction();
		Bundle bundle = new Bundle();
		bundle.putString("currentLinkCode",linkCodeScanned);
		bundle.putString("currentLinkMode",mode);
		UserPinFragment userPinFragment = new UserPinFragment();
		userPinFragment.setArguments(bundle);
		fTransaction.replace(android.R.id.content,userPinFragment );
		fTransaction.addToBackStack(null);
		fTransaction.commit();
	}

	@Override
	public void postAnalytics(int responseCode) {
		final Map<String, String> eventValues = new HashMap<String, String>();

		this.principalId = (this.getSharedPreferences("icmaSharedPreferences", Context.MODE_PRIVATE)).getString("principalId", null);
		String deviceId = (this.getSharedPreferences("icmaSharedPreferences",
				Context.MODE_PRIVATE)).getString("deviceId",
				null);
		eventValues.put("Email", principalId);
		eventValues.put("UDID", deviceId);
		eventValues.put("FromScreen","QR");

		if(responseCode == 204){
			PostCustomEvent.postEvent("RegisterInstrumentLinkCodeSuccess", eventValues);
		}else if(responseCode == 403){
			PostCustomEvent.postEvent("RegisterInstrumentLinkCodeExpired", eventValues);
		}else {
			PostCustomEvent.postEvent("RegisterInstrumentLinkCodeFailure", eventValues);

		}


	}

}
