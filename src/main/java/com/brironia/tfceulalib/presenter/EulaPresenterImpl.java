/*
 * Makes asynchronous OkHttp calls for the EULA flow, each sending a Basic authorization header.
 * getEulaDetails sends a GET. On a 200 it maps the body into EulaInfo with Jackson and passes it
 * to the attached view's onResponse, while 204, 403 and 500 are only logged. saveAcceptedEula
 * posts the version as JSON, and retrySave resends it after a 403, 409 or 500 response until a
 * shared counter reaches three. setEulaView has to run before getEulaDetails, because a 200
 * response calls the attached view.
 */
package com.brironia.tfceulalib.presenter;

import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.brironia.tfceulalib.view.EulaPopUpInterface;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Credentials;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;
import org.springframework.http.HttpStatus;

/*
 * This class have implementation to make rest api calls and implement callbacks
 */

public class EulaPresenterImpl implements EulaPresenter {

    /**
     * Receives the parsed details on a 200 response; set through setEulaView.
     */
    private EulaPopUpInterface eulaPopUpInterface;
    /**
     * Overwritten by each 200 response to getEulaDetails.
     */
    private EulaInfo eulaInfo;

    /**
     * One client serves every request from this presenter, so calls share its connection pool.
     */
    private OkHttpClient client = new OkHttpClient();
    private ObjectMapper objectMapper = new ObjectMapper();
    /**
     * Counts failed save responses. It is changed only inside the save callbacks below and reset
     * to 0 on a 204 or after the third failed response.
     */
    private int times=0;

    /**
     * Records one failed response and resends while fewer than three are counted. Example: a 500
     * makes times 1 and resends, a 409 makes it 2 and resends, and a 403 makes it 3, resets it to
     * 0 and stops, so at most three requests go out. The lock stops callback threads from
     * interleaving the increment and the check.
     */
    private void retrySave(String username, String password, int eulaVersion, String saveAcceptedEulaUrl) {
        boolean retry;
        synchronized (this) {
            times++;
            retry = times < 3;
            // Resetting here gives a later save a fresh budget of three tries.
            if (!retry) times = 0;
        }
        // The resend is made outside the lock; it only enqueues another asynchronous call.
        if (retry) saveAcceptedEula(username, password, eulaVersion, saveAcceptedEulaUrl);
    }


    /*
     * This method is used for attaching view to this impl class
     */
    @Override
    public void setEulaView(EulaPopUpInterface eulaPopUpInterface) {
        this.eulaPopUpInterface = eulaPopUpInterface;
    }

    /*
     * This method used to fetch latest eula details if user has to accept latest eula
     */
    @Override
    public void getEulaDetails(String username, String password, String getEulaDetailsUrl) {

        // The password argument is whatever the caller passes; EulaImpl passes its token here.
        Request request = new Request.Builder()
                .url(getEulaDetailsUrl)
                .addHeader("Authorization", Credentials.basic(username,password))
                .build();

        // enqueue runs the request on OkHttp's background threads, so these callbacks, and the
        // view's onResponse, run off the UI thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure is only logged; the view is not called, so no dialog
                // appears.
                Log.i("eulaLib", "Failure on api call for getting eula details for user");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A 204 means the user already accepted the latest version, so nothing is shown.
                if(response.isSuccessful() && response.code()==HttpStatus.NO_CONTENT.value()){
                    Log.i("eulaLib", "User has already accepted latest eula");
                }
                else if(response.isSuccessful() && response.code()==HttpStatus.OK.value()){
                    Log.i("eulaLib", "User has to accept latest eula");
                    // string() reads the whole body; if readValue cannot map the JSON it throws,
                    // and the view is not called.
                    eulaInfo = objectMapper.readValue(response.body().string(), EulaInfo.class);
                    eulaPopUpInterface.onResponse(eulaInfo);

                }
                else if(response.code() == HttpStatus.FORBIDDEN.value()){
                    Log.i("eulaLib", "User is not logged in");
                }
                else if(response.code() == HttpStatus.INTERNAL_SERVER_ERROR.value()){
                    Log.i("eulaLib", "Some internal server error while getting eula details for user");
                }
                // Statuses not matched above reach this point without being logged.
                response.close();
            }
        });
    }

    @Override
    public void saveAcceptedEula(String username, String password, int eulaVersion,String saveAcceptedEulaUrl) {
        // Sends one request. The callbacks resend it after a 403, 409 or 500, up to three
        // failed responses in total.
        {
            // Builds the body, e.g. {"eulaVersion":3} for version 3.
            JSONObject jsonObject = new JSONObject();
            try{
                jsonObject.put("eulaVersion", eulaVersion);
            }catch (Exception e){
                Log.e("saveAcceptedEulaVersion", e.getMessage());
            }

            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

            Request request = new Request.Builder()
                    .url(saveAcceptedEulaUrl)
                    .addHeader("Authorization", Credentials.basic(username,password))
                    .post(body)
                    .build();

            // Runs asynchronously, like the details request, so the caller gets no result from
            // this method.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Transport failures are only logged and, unlike error statuses, are not
                    // resent.
                    Log.i("saveAcceptedEulaVersion", "Failure on api call for saving accepted eula version by user");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if(response.isSuccessful() && response.code()==HttpStatus.NO_CONTENT.value()){
                        Log.i("saveAcceptedEulaVersion", "Successfully saved user accepted eula version");
                        // A success clears the shared counter so a later save gets all three
                        // tries.
                        synchronized (EulaPresenterImpl.this) { times=0; }
                    }
                    else if(response.code() == HttpStatus.FORBIDDEN.value() || response.code() == HttpStatus.CONFLICT.value()){
                        Log.i("saveAcceptedEulaVersion", "User is not logged in or when eula version is less then latest eula version");
                        // A 403 or 409 is resent with the same arguments.
                        retrySave(username, password, eulaVersion, saveAcceptedEulaUrl);
                    }
                    else if(response.code() == HttpStatus.INTERNAL_SERVER_ERROR.value()){
                        Log.i("saveAcceptedEulaVersion", "Some internal server error while saving accepted eula version by user");

                        // A 500 goes through the same retry budget as 403 and 409.
                        retrySave(username, password, eulaVersion, saveAcceptedEulaUrl);
                    }
                    response.close();
                }
            });
        }
    }
}
