/*
 * Fetches amplification plot data for an instrument over HTTP, hands it to an AmpPlotMVPView, and
 * turns filter button taps into updated sample and target lists for the graph.
 * startAmplificationAsyncTask runs a one-off request that shows a loading dialog, draws the plot
 * and adds grid buttons, and sends the user to login on a 401. pollAmplificationAsyncTask repeats
 * the same POST with a poll count and only redraws. Both background tasks share the view, the
 * context, the SharedPreferences field and the amplificationPlotResponse field, which each
 * successful request overwrites; getResponseInfo parses the same response type from a local JSON
 * stream instead.
 */
package com.brironia.icma_android.ampplot.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.brironia.icma_android.ampplot.fragment.AmplificationPlotFragment;
import com.brironia.icma_android.analytics.PostCustomEvent;
import com.brironia.icma_android.model.AmplificationPlotResponseInfo;
import com.brironia.icma_android.model.ConfigurableStrings;
import com.brironia.icma_android.model.DetailInitiationRequest;
import com.brironia.icma_android.network.RequestResponseHandlerInterceptor;
import com.brironia.icma_android.util.ICMAHelperImpl;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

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
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

public class AmpPlotPresenter implements IAmpPlotPresenter {

    private AmpPlotMVPView ampPlotMVPView;
    private Context context;
    public static String hostname;
    AmplificationPlotFragment amplificationPlotFragment = null;
    /**
     * Last response body any task received. It is not reset per request, so a failed request
     * returns the value left by an earlier one, or null if none has succeeded.
     */
    AmplificationPlotResponseInfo amplificationPlotResponse;
    /**
     * Assigned by each task's doInBackground before use; the Authorization header reads the token
     * through this field when it is written.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Shared by every RequestResponseHandlerInterceptor this presenter creates.
     */
    private ObjectMapper mapper = new ObjectMapper();

    public AmpPlotPresenter(AmpPlotMVPView ampPlotMVPView, Context context) {

        this.ampPlotMVPView = ampPlotMVPView;
        this.context = context;
    }


    /**
     * Forwards the event name and attributes unchanged to PostCustomEvent.
     */
    public void sendAWSAnalytics(HashMap<String, String> attributesMap, String eventName) {
        PostCustomEvent.postEvent(eventName, attributesMap);
    }

    /**
     * Parses a JSON stream into the response model. On an IOException from Jackson the stack trace
     * is printed and the empty, newly constructed instance is returned rather than null.
     */
    public AmplificationPlotResponseInfo getResponseInfo(InputStream jsonstream) {

        AmplificationPlotResponseInfo info = new AmplificationPlotResponseInfo();
        ObjectMapper mapper = new ObjectMapper();

        try {
            info = mapper.readValue(convertInputStreamToString(jsonstream), AmplificationPlotResponseInfo.class);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return info;
    }

    /**
     * Reads as many bytes as available() reports in a single read call, closes the stream, and
     * decodes the bytes as UTF-8; returns null on an IOException. The stream cannot be read again
     * afterwards.
     */
    private String convertInputStreamToString(InputStream jsonstream) {

        try {
            byte[] tmpData = new byte[jsonstream.available()];
            jsonstream.read(tmpData);
            jsonstream.close();
            String resultString = new String(tmpData, Charset.forName("UTF-8"));
            return resultString;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Parameter order matters: doInBackground reads index 0 as instrumentId and index 2 as
     * instrumentType. The username at index 1 is passed but is not put in the request body.
     */
    public void startAmplificationAsyncTask(DetailInitiationRequest detailInitiationRequest) {
        AmplificationAsyncTask amplificationAsyncTask = new AmplificationAsyncTask();
        amplificationAsyncTask.execute(detailInitiationRequest.getInstrumentId(),
                detailInitiationRequest.getUsername(),
                detailInitiationRequest.getInstrumentType());
    }

    /**
     * Same order as startAmplificationAsyncTask plus pollCount at index 3, boxed to a Long and
     * written into the JSON body as a number.
     */
    public void pollAmplificationAsyncTask(DetailInitiationRequest detailInitiationRequest, long pollCount) {
        PollAmplificationAsyncTask pollAmplificationAsyncTask = new PollAmplificationAsyncTask();
        pollAmplificationAsyncTask.execute(detailInitiationRequest.getInstrumentId(),
                detailInitiationRequest.getUsername(),
                detailInitiationRequest.getInstrumentType(),
                pollCount);
    }

    /**
     * One-shot fetch: shows the loading dialog and POSTs on a background thread, then either draws
     * the plot or disables the scale and filter buttons. A 401 ends the session and opens login.
     */
    private class AmplificationAsyncTask extends AsyncTask<Object, Integer, AmplificationPlotResponseInfo> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ampPlotMVPView.showLoadingDialog();
        }

        @Override
        protected AmplificationPlotResponseInfo doInBackground(Object... params) {

            // Spring for Android 1.0.1 registers the default converters (String first, so the JSON
            // text goes out as it is) only when asked; its no-argument form registers none.
            RestTemplate restTemplate = new RestTemplate(true);
            restTemplate.getMessageConverters().add(new MappingJackson2HttpMessageConverter());
            // Mode 0 is Context.MODE_PRIVATE. The same preference file supplies the base URL, the
            // access token and the registered token removed on a 401.
            sharedPreferences = context.getSharedPreferences("icmaSharedPreferences", 0);
            restTemplate.setInterceptors(Collections.singletonList(new RequestResponseHandlerInterceptor(mapper, sharedPreferences)));
            String naaBaseUrl = sharedPreferences.getString("naaBaseUrl", null);
            // The path is appended with no separator, so the stored base URL must end in a slash.
            String url = naaBaseUrl+"mag/svc/api/v3/instrument/amplificationplot";


            HttpHeaders headers = new HttpHeaders();
            headers.setAccept(Collections.singletonList(MediaType.APPLICATION_JSON));
            headers.setContentType(MediaType.APPLICATION_JSON);
            // The header value is built when the headers are written, so it uses whatever
            // loginAccessToken holds at that moment.
            headers.setAuthorization(
                    new HttpAuthentication() {
                        @Override
                        public String getHeaderValue() {
                            return "Bearer "+sharedPreferences.getString("loginAccessToken", null);
                        }
                    });

            headers.set("Accept-Language", "en-US,en;q=0.8");
            // Asks the server to close the connection after the response instead of keeping it
            // alive.
            headers.set("Connection", "Close");

            HttpEntity requestEntity = null;
            ResponseEntity<AmplificationPlotResponseInfo> amplificationResponse = null;

            try {
                JSONObject jsonBody = new JSONObject();
                jsonBody.put("instrumentId", params[0]);
                jsonBody.put("instrumentType", params[2]);

                requestEntity = new HttpEntity(jsonBody.toString(), headers);

                amplificationResponse = restTemplate.exchange(url, HttpMethod.POST, requestEntity,
                        AmplificationPlotResponseInfo.class);
                Log.d("Amplification Plot", "Getting amplification plot api response:::::::");
                amplificationPlotResponse = amplificationResponse.getBody();

                // Hands a non-null body to the view from the background thread, before
                // onPostExecute decides whether to draw it.
                if (amplificationPlotResponse != null)
                    ampPlotMVPView.setAmplificationPlotResponseInfo(amplificationPlotResponse);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (HttpClientErrorException ex) {

                // Only a 401 gets handling here; other 4xx errors are swallowed and the task
                // returns whatever amplificationPlotResponse already holds.
                if (ex.getStatusCode() == HttpStatus.UNAUTHORIZED) {
                    publishProgress(1); // 1 signals an unauthorized response

                    try {
                        // Holds the background thread for three seconds, so the session-expired
                        // text set by onProgressUpdate stays on the spinner before the dialog is
                        // hidden.
                        Thread.sleep(3000 );
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    ampPlotMVPView.hideLoadingDialog();

                    // commit() writes synchronously, so the registered token is gone before the
                    // login screen starts.
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.remove("registeredToken");
                    editor.commit();
                    ICMAHelperImpl.invokeLoginActivity(ampPlotMVPView);
                }

            } catch (RestClientException e) {
                // Reached for server errors and I/O failures. HttpClientErrorException is a
                // subclass of RestClientException, so its catch must stay above this one or the
                // code will not compile.
                Log.d("Amplification Plot", e.getMessage());
                e.printStackTrace();
            }

            return amplificationPlotResponse;
        }

        @Override
        protected void onPostExecute(AmplificationPlotResponseInfo amplificationPlotResponseInfo) {
            super.onPostExecute(amplificationPlotResponseInfo);
            // A plot is drawn only when the response has a non-empty paths list; a null or empty
            // response disables the scale and filter buttons instead.
            if (amplificationPlotResponseInfo != null && amplificationPlotResponseInfo.getPaths() != null && !amplificationPlotResponseInfo.getPaths().isEmpty()) {
                ampPlotMVPView.drawAmpPlot(amplificationPlotResponseInfo);
                ampPlotMVPView.addButtonsOnGrid();
            } else {
                ampPlotMVPView.setScaleButtonClickable(false);
                ampPlotMVPView.setFilterButtonClickable(false);
            }
            // Runs on every outcome, so the dialog closes even after an error; on a 401 it has
            // already been hidden in doInBackground.
            ampPlotMVPView.hideLoadingDialog();



        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // Only progress value 1 is handled; any other value is ignored.
            if (values[0] == 1) {
                ConfigurableStrings configurableStrings = ConfigurableStrings.getInstance();
                String sessionExpired = "Your session expired. Please login again";

                // Prefers the configured SessionExpired text when static messages are loaded, and
                // otherwise keeps the built-in English message.
                if (configurableStrings != null && configurableStrings.getStaticMessages() != null)
                    sessionExpired = configurableStrings.getStaticMessages().get("SessionExpired");

                ampPlotMVPView.updateSpinnerMessage(sessionExpired);
            }

        }
    }

    /**
     * Repeat fetch carrying a poll count. It shows no loading dialog, only logs a 401, and does
     * not push the response to the view through setAmplificationPlotResponseInfo.
     */
    private class PollAmplificationAsyncTask extends AsyncTask<Object, Integer, AmplificationPlotResponseInfo> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected AmplificationPlotResponseInfo doInBackground(Object... params) {

            RestTemplate restTemplate = new RestTemplate(true);
            restTemplate.getMessageConverters().add(new MappingJackson2HttpMessageConverter());
            sharedPreferences = context.getSharedPreferences("icmaSharedPreferences", 0);
            restTemplate.setInterceptors(Collections.singletonList(new RequestResponseHandlerInterceptor(mapper, sharedPreferences)));
            String naaBaseUrl = sharedPreferences.getString("naaBaseUrl", null);
            String url = naaBaseUrl+"mag/svc/api/v3/instrument/amplificationplot";

            HttpHeaders headers = new HttpHeaders();
            headers.setAccept(Collections.singletonList(MediaType.APPLICATION_JSON));
            headers.setContentType(MediaType.APPLICATION_JSON);
            headers.setAuthorization(
                    new HttpAuthentication() {
                        @Override
                        public String getHeaderValue() {
                            return "Bearer "+sharedPreferences.getString("loginAccessToken", null);
                        }
                    });

            headers.set("Accept-Language", "en-US,en;q=0.8");
            headers.set("Connection", "Close");

            HttpEntity requestEntity = null;
            ResponseEntity<AmplificationPlotResponseInfo> amplificationResponse = null;

            try {
                JSONObject jsonBody = new JSONObject();

                jsonBody.put("instrumentId", params[0]);
                jsonBody.put("instrumentType", params[2]);
                // This field is the only difference from the one-shot request body; its value
                // comes from the pollCount argument of pollAmplificationAsyncTask.
                jsonBody.put("pollCount", params[3]);

                requestEntity = new HttpEntity<String>(jsonBody.toString(), headers);

                amplificationResponse = restTemplate.exchange(url, HttpMethod.POST, requestEntity,
                        AmplificationPlotResponseInfo.class);
                Log.d("Amplification Plot", "Polling amplification plot api response:::::::");
                amplificationPlotResponse = amplificationResponse.getBody();


            } catch (JSONException e) {
                e.printStackTrace();
            } catch (HttpClientErrorException ex) {
                // Unlike the one-shot task, a 401 here neither clears the registered token nor
                // opens login.
                if (ex.getStatusCode() == HttpStatus.UNAUTHORIZED) {
                    Log.d("Amplification Plot", "401 occurred when polling the amp plot");
                }

            } catch (RestClientException e) {
                Log.d("Amplification Plot", e.getMessage());
                e.printStackTrace();
            }

            return amplificationPlotResponse;
        }

        @Override
        protected void onPostExecute(AmplificationPlotResponseInfo amplificationPlotResponseInfo) {
            super.onPostExecute(amplificationPlotResponseInfo);
            // Same paths check as the one-shot task, but grid buttons are not added again and the
            // loading dialog is left alone.
            if (amplificationPlotResponseInfo != null && amplificationPlotResponseInfo.getPaths() != null && !amplificationPlotResponseInfo.getPaths().isEmpty()) {
                ampPlotMVPView.drawAmpPlot(amplificationPlotResponseInfo);
            } else {
                ampPlotMVPView.setScaleButtonClickable(false);
                ampPlotMVPView.setFilterButtonClickable(false);
            }

        }
    }

    /**
     * Returns a toggle for one sample button that uses the layout's alpha as its selected state:
     * 1.0 means selected and 0.35 means deselected. Every name from getAllSampleNameList needs an
     * entry in the "sample" map, because its Boolean is unboxed.
     */
    public View.OnClickListener handleSampleOnClickListener(final LinearLayout singleButtonLayout, final String sample) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                List<String> sampleNames = new ArrayList<String>();
                // Deselect: keep every other selected sample. With A, B and C all selected,
                // tapping B yields [A, C] and marks B false.
                if(singleButtonLayout.getAlpha() == 1.0f) {
                    for (String s : ampPlotMVPView.getAllSampleNameList()) {
                        if (ampPlotMVPView.getAllFilterSelectionMap().get("sample").get(s) && !s.equals(sample)) {
                            sampleNames.add(s);
                        }
                    }
                    singleButtonLayout.setAlpha(0.35f);
                    ampPlotMVPView.getAllFilterSelectionMap().get("sample").remove(sample);
                    ampPlotMVPView.getAllFilterSelectionMap().get("sample").put(sample, false);
                }
                else {
                    // Select: keep every selected sample and append this one at the end. Tapping B
                    // again after the example above yields [A, C, B].
                    for (String s : ampPlotMVPView.getAllSampleNameList()) {
                        if (ampPlotMVPView.getAllFilterSelectionMap().get("sample").get(s)) {
                            sampleNames.add(s);
                        }
                    }

                    sampleNames.add(sample);
                    singleButtonLayout.setAlpha(1f);
                    ampPlotMVPView.getAllFilterSelectionMap().get("sample").remove(sample);
                    ampPlotMVPView.getAllFilterSelectionMap().get("sample").put(sample, true);
                }

                // Passes the rebuilt list to the graph and forces a redraw.
                ampPlotMVPView.setAmpGraphViewSampleList(sampleNames);
                ampPlotMVPView.invalidateAmpGraphView();
            }
        };
    }


    /**
     * Same toggle as handleSampleOnClickListener, applied to target buttons and the "target"
     * filter map.
     */
    public View.OnClickListener handleTargetOnlickListener(final LinearLayout singleButtonLayout, final String target) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                List<String> targetNames = new ArrayList<String>();

                // Exact float comparison works because this handler only ever sets 1f or 0.35f. A
                // layout that starts at any other alpha is treated as deselected.
                if(singleButtonLayout.getAlpha() == 1.0f) {
                    for (String s : ampPlotMVPView.getAllTargetNameList()) {
                        if (ampPlotMVPView.getAllFilterSelectionMap().get("target").get(s) && !s.equals(target)) {
                            targetNames.add(s);
                        }
                    }
                    singleButtonLayout.setAlpha(0.35f);
                    ampPlotMVPView.getAllFilterSelectionMap().get("target").remove(target);
                    ampPlotMVPView.getAllFilterSelectionMap().get("target").put(target, false);
                }
                else {
                    for (String s : ampPlotMVPView.getAllTargetNameList()) {
                        if (ampPlotMVPView.getAllFilterSelectionMap().get("target").get(s)) {
                            targetNames.add(s);
                        }
                    }

                    targetNames.add(target);
                    singleButtonLayout.setAlpha(1f);
                    ampPlotMVPView.getAllFilterSelectionMap().get("target").remove(target);
                    ampPlotMVPView.getAllFilterSelectionMap().get("target").put(target, true);
                }
                ampPlotMVPView.setAmpGraphViewTargetList(targetNames);
                ampPlotMVPView.invalidateAmpGraphView();
            }
        };
    }
}
