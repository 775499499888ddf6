/*
 * Loads the user's schedules from the gateway on a background task and reports the outcome back to
 * the screen. getSchedulesForUser runs an AsyncTask: onPreExecute shows a loading dialog,
 * doInBackground posts an empty JSON body with basic authentication built from the stored
 * principal id and token, and onPostExecute hands the resulting list to the view. Errors become
 * small integer progress codes, which onProgressUpdate turns into dialogs on the UI thread.
 * reportEventsToAws sends a named event tagged with the stored principal id, and both methods read
 * the same private shared-preferences file.
 */
package com.brironia.icma_android.scheduleinstrument.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.brironia.icma_android.R;
import com.brironia.icma_android.analytics.PostCustomEvent;
import com.brironia.icma_android.model.ConfigurableStrings;
import com.brironia.icma_android.model.UserSchedules;
import com.brironia.icma_android.model.UserSchedulesInfo;
import com.brironia.icma_android.util.ICMAHelperImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.springframework.http.HttpBasicAuthentication;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.ResourceAccessException;
import org.springframework.web.client.RestTemplate;

public class ShowReservedInstrumentsListPresenterImpl implements ShowReservedInstrumentsListPresenter {
    /**
     * Screen that receives the loading dialog calls and the fetched list; the credentials are also
     * read through it by ICMAHelperImpl.
     */
    private ShowReservedInstrumentsListView view;
    /**
     * Used for shared preferences, string resources and the error dialogs.
     */
    private Context context;

    /**
     * Appended to the stored gateway URL with no separator, so the stored URL must carry the
     * trailing slash.
     */
    public static final String GET_USER_SCHEDULES = "svc/api/v2/scheduler/user/schedules";
    /**
     * Shared-preferences key under which the gateway base URL is stored.
     */
    public static final String GATEWAY_URL        = "gatewayUrl";

    public ShowReservedInstrumentsListPresenterImpl(Context context, ShowReservedInstrumentsListView view) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void reportEventsToAws(String eventName) {
        // The event carries one property, the principal id from the same preferences file; it is
        // null when none has been stored.
        HashMap<String, String> eventProperties = new HashMap<>();
        SharedPreferences sharedPreferences = context.getSharedPreferences("icmaSharedPreferences", Context.MODE_PRIVATE);
        eventProperties.put("principalId", sharedPreferences.getString("principalId", null));
        PostCustomEvent.postEvent(eventName, eventProperties);
    }

    @Override
    public void getSchedulesForUser() {
        // Progress values are status codes, not percentages: 1 means a 403, 2 a network or other
        // failure, 5 a 401.
        new AsyncTask<String, Integer, List<UserSchedulesInfo>>() {

            @Override
            protected void onPreExecute() {
                String message;
                ConfigurableStrings configurableStrings = ConfigurableStrings.getInstance();
                // Falls back to a fixed English message when the configurable strings have not
                // been loaded.
                if(configurableStrings == null) {
                    message = "Fetching schedules";
                } else {
                    message = configurableStrings.getStaticMessages().get("SchedulerHomepageLoader");
                }
                view.showLoadingDialog(message);
            }

            @Override
            protected List<UserSchedulesInfo> doInBackground(String... endPoint) {

                // Starts empty so that a failed request still hands an empty list to
                // onPostExecute.
                List<UserSchedulesInfo> arrayList = new ArrayList<>();
                SharedPreferences sharedPreferences = context.getSharedPreferences("icmaSharedPreferences", Context.MODE_PRIVATE);
                String baseUrl = sharedPreferences.getString(GATEWAY_URL, null);
                String finalUrl = baseUrl + GET_USER_SCHEDULES;
                RestTemplate restTemplate = new RestTemplate();
                List<HttpMessageConverter<?>> messageConverters = restTemplate.getMessageConverters();
                // Adds Jackson so the JSON response body can be read into UserSchedules.
                messageConverters.add(new MappingJackson2HttpMessageConverter());

                //set headers for the request
                HttpHeaders headers = new HttpHeaders();
                headers.setAccept(Collections.singletonList(MediaType.APPLICATION_JSON));
                headers.setContentType(MediaType.APPLICATION_JSON);
                // Basic authentication uses the principal id as the user name and the stored token
                // as the password, both read through the view.
                HttpBasicAuthentication httpBasicAuthentication = new HttpBasicAuthentication(ICMAHelperImpl.getPrincipalId(view), ICMAHelperImpl.getToken(view));
                headers.setAuthorization(httpBasicAuthentication);
                headers.set("Accept-Language", "en-US,en;q=0.8");
                headers.set("Connection", "Close");
                try {
                    // The POST body is only an empty JSON object, "{}".
                    JSONObject jsonObject = new JSONObject();
                    //create the request object
                    HttpEntity<String> entity = new HttpEntity<String>(jsonObject.toString(), headers);
                    //make http call to fetch the list of all schedules for loggedIn user
                    ResponseEntity<UserSchedules> response = restTemplate.exchange(finalUrl, HttpMethod.POST, entity, UserSchedules.class);
                    //retrieve the result
                    UserSchedules userSchedules = response.getBody();
                    //populate the list
                    arrayList = userSchedules.getUserSchedulesInfoList();
                    Log.d("Scheduler", "user schedules array length:::::" + arrayList.size());

                } catch (HttpClientErrorException e) {
                    Log.e("Async Scheduler List", e.getMessage());

                    // Client errors are sorted by status: 403 sends code 1 and hides the loader,
                    // 401 sends code 5, and any other status sends code 2; in each case the list
                    // stays empty.
                    if (e.getStatusCode() == HttpStatus.FORBIDDEN) {
                        publishProgress(new Integer[]{1});
                        view.hideLoadingDialog();
                    }
                    // Taken together, this test is true for any status other than 403 and 401,
                    // with 500 included.
                    if (e.getStatusCode() == HttpStatus.INTERNAL_SERVER_ERROR
                            || (e.getStatusCode() != HttpStatus.FORBIDDEN && e.getStatusCode() != HttpStatus.UNAUTHORIZED)) {
                        publishProgress(new Integer[]{2});
                    }
                    // On 401 the session-expired text appears in the loading dialog for three
                    // seconds, then the dialog is hidden, the token removed and the login screen
                    // opened.
                    if (e.getStatusCode() == HttpStatus.UNAUTHORIZED) {
                        view.hideLoadingDialog();
                        publishProgress(new Integer[]{5});

                        try {
                            Thread.sleep(3000);
                        } catch (InterruptedException ex) {
                            ex.printStackTrace();
                        }
                        view.hideLoadingDialog();
                        ICMAHelperImpl.removeToken(view);
                        ICMAHelperImpl.invokeLoginActivity(view);
                    }
                } catch (ResourceAccessException e) {
                    // Connection and I/O failures report code 2 and return an empty list.
                    publishProgress(new Integer[]{2});
                    arrayList = new ArrayList<>();
                } catch (Exception e) {
                    // Any other failure also reports code 2, then waits three seconds before
                    // returning whatever list was assigned.
                    publishProgress(new Integer[]{2});
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                    e.printStackTrace();
                }
                return arrayList;
            }

            @Override
            protected void onProgressUpdate(Integer... progress) {
                super.onProgressUpdate(progress);
                // Runs on the UI thread; each publishProgress call in doInBackground sends a
                // single code.
                int statusCode = progress[0];
                // Code 1 shows an error dialog with the session-expired text, configurable when
                // the strings are loaded.
                if (statusCode == 1) {
                    ConfigurableStrings configurableStrings = ConfigurableStrings.getInstance();
                    String message = "Your session expired. Please login again";
                    if(configurableStrings != null)
                        message = configurableStrings.getStaticMessages().get("SessionExpired");
                    ICMAHelperImpl.showValidationErrorDialog(message, context);
                }
                if (progress[0] == 2) {
                    // Code 2 shows the no-network message from the string resources.
                    ICMAHelperImpl.showValidationErrorDialog(context.getString(R.string.no_network_update), context);
                }
                // Code 5 reuses the loading dialog to show the session-expired text, which
                // doInBackground hides again after its pause.
                if (progress[0] == 5) {
                    ConfigurableStrings configurableStrings = ConfigurableStrings.getInstance();
                    String message = "Your session expired. Please login again";
                    if(configurableStrings != null)
                        message = configurableStrings.getStaticMessages().get("SessionExpired");
                    view.showLoadingDialog(message);
                }
            }

            @Override
            protected void onPostExecute(List<UserSchedulesInfo> arrayList) {
                super.onPostExecute(arrayList);
                // The view stores the list before its completion callback gets the same list, and
                // the loader is hidden last, after failures too.
                view.setUserSchedulesInfoList(arrayList);

                view.onListTaskComplete(arrayList);
                view.hideLoadingDialog();
            }
        }.execute();
    }
}
