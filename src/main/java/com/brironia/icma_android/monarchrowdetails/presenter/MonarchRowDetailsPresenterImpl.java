/*
 * Loads raw Monarch plot data for a well, either from a bundled raw JSON resource or by POSTing a
 * JSON request to the server's rawplot endpoint, and hands the result to an
 * IMonarchRowDetailsView. Both server methods run the same AsyncTask steps: off the main thread
 * they build a RestTemplate with a bearer token from shared preferences, send the request and map
 * the response array to MonarchRawFilterData; failures become progress codes shown through
 * showLoadingDialog; the outcome is reported on the main thread. showMonarchPlotInfoFromApi
 * surrounds the call with a loading dialog and reports through onMonarchPlotTaskComplete.
 * showMonarchPlotInfoFromApiWOSpinner shows no dialog up front and reports through
 * onMonarchPlotTaskCompleteWOSpinner. A 401 clears the stored token and opens the login screen
 * through ICMAHelperImpl.
 */
package com.brironia.icma_android.monarchrowdetails.presenter;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.amazonaws.mobileconnectors.amazonmobileanalytics.MobileAnalyticsManager;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brironia.icma_android.R;
import com.brironia.icma_android.application.ICMAUtil;
import com.brironia.icma_android.model.ConfigurableStrings;
import com.brironia.icma_android.model.MonarchRawFilterData;
import com.brironia.icma_android.monarchrowdetails.view.IMonarchRowDetailsView;
import com.brironia.icma_android.network.RequestResponseHandlerInterceptor;
import com.brironia.icma_android.util.ICMAHelperImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.http.HttpAuthentication;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.HttpStatusCodeException;
import org.springframework.web.client.ResourceAccessException;
import org.springframework.web.client.RestTemplate;

public class MonarchRowDetailsPresenterImpl implements IMonarchRowDetailsPresenter {
    private IMonarchRowDetailsView iMonarchRowDetailsView;
    private Context context;
    private ICMAUtil icmaUtil;
    private ObjectMapper mapper = new ObjectMapper();
    private SharedPreferences sharedPreferences;
    private Dialog progressDialog;
    private MobileAnalyticsManager analytics;
    private String selectedWellName;

    /**
     * context supplies shared preferences and error strings. getRawInfoFromJson casts the view to
     * a Fragment, so a view that is not a Fragment fails there with ClassCastException.
     */
    public MonarchRowDetailsPresenterImpl(Context context, IMonarchRowDetailsView iMonarchRowDetailsView) {
        this.iMonarchRowDetailsView = iMonarchRowDetailsView;
        this.context = context;
    }

    @Override
    public List<MonarchRawFilterData> getRawInfoFromJson(int rawResId) {
        // The view must be an attached Fragment, because its getContext supplies the resources
        // that open the raw file.
        String monarchPlot = ICMAHelperImpl.convertInputStreamToString(((Fragment)iMonarchRowDetailsView).getContext().getResources().openRawResource(rawResId));
        return ICMAHelperImpl.mapJsonToObjectList(new MonarchRawFilterData(), monarchPlot, MonarchRawFilterData.class);
    }

    @Override
    public void showMonarchPlotInfoFromApi(String instrumentId, JSONArray wells, String injectionId,
                                           int numberOfDyes, String injectionType, int start, String apiType) {
        // Progress values are codes: 1 shows unexpected_error and 2 shows no_network_update in the
        // loading dialog. The result is null on every failure.
        new AsyncTask<Object, Integer, List<MonarchRawFilterData>>() {
            private String wellName = "";
            private boolean isError = false;
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // If ConfigurableStrings has not been loaded, a fixed English text is used;
                // otherwise the ChroPlotLoader message is used.
                iMonarchRowDetailsView.showLoadingDialog(ConfigurableStrings.getInstance() ==null?
                        "Getting information from your instrument" : ConfigurableStrings.
                        getInstance().getStaticMessages().get("ChroPlotLoader"));
            }

            @Override
            protected List<MonarchRawFilterData> doInBackground(Object... params) {
                List<MonarchRawFilterData> monarchRawFilterDataList = null;
                // This reassigns the shared field from the background thread. The Authorization
                // header below reads the token through this field.
                sharedPreferences = context.getSharedPreferences("icmaSharedPreferences", Context.MODE_PRIVATE);
                // If naaBaseUrl is unset, string concatenation produces a URL that begins with
                // "null".
                String url = sharedPreferences.getString("naaBaseUrl", null) + "mag/svc/api/v2/instrument/monarch/rawplot";
                // Spring for Android 1.0.1 registers the default converters (String first, so the JSON
                // text goes out as it is) only when asked; its no-argument form registers none.
                RestTemplate restTemplate = new RestTemplate(true);
                // The Jackson converter is appended after the defaults so the JSON array in the
                // response can be read into an ArrayList.
                restTemplate.getMessageConverters().add(new MappingJackson2HttpMessageConverter());
                restTemplate.setInterceptors(Collections.singletonList(new RequestResponseHandlerInterceptor(mapper, sharedPreferences)));
                HttpHeaders headers = new HttpHeaders();
                headers.setAccept(Collections.singletonList(MediaType.APPLICATION_JSON));
                headers.setContentType(MediaType.APPLICATION_JSON);
                // The header value is computed when the header is written. A missing token gives
                // "Bearer null".
                headers.setAuthorization(new HttpAuthentication() {
                    @Override
                    public String getHeaderValue() {
                        return "Bearer "+sharedPreferences.getString("loginAccessToken", null);
                    }
                });
                headers.set("Accept-Language", "en-US,en;q=0.8");
                // Asks the server to close the connection once it has sent the response.
                headers.set("Connection", "Close");

                try {
                    // Executor arguments map by position: 0 instrumentId, 2 injectionId, 3
                    // numberOfDyes, 4 injectionType, 5 pollCount, which is always 0 as passed
                    // below. The wells array is read from the enclosing parameter instead of from
                    // params.
                    JSONObject reqBody = new JSONObject();
                    reqBody.put("instrumentId", params[0]);
                    // An empty wells array makes get(0) throw JSONException, so the request is
                    // never sent. A non-string first element throws ClassCastException, which
                    // reaches the generic catch.
                    wellName = (String) wells.get(0);
                    reqBody.put("wells", wells);
                    reqBody.put("injectionId", params[2]);
                    reqBody.put("numberOfDyes", params[3]);
                    reqBody.put("injectionType", params[4]);
                    reqBody.put("pollCount",params[5]);
                    HttpEntity<String> request = new HttpEntity<String>(reqBody.toString(), headers);
                    Log.d("Protocol", "Getting Monarch plot api response:::::::");
                    ResponseEntity<ArrayList> entityResponse = null;
                    // RestTemplate's default error handling throws HttpStatusCodeException for 4xx
                    // and 5xx responses, and ResourceAccessException for I/O failures such as a
                    // timeout or no connection.
                    entityResponse = restTemplate.exchange(url, HttpMethod.POST, request, ArrayList.class);
                    // The body arrives as a list of maps, and convertValue turns it into typed
                    // MonarchRawFilterData objects.
                    monarchRawFilterDataList = mapper.convertValue(entityResponse.getBody(),
                            new TypeReference<List<MonarchRawFilterData>>() {
                            });
                } catch (JSONException e) {
                    // No flag and no progress code are set on this path, so onPostExecute only
                    // hides the dialog.
                    Log.d("Async Instrument List", e.getMessage());
                }catch (HttpStatusCodeException httpStatusCodeException){
                    // A 500 shows the no-network message. The one-second sleep keeps the
                    // background task running, so that message stays on screen before
                    // onPostExecute hides the dialog.
                    if (httpStatusCodeException.getStatusCode() == HttpStatus.INTERNAL_SERVER_ERROR) {
                        isError = true;
                        publishProgress(new Integer[]{2});
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }else if (httpStatusCodeException.getStatusCode() == HttpStatus.UNAUTHORIZED) {
                        // After a 401, isError stays false, so onPostExecute only hides the
                        // dialog. Other statuses caught here set isError and show unexpected_error.
                        ICMAHelperImpl.removeToken(iMonarchRowDetailsView);
                        ICMAHelperImpl.invokeLoginActivity(iMonarchRowDetailsView);
                    } else {
                        isError = true;
                        publishProgress(new Integer[]{1});
                    }
                }
                catch (ResourceAccessException resourceAccessException){
                    // I/O failures show the same message as a 500 but hold it for three seconds.
                    isError = true;
                    publishProgress(new Integer[]{2});
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                catch (Exception e) {
                    // Any other failure, including a ClassCastException from a non-string well,
                    // shows unexpected_error.
                    isError = true;
                    publishProgress(new Integer[]{1});
                    Log.e("Monarch",e.toString());
                }
                // On any failure this is still null.
                return monarchRawFilterDataList;
            }

            @Override
            protected void onPostExecute(List<MonarchRawFilterData> monarchRawFilterData) {
                super.onPostExecute(monarchRawFilterData);
                // Any answer, even an empty list, is passed on; a failure returns null. The dialog
                // is hidden on every path.
                if (monarchRawFilterData != null) {
                    iMonarchRowDetailsView.onMonarchPlotTaskComplete(monarchRawFilterData,wellName);
                }
                else if(isError){
                    // wellName is still "" if the failure happened before the first well was read.
                    iMonarchRowDetailsView.setApiStatus(wellName);
                }
                iMonarchRowDetailsView.hideLoadingDialog();
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);
                // Values other than 1 or 2 change nothing.
                if (values != null) {
                    if (values[0] == 1)
                        iMonarchRowDetailsView.showLoadingDialog(context.getString(R.string.unexpected_error));

                    if (values[0] == 2) {
                        iMonarchRowDetailsView.showLoadingDialog(context.getString(R.string.no_network_update));
                    }
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, instrumentId, wells, injectionId, numberOfDyes, injectionType, 0,apiType);
    }
    /**
     * Runs the same request as showMonarchPlotInfoFromApi without an opening dialog, for repeated
     * background refreshes. It differs in its callback, in the message chosen for generic
     * exceptions, and in never hiding a dialog.
     */
    @Override
    public void showMonarchPlotInfoFromApiWOSpinner(String instrumentId, JSONArray wells, String injectionId,
                                           int numberOfDyes, String injectionType, int start, String apiType) {
        new AsyncTask<Object, Integer, List<MonarchRawFilterData>>() {
            private String wellName = "";
            private boolean isError = false;
            @Override
            protected void onPreExecute() {
                // No loading dialog is shown here, unlike the other method. Only an error progress
                // code puts a message on screen.
                super.onPreExecute();
            }

            @Override
            protected List<MonarchRawFilterData> doInBackground(Object... params) {
                List<MonarchRawFilterData> monarchRawFilterDataList = null;
                sharedPreferences = context.getSharedPreferences("icmaSharedPreferences", Context.MODE_PRIVATE);
                String url = sharedPreferences.getString("naaBaseUrl", null) + "mag/svc/api/v2/instrument/monarch/rawplot";
                // Spring for Android 1.0.1 registers the default converters (String first, so the JSON
                // text goes out as it is) only when asked; its no-argument form registers none.
                RestTemplate restTemplate = new RestTemplate(true);
                restTemplate.getMessageConverters().add(new MappingJackson2HttpMessageConverter());
                restTemplate.setInterceptors(Collections.singletonList(new RequestResponseHandlerInterceptor(mapper, sharedPreferences)));
                HttpHeaders headers = new HttpHeaders();
                headers.setAccept(Collections.singletonList(MediaType.APPLICATION_JSON));
                headers.setContentType(MediaType.APPLICATION_JSON);
                headers.setAuthorization(new HttpAuthentication() {
                    @Override
                    public String getHeaderValue() {
                        return "Bearer "+sharedPreferences.getString("loginAccessToken", null);
                    }
                });
                headers.set("Accept-Language", "en-US,en;q=0.8");
                headers.set("Connection", "Close");

                try {
                    JSONObject reqBody = new JSONObject();
                    reqBody.put("instrumentId", params[0]);
                    wellName = (String) wells.get(0);
                    reqBody.put("wells", wells);
                    reqBody.put("injectionId", params[2]);
                    reqBody.put("numberOfDyes", params[3]);
                    reqBody.put("injectionType", params[4]);
                    reqBody.put("pollCount",params[5]);
                    HttpEntity<String> request = new HttpEntity<String>(reqBody.toString(), headers);
                    Log.d("Protocol", "Getting Monarch plot api response:::::::");
                    ResponseEntity<ArrayList> entityResponse = null;
                    entityResponse = restTemplate.exchange(url, HttpMethod.POST, request, ArrayList.class);
                    monarchRawFilterDataList = mapper.convertValue(entityResponse.getBody(),
                            new TypeReference<List<MonarchRawFilterData>>() {
                            });
                } catch (JSONException e) {
                    Log.d("Async Instrument List", e.getMessage());
                }catch (HttpStatusCodeException httpStatusCodeException){
                    if (httpStatusCodeException.getStatusCode() == HttpStatus.INTERNAL_SERVER_ERROR) {
                        isError = true;
                        publishProgress(new Integer[]{2});
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }else if (httpStatusCodeException.getStatusCode() == HttpStatus.UNAUTHORIZED) {
                        // Same 401 handling as above: isError stays false, so onPostExecute calls
                        // neither callback.
                        ICMAHelperImpl.removeToken(iMonarchRowDetailsView);
                        ICMAHelperImpl.invokeLoginActivity(iMonarchRowDetailsView);
                    } else {
                        isError = true;
                        publishProgress(new Integer[]{1});
                    }
                }catch (ResourceAccessException resourceAccessException){
                    isError = true;
                    publishProgress(new Integer[]{2});
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                 }
                catch (Exception e) {
                    isError = true;
                    // Unlike the dialog method, a generic exception here shows no_network_update
                    // (code 2) rather than unexpected_error.
                    publishProgress(new Integer[]{2});
                    Log.e("Monarch",e.toString());
                }
                return monarchRawFilterDataList;
            }

            @Override
            protected void onPostExecute(List<MonarchRawFilterData> monarchRawFilterData) {
                super.onPostExecute(monarchRawFilterData);
                // Any answer, even an empty list, is passed on only when no error was flagged.
                if (monarchRawFilterData != null && !isError) {
                    iMonarchRowDetailsView.onMonarchPlotTaskCompleteWOSpinner(monarchRawFilterData,wellName);
                }
                else if(isError){
                    iMonarchRowDetailsView.setApiStatus(wellName);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, instrumentId, wells, injectionId, numberOfDyes, injectionType, 0, apiType);
    }
}
