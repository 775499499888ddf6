/*
 * Handles setup of DLH devices over HTTP through two base URLs. Gateway calls go through
 * provideURL and carry a Basic Authorization header from getAuthenticationToken; device calls go
 * through provideURLForDLH. Each public method builds an OkHttp request, enqueues it and reports
 * the outcome asynchronously to the DLHView it was given, while driving the loader, error banners
 * and logout on icmaView. State is shared through SharedPreferences and ICMAUtil: getDLHAuthToken
 * stores "dlh_auth_token", which connectDLHToWifi sends back, and both network-config methods read
 * the network choices saved earlier, so those must be stored first. Every request method uses
 * icmaView, so setView must run before any of them.
 */
package com.brironia.icma_android.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brironia.icma_android.application.ICMAUtil;
import com.brironia.icma_android.application.ICMAView;
import com.brironia.icma_android.dlh.view.DLHView;
import com.brironia.icma_android.instruments.presenter.InstrumentListView;
import com.brironia.icma_android.model.AuthToken;
import com.brironia.icma_android.model.CSMLedGraphData;
import com.brironia.icma_android.model.DLHConfig;
import com.brironia.icma_android.model.DLHInstrumentType;
import com.brironia.icma_android.model.DlhDevice;
import com.brironia.icma_android.model.EulaUrl;
import com.brironia.icma_android.model.WifiSSID;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Credentials;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.http.HttpStatus;

public class MagDLHApiImpl implements MagDLHApi {

    private Context context;
    private InstrumentListView view;
    /**
     * Target for loader, banner and logout calls from every request method; it is null until
     * setView is called.
     */
    private ICMAView icmaView;
    private ObjectMapper objectMapper;
    private OkHttpClient client;
    /**
     * Holds "gatewayUrl", "principalId" and "loginAccessToken", which are read fresh on each
     * gateway request, so changes after login take effect on the next call.
     */
    private SharedPreferences sharedPreferences;
    private ICMAUtil icmaUtil;
    private CSMLedGraphData csmLedGraphData;

    /**
     * Collaborators come in through the constructor, but the context and view are set later
     * through setContext and setView, so a new instance is not ready to make requests until
     * setView has run.
     */
    public MagDLHApiImpl(ObjectMapper objectMapper, OkHttpClient client, SharedPreferences sharedPreferences, ICMAUtil icmaUtil) {
        this.objectMapper = objectMapper;
        this.client = client;
        this.sharedPreferences = sharedPreferences;
        this.icmaUtil = icmaUtil;
    }

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void setView(ICMAView icmaView) {
        this.icmaView = icmaView;
    }

    @Override
    public void getDLHList(DLHView view) {

        // Gateway GET with no explicit method, which OkHttp's builder treats as GET by default.
        Request request = new Request.Builder()
                .url(provideURL("svc/api/v5/instrument/dlh/list"))
                .addHeader("Authorization", getAuthenticationToken())
                .build();

        icmaView.showICMALoader(icmaUtil.getDLHStaticString("dlhListSpinnerMessage", "Getting list of DeviceLink Hubs"));

        // enqueue returns at once and OkHttp invokes the callback later on one of its own worker
        // threads, not the caller's thread, so the view methods below are called off the main
        // thread.
        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                icmaView.dismissICMALoader();
                icmaView.showICMAErrorBanner(icmaUtil.getStaticString("ServerError", "Unable to connect to server"));
            }

            // Any 2xx other than 200 falls through to the generic error banner, just as a 5xx
            // would.
            @Override
            public void onResponse(Call call, Response response) throws IOException {

                icmaView.dismissICMALoader();
                int code = response.code();
                if (response.isSuccessful() && (code == HttpStatus.OK.value())) {
                    // Jackson maps the whole body to a list; the anonymous TypeReference keeps the
                    // generic element type, which a plain List.class could not carry.
                    List<DlhDevice> dlhList = objectMapper.readValue(response.body().string(), new TypeReference<List<DlhDevice>>() {});
                    view.onResponseForDlhList(dlhList);
                } else if (code == HttpStatus.FORBIDDEN.value()) {
                    icmaView.logoutAndPresentLoginScreen();
                } else {
                    icmaView.showICMAErrorBanner(icmaUtil.getStaticString("UnKnownError", "Some Error occurred. Please try again."));
                }
            }
        });
    }

    @Override
    public void getDLHConfiguration(DLHView view) {
        // Device call with no Authorization header, unlike the gateway calls.
        Request request = new Request.Builder()
                .url(provideURLForDLH("/v1/device/getConfigStatus"))
                .build();

        icmaView.showICMALoader(icmaUtil.getDLHStaticString("dlhConfigSpinnerMessage", "Getting current configuration.."));

        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                icmaView.dismissICMALoader();
                // Both a transport failure and a non-200 reply reach the view the same way, as a
                // null config with false, so the view cannot tell them apart.
                view.onResponse(null, false);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                icmaView.dismissICMALoader();
                int code = response.code();
                if (response.isSuccessful() && (code == HttpStatus.OK.value())) {
                    DLHConfig config = objectMapper.readValue(response.body().string(), DLHConfig.class);
                    view.onResponse(config, true);
                } else {
                    view.onResponse(null, false);
                }
            }
        });
    }

    @Override
    public void getLatestEula(final DLHView view, final int position) {

        Request request = new Request.Builder()
                .url(provideURL("svc/api/v5/eula/dlh/status"))
                .addHeader("Authorization", getAuthenticationToken())
                .build();

        // No loader is shown before this call, yet every branch below dismisses one, so the caller
        // is expected to have shown it.
        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                icmaView.dismissICMALoader();
                // On a transport failure the view still receives status "ACCEPTED", with both
                // flags false and no URI.
                view.onEulaResponse(null, "ACCEPTED", false, false, position);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                icmaView.dismissICMALoader();
                int code = response.code();
                if (response.isSuccessful() && (code == HttpStatus.OK.value())) {
                    EulaUrl eulaUrl = objectMapper.readValue(response.body().string(), EulaUrl.class);

                    // The status is compared case-insensitively. "accepted" yields flags
                    // true,true; "NOT_ACCEPTED" yields true,false; any other status on a 200 calls
                    // the view not at all, leaving it with no callback.
                    if (eulaUrl.getStatus().equalsIgnoreCase("ACCEPTED")) {
                        view.onEulaResponse(eulaUrl.getEulaUri(), eulaUrl.getStatus(), true, true, position);

                    } else if (eulaUrl.getStatus().equalsIgnoreCase("NOT_ACCEPTED")) {
                        view.onEulaResponse(eulaUrl.getEulaUri(), eulaUrl.getStatus(), true, false, position);
                    }
                } else if (code == HttpStatus.FORBIDDEN.value()) {
                    // The session-expired text goes to the loader rather than a banner, and logout
                    // follows immediately.
                    icmaView.showICMALoader(icmaUtil.getStaticString("SessionExpired", "Your session expired. Please login again"));
                    icmaView.logoutAndPresentLoginScreen();
                } else {
                    icmaView.showICMAErrorBanner(icmaUtil.getStaticString("UnKnownError", "Some Error occurred. Please try again."));
                    view.onEulaResponse(null, null, false, false, position);
                }
            }
        });
    }

    @Override
    public void saveUserAcceptedEula(DLHView view, String eulaUri) {

        // The body is a single field, for example {"eulaUri":"x"} for eulaUri "x"; if building it
        // fails, the error is logged and the request is sent with whatever the object holds.
        JSONObject body = new JSONObject();
        try {
            body.put("eulaUri", eulaUri);
        } catch (Exception e) {
            Log.e("NETWORK-DLH-EULA-JSON", e.getMessage());
        }
        Log.d("NETWORK-EULA", body.toString());
        // This is the two-argument OkHttp 3 form with the media type first, which sends the string
        // encoded as UTF-8.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString());

        Request request = new Request.Builder().url(provideURL("svc/api/v5/eula/update"))
                .addHeader("Authorization", getAuthenticationToken())
                .post(requestBody)
                .build();
        icmaView.showICMALoader(icmaUtil.getDLHStaticString("eulaAcceptanceConfirmationMessage", "Updating Eula"));

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("NETWORK-EULA", e.getMessage());
                icmaView.dismissICMALoader();
                view.onResponse(false);
            }

            @Override
            public void onResponse(Call call, Response response) {
                Log.d("NETWORK-EULA", String.valueOf(response.code()));
                icmaView.dismissICMALoader();
                int code = response.code();
                // The status code was read on the line above and isSuccessful only checks that
                // code, so closing the response first frees the connection without affecting the
                // checks below.
                response.close();
                // Only 204 counts as success here: a 200 reply passes isSuccessful but fails the
                // code test, so it shows the generic error banner and reports false.
                if (response.isSuccessful() && (code == HttpStatus.NO_CONTENT.value())) {
                    view.onResponse(true);
                }else if (code == HttpStatus.FORBIDDEN.value()) {
                    icmaView.showICMALoader(icmaUtil.getStaticString("SessionExpired", "Your session expired. Please login again"));
                    icmaView.logoutAndPresentLoginScreen();
                }
                else {
                    icmaView.showICMAErrorBanner(icmaUtil.getStaticString("UnKnownError", "Some Error occurred. Please try again."));
                    view.onResponse(false);
                }
            }
        });
    }

    @Override
    public void resetDLH(DLHView view) {

        JSONObject body = new JSONObject();

        // The reset is a PUT with an empty body, still labelled as JSON.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "");

        // The hub URL is the configured DLH base plus "/v1/device/resetDLH"; the endpoint brings
        // its own leading slash.
        Request request = new Request.Builder().url(provideURLForDLH("/v1/device/resetDLH"))
                .put(requestBody)
                .build();
        icmaView.showICMALoader(icmaUtil.getDLHStaticString("resetSpinnerMessage", "Performing Device Reset"));

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                icmaView.dismissICMALoader();
                view.onResponse(false);
            }

            @Override
            public void onResponse(Call call, Response response) {
                icmaView.dismissICMALoader();
                int code = response.code();
                response.close();
                if (response.isSuccessful() && (code == HttpStatus.OK.value())) {
                    view.onResponse(true);
                } else {
                    view.onResponse(false);
                }
            }
        });
    }

    @Override
    public void dlhUpdateNetwork(DLHView view) {

        JSONObject body = new JSONObject();
        try {
            // With Ethernet selected, the body is just {"ethernet":true}. Otherwise the enterprise
            // flag picks one of the two Wi-Fi shapes below.
            if (icmaUtil.getStringFromPreferences("IS_ETHERNET_SELECTED", null).equalsIgnoreCase("true")) {

                body.put("ethernet", true);
            } else {
                // Enterprise Wi-Fi adds the user name stored in "selected_enterprise_user_name"
                // alongside the SSID and password.
                if (icmaUtil.getStringFromPreferences("enterprise_selected", null).equalsIgnoreCase("true")) {
                    body.put("ethernet", false);
                    body.put("ssid", icmaUtil.getStringFromPreferences("selected_wifi_ssid_for_dlh", null));
                    body.put("ssidPassword", icmaUtil.getStringFromPreferences("selected_wifi_password_for_dlh", null));
                    body.put("enterprise", true);
                    body.put("enterpriseUser", icmaUtil.getStringFromPreferences("selected_enterprise_user_name", null));
                }
                // This is a separate if, not an else-if, so it re-reads the preference. If
                // "enterprise_selected" is neither "true" nor "false", neither branch runs and the
                // body sent is {}.
                if (icmaUtil.getStringFromPreferences("enterprise_selected", null).equalsIgnoreCase("false")) {
                    body.put("ethernet", false);
                    body.put("ssid", icmaUtil.getStringFromPreferences("selected_wifi_ssid_for_dlh", null));
                    body.put("ssidPassword", icmaUtil.getStringFromPreferences("selected_wifi_password_for_dlh", null));
                    body.put("enterprise", false);
                    // The user field carries the four-letter string "null", not a JSON null, for
                    // non-enterprise Wi-Fi.
                    body.put("enterpriseUser", "null");
                }
            }
        } catch (Exception e) {
            Log.e("NETWORK-DLHCN-JSON", e.getMessage());
        }

        // The JSON is built before the loader appears, so the preference reads and any logged
        // build error happen while no spinner is showing.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString());

        Request request = new Request.Builder().url(provideURLForDLH("/v1/device/updateNetwork"))
                .put(requestBody)
                .build();

        icmaView.showICMALoader(icmaUtil.getDLHStaticString("updateNetworkSpinnerMessage", "Updating the network DLH"));

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                icmaView.dismissICMALoader();
                view.onResponse(false);
            }

            @Override
            public void onResponse(Call call, Response response) {
                icmaView.dismissICMALoader();
                int code = response.code();
                response.close();
                if (response.isSuccessful() && (code == HttpStatus.OK.value())) {
                    view.onResponse(true);
                } else {
                    view.onResponse(false);
                }
            }
        });

    }

    @Override
    public void connectDLHToWifi(DLHView dlhView) {

        JSONObject body = new JSONObject();

        try {
            // The instrument chosen earlier goes out as a one-element array of {type, name}
            // objects in "deviceTypes".
            JSONObject deviceTypeInst = new JSONObject();
            deviceTypeInst.put("type", icmaUtil.getStringFromPreferences("selected_dlh_instrument_type", null));
            deviceTypeInst.put("name", icmaUtil.getStringFromPreferences("selected_dlh_instrument_name", null));

            JSONArray deviceTypesArray = new JSONArray();
            deviceTypesArray.put(deviceTypeInst);

            // For Ethernet, the Wi-Fi fields are still sent, as the literal string "null" with
            // enterprise false, so the device receives the same set of keys in every branch.
            if (icmaUtil.getStringFromPreferences("IS_ETHERNET_SELECTED", null).equalsIgnoreCase("true")) {
                body.put("ethernet", true);
                body.put("ssid", "null");
                body.put("ssidPassword", "null");
                body.put("enterprise", false);
                body.put("enterpriseUser", "null");
            } else {
                if (icmaUtil.getStringFromPreferences("enterprise_selected", null).equalsIgnoreCase("true")) {
                    body.put("ethernet", false);
                    body.put("ssid", icmaUtil.getStringFromPreferences("selected_wifi_ssid_for_dlh", null));
                    body.put("ssidPassword", icmaUtil.getStringFromPreferences("selected_wifi_password_for_dlh", null));
                    body.put("enterprise", true);
                    body.put("enterpriseUser", icmaUtil.getStringFromPreferences("selected_enterprise_user_name", null));
                } else if (icmaUtil.getStringFromPreferences("enterprise_selected", null).equalsIgnoreCase("false")) {
                    body.put("ethernet", false);
                    body.put("ssid", icmaUtil.getStringFromPreferences("selected_wifi_ssid_for_dlh", null));
                    body.put("ssidPassword", icmaUtil.getStringFromPreferences("selected_wifi_password_for_dlh", null));
                    body.put("enterprise", false);
                    body.put("enterpriseUser", "null");
                }
            }
            // The token saved by getDLHAuthToken is added after the network fields in every
            // branch, so getDLHAuthToken must succeed before this call sends a real token.
            body.put("authToken", icmaUtil.getStringFromPreferences("dlh_auth_token", null));
            body.put("deviceTypes", deviceTypesArray);


        } catch (Exception e) {
            Log.e("NETWORK-CHROPLOT-JSON", e.getMessage());
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString());


        // Unlike the other device calls, this POST also carries the gateway Basic Authorization
        // header.
        Request request = new Request.Builder().url(provideURLForDLH("/v1/device/submitconfig"))
                .addHeader("Authorization", getAuthenticationToken())
                .post(requestBody)
                .build();
        icmaView.showICMALoader(icmaUtil.getDLHStaticString("sendDataToDLHSpinnerMessage", "Configuring DLH"));

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                icmaView.dismissICMALoader();
                dlhView.onResponse(false);
            }

            @Override
            public void onResponse(Call call, Response response) {
                icmaView.dismissICMALoader();
                int code = response.code();
                response.close();
                if (response.isSuccessful() && (code == HttpStatus.OK.value())) {
                    dlhView.onResponse(true);
                } else {
                    dlhView.onResponse(false);
                }
            }
        });
    }

    @Override
    public void getDLHWifiList(DLHView view) {

        Request request = new Request.Builder()
                .url(provideURLForDLH("/v1/device/getListOfSSID"))
                .get()
                .build();

        icmaView.showICMALoader(icmaUtil.getDLHStaticString("ssidListSpinnerMessage", "Getting list of WiFi networks"));

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                icmaView.dismissICMALoader();
                view.onResponse(false);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // On a 200 the loader is not dismissed here, so closing it is left to the view's
                // handling of the list.
                int code = response.code();
                if (response.isSuccessful() && (code == HttpStatus.OK.value())) {
                    // Each element maps to a WifiSSID; a body of [] gives an empty list, which
                    // still goes to the view as a success.
                    List<WifiSSID> getDeviceListDLH = objectMapper.readValue(response.body().string(), new TypeReference<List<WifiSSID>>() {});
                    view.onResponse(getDeviceListDLH);
                } else {
                    icmaView.dismissICMALoader();
                    view.onResponse(false);
                }
            }
        });
    }

    @Override
    public void getDLHAuthToken(DLHView view, int position) {

        Request request = new Request.Builder()
                .url(provideURL("svc/api/v1/device/user/authtoken"))
                .addHeader("Authorization", getAuthenticationToken())
                .build();

        icmaView.showICMALoader(icmaUtil.getDLHStaticString("tokenSpinnerMessage", "Authenticating user"));

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                icmaView.dismissICMALoader();
                icmaView.showICMAErrorBanner(icmaUtil.getStaticString("UnKnownError", "Some Error occurred. Please try again."));
                view.onResponse(false);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A gateway reply, so 403 means the session expired, as in the other gateway
                // calls.
                int code = response.code();
                // On success the loader is left showing, and position is passed back to the view
                // unchanged.
                if (response.isSuccessful() && (code == HttpStatus.OK.value())) {
                    AuthToken token = objectMapper.readValue(response.body().string(), AuthToken.class);
                    // The token is stored under "dlh_auth_token", where connectDLHToWifi reads it
                    // into its request body.
                    icmaUtil.saveStringToPreferences("dlh_auth_token", token.getAuthToken());
                    view.onResponseOfAuthToken(true, position);
                } else if (code == HttpStatus.FORBIDDEN.value()) {
                    // On a 403 the user is logged out after a generic banner, and the DLHView gets
                    // no callback.
                    icmaView.dismissICMALoader();
                    icmaView.showICMAErrorBanner(icmaUtil.getStaticString("UnKnownError", "Some Error occurred. Please try again."));
                    icmaView.logoutAndPresentLoginScreen();
                } else {
                    icmaView.dismissICMALoader();
                    icmaView.showICMAErrorBanner(icmaUtil.getStaticString("UnKnownError", "Some Error occurred. Please try again."));
                    view.onResponse(false);
                }
            }
        });
    }

    @Override
    public void getDLHInstrumentTypes(DLHView view) {
        Request request = new Request.Builder()
                .url(provideURLForDLH("/v1/device/getSupportedInstruments"))
                .get()
                .build();

        icmaView.showICMALoader(icmaUtil.getDLHStaticString("instrumentsTypeSpinnerMessage", "Getting list of supported instruments"));

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                icmaView.dismissICMALoader();
                view.onResponseForInstrumentTypeList(null, false);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                int code = response.code();
                // Unlike getDLHWifiList, this success path dismisses the loader before handing the
                // list over.
                if (response.isSuccessful() && (code == HttpStatus.OK.value())) {
                    List<DLHInstrumentType> dlhInstrumentTypeList = objectMapper.readValue(response.body().string(), new TypeReference<List<DLHInstrumentType>>() {});
                    icmaView.dismissICMALoader();
                    view.onResponseForInstrumentTypeList(dlhInstrumentTypeList, true);
                } else {
                    icmaView.dismissICMALoader();
                    view.onResponseForInstrumentTypeList(null, false);
                }
            }
        });
    }


    /**
     * Plain string concatenation with no separator: gateway endpoints here have no leading slash,
     * so the stored gatewayUrl must end in "/". If "gatewayUrl" is absent, Java concatenation
     * yields a URL starting with "null".
     */
    private String provideURL(String endPoint) {
        // Read on every call rather than cached, so a changed gateway takes effect at once.
        return sharedPreferences.getString("gatewayUrl", null) + endPoint;
    }

    /**
     * Builds a Basic Authorization value from "principalId" and "loginAccessToken". Gateway calls
     * that get a 403 with it treat the session as expired.
     */
    private String getAuthenticationToken() {
        // OkHttp's Credentials.basic joins the two values as "principal:token", Base64-encodes
        // them and prefixes "Basic ", which is the standard HTTP Basic scheme.
        return Credentials.basic(sharedPreferences.getString("principalId", null),
                sharedPreferences.getString("loginAccessToken", null));
    }

    /**
     * Device endpoints all begin with "/", so the configured DLH base URL is expected to have no
     * trailing slash.
     */
    private String provideURLForDLH(String endPoint) {
        return icmaUtil.getConfigInfo().getDlhBaseUrl() + endPoint;
    }

}
