/*
 * Shows an instrument's most recent weight reading and lets the user ask the instrument for a
 * fresh one. On view creation the fragment injects its dependencies, registers itself with MAGApi,
 * shows a blocking loader and requests the latest event. Its onResponse overload then fills the
 * value and timestamp on the UI thread. The button sends a remote command carrying
 * DATA_NAME=WEIGHT and re-requests the latest event ten seconds later. The fragment also acts as
 * its own ICMAView: it owns the loader dialog, a top error banner closed by its right-hand icon,
 * and logout.
 */
package com.brironia.icma_android.balance;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brironia.icma_android.R;
import com.brironia.icma_android.activity.SlidingScreenActivity;
import com.brironia.icma_android.analytics.PostCustomEvent;
import com.brironia.icma_android.application.ICMAApplication;
import com.brironia.icma_android.application.ICMAUtil;
import com.brironia.icma_android.application.ICMAView;
import com.brironia.icma_android.login.activity.LoginActivity;
import com.brironia.icma_android.model.DetailInitiationRequest;
import com.brironia.icma_android.model.InstrumentMetaDataResponse;
import com.brironia.icma_android.model.RemoteCommandResponse;
import com.brironia.icma_android.network.MAGApi;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class BalanceLatestEventFragment extends Fragment implements
		BalanceLatestEventView, ICMAView {

	/**
	 * Argument key under which newInstance stores the message.
	 */
	public static String EXTRA_MESSAGE = "BalanceLatestEventFragment";
	/**
	 * Day, abbreviated month name, four-digit year and 24-hour time, applied by getTimestamp.
	 */
	public static String DATE_FORMAT = "dd-MMM-yyyy HH:mm:ss";

	/**
	 * Key, type and the single DATA_NAME=WEIGHT parameter make up the command that
	 * sendRemoteCommand passes to MAGApi.
	 */
	private static final String BALANCE_COMMAND_KEY = "SEND_INSTRUMENT_DATA";
	private static final String BALANCE_COMMAND_TYPE = "DEVICE";
	private static final String BALANCE_COMMAND_PARAMETER_KEY = "DATA_NAME";
	private static final String BALANCE_COMMAND_PARAMETER_VALUE = "WEIGHT";

	private TextView balance_latest_value, balance_latest_timestamp;
	private LinearLayout balance_get_value_button;
	private BalanceLatestEventView balanceLatestEventView;
	private DetailInitiationRequest detailInitiationRequest;
	private Dialog progressDialog, errorDialog;
	private ICMAView icmaView;
	@Inject
	MAGApi magApi;
	@Inject
	ICMAUtil icmaUtil;

	/**
	 * Static, so every instance shares one map; repeated puts of the same key overwrite, so it
	 * holds one entry however many views are created.
	 */
	private static final Map<String, Object> balanceCommandParameters = new HashMap<>();

	/**
	 * Shown whenever a value or timestamp is absent or cannot be parsed.
	 */
	private static final String DEFAULT_VALUE = "- -";

	public BalanceLatestEventFragment() {
	}

	/**
	 * The Bundle is sized for its one entry, the message under EXTRA_MESSAGE.
	 */
	public static final BalanceLatestEventFragment newInstance(String message) {
		BalanceLatestEventFragment f = new BalanceLatestEventFragment();
		Bundle bundle = new Bundle(1);
		bundle.putString(EXTRA_MESSAGE, message);
		f.setArguments(bundle);
		return f;
	}

	/**
	 * The cast requires the host to be a SlidingScreenActivity.
	 */
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		((SlidingScreenActivity) getActivity())
				.setActionBarTitle("Serial Device");
	}

	/**
	 * Posts the analytics event only when the page becomes visible; UDIDFromPush is added only
	 * when the screen was opened from a push.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser) {
			HashMap<String, String> dimension = new HashMap<String, String>();
			dimension.put("principalId", SlidingScreenActivity.principalId);
			dimension.put("UDID", SlidingScreenActivity.UDID);
			if (SlidingScreenActivity.isPushed) {
				dimension.put("UDIDFromPush", SlidingScreenActivity.UDID);
			}
			dimension.put("InstrumentType",
					SlidingScreenActivity.instrumentType);
			PostCustomEvent.postEvent("BalanceLatestEventScreen", dimension);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		((ICMAApplication) getActivity().getApplication()).component().inject(
				this);
		icmaView = this;
		// magApi is non-null only after the component injection just above, so that call must stay
		// first.
		magApi.setView(this);
		balanceLatestEventView = this;

		setHasOptionsMenu(true);
		getActivity().setRequestedOrientation(
				ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		// The loader goes up before inflation; the dialog itself is built later on the UI thread.
		showICMALoader(icmaUtil.getStaticString("ChroPlotLoader",
				"Getting information from your instrument"));

		View rootView = inflater.inflate(
				R.layout.fragment_balance_latest_event, container, false);
		balance_latest_value = (TextView) rootView
				.findViewById(R.id.balance_latest_value);
		balance_latest_timestamp = (TextView) rootView
				.findViewById(R.id.balance_latest_timestamp);
		balance_get_value_button = (LinearLayout) rootView
				.findViewById(R.id.balance_get_value_button);

		// Button weight depends on the screen density bucket
		if (getContext().getResources().getString(R.string.dpi)
				.equalsIgnoreCase("xhdpi")
				|| getContext().getResources().getString(R.string.dpi)
						.equalsIgnoreCase("hdpi")) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) balance_get_value_button
                    .getLayoutParams();
            // The weight sets the button's share of its parent LinearLayout: 10 on hdpi and xhdpi,
            // otherwise 8.
            float dpWeight = (float) 10.0;
            layoutParams.weight = dpWeight;
            balance_get_value_button.setLayoutParams(layoutParams);
        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) balance_get_value_button
                    .getLayoutParams();
            float dpWeight = (float) 8.0;
            layoutParams.weight = dpWeight;
            balance_get_value_button.setLayoutParams(layoutParams);
        }

		// Filled before the listener exists, so any click already carries the parameter.
		populateRemoteCommandParameters();

		balance_get_value_button.setOnClickListener((View v) -> {
            sendRemoteCommand();
        });

		// Initial fetch; the false flag is the one marked refresh later on. The response arrives
		// through onResponse(InstrumentMetaDataResponse).
		magApi.getBalanceLatestEvent(getDetailInitiationRequest()
				.getInstrumentId(), getDetailInitiationRequest()
				.getInstrumentType(), false, balanceLatestEventView, this);

		return rootView;
	}

	@Override
	public void onResponse(final InstrumentMetaDataResponse balanceLatestEventResponse) {
		// A response that arrives after the fragment has detached is dropped, because there is no
		// activity to run on.
		if (getActivity() != null) {

			getActivity().runOnUiThread(() -> {
                populateLatestEvent(balanceLatestEventResponse);
            });
		}
	}

	private void populateLatestEvent(
			InstrumentMetaDataResponse balanceLatestEventResponse) {
		// With a null response or null metadata nothing is written, so the views keep their
		// previous text.
		if (balanceLatestEventResponse != null
				&& balanceLatestEventResponse.getMetadata() != null) {
			Map<String, Object> metadata = balanceLatestEventResponse
					.getMetadata();
			// String.valueOf renders whatever object is stored, so a Double 12.5 shows as "12.5".
			String balanceValue = metadata != null
					&& metadata.get("value") != null ? String
					.valueOf(metadata.get("value")) : DEFAULT_VALUE;
			balance_latest_value.setText(balanceValue);
			String balanceTimestamp = metadata != null
					&& metadata.get("timestamp") != null ? getTimestamp(String
					.valueOf(metadata.get("timestamp"))) : DEFAULT_VALUE;
			balance_latest_timestamp.setText(balanceTimestamp);
		}
	}

	/**
	 * Treats the text as epoch milliseconds and formats it in the default locale and time zone.
	 * Blank input returns "- -". Text that Long.parseLong rejects, such as "abc" or one with a
	 * decimal point or exponent, is caught and also returns "- -".
	 */
	private String getTimestamp(String epochMills) {
		String timestamp = DEFAULT_VALUE;
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT);
		if (epochMills != null && !epochMills.trim().isEmpty()) {
			try {
				timestamp = simpleDateFormat.format(new Date(Long
						.parseLong(epochMills)));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}

		return timestamp;
	}

	/**
	 * Command results are not shown; the delayed re-fetch in sendRemoteCommand reads the new value
	 * instead.
	 */
	@Override
	public void onResponse(final RemoteCommandResponse balanceCommandResponse) {
	}

	/**
	 * Shows the loader, sends the command, then schedules a second latest-event fetch so the
	 * instrument has time to report.
	 */
	private void sendRemoteCommand() {

		showICMALoader(icmaUtil.getStaticString("BalanceGetValueLoaderText",
				"Retrieving value"));

		this.magApi.sendRemoteCommand(getDetailInitiationRequest()
				.getInstrumentId(), getDetailInitiationRequest()
				.getInstrumentType(), BALANCE_COMMAND_KEY,
				BALANCE_COMMAND_TYPE, balanceCommandParameters,
				balanceLatestEventView, icmaView);
		// Creating the Handler inside runOnUiThread binds it to the main looper; 10000 ms is a
		// ten-second wait before the fetch.
		getActivity().runOnUiThread(
				() -> new Handler().postDelayed(() -> {

                    magApi.getBalanceLatestEvent(getDetailInitiationRequest()
                            .getInstrumentId(), getDetailInitiationRequest()
                            .getInstrumentType(), false/* refresh */,
                            balanceLatestEventView, icmaView);
                }, 10000));
	}

	/**
	 * Writes to the shared static map.
	 */
	private static void populateRemoteCommandParameters() {
		balanceCommandParameters.put(BALANCE_COMMAND_PARAMETER_KEY,
				BALANCE_COMMAND_PARAMETER_VALUE);
	}

	/**
	 * Re-reads the request from the host on every call and caches it. When detached, it returns
	 * the last cached request, or null if none was ever read.
	 */
	public DetailInitiationRequest getDetailInitiationRequest() {
		SlidingScreenActivity slidingScreenActivity = (SlidingScreenActivity) getActivity();
		if (slidingScreenActivity != null) {
			detailInitiationRequest = slidingScreenActivity
					.getDialInitialInfo();
		}
		return detailInitiationRequest;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * If a loader is already showing, only its text changes; otherwise a new full-screen,
	 * non-cancelable translucent dialog is built. Because the work is posted, the returned field
	 * may still be null or the previous dialog when this returns.
	 */
	@Override
	public Dialog showICMALoader(final String message) {
		if (getActivity() != null) {
			getActivity().runOnUiThread(() -> {
                if (progressDialog != null && progressDialog.isShowing()) {
                    final TextView progressTextLabel = (TextView) progressDialog
                            .findViewById(R.id.progressBar1TextView);
                    progressTextLabel.setText(message);
                } else {
                    progressDialog = new Dialog(getActivity(),
                            android.R.style.Theme_Translucent);
                    progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    progressDialog.setContentView(R.layout.fragment_dialog_progress);
                    final TextView progressTextLabel = (TextView) progressDialog
                            .findViewById(R.id.progressBar1TextView);
                    progressTextLabel.setText(message);
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                }
            });
		}
		return progressDialog;
	}

	/**
	 * The field is kept, but isShowing is false afterwards, so the next showICMALoader builds a
	 * fresh dialog.
	 */
	@Override
	public void dismissICMALoader() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

	}

	/**
	 * A visible banner just gets new text. A new one sits at the top, spans the full width, and
	 * can be dismissed by back or an outside touch.
	 */
	@Override
	public Dialog showICMAErrorBanner(final String message) {
		if (getActivity() != null) {
			getActivity().runOnUiThread(() -> {
                if (errorDialog != null && errorDialog.isShowing()) {
                    final TextView errorTextLabel = (TextView) errorDialog
                            .findViewById(R.id.validation_error_message_tv);
                    errorTextLabel.setText(message);
                } else {
                    errorDialog = new Dialog(getActivity(),
                            android.R.style.Theme_Translucent);

                    Window window = errorDialog.getWindow();
                    WindowManager.LayoutParams wlp = window.getAttributes();
                    wlp.gravity = Gravity.TOP;
                    wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    window.setAttributes(wlp);
                    errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    errorDialog.setContentView(R.layout.notify_error_layout);
                    final TextView errorTextLabel = (TextView) errorDialog
                            .findViewById(R.id.validation_error_message_tv);
                    errorTextLabel.setText(message);
                    errorTextLabel.setOnTouchListener(closeButtonListener(errorTextLabel));
                    errorDialog.setCancelable(true);
                    errorDialog.setCanceledOnTouchOutside(true);

                    errorDialog.show();
                }
            });
		}

		return errorDialog;
	}

	/**
	 * Clearing the field forces the next banner to be rebuilt.
	 */
	@Override
	public void dismissICMAErrorBanner() {
		if (errorDialog != null && errorDialog.isShowing()) {
			errorDialog.dismiss();
			errorDialog = null;
		}
	}

	/**
	 * getCompoundDrawables returns left, top, right, bottom, so index 2 is the right icon. Example
	 * with right=1000, padding 20 and icon width 48: rawX 950 gives 50, and 50-20=30 ≤ 48 with 50
	 * > 20, so the banner closes; rawX 990 gives 10, which is not > 20, so it does not.
	 */
	private View.OnTouchListener closeButtonListener(final TextView errorTextLabel) {
		return ((v, event) -> {
            final int DRAWABLE_RIGHT = 2;
            boolean shouldDismissErrorDialog = false;

            // A touch on the right compound drawable acts as the close button
            boolean isCloseButtonClicked = (event.getAction() == MotionEvent.ACTION_DOWN)
                    && (errorTextLabel.getRight()
                    - event.getRawX()
                    - errorTextLabel.getPaddingRight() <= errorTextLabel
                    .getCompoundDrawables()[DRAWABLE_RIGHT]
                    .getBounds().width())
                    && ((errorTextLabel.getRight() - event.getRawX()) > errorTextLabel
                    .getPaddingRight());

            if (isCloseButtonClicked) {
                shouldDismissErrorDialog = true;
                errorDialog.dismiss();
            }

            // Returning true consumes only the close touch; other touches pass through.
            return shouldDismissErrorDialog;
        });
	}

	/**
	 * Drops the stored registeredToken, finishes the host and opens LoginActivity; all of this is
	 * skipped when detached.
	 */
	@Override
	public void logoutAndPresentLoginScreen() {
		if (getActivity() != null) {
			icmaUtil.removeFromPreferences("registeredToken");
			getActivity().finish();
			Intent i = new Intent(getActivity(), LoginActivity.class);
			getActivity().startActivity(i);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Dismisses a banner still showing as the view goes away, and clears the field.
		if (errorDialog != null && errorDialog.isShowing()) {
			errorDialog.dismiss();
			errorDialog = null;
		}
	}
}
