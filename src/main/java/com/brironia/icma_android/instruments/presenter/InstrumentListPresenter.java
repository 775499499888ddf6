/*
 * Drives the instrument list screen: it posts analytics events, fetches one instrument's dial
 * status from the server, reads stored and bundled JSON into model objects, and registers a push
 * token. Network calls run in AsyncTasks. Each task builds its own RestTemplate with JSON headers,
 * a bearer token from the icmaSharedPreferences file, and a RequestResponseHandlerInterceptor. A
 * fetched dial either opens SlidingScreenActivity with a DetailInitiationRequest or recolours a
 * SecondaryDialView by temperature. The casts only hold if the context is a FragmentActivity and
 * the view is a MainActivity.
 */
package com.brironia.icma_android.instruments.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.brironia.icma_android.R;
import com.brironia.icma_android.activity.SlidingScreenActivity;
import com.brironia.icma_android.analytics.PostCustomEvent;
import com.brironia.icma_android.fragment.DeviceInfoProgressDialogFragment;
import com.brironia.icma_android.instruments.activity.MainActivity;
import com.brironia.icma_android.model.ConfigurableStrings;
import com.brironia.icma_android.model.DetailInitiationRequest;
import com.brironia.icma_android.model.DialInfo;
import com.brironia.icma_android.model.Instrument;
import com.brironia.icma_android.model.LedGraphData;
import com.brironia.icma_android.model.SwiftGraphData;
import com.brironia.icma_android.network.RequestResponseHandlerInterceptor;
import com.brironia.icma_android.util.ICMAHelperImpl;
import com.brironia.icma_android.view.SecondaryDialView;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.http.HttpAuthentication;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.HttpStatusCodeException;
import org.springframework.web.client.ResourceAccessException;
import org.springframework.web.client.RestTemplate;

public class InstrumentListPresenter implements IInstrumentListPresenter {
	private InstrumentListView view;
	private Context context;
	/**
	 * Shared Jackson mapper used by the bundled JSON readers and handed to each request
	 * interceptor; mapJsonToObjectList creates its own mapper instead.
	 */
	ObjectMapper mapper = new ObjectMapper();

	public InstrumentListPresenter(Context context, InstrumentListView view) {
		this.view = view;
		this.context = context;

	}

	/**
	 * Reads aJSONString as a JSON array into an ArrayList whose elements are aClass, using a
	 * collection type from the default TypeFactory. aObjectType is never read; it only fixes T for
	 * the caller. Parse errors and a null string surface as exceptions for the caller to catch.
	 */
	protected static <T> List<T> mapJsonToObjectList(T aObjectType, String aJSONString, Class aClass) throws Exception {
		ObjectMapper objectMapper = new ObjectMapper();
		TypeFactory typeFactory = TypeFactory.defaultInstance();
		List<T> mappedData = objectMapper.readValue(aJSONString, typeFactory.constructCollectionType(ArrayList.class, aClass));
		return mappedData;
	}

	/**
	 * Passes the title and the details map unchanged to PostCustomEvent.postEvent.
	 */
	public void sendAWSAnalytics(HashMap<String, String> instrumentDetails, String instrumentTitle) {

		PostCustomEvent.postEvent(instrumentTitle, instrumentDetails);

	}


	/**
	 * Works only when the view given to the constructor is a MainActivity; any other view makes
	 * the cast throw ClassCastException.
	 */
	@Override
	public void toggleSlideMenu() {
		((MainActivity) view).toggle();
	}

	/**
	 * Starts an AsyncTask that POSTs the instrument at position, together with blockId, to the
	 * dial endpoint. With isDirectedToBigDial the result opens the detail screen. Otherwise the
	 * task returns the DialInfo and secondaryDialView so onPostExecute can colour the dial.
	 * registeredEmailId is only copied into the detail request.
	 */
	@Override
	public void getDialInfo(int position, int blockId, final String registeredEmailId, SecondaryDialView secondaryDialView, final boolean isDirectedToBigDial, final List<Instrument> instruments) {
		AsyncTask<Object, Integer, List<Object>> getDialTask = new AsyncTask<Object, Integer, List<Object>>() {

			// Singleton whose static message map supplies the session-expired text in
			// onProgressUpdate.
			ConfigurableStrings configurableStrings = ConfigurableStrings.getInstance();

			@Override
			protected void onPreExecute() {
				// Runs on the main thread before the request. It refreshes the static messages and
				// shows the blocking progress dialog whose text the later progress codes rewrite.
				java.util.Map<String, String> staticMessageMap = ICMAHelperImpl.fetchStaticStringMap(context);
				configurableStrings.setStaticMessages(staticMessageMap);
				showLoadingDialog();
			}

			@Override
			protected List<Object> doInBackground(Object... params) {
				SharedPreferences mSharedPreferences = context.getSharedPreferences("icmaSharedPreferences", Context.MODE_PRIVATE);

				// The stored base URL is concatenated as it is, so it has to end with a slash for
				// the path to join correctly.
				String baseURL = mSharedPreferences.getString("naaBaseUrl", null) +"mag/svc/api/v3/instrument/dial";
				RestTemplate restTemplate = new RestTemplate();
				restTemplate.getMessageConverters().add(new MappingJackson2HttpMessageConverter());
				// Every request made by this template passes through a
				// RequestResponseHandlerInterceptor built from the shared mapper and these
				// preferences.
				List<ClientHttpRequestInterceptor> interceptorList = Collections.<ClientHttpRequestInterceptor>singletonList(new RequestResponseHandlerInterceptor(mapper, mSharedPreferences));
				restTemplate.setInterceptors(interceptorList);
				HttpHeaders requestHeaders = new HttpHeaders();
				requestHeaders.setAccept(Collections.singletonList(MediaType.APPLICATION_JSON));
				requestHeaders.setContentType(MediaType.APPLICATION_JSON);
				HttpAuthentication httpAuthentication = new HttpAuthentication() {
					@Override
					public String getHeaderValue() {
						return "Bearer " + mSharedPreferences.getString("loginAccessToken", null);
					}
				};
				requestHeaders.setAuthorization(httpAuthentication);
				// Connection: Close asks the server to drop the socket after this single exchange.
				requestHeaders.set("Accept-Language", "en-US,en;q=0.8");
				requestHeaders.set("Connection", "Close");
				ResponseEntity<DialInfo> responseEntity;
				List<Object> responseObj = new ArrayList<>();
				DialInfo dialInfoResponse;
				try {

					JSONObject instrumentParams = new JSONObject();
					// The body holds the list entry's id and type, blockId, and a pollCount fixed
					// at 1. A position outside instruments throws IndexOutOfBoundsException, which
					// reaches the generic catch and shows code 3.
					instrumentParams.put("instrumentId",instruments.get(position).getId() );
					instrumentParams.put("instrumentType",instruments.get(position).getInstrumentType());
					instrumentParams.put("blockId", blockId);
					instrumentParams.put("pollCount", 1);

					HttpEntity<String> requestEntity = new HttpEntity<>(instrumentParams.toString(), requestHeaders);
					// RestTemplate throws HttpStatusCodeException for error statuses and
					// ResourceAccessException for I/O failures. The catches below map each of
					// these to a progress code.
					responseEntity = restTemplate.exchange(baseURL, HttpMethod.POST, requestEntity, DialInfo.class);
					dialInfoResponse = responseEntity.getBody();
					// setDialInfo is called on the background thread, before either branch runs.
					view.setDialInfo(dialInfoResponse);

					if (isDirectedToBigDial) {
						DetailInitiationRequest detailInitiationRequest = new DetailInitiationRequest();
						detailInitiationRequest.setIcmaInstrumentDetail(instruments.get(position).getIcmaInstrumentDetail());
						detailInitiationRequest.setIcmaInstrumentTitle(instruments.get(position).getIcmaInstrumentTitle());
						// The current time is used only to pick the zone offset, so daylight
						// saving follows today's date rather than the date of the parsed time.
						Long tsLong = System.currentTimeMillis();
						Date tsDate = new Date(tsLong);
							SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
							// Times are shifted by the local time zone offset before display
							if(dialInfoResponse.getEndTime() != null && !dialInfoResponse.getEndTime().equalsIgnoreCase("0")) {
								try {
									// Parsing and formatting use the same default zone, so the net
									// effect adds the offset to the clock reading: at +05:30,
									// 02:00 PM becomes 07:30 PM. A ParseException leaves endTime
									// unset, whereas a null or "0" value gives --:--.
									Date EndTime = dateFormat.parse(dialInfoResponse.getEndTime());
									long offset =  TimeZone.getDefault().getOffset(tsDate.getTime());
									long EndTimeLong = Long.valueOf(EndTime.getTime());
									detailInitiationRequest.setEndTime(dateFormat.format(EndTimeLong + offset));
								} catch (ParseException e) {
									e.printStackTrace();
								}
							} else {
								detailInitiationRequest.setEndTime("--:--");
							}
								detailInitiationRequest.setElapsedTime(dialInfoResponse.getElapsedTime());

							detailInitiationRequest.setRemainingTime(dialInfoResponse.getRemainingTime());
							// Start time follows the same rules as end time: null or "0" gives
							// --:--, and a parse failure leaves it unset.
							if(dialInfoResponse.getStartTime() != null && !dialInfoResponse.getStartTime().equalsIgnoreCase("0")) {
								try {
									Date startTime = dateFormat.parse(dialInfoResponse.getStartTime());
									long offset =  TimeZone.getDefault().getOffset(tsDate.getTime());
									long StartTimeLong = Long.valueOf(startTime.getTime());
									detailInitiationRequest.setStartTime(dateFormat.format(StartTimeLong + offset));
								} catch (ParseException e) {
									e.printStackTrace();
								}

							} else {
								detailInitiationRequest.setStartTime("--:--");
							}
							detailInitiationRequest.setInstrumentId(instruments.get(position).getId());
							detailInitiationRequest.setBlockId(blockId);
							detailInitiationRequest.setInstrumentType(instruments.get(position).getInstrumentType());
							detailInitiationRequest.setUsername(registeredEmailId);
							detailInitiationRequest.setStatus(dialInfoResponse.getStatus());
							detailInitiationRequest.setCurrentTemperature(dialInfoResponse.getCurrentTemperature());
							detailInitiationRequest.setInjectionStatus(dialInfoResponse.getInjectionStatus());
							detailInitiationRequest.setErrorDetected(dialInfoResponse.isErrorDetected());

							detailInitiationRequest.setPlateName(dialInfoResponse.getPlateName());
						// The activity is started from the worker thread. The request object
						// travels as an intent extra, so DetailInitiationRequest must be
						// Serializable or Parcelable.
						Intent intent = new Intent(context, SlidingScreenActivity.class);
						intent.putExtra("detailInitiationRequest", detailInitiationRequest);
						context.startActivity(intent);
						// This path leaves responseObj empty, so onPostExecute does not recolour
						// anything.
						hideLoadingDialog();
					} else {
						// Order matters: onPostExecute reads index 0 as DialInfo and index 1 as
						// the dial view.
						responseObj.add(dialInfoResponse);
						responseObj.add(secondaryDialView);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (HttpStatusCodeException ex) {
					// Each failure publishes a code for onProgressUpdate and sleeps 3 seconds so
					// the message stays visible, then dismisses the dialog. A 500 status and an
					// unreachable server share code 1.
					if (ex.getStatusCode() == HttpStatus.INTERNAL_SERVER_ERROR) {
						this.publishProgress(1);
						try {
							Thread.sleep(3000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						hideLoadingDialog();
					} else if (ex.getStatusCode() == HttpStatus.UNAUTHORIZED) {
						this.publishProgress(2);
						try {
							Thread.sleep(3000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						view.hideLoadingDialog();
						SharedPreferences.Editor editor = mSharedPreferences.edit();
						editor.remove("registeredToken");
						editor.commit();
					} else {
						this.publishProgress(3);
						try {
							Thread.sleep(3000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						hideLoadingDialog();
					}
				} catch (ResourceAccessException ex) {
					this.publishProgress(1);
					try {
						Thread.sleep(3000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					hideLoadingDialog();
				} catch (Exception e1) {
					this.publishProgress(3);
					try {
						Thread.sleep(3000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					e1.printStackTrace();
					hideLoadingDialog();
				}
				// Empty on the detail path and after every failure. It holds two items only after
				// a successful fetch without isDirectedToBigDial.
				return responseObj;
			}


			@Override
			protected void onProgressUpdate(Integer... values) {
				// Code 1 shows the connection message, 2 the session-expired text and 3 a generic
				// error. Each code edits the text view inside the dialog already on screen, and
				// nothing happens if that dialog is gone.
				if (values[0] == 1) {
					DeviceInfoProgressDialogFragment loadingDialog;
					loadingDialog = (DeviceInfoProgressDialogFragment) ((FragmentActivity) context).getFragmentManager().findFragmentByTag("DeviceInfoProgressDialogFragment");
					if (loadingDialog != null) {
						((TextView) (loadingDialog.getView().findViewById(R.id.progressBar1TextView))).setText("Unable to connect to server. Please check your internet connection and try again");
					}

				}
				if (values[0] == 2) {
					DeviceInfoProgressDialogFragment loadingDialog;
					loadingDialog = (DeviceInfoProgressDialogFragment) ((FragmentActivity) context).getFragmentManager().findFragmentByTag("DeviceInfoProgressDialogFragment");
					// configurableStrings is set when the field is created, so the literal
					// fallback applies only if getInstance returned null. A map without a
					// SessionExpired key sets null text.
					if (loadingDialog != null) {
						((TextView) (loadingDialog.getView().findViewById(R.id.progressBar1TextView))).setText(configurableStrings == null ? "Your session expired. Please login again" : configurableStrings.getStaticMessages().get("SessionExpired"));
					}

				}
				if (values[0] == 3) {
					DeviceInfoProgressDialogFragment loadingDialog;
					loadingDialog = (DeviceInfoProgressDialogFragment) ((FragmentActivity) context).getFragmentManager().findFragmentByTag("DeviceInfoProgressDialogFragment");
					if (loadingDialog != null) {
						((TextView) (loadingDialog.getView().findViewById(R.id.progressBar1TextView))).setText("Some error occurred..");
					}

				}
			}

			@Override
			protected void onPostExecute(List<Object> dialInfo) {
				super.onPostExecute(dialInfo);
				// isEmpty is checked before get(1), so the empty result from the failure and
				// detail paths never reaches the casts.
				if (dialInfo != null && !dialInfo.isEmpty() && dialInfo.get(1) != null) {
					DialInfo dialInfoResp = (DialInfo) dialInfo.get(0);
					SecondaryDialView secondaryDialView = (SecondaryDialView) dialInfo.get(1);
					// A temperature above 30 picks dial_temp_gt_30. Exactly 30 or below picks
					// dial_temp_lt_30, so 30 uses the lower colour.
					if (dialInfoResp.getCurrentTemperature() > 30) {
						secondaryDialView.setFillColour(InstrumentListPresenter.this.getColorFromXml(R.color.dial_temp_gt_30));
					} else {
						secondaryDialView.setFillColour(InstrumentListPresenter.this.getColorFromXml(R.color.dial_temp_lt_30));
					}
				}


			}

			// Adds the dialog only when none with this tag exists, so repeated calls don't stack
			// dialogs. Because it is not cancelable, back press and outside touches can't dismiss
			// it.
			public void showLoadingDialog() {
				android.app.FragmentManager fragmentManager = ((FragmentActivity) context).getFragmentManager();
				DeviceInfoProgressDialogFragment loadingDialog = (DeviceInfoProgressDialogFragment) fragmentManager.findFragmentByTag("DeviceInfoProgressDialogFragment");
				if (loadingDialog == null) {
					DeviceInfoProgressDialogFragment deviceInfoProgressDialogFragment = new DeviceInfoProgressDialogFragment();
					deviceInfoProgressDialogFragment.setCancelable(false);
					android.app.FragmentTransaction fts = fragmentManager.beginTransaction();
					deviceInfoProgressDialogFragment.show(fts, "DeviceInfoProgressDialogFragment");
				}

			}

			// dismissAllowingStateLoss lets the dismissal go ahead even after the activity has
			// saved its state.
			public void hideLoadingDialog() {
				DeviceInfoProgressDialogFragment loadingDialog = (DeviceInfoProgressDialogFragment) ((FragmentActivity) context).getFragmentManager().findFragmentByTag("DeviceInfoProgressDialogFragment");
				if (loadingDialog != null) {
					loadingDialog.dismissAllowingStateLoss();
				}

			}
		};
		getDialTask.execute();

	}

	/**
	 * On API 23 and later the colour is resolved through ContextCompat, with the MainActivity view
	 * as context. Older versions use the deprecated Resources.getColor on the stored context.
	 */
	private final int getColorFromXml(int colorId) {
		if (Build.VERSION.SDK_INT >= 23) {
			return ContextCompat.getColor(((MainActivity) view), colorId);
		} else {
			return context.getResources().getColor(colorId);
		}
	}

	@Override
	public List<Instrument> getInstrumentsFromSharedPreferences(Context context) {
		SharedPreferences mSharedPreferences = context.getSharedPreferences("icmaSharedPreferences", Context.MODE_PRIVATE);
		String demoInstrumentJson = mSharedPreferences.getString("demoInstruments", null);
		List<Instrument> demoInstruments = new ArrayList<>();
		try {
			demoInstruments = mapJsonToObjectList(new Instrument(), demoInstrumentJson, Instrument.class);
			System.out.println(demoInstruments);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return demoInstruments;
	}

	@Override
	public DialInfo getDialInfoFromJson() {
		// Starts from an empty DialInfo, which is returned if reading or parsing R.raw.dial fails.
		// Unlike the two graph readers, this parse step catches only IOException.
		DialInfo dialInfo= new DialInfo();
		String json  = null;
		try {
			InputStream inputStream = context.getResources().openRawResource(
					R.raw.dial);
			json = convertInputStreamToString(inputStream);
		} catch (Exception e) {
			e.printStackTrace();

		}
		try {
			dialInfo= mapper.readValue(json, DialInfo.class);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return dialInfo;
	}

	@Override
	public SwiftGraphData getSwiftInfoFromJson() {
		// Same pattern for R.raw.swiftgraphdata, but any Exception from parsing is caught, so a
		// failure returns an empty SwiftGraphData.
		SwiftGraphData swiftGraphData= new SwiftGraphData();
		String json  = null;
		try {
			InputStream inputStream = context.getResources().openRawResource(
					R.raw.swiftgraphdata);
			json = convertInputStreamToString(inputStream);
		} catch (Exception e) {
			e.printStackTrace();

		}
		try {
			swiftGraphData= mapper.readValue(json, SwiftGraphData.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return swiftGraphData;
	}

	@Override
	public LedGraphData getLedInfoFromJson() {
		// Same pattern for R.raw.ledgraphdata; any failure returns an empty LedGraphData.
		LedGraphData ledGraphData= new LedGraphData();
		String json  = null;
		try {
			InputStream inputStream = context.getResources().openRawResource(
					R.raw.ledgraphdata);
			json = convertInputStreamToString(inputStream);
		} catch (Exception e) {
			e.printStackTrace();

		}
		try {
			ledGraphData= mapper.readValue(json, LedGraphData.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ledGraphData;
	}

	@Override
	public void subscribeToNmForNotification(final String registeredToken) {
		// Runs the subscription in the background and always returns null. No dialog is shown, and
		// failures are only logged.
		AsyncTask<Object, Integer, List<Object>> subscribeToNmTask = new AsyncTask<Object, Integer, List<Object>>() {

			@Override
			protected List<Object> doInBackground(Object... params) {
				SharedPreferences mSharedPreferences = context.getSharedPreferences("icmaSharedPreferences", Context.MODE_PRIVATE);

				String baseURL = mSharedPreferences.getString("naaBaseUrl", null) + "mag/svc/api/v2/pushnotification/subscribe";
				RestTemplate restTemplate = new RestTemplate();
				restTemplate.getMessageConverters().add(new MappingJackson2HttpMessageConverter());
				List<ClientHttpRequestInterceptor> interceptorList = Collections.<ClientHttpRequestInterceptor>singletonList(new RequestResponseHandlerInterceptor(mapper, mSharedPreferences));
				restTemplate.setInterceptors(interceptorList);
				HttpHeaders requestHeaders = new HttpHeaders();
				requestHeaders.setAccept(Collections.singletonList(MediaType.APPLICATION_JSON));
				requestHeaders.setContentType(MediaType.APPLICATION_JSON);
				HttpAuthentication httpAuthentication = new HttpAuthentication() {
					@Override
					public String getHeaderValue() {
						return "Bearer " + mSharedPreferences.getString("loginAccessToken", null);
					}
				};
				requestHeaders.setAuthorization(httpAuthentication);
				requestHeaders.set("Accept-Language", "en-US,en;q=0.8");
				requestHeaders.set("Connection", "Close");
				ResponseEntity<Void> responseEntity;
				try {

					// The body carries the push token, the stored deviceId and the fixed
					// deviceType Android.
					JSONObject notificationParams = new JSONObject();
					notificationParams.put("pushNotificationToken", registeredToken);
					notificationParams.put("deviceId", mSharedPreferences.getString("deviceId", null));
					notificationParams.put("deviceType", "Android");
					Log.d("Push", notificationParams.toString());
					HttpEntity<String> requestEntity = new HttpEntity<>(notificationParams.toString(), requestHeaders);
					Log.d("icma", "before subscription call :::::");
					responseEntity = restTemplate.exchange(baseURL, HttpMethod.POST, requestEntity, Void.class);
					Log.d("icma", "subscription call status:::::"+responseEntity.getStatusCode());
					// Only 204 No Content counts as success; any other 2xx status leaves
					// preferences untouched.
					if(responseEntity.getStatusCode() == HttpStatus.NO_CONTENT) {
						SharedPreferences.Editor editor = mSharedPreferences.edit();
						// Baidu tokens come as "userId~~channelId", anything else is an FCM token
						if(registeredToken.contains("~~")){
							String[] tokens = registeredToken.split("~~");
							// A token that splits into anything other than two parts saves
							// nothing, yet commit still runs. For example, a~~b saves a and b,
							// while a~~b~~c saves neither.
							if(tokens.length == 2) {
								editor.putString("icmaBaiduUserIdSaved", tokens[0]);
								editor.putString("icmaBaiduChannelIdSaved", tokens[1]);
							}
						} else {
							editor.putString("icmaFCMTokenSaved", registeredToken);
						}

						editor.commit();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e1) {
					Log.d("icma", "subscription call error:::::"+e1.getMessage());
					e1.printStackTrace();
				}
				return null;
			}

		};
		subscribeToNmTask.execute();
	}

	/**
	 * Sizes the buffer with available() and relies on a single read to fill it. The stream is
	 * closed and the bytes are decoded as UTF-8. An IOException returns null, which the JSON
	 * readers then pass to the mapper.
	 */
	private String convertInputStreamToString(InputStream ips)
    {
        try {
            int length = ips.available();
            byte[] bytes = new byte[length];
            ips.read(bytes);
            ips.close();
            String convertedstring = new String(bytes,"UTF-8");
            return convertedstring;

        }
        catch (IOException e)
        {
            e.printStackTrace();
            return null;
        }

    }
}
