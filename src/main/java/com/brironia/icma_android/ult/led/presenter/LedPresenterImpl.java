/*
 * Fetches LED telemetry graph data for the instrument held by the view and hands it back to that
 * view for plotting. Both methods run a one-shot AsyncTask. The task posts a JSON body with the
 * instrument id, today's GMT date and the poll count, using Basic auth, to the base URL plus the
 * graph path, and delivers the result on the UI thread. getLedGraphApiInfo is the user-facing
 * variant: it shows a loader on the first poll, shows a zero state when no records come back, and
 * warns of session expiry before opening login. getLedLiveInfo gives no feedback; it only plots
 * non-empty results, and it skips them once the activity is gone.
 */
package com.brironia.icma_android.ult.led.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.brironia.icma_android.model.ConfigurableStrings;
import com.brironia.icma_android.model.DetailInitiationRequest;
import com.brironia.icma_android.model.LedGraphData;
import com.brironia.icma_android.ult.led.view.ILedGraphView;
import com.brironia.icma_android.util.ICMAHelperImpl;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.http.HttpBasicAuthentication;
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

public class LedPresenterImpl implements ILedPresenter {
    /**
     * Appended to the caller's base URL by plain concatenation, so the base URL must end with a
     * slash.
     */
    private static final String LED_URL = "svc/api/v2/instrument/telemetry/graph";
    /**
     * Shared by both tasks; its zone is set to GMT just before each format, so the UTC calendar
     * day is sent: a local 23:30 at UTC-2 is 01:30 the next day in GMT, so the next day's date
     * goes out.
     */
    private static final SimpleDateFormat gmtDateFormat = new SimpleDateFormat("yyyy-MM-dd",Locale.US);


    private ILedGraphView iLedGraphView;
    /**
     * Must be an Activity, because getLedLiveInfo's onPostExecute casts it to check whether the
     * screen is gone.
     */
    private Context context;

    public  LedPresenterImpl(ILedGraphView iLedGraphView,Context context){
        this.iLedGraphView        =    iLedGraphView;
        this.context              =    context;
    }


    /**
     * Background refresh with no loader, zero state or session message; the request is read once
     * on the calling thread, before the task starts.
     */
    @Override
    public void getLedLiveInfo(String ledUrl, int pollCount) {
        final DetailInitiationRequest dialInitiationRequest = iLedGraphView.getDialInitiationRequest();

        final String ledBaseUrl = ledUrl;

        AsyncTask<Object, Integer, LedGraphData> ledGraphDataAsyncTask = new AsyncTask<Object, Integer, LedGraphData>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            /**
             * The system calls this to perform work in a worker thread and delivers it the parameters given to AsyncTask.execute()
             */
            protected LedGraphData doInBackground(final Object... params){

                String urlString = ledBaseUrl + LED_URL;

                // Spring for Android 1.0.1 registers the default converters (String first, so the JSON
                // text goes out as it is) only when asked; its no-argument form registers none.
                RestTemplate restTemplate = new RestTemplate(true);
                // Jackson maps the JSON reply onto LedGraphData.
                restTemplate.getMessageConverters().add(new MappingJackson2HttpMessageConverter());

                HttpHeaders requestHeaders = new HttpHeaders();
                requestHeaders.setAccept(Collections.singletonList(MediaType.APPLICATION_JSON));
                requestHeaders.setContentType(MediaType.APPLICATION_JSON);
                // The principal id and the stored token form the Basic credentials; both are
                // fetched again for every request.
                requestHeaders.setAuthorization(new HttpBasicAuthentication(ICMAHelperImpl.getPrincipalId(iLedGraphView), ICMAHelperImpl.getToken(iLedGraphView)));
                requestHeaders.set("Accept-Language", "en-US,en;q=0.8");
                // Asks the server to close the connection after this single exchange.
                requestHeaders.set("Connection", "Close");

                ResponseEntity<LedGraphData> responseEntity;
                // Starts as an empty object so a failed call still returns something;
                // onPostExecute then judges it by its records alone.
                LedGraphData ledGraphData = new LedGraphData();

                try {
                    JSONObject requestObject = new JSONObject();
                    // params[0] is the instrument id passed to execute.
                    requestObject.put("instrumentId", params[0]);
                    Date currDate = Calendar.getInstance().getTime();
                    gmtDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                    requestObject.put("date", gmtDateFormat.format(currDate));
                    requestObject.put("pollCount", pollCount);

                    HttpEntity<String> requestEntity = new HttpEntity<String>(requestObject.toString(), requestHeaders);

                    // With the default error handling, exchange throws HttpStatusCodeException for
                    // 4xx and 5xx replies and ResourceAccessException for I/O failures such as no
                    // network.
                    responseEntity = restTemplate.exchange(urlString, HttpMethod.POST, requestEntity, LedGraphData.class);

                    Log.d("ICMA", "Got led api response:::::::");
                    // The body can be null for an empty reply; onPostExecute checks for that.
                    ledGraphData = responseEntity.getBody();

                }catch (HttpStatusCodeException hce) {

                    // 500, 400 and 404 are only logged; the empty result is still returned and
                    // nothing is plotted.
                    if (hce.getStatusCode() == HttpStatus.INTERNAL_SERVER_ERROR) {
                        Log.e("ICMA", "doInBackground: error in led graph api");
                    }

                    if( hce.getStatusCode() == HttpStatus.BAD_REQUEST){
                        Log.e("ICMA", "doInBackground: error in led graph api");
                    }

                    if( hce.getStatusCode() == HttpStatus.NOT_FOUND){
                        Log.e("ICMA", "doInBackground: not found error in led graph api");
                    }

                    // A 401 means the token was refused, so it is cleared and the login screen
                    // opened, with no message shown first.
                    if( hce.getStatusCode() == HttpStatus.UNAUTHORIZED){

                        ICMAHelperImpl.removeToken(iLedGraphView);
                        ICMAHelperImpl.invokeLoginActivity(iLedGraphView);

                    }
                }  catch (ResourceAccessException rae) {
                    // Network and other failures are printed and swallowed; the empty result still
                    // reaches onPostExecute.
                    rae.printStackTrace();

                } catch (JSONException je) {
                    Log.d("Async Led Graph", je.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return ledGraphData;
            }

            /**
             * The system calls this to perform work in the UI thread and delivers the result from doInBackground()
             */
            protected void onPostExecute(LedGraphData ledGraphData){
                super.onPostExecute(ledGraphData);
                // isDestroyed exists only from API 17, so older devices fall back to isFinishing;
                // either way a result for a closed screen is dropped rather than pushed into its
                // views.
                int API_LEVEL = Build.VERSION.SDK_INT;
                if (API_LEVEL >= 17) {
                    if (((Activity) context).isDestroyed())
                        return;
                } else {
                    if (((Activity) context).isFinishing())
                        return;
                }
                // Only a non-empty record list updates the graph; otherwise the previous plot
                // stays as it was.
                if( ledGraphData != null && ledGraphData.getRecords() != null && !ledGraphData.getRecords().isEmpty() ){
                    iLedGraphView.setLedGraphData(ledGraphData);
                    iLedGraphView.plotLedGraph();
                }
            }
        };
        // execute runs tasks one at a time on AsyncTask's shared serial executor, so a slow
        // request delays later polls; params[0] carries the instrument id.
        ledGraphDataAsyncTask.execute(dialInitiationRequest.getInstrumentId(), dialInitiationRequest.getUsername());
    }


    /**
     * Foreground load: unlike getLedLiveInfo it drives the loading dialog, shows the zero state
     * and tells the user the session expired.
     */
    @Override
    public void getLedGraphApiInfo(String ledUrl, final int pollCount) {
        final DetailInitiationRequest dialInitiationRequest = iLedGraphView.getDialInitiationRequest();

        final String ledBaseUrl = ledUrl;

        AsyncTask<Object, Integer, LedGraphData> ledGraphDataAsyncTask = new AsyncTask<Object, Integer, LedGraphData>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Only the first poll (pollCount 0) shows the loader, so later polls refresh
                // without it; the text comes from ConfigurableStrings when it is loaded, else from
                // the literal default.
                if( pollCount == 0){
                    iLedGraphView.showLoadingDialog(ConfigurableStrings.getInstance() == null ? "Getting information from your instrument" : ConfigurableStrings.getInstance().getStaticMessages().get("ChroPlotLoader"));
                }
            }

            /**
             * The system calls this to perform work in a worker thread and delivers it the parameters given to AsyncTask.execute()
             */
            protected LedGraphData doInBackground(final Object... params){

                String urlString = ledBaseUrl + LED_URL;
                // Same request as getLedLiveInfo: default converters plus Jackson, Basic auth from
                // the view, JSON in both directions.
                RestTemplate restTemplate = new RestTemplate(true);
                restTemplate.getMessageConverters().add(new MappingJackson2HttpMessageConverter());

                HttpHeaders requestHeaders = new HttpHeaders();
                requestHeaders.setAccept(Collections.singletonList(MediaType.APPLICATION_JSON));
                requestHeaders.setContentType(MediaType.APPLICATION_JSON);
                requestHeaders.setAuthorization(new HttpBasicAuthentication(ICMAHelperImpl.getPrincipalId(iLedGraphView), ICMAHelperImpl.getToken(iLedGraphView)));
                requestHeaders.set("Accept-Language", "en-US,en;q=0.8");
                requestHeaders.set("Connection", "Close");

                ResponseEntity<LedGraphData> responseEntity;
                LedGraphData ledGraphData = new LedGraphData();

                try {
                    JSONObject requestObject = new JSONObject();
                    requestObject.put("instrumentId", params[0]);

                    Date currDate = Calendar.getInstance().getTime();
                    gmtDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

                    requestObject.put("date", gmtDateFormat.format(currDate));
                    requestObject.put("pollCount", pollCount);
                    HttpEntity<String> requestEntity = new HttpEntity<String>(requestObject.toString(), requestHeaders);

                    responseEntity = restTemplate.exchange(urlString, HttpMethod.POST, requestEntity, LedGraphData.class);

                    Log.d("ICMA", "Got led api response:::::::");
                    ledGraphData = responseEntity.getBody();

                }catch (HttpStatusCodeException hce) {

                    if (hce.getStatusCode() == HttpStatus.INTERNAL_SERVER_ERROR) {
                        Log.e("ICMA", "doInBackground: error in led graph api");
                    }

                    if( hce.getStatusCode() == HttpStatus.BAD_REQUEST){
                        Log.e("ICMA", "doInBackground: error in led graph api");
                    }

                    if( hce.getStatusCode() == HttpStatus.NOT_FOUND){
                        Log.e("ICMA", "doInBackground: not found error in led graph api");
                    }

                    // On 401 the loader is replaced by a session-expired message:
                    // publishProgress(1) has onProgressUpdate show it on the UI thread, the worker
                    // sleeps three seconds so it can be read, then the dialog is hidden, the token
                    // removed and login opened.
                    if (hce.getStatusCode() == HttpStatus.UNAUTHORIZED) {
                        iLedGraphView.hideLoadingDialog();
                        this.publishProgress(1);
                        try {
                            Thread.sleep(3000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        iLedGraphView.hideLoadingDialog();
                        ICMAHelperImpl.removeToken(iLedGraphView);
                        ICMAHelperImpl.invokeLoginActivity(iLedGraphView);
                    }
                }  catch (ResourceAccessException rae) {
                    rae.printStackTrace();

                } catch (JSONException je) {
                    Log.d("Async Led Graph", je.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // After a 401 this is still the empty object, so onPostExecute also shows the zero
                // state and hides the dialog again.
                return ledGraphData;
            }

            /**
             * The system calls this to perform work in the UI thread and delivers the result from doInBackground()
             */
            protected void onPostExecute(LedGraphData ledGraphData){
                super.onPostExecute(ledGraphData);
                // A null, empty or failed result shows the zero state; the dialog is hidden in
                // both cases, even on polls that never showed it.
                if( ledGraphData != null && ledGraphData.getRecords() != null && !ledGraphData.getRecords().isEmpty() ){
                    iLedGraphView.setLedGraphData(ledGraphData);
                    iLedGraphView.plotLedGraph();

                }else{
                    iLedGraphView.showZeroState();
                }
                iLedGraphView.hideLoadingDialog();
            }

            @Override
            protected void onProgressUpdate(Integer... progress) {
                super.onProgressUpdate(progress);
                // 1 is the only progress code, published by the 401 path above.
                if (progress[0] == 1) {
                    iLedGraphView.showLoadingDialog(ConfigurableStrings.getInstance() == null ? "Your session expired. Please login again" : ConfigurableStrings.getInstance().getStaticMessages().get("SessionExpired"));
                }
            }

        };
        ledGraphDataAsyncTask.execute(dialInitiationRequest.getInstrumentId(), dialInitiationRequest.getUsername());
    }



}
