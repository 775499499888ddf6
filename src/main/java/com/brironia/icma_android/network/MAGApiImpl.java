/*
 * Wraps the app's backend HTTP calls. Each request method builds an OkHttp request, often with a
 * JSON body, and enqueues it. OkHttp then runs the callback on one of its own worker threads.
 * There the body is usually parsed with Jackson into a model and handed to the view interface the
 * caller passed in. Loaders, error banners and forced logout go through the shared ICMAView field.
 * Startup runs in two steps: a gateway lookup first saves a gateway URL to preferences, and only
 * then is the configuration request sent. Most other URLs are the "naaBaseUrl" preference plus
 * "mag/" plus a path, sent with the "loginAccessToken" preference as a Bearer header, so those
 * preferences must be written first. setContext must also come before the gateway lookups, and
 * setView before any call that reports through the shared view.
 */
package com.brironia.icma_android.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brironia.icma_android.R;
import com.brironia.icma_android.application.ICMAConstants;
import com.brironia.icma_android.application.ICMAUtil;
import com.brironia.icma_android.application.ICMAView;
import com.brironia.icma_android.balance.BalanceEventListView;
import com.brironia.icma_android.balance.BalanceLatestEventView;
import com.brironia.icma_android.dial.presenter.DialMVPView;
import com.brironia.icma_android.evos.view.EvosDetailsListView;
import com.brironia.icma_android.generic_file_based_device.GenericFileBasedDeviceGraphView;
import com.brironia.icma_android.injectionlist.presenter.InjectionListView;
import com.brironia.icma_android.insight.InsightAlarmListView;
import com.brironia.icma_android.insight.InsightGraphView;
import com.brironia.icma_android.instrumentregistration.view.LinkUserView;
import com.brironia.icma_android.instruments.presenter.InstrumentListView;
import com.brironia.icma_android.login.presenter.LoginView;
import com.brironia.icma_android.login.presenter.NewLoginView;
import com.brironia.icma_android.massspec.presenter.SwiftGraphMPView;
import com.brironia.icma_android.model.ActionButtonResponse;
import com.brironia.icma_android.model.BalanceEvents;
import com.brironia.icma_android.model.CSMAlarmDetails;
import com.brironia.icma_android.model.CSMLedGraphData;
import com.brironia.icma_android.model.ConfigurationInfo;
import com.brironia.icma_android.model.ConfirmInstrumentScheduleResponse;
import com.brironia.icma_android.model.DataManagerFiles;
import com.brironia.icma_android.model.DataManagerFolders;
import com.brironia.icma_android.model.DialInfo;
import com.brironia.icma_android.model.ErrorMessage;
import com.brironia.icma_android.model.EvosDetail;
import com.brironia.icma_android.model.ExecuteRemoteCommandResponse;
import com.brironia.icma_android.model.GenericFileBasedDevice;
import com.brironia.icma_android.model.InjectionListBundle;
import com.brironia.icma_android.model.InsightGraphData;
import com.brironia.icma_android.model.InsightMetricDetails;
import com.brironia.icma_android.model.Instrument;
import com.brironia.icma_android.model.InstrumentMetaDataResponse;
import com.brironia.icma_android.model.MetricTemperatureDetails;
import com.brironia.icma_android.model.MrgrResponse;
import com.brironia.icma_android.model.PlateDetails;
import com.brironia.icma_android.model.ProfileDetails;
import com.brironia.icma_android.model.ProtocolResponseInfo;
import com.brironia.icma_android.model.RemoteCommandExecutionStatusResponse;
import com.brironia.icma_android.model.RemoteCommandResponse;
import com.brironia.icma_android.model.SchedulerList;
import com.brironia.icma_android.model.SeqStudioFlexConsumable;
import com.brironia.icma_android.model.SeqStudioFlexDxInstrumentStatus;
import com.brironia.icma_android.model.SeqStudioFlexInjectionGroup;
import com.brironia.icma_android.model.SeqStudioFlexInjectionList;
import com.brironia.icma_android.model.SeqStudioFlexRawPlot;
import com.brironia.icma_android.model.SkyhighGraphDataResponse;
import com.brironia.icma_android.model.SwiftGraphData;
import com.brironia.icma_android.model.TokenDetails;
import com.brironia.icma_android.model.TokenUserInfoDetails;
import com.brironia.icma_android.model.TokenValidityDetails;
import com.brironia.icma_android.model.UserDetails;
import com.brironia.icma_android.model.UserSchedules;
import com.brironia.icma_android.protocol.view.ProtocolView;
import com.brironia.icma_android.remoteCommands.DataManagerFilesView;
import com.brironia.icma_android.scheduleinstrument.presenter.ShowReservedInstrumentsListView;
import com.brironia.icma_android.scheduleinstrument.view.SchedulerView;
import com.brironia.icma_android.seqstudioflex.presenter.SeqStudioFlexConsumablesView;
import com.brironia.icma_android.seqstudioflex.presenter.SeqStudioFlexDxInstrumentStatusView;
import com.brironia.icma_android.seqstudioflex.presenter.SeqStudioFlexInjectionGroupView;
import com.brironia.icma_android.seqstudioflex.presenter.SeqStudioFlexInjectionListView;
import com.brironia.icma_android.seqstudioflex.presenter.SeqStudioFlexPlateDetailsView;
import com.brironia.icma_android.seqstudioflex.presenter.SeqStudioFlexRawPlotView;
import com.brironia.icma_android.skyhigh.presenter.SkyhighGraphView;
import com.brironia.icma_android.splash.SplashView;
import com.brironia.icma_android.ult.alarms.view.UltAlarmListView;
import com.brironia.icma_android.ult.led.view.ILedGraphView;
import com.brironia.icma_android.view.MenuView;
import com.brironia.icma_android.view.RemoteActionView;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Credentials;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;
import org.springframework.http.HttpStatus;

/**
 * Holds one OkHttp client, a Jackson mapper and the preference store, and turns each API call into
 * an asynchronous request whose callback branches on the status code. Success means isSuccessful()
 * plus an exact code, usually 200. So a 201, or a 204 where 200 is expected, falls into the error
 * branches. The context and view fields start out null and are filled only through the two
 * setters.
 */
public class MAGApiImpl implements MAGApi {
    /**
     * Shared client for most requests. The OAuth methods and the asset search build their own
     * default clients instead, so settings on this instance do not reach those calls.
     */
    private OkHttpClient client;
    /**
     * Receives loader, banner and logout calls from most callbacks. It is null until setView runs.
     * Several methods take their own ICMAView parameter, which shadows this field inside them and
     * their callbacks.
     */
    private ICMAView icmaView;
    /**
     * Turns response bodies into model objects; callbacks on different OkHttp worker threads may
     * use this one instance at the same time.
     */
    private ObjectMapper objectMapper;
    /**
     * Read only by the two gateway helpers to fetch the US resource string; it stays null until
     * setContext runs.
     */
    private Context context;
    /**
     * Read directly for "naaBaseUrl", "loginAccessToken", "cloudInstrumentId" and the stored
     * gateway URLs; every preference write in this class goes through icmaUtil instead.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Supplies banner and loader texts by key, each call passing a default text next to the key,
     * and also handles preference reads and writes and client-id decryption.
     */
    private ICMAUtil icmaUtil;

    /**
     * Takes the long-lived collaborators only. Context and view are not constructor arguments and
     * must be injected later through setContext and setView.
     */
    public MAGApiImpl(ObjectMapper objectMapper, OkHttpClient client, SharedPreferences sharedPreferences, ICMAUtil icmaUtil) {
        this.objectMapper = objectMapper;
        this.client = client;
        this.sharedPreferences = sharedPreferences;
        this.icmaUtil = icmaUtil;
    }

    /**
     * Stores the context the gateway helpers read when a lookup response arrives. They read the
     * field at that moment, so whichever context was set last is the one used.
     */
    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Replaces the shared view. Callbacks read the field when they run, not when the request was
     * sent. So a response arriving after setView has been called again reports to the newer view,
     * except in methods whose own ICMAView parameter shadows the field.
     */
    @Override
    public void setView(ICMAView icmaView) {
        this.icmaView = icmaView;
    }

    /**
     * Looks up the region's mobile gateway, saves its URL, and only then chains into getUSConfig
     * from inside the response callback. Banners raised here go to the icmaView argument, while
     * getUSConfig reports through the field set by setView. A non-200 lookup shows the
     * unknown-error banner and the chain stops there.
     */
    @Override
    public void getUrlsFromMRGRAndConfigUS(String region, SplashView splashView, ICMAView icmaView) {
        // The gateway type is fixed, and region is inserted as a path segment exactly as given,
        // without encoding.
        String url = String.format("https://mrgr.gateway.example/mrgr/svc/api/v1/gateways/%s/regions/%s", "MOBILE_DEVICE", region);
        Request request = new Request.Builder()
                .addHeader("Device", "Android")
                .url(url)
                .build();
        // enqueue returns at once; both callbacks run later on an OkHttp worker thread, not on the
        // thread that called this method.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                icmaView.showICMAErrorBanner(icmaUtil.getStaticString("ServerError", "Unable to connect to server"));
                Log.e("NETWORK-MRGR", e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                Log.d("Response", String.valueOf(response.code()));
                // isSuccessful() alone accepts 200 to 299; the extra equality keeps only 200, so a
                // 204 goes to the unknown-error branch.
                if (response.isSuccessful() && (response.code() == HttpStatus.OK.value())) {
                    try {
                        // Parsing, saving and the config chain all sit inside this try block. A
                        // malformed body or an exception while saving therefore ends in the
                        // server-error banner on the icmaView argument.
                        MrgrResponse response1 = objectMapper.readValue(response.body().string(), MrgrResponse.class);
                        // The gateway URL is saved before getUSConfig is called, so the stored
                        // gateway preferences are already in place when the configuration request
                        // is sent.
                        setGatewayUrlOnUsResponse(region, response1);
                        getUSConfig(region, response1.getUrl(), splashView);
                    } catch (Exception e) {
                        icmaView.showICMAErrorBanner(icmaUtil.getStaticString("ServerError", "Unable to connect to server"));
                        Log.e("NETWORK-MRGR", e.getMessage());
                    }
                } else {
                    icmaView.showICMAErrorBanner(icmaUtil.getStaticString("UnKnownError", "Some Error occurred. Please try again."));
                }
                // Closing after either branch releases the connection. On the success path
                // body().string() has already consumed the body, and closing it again does nothing
                // further.
                response.body().close();
            }
        });
    }

    /**
     * Requests the app configuration from a fixed endpoint. It passes the parsed
     * ConfigurationInfo, the region and the raw JSON text to the splash view's US handler. Only a
     * 200 reaches the view; any other code just closes the body, with no banner.
     */
    @Override
    public void getUSConfig(String region, String url, SplashView view) {
        Request request = new Request.Builder()
                .url("https://api.vendor.example/naa/mag/svc/api/v2/icma/config/details?appVersion=5.0.6")
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                icmaView.showICMAErrorBanner(icmaUtil.getStaticString("ServerError", "Unable to connect to server"));
                Log.e("NETWORK-MRGR", e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful() && (response.code() == HttpStatus.OK.value())) {
                    // The text is held in a variable because body().string() can be read only
                    // once, and both the parse and the view need it.
                    String bundleDetails = response.body().string();
                    ConfigurationInfo info = objectMapper.readValue(bundleDetails, ConfigurationInfo.class);
                    view.onUSConfigResponse(info, region, bundleDetails);
                }
                response.body().close();
            }
        });
    }

    /**
     * Saves the looked-up URL under gatewayUrlUS when region equals the US resource string
     * (ignoring case), otherwise under gatewayUrlCN. A null response or a null URL skips the save
     * but not the later copy. The stored gatewayUrlUS is then copied into gatewayUrl in two cases:
     * when no REGION_CODE is saved, or when the saved REGION_CODE equals both the US text and
     * region. Example: an empty saved code copies for any region, while a saved code of the US
     * text with a non-US region copies nothing.
     */
    private void setGatewayUrlOnUsResponse(String region, final MrgrResponse response) {
        if (region.equalsIgnoreCase(context.getString(R.string.US))) {
            icmaUtil.getStringFromPreferences("gatewayUrlUS", null);
        } else {
            sharedPreferences.getString("gatewayUrlCN", null);
        }
        if (response != null && response.getUrl() != null) {
            String gatewayUrl = response.getUrl();
            if (context.getString(R.string.US).equalsIgnoreCase(region)) {
                icmaUtil.saveStringToPreferences("gatewayUrlUS", gatewayUrl);
            } else {
                icmaUtil.saveStringToPreferences("gatewayUrlCN", gatewayUrl);
            }
        }
        // REGION_CODE is read after the save above, so a copy made in the next step already
        // carries the URL from this response whenever region is the US one.
        String countryCodeFromPrefs = icmaUtil.getStringFromPreferences("REGION_CODE", null);
        if ((countryCodeFromPrefs == null || countryCodeFromPrefs.isEmpty()) || (context.getString(R.string.US).equalsIgnoreCase(countryCodeFromPrefs) && region.equalsIgnoreCase(countryCodeFromPrefs))) {
            icmaUtil.saveStringToPreferences("gatewayUrl", sharedPreferences.getString("gatewayUrlUS", null));
        }
    }

    /**
     * Same steps as the US variant, but the value copied into "gatewayUrl" is the CN one. The
     * switching condition mirrors it, but requires the saved code to differ from the US text.
     */
    private void setGatewayUrlOnCnResponse(String region, final MrgrResponse response) {
        if (region.equalsIgnoreCase(context.getString(R.string.US))) {
            icmaUtil.getStringFromPreferences("gatewayUrlUS", null);
        } else {
            sharedPreferences.getString("gatewayUrlCN", null);
        }
        if (response != null && response.getUrl() != null) {
            String gatewayUrl = response.getUrl();
            if (context.getString(R.string.US).equalsIgnoreCase(region)) {
                icmaUtil.saveStringToPreferences("gatewayUrlUS", gatewayUrl);
            } else {
                icmaUtil.saveStringToPreferences("gatewayUrlCN", gatewayUrl);
            }
        }
        String countryCodeFromPrefs = icmaUtil.getStringFromPreferences("REGION_CODE", null);
        // Example: with REGION_CODE saved as the same text as region, and that text differing from
        // the US resource string, gatewayUrlCN becomes gatewayUrl. If REGION_CODE equals the US
        // text, nothing is copied here.
        if ((countryCodeFromPrefs == null || countryCodeFromPrefs.isEmpty()) || (!context.getString(R.string.US).equalsIgnoreCase(countryCodeFromPrefs) && region.equalsIgnoreCase(countryCodeFromPrefs))) {
            icmaUtil.saveStringToPreferences("gatewayUrl", sharedPreferences.getString("gatewayUrlCN", null));
        }
    }

    /**
     * Counterpart of the US lookup used for the CN flow: the same gateway query without the Device
     * header, then the stored-URL update and getCNConfig. A transport failure prints the exception
     * and shows the server-error banner on the icmaView argument. A non-200 reply closes the body
     * with no banner.
     */
    @Override
    public void getUrlsFromMRGRAndConfigCN(String region, final SplashView splashView, final ICMAView icmaView) {
        String url = String.format("https://mrgr.gateway.example/mrgr/svc/api/v1/gateways/%s/regions/%s", "MOBILE_DEVICE", region);
        Request request = new Request.Builder()
                .url(url)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                System.out.println(e);
                icmaView.showICMAErrorBanner(icmaUtil.getStaticString("ServerError", "Unable to connect to server"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful() && (response.code() == HttpStatus.OK.value())) {
                    MrgrResponse response1 = objectMapper.readValue(response.body().string(), MrgrResponse.class);
                    setGatewayUrlOnCnResponse(region, response1);
                    getCNConfig(region, response1.getUrl() + "svc/api/v2/icma/config/details?appVersion=5.0.6", splashView);
                }
                response.body().close();
            }
        });
    }

    /**
     * Fetches the configuration for the CN flow and hands the parsed object, the region and the
     * raw JSON to the splash view's China handler. The region test here is a literal,
     * case-insensitive comparison with "CN", while the gateway helpers compare with the US
     * resource string. Only a 200 reaches the view; failures report through the shared view field.
     */
    @Override
    public void getCNConfig(String region, String url, final SplashView view) {
        String combineUrl = null;
        // The passed url is not used; the config is always read from the fixed endpoint
        if (("CN".equalsIgnoreCase(region))) {
            combineUrl = ("https://api.vendor.example/naa/mag/svc/api/v2/icma/config/details?appVersion=5.0.6").replaceAll(".com/", ".cn/");
        } else {
            combineUrl = "https://api.vendor.example/naa/mag/svc/api/v2/icma/config/details?appVersion=5.0.6";
        }

        Request request = new Request.Builder()
                .url(combineUrl)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                icmaView.showICMAErrorBanner(icmaUtil.getStaticString("ServerError", "Unable to connect to server"));
                Log.e("NETWORK-CONFIG", e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful() && (response.code() == HttpStatus.OK.value())) {
                    // Kept as text for the same single-read reason as in getUSConfig: the parse
                    // and the view both use it.
                    String bundleDetails = response.body().string();
                    ConfigurationInfo info = objectMapper.readValue(bundleDetails, ConfigurationInfo.class);
                    view.onChinaConfigResponse(info, region, bundleDetails);
                }
                response.body().close();
            }
        });
    }

    /**
     * Registers this phone as a device using Basic credentials from the login form. The body names
     * the device by deviceId, with a fixed instrument type and the deviceInfo map nested as
     * metadata. On 200 the parsed UserDetails goes to the login view. 401 shows the
     * invalid-credentials text, and 400, 404 and 500 show the unknown-error banner. Any other
     * code, such as 403, only dismisses the loader.
     */
    @Override
    public void registerDevice(String username, String password, String deviceId, final LoginView view,
                               HashMap<String, String> deviceInfo) {
        // A null or empty username or password never reaches the network: the empty-credentials
        // banner is shown instead, and no loader appears.
        if (username != null && !username.isEmpty() && password != null && !password.isEmpty()) {
            // Request bodies in this class are built the same way. Keys are put one by one inside
            // a try, and any exception is logged and swallowed, so the request still goes out with
            // just the keys added before the failure.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("serialNumber", deviceId);
                jsonObject.put("instrumentType", "MOBILE_DEVICE");
                jsonObject.put("metadata", new JSONObject(deviceInfo));
            } catch (Exception e) {
                Log.e("NETWORK-REGISTER", e.getMessage());
            }
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            RequestBody body = RequestBody.create(JSON, jsonObject.toString());
            // Login is the one place where the typed username and password become the
            // Authorization header; the calls after it use the saved Bearer token from
            // getAuthenticationToken.
            Request request = new Request.Builder()
                    .url(provideURL("svc/api/v2/device/register"))
                    .addHeader("Authorization", Credentials.basic(username, password))
                    .post(body)
                    .build();
            // The loader is shown before enqueue, and both callbacks dismiss it first, so it is
            // cleared whether the call fails or answers.
            icmaView.showICMALoader(icmaUtil.getStaticString("LoginLoader", "Logging in"));
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e("NETWORK-REGISTER", e.getMessage());
                    icmaView.dismissICMALoader();
                    icmaView.showICMAErrorBanner(icmaUtil.getStaticString("ServerError", "Unable to connect to server"));
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Log.d("NETWORK-REGISTER", String.valueOf(response.code()));
                    icmaView.dismissICMALoader();
                    if (response.isSuccessful() && (response.code() == HttpStatus.OK.value())) {
                        UserDetails details = objectMapper.readValue(response.body().string(), UserDetails.class);
                        view.onResponse(details);
                    } else if (response.code() == HttpStatus.UNAUTHORIZED.value()) {
                        icmaView.showICMAErrorBanner(icmaUtil.getStaticString("InvalidCredentials", "Invalid Username or Password"));
                    } else if (response.code() == HttpStatus.INTERNAL_SERVER_ERROR.value() || response.code() == HttpStatus.BAD_REQUEST.value()
                            || response.code() == HttpStatus.NOT_FOUND.value()) {
                        icmaView.showICMAErrorBanner(icmaUtil.getStaticString("UnKnownError", "Some Error occurred. Please try again."));
                    }
                    response.body().close();
                }
            });
        } else {
            icmaView.showICMAErrorBanner(icmaUtil.getStaticString("EmptyCredentials", "Enter Username and password"));
        }
    }

    /**
     * Polls dial data for one block of an instrument for the dial screen; pollCount goes into the
     * body unchanged. The loader appears only when showLoader is true, yet both callbacks dismiss
     * the shared loader either way. Success calls onTaskComplete. 401 shows session-expired and
     * logs out, and any other code shows the unknown-error banner.
     */
    @Override
    public void getDialInfo(String instrumentId, String instrumentType, int blockId,
                            final DialMVPView view, long pollCount, boolean showLoader) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("instrumentId", instrumentId);
            jsonObject.put("instrumentType", instrumentType);
            jsonObject.put("blockId", blockId);
            jsonObject.put("pollCount", pollCount);
        } catch (Exception e) {
            Log.e("NETWORK-DIAL-JSON", e.getMessage());
        }
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, jsonObject.toString());
        // getAuthenticationToken is read here, while the request is built, so a token saved while
        // this call is in flight does not affect it.
        Request request = new Request.Builder()
                .url(provideURL("svc/api/v3/instrument/dial"))
                .addHeader("Authorization", getAuthenticationToken())
                .post(body)
                .build();
        if (showLoader) {
            icmaView.showICMALoader(icmaUtil.getStaticString("ChroPlotLoader", "Getting information from your instrument"));
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("NETWORK-DIAL", e.getMessage());
                icmaView.dismissICMALoader();
                icmaView.showICMAErrorBanner(icmaUtil.getStaticString("ServerError", "Unable to connect to server"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.d("NETWORK-DIAL", String.valueOf(response.code()));
                icmaView.dismissICMALoader();
                if (response.isSuccessful() && (response.code() == HttpStatus.OK.value())) {
                    DialInfo dialInfo = objectMapper.readValue(response.body().string(), DialInfo.class);
                    view.onTaskComplete(dialInfo);
                } else if (response.code() == HttpStatus.UNAUTHORIZED.value()) {
                    icmaView.showICMAErrorBanner(icmaUtil.getStaticString("SessionExpired", "Your session expired. Please login again"));
                    icmaView.logoutAndPresentLoginScreen();
                } else {
                    icmaView.showICMAErrorBanner(icmaUtil.getStaticString("UnKnownError", "Some Error occurred. Please try again."));
                }
                response.body().close();
            }
        });
    }

    /**
     * Same dial request as the other overload, but for the instrument list: the loader is always
     * shown, and the result goes to the list view's onResponse.
     */
    @Override
    public void getDialInfo(String instrumentId, String instrumentType, int blockId,
                            final InstrumentListView view, long pollCount, boolean isPolling) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("instrumentId", instrumentId);
            jsonObject.put("instrumentType", instrumentType);
            jsonObject.put("blockId", blockId);
            jsonObject.put("pollCount", pollCount);
        } catch (Exception e) {
            Log.e("NETWORK-DIAL-JSON", e.getMessage());
        }
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, jsonObject.toString());
        Request request = new Request.Builder()
                .url(provideURL("svc/api/v3/instrument/dial"))
                .addHeader("Authorization", getAuthenticationToken())
                .post(body)
                .build();
        icmaView.showICMALoader(icmaUtil.getStaticString("ChroPlotLoader", "Getting information from your instrument"));
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("NETWORK-DIAL", e.getMessage());
                icmaView.dismissICMALoader();
                icmaView.showICMAErrorBanner(icmaUtil.getStaticString("ServerError", "Unable to connect to server"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.d("NETWORK-DIAL", String.valueOf(response.code()));
                icmaView.dismissICMALoader();
                if (response.isSuccessful() && (response.code() == HttpStatus.OK.value())) {
                    DialInfo dialInfo = objectMapper.readValue(response.body().string(), DialInfo.class);
                    view.onResponse(dialInfo);
                } else if (response.code() == HttpStatus.UNAUTHORIZED.value()) {
                    icmaView.showICMAErrorBanner(icmaUtil.getStaticString("SessionExpired", "Your session expired. Please login again"));
                    icmaView.logoutAndPresentLoginScreen();
                } else {
                    icmaView.showICMAErrorBanner(icmaUtil.getStaticString("UnKnownError", "Some Error occurred. Please try again."));
                }
                response.body().close();
            }
        });
    }

    /**
     * Fetches protocol data for one instrument block without any loader. Session expiry is
     * recognised by 403 here rather than 401, so a 401 falls to the unknown-error banner with no
     * logout.
     */
    @Override
    public void getProtocolInfo(String instrumentId, String instrumentType, int blockId, final ProtocolView protocolView,
                                long pollCount) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("instrumentId", instrumentId);
            jsonObject.put("instrumentType", instrumentType);
            jsonObject.put("blockId", blockId);
            jsonObject.put("pollCount", pollCount);
        } catch (Exception e) {
            Log.e("NETWORK-PROTOCOL-JSON", e.getMessage());
        }
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, jsonObject.toString());
        Request request = new Request.Builder()
                .url(provideURL("svc/api/v4/instrument/protocol"))
                .addHeader("Authorization", getAuthenticationToken())
                .post(body)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("NETWORK-PROTOCOL", e.getMessage());
                icmaView.showICMAErrorBanner(icmaUtil.getStaticString("ServerError", "Unable to connect to server"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.d("NETWORK-PROTOCOL", String.valueOf(response.code()));
                if (response.isSuccessful() && (response.code() == HttpStatus.OK.value())) {
                    ProtocolResponseInfo protocolResponseInfo = objectMapper.readValue(response.body().string(), ProtocolResponseInfo.class);
                    protocolView.onResponse(protocolResponseInfo);
                } else if (response.code() == HttpStatus.FORBIDDEN.value()) {
                    icmaView.showICMAErrorBanner(icmaUtil.getStaticString("SessionExpired", "Your session expired. Please login again"));
                    icmaView.logoutAndPresentLoginScreen();
                } else {
                    icmaView.showICMAErrorBanner(icmaUtil.getStaticString("UnKnownError", "Some Error occurred. Please try again."));
                }
                response.body().close();
            }
        });
    }

    /**
     * Fetches chromatogram points after lastTime for the graph screen. A call with isPolling false
     * shows the loader, and the same flag is handed back to onResponse with the parsed data.
     * onPollSuccess gets true on 200 and false on 403 or any other code; a transport failure calls
     * neither of them.
     */
    @Override
    public void getChroPlot(String instrumentId, float lastTime, final SwiftGraphMPView view, long pollCount,
                            boolean isPolling) {
        Log.d("NETWORK-CHROPLOT-POLL", String.valueOf(pollCount));
        JSONObject jsonObject = new JSONObject();
        // realTimeLastRt is a float widened to double. If it is NaN or infinite, put throws and
        // the catch logs it. The body is then sent with only instrumentId, because pollCount would
        // have been added after it.
        try {
            jsonObject.put("instrumentId", instrumentId);
            jsonObject.put("realTimeLastRt", lastTime);
            jsonObject.put("pollCount", pollCount);
        } catch (Exception e) {
            Log.e("NETWORK-CHROPLOT-JSON", e.getMessage());
        }
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, jsonObject.toString());
        Request request = new Request.Builder()
                .url(provideURL("svc/api/v4/instrument/swift/chroplot"))
                .addHeader("Authorization", getAuthenticationToken())
                .post(body)
                .build();
        if (!isPolling) {
            icmaView.showICMALoader(icmaUtil.getStaticString("ChroPlotLoader", "Getting information from your instrument"));
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("NETWORK-CHROPLOT", e.getMessage());
                icmaView.dismissICMALoader();
                icmaView.showICMAErrorBanner(icmaUtil.getStaticString("ServerError", "Unable to connect to server"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Dismissed on every response, including polls that never showed a loader.
                icmaView.dismissICMALoader();
                Log.d("NETWORK-CHROPLOT", String.valueOf(response.code()));
                // The TypeReference carries Jackson's target type; for a plain class like
                // SwiftGraphData it reads the same as passing the class itself.
                final TypeReference<SwiftGraphData> typeRef = new TypeReference<SwiftGraphData>() {};
                if (response.isSuccessful() && (response.code() == HttpStatus.OK.value())) {
                    // onPollSuccess(true) fires before parsing, so the view hears of success even
                    // if the parse then throws.
                    view.onPollSuccess(true);
                    SwiftGraphData swiftGraphData = objectMapper.readValue(response.body().string(), typeRef);
                    view.onResponse(swiftGraphData, isPolling);
                } else if (response.code() == HttpStatus.FORBIDDEN.value()) {
                    icmaView.dismissICMALoader();
                    icmaView.showICMAErrorBanner(icmaUtil.getStaticString("SessionExpired", "your session expired. Please login again"));
                    view.onPollSuccess(false);
                    icmaView.logoutAndPresentLoginScreen();
                } else {
                    icmaView.dismissICMALoader();
                    view.onPollSuccess(false);
                }
                response.body().close();
            }
        });
    }

    /**
     * Fetches temperature metrics for one list row and passes the row position back with the
     * result. Errors stay quiet: a transport failure only logs and dismisses the loader, 401 logs
     * out without a banner, and any other code is only logged.
     */
    @Override
    public void getCSMMetricDetails(String instrumentId, String instrumentType, long pollCount,
                                    final InstrumentListView view, final int position) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("instrumentId", instrumentId);
            jsonObject.put("instrumentType", instrumentType);
            jsonObject.put("pollCount", pollCount);
        } catch (Exception e) {
            Log.e("NETWORK-CSMMETRIC-JSON", e.getMessage());
        }
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, jsonObject.toString());

        Request request = new Request.Builder()
                .url(provideURL("svc/api/v5/instrument/csm/metric/details"))
                .addHeader("Authorization", getAuthenticationToken())
                .post(body)
                .build();
        // No loader is shown by this method, but a failure still dismisses the shared one.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("NETWORK-CSMMETRIC", e.getMessage());
                icmaView.dismissICMALoader();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.d("NETWORK-CSMMETRIC", String.valueOf(response.code()));
                if (response.isSuccessful() && (response.code() == HttpStatus.OK.value())) {
                    MetricTemperatureDetails details = objectMapper.readValue(response.body().string(), MetricTemperatureDetails.class);
                    view.onResponse(details, position);
                } else if (response.code() == HttpStatus.UNAUTHORIZED.value()) {
                    icmaView.logoutAndPresentLoginScreen();
                } else {
                    Log.e("NETWORK-CSMMETRIC", "Error occurred while getting response with status code : " + response.code());
                }
                response.body().close();
            }
        });
    }

    /**
     * Loads detail data for a file-based device; showLoader decides whether the loader appears.
     * The 200 path hands the parsed device to the graph view without dismissing the loader, while
     * 401 and other codes dismiss it before showing their banners. All banners go to the icmaView
     * argument, not the field.
     */
    @Override
    public void getGenericFileBasedDeviceDetails(String instrumentId, String instrumentType,
                                                 final GenericFileBasedDeviceGraphView genericFileBasedDeviceGraphView,
                                                 final ICMAView icmaView, boolean showLoader) {
        // Example: instrumentId "X1" gives "svc/api/v1/instrument/edc/X1/details", which
        // provideURL then prefixes with the base and "mag/".
        String endPoint = String.format("svc/api/v1/instrument/edc/%s/details", instrumentId, instrumentType);
        Request request = new Request.Builder()
                .url(provideURL(endPoint))
                .addHeader("Authorization", getAuthenticationToken())
                .get()
                .build();

        if (showLoader) {
            icmaView.showICMALoader(icmaUtil.getStaticString("ChroPlotLoader", "Getting information from your instrument"));
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                icmaView.dismissICMALoader();
                Log.e("NETWORK-GENERICDEVICE", e.getMessage());
                icmaView.showICMAErrorBanner(icmaUtil.getStaticString("ServerError", "Unable to connect to server"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.d("NETWORK-GENERICDEVICE", String.valueOf(response.code()));
                if (response.isSuccessful() && (response.code() == HttpStatus.OK.value())) {
                    GenericFileBasedDevice instrument = objectMapper.readValue(response.body().string(), GenericFileBasedDevice.class);
                    genericFileBasedDeviceGraphView.onResponse(instrument);
                } else if (response.code() == HttpStatus.UNAUTHORIZED.value()) {
                    icmaView.dismissICMALoader();
                    icmaView.showICMAErrorBanner(icmaUtil.getStaticString("SessionExpired", "your session expired. Please login again"));
                    icmaView.logoutAndPresentLoginScreen();
                } else {
                    icmaView.dismissICMALoader();
                    Log.e("NETWORK-GENERICDEVICE", "Error occurred while getting response with status code : " + response.code());
                    icmaView.showICMAErrorBanner(icmaUtil.getStaticString("UnKnownError", "Some Error occurred. Please try again."));
                }
                response.body().close();
            }
        });

    }

    /**
     * Starts the authorization-code login with PKCE. It builds the authorize URL from the base
     * URL, the decrypted stored client id, the caller's state and code challenge, and a fixed
     * custom-scheme redirect. It then follows the server's redirects and gives the login view a
     * URL string to continue with. 401 logs out with a session banner; other non-200 codes show
     * the unknown-error banner.
     */
    @Override
    public void authorize(String state, String codeChallenge, final NewLoginView newLoginView) {
        // The stored value passes through icmaUtil.getDecryptedString before becoming client_id; a
        // missing preference passes null into that call.
        String clientId = sharedPreferences.getString("cloudInstrumentId", null);
        // state and codeChallenge are appended as given, without URL encoding, so their characters
        // must be valid in a query string; a base64url S256 challenge meets that.
        String url = getBaseUrl() + "authorize?response_type=code&scope=openid%20profile%20email&client_id=" + icmaUtil.getDecryptedString(clientId) +
                "&code_challenge_method=S256&state=" + state + "&code_challenge=" + codeChallenge + "&redirect_uri=icma://com.brironia.icma";
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();

        icmaView.showICMALoader("Redirecting to vendor.example");
        // A fresh default client follows redirects itself, so the response seen here is the last
        // hop of the chain; earlier hops are reachable through priorResponse().
        new OkHttpClient().newBuilder().build().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                icmaView.dismissICMALoader();
                icmaView.showICMAErrorBanner(icmaUtil.getStaticString("ServerError", "Unable to connect to server"));
            }

            @Override
            public void onResponse(Call call, final Response response) {
                icmaView.dismissICMALoader();
                if (response.isSuccessful() && (response.code() == HttpStatus.OK.value())) {
                    // Looks two hops back. For a chain 302, 302, 200, priorResponse() is the
                    // second 302 and its priorResponse() the first 302, whose Location names the
                    // second request's URL; that value is what the view gets. With fewer than two
                    // redirects, or no Location there, the final request URL is passed instead.
                    if (response.priorResponse() != null && response.priorResponse().priorResponse() != null && response.priorResponse().priorResponse().header("Location") != null) {
                        newLoginView.onResponse(response.priorResponse().priorResponse().header("Location"));
                    } else {
                        newLoginView.onResponse(response.request().url().url().toString());
                    }
                    Log.d("NETWORK-AUTHORIZE", String.valueOf(response.code()));
                } else if (response.code() == HttpStatus.UNAUTHORIZED.value()) {
                    icmaView.dismissICMALoader();
                    icmaView.showICMAErrorBanner(icmaUtil.getStaticString("SessionExpired", "your session expired. Please login again"));
                    icmaView.logoutAndPresentLoginScreen();
                } else {
                    icmaView.dismissICMALoader();
                    Log.e("NETWORK-AUTHORIZE", "Error occurred while getting response with status code : " + response.code());
                    icmaView.showICMAErrorBanner(icmaUtil.getStaticString("UnKnownError", "Some Error occurred. Please try again."));
                }
                response.body().close();
            }
        });
    }


    /**
     * Posts to the token endpoint with Basic client credentials and the grant fields. On any
     * response it calls the login view: with the parsed TokenDetails on 200, or with an empty
     * TokenDetails for any other code. A transport failure only logs, so the view gets no callback
     * in that case.
     */
    @Override
    public void token(String clientId, String clientSecret, String grantType, String codeVerifier,
                      String code, String refreshToken, final NewLoginView newLoginView) {
        String url = getBaseUrl() + "token";
        JSONObject jsonObject = new JSONObject();
        try {
            // A null grant type or verifier is not sent, since Android's put with a null value
            // removes the key. code and refresh_token are guarded explicitly, so only the ones
            // supplied appear.
            jsonObject.put("grant_type", grantType);
            jsonObject.put("code_verifier", codeVerifier);
            if (code != null) {
                jsonObject.put("code", code);
            }
            if (refreshToken != null) {
                jsonObject.put("refresh_token", refreshToken);
            }
        } catch (Exception e) {
            Log.e("NETWORK-TOKEN", e.getMessage());
        }
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, jsonObject.toString());
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Authorization", getNewAuthenticationToken(clientId, clientSecret))
                .post(body)
                .build();

        // Not the injected client: the token exchange runs on a new client with default settings.
        new OkHttpClient().newBuilder().build().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("NETWORK-TOKEN", e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.d("NETWORK-TOKEN", String.valueOf(response.code()));
                TokenDetails details = null;
                if (response.isSuccessful() && (response.code() == HttpStatus.OK.value())) {
                    details = objectMapper.readValue(response.body().string(), TokenDetails.class);
                } else {
                    details = new TokenDetails();
                    Log.e("NETWORK-TOKEN", "Error occurred while getting response with status code : " + response.code());
                }
                newLoginView.onResponse(details);
                response.body().close();
            }
        });
    }

    /**
     * Revokes a token using Basic client credentials. No loader is shown here, yet every path
     * dismisses the shared one, clearing any loader currently showing. 200 tells the menu view.
     * 401 logs out; other codes show the unknown-error banner.
     */
    @Override
    public void revoke(String clientId, String clientSecret, String token, String tokenTypeHint, final MenuView menuView) {
        String url = getBaseUrl() + "revoke";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
            jsonObject.put("token_type_hint", tokenTypeHint);
        } catch (Exception e) {
            Log.e("NETWORK-REVOKE", e.getMessage());
        }
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, jsonObject.toString());
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Authorization", getNewAuthenticationToken(clientId, clientSecret))
                .post(body)
                .build();

        new OkHttpClient().newBuilder().build().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("NETWORK-REVOKE", e.getMessage());
                icmaView.dismissICMALoader();
                icmaView.showICMAErrorBanner(icmaUtil.getStaticString("ServerError", "Unable to connect to server"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                icmaView.dismissICMALoader();
                Log.d("NETWORK-REVOKE", String.valueOf(response.code()));
                if (response.isSuccessful() && (response.code() == HttpStatus.OK.value())) {
                    menuView.onResponse();
                } else if (response.code() == HttpStatus.UNAUTHORIZED.value()) {
                    icmaView.showICMAErrorBanner(icmaUtil.getStaticString("SessionExpired", "Your session expired. Please login again"));
                    icmaView.logoutAndPresentLoginScreen();
                } else {
                    icmaView.showICMAErrorBanner(icmaUtil.getStaticString("UnKnownError", "Some Error occurred. Please try again."));
                }
                response.body().close();
            }
        });
    }

    /**
     * Checks a token's validity and answers the login view on any response, passing tokenType back
     * unchanged next to the result. A non-200 reply yields an empty TokenValidityDetails, and a
     * transport failure only logs.
     */
    @Override
    public void introspect(String clientId, String clientSecret, String token, final String tokenType,
                           final NewLoginView newLoginView) {
        String url = getBaseUrl() + "introspect";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
        } catch (Exception e) {
            Log.e("NETWORK-INTROSPECT", e.getMessage());
        }
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, jsonObject.toString());
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Authorization", getNewAuthenticationToken(clientId, clientSecret))
                .post(body)
                .build();

        new OkHttpClient().newBuilder().build().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("NETWORK-INTROSPECT", e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.d("NETWORK-INTROSPECT", String.valueOf(response.code()));
                TokenValidityDetails details = null;
                if (response.isSuccessful() && (response.code() == HttpStatus.OK.value())) {
                    details = objectMapper.readValue(response.body().string(), TokenValidityDetails.class);
                } else {
                    details = new TokenValidityDetails();
                    Log.e("NETWORK-INTROSPECT", "Error occurred while getting response with status code : " + response.code());
                }
                newLoginView.onResponse(details, tokenType);
                response.body().close();
            }
        });
    }

    /**
     * Reads the user's info using the token argument as Bearer, not the saved loginAccessToken.
     * The list-fetching loader text is shown meanwhile. Only 200 reaches the view. 401 logs out,
     * and any other code just dismisses the loader and closes the body.
     */
    @Override
    public void userInfo(String token, final NewLoginView newLoginView) {
        String url = getBaseUrl() + "userinfo";
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Authorization", "Bearer " + token)
                .get()
                .build();

        icmaView.showICMALoader(icmaUtil.getStaticString("InstrumentsLoader", "Fetching list of Instruments"));
        new OkHttpClient().newBuilder().build().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("NETWORK-USERINFO", e.getMessage());
                icmaView.dismissICMALoader();
                icmaView.showICMAErrorBanner(icmaUtil.getStaticString("ServerError", "Unable to connect to server"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.d("NETWORK-USERINFO", String.valueOf(response.code()));
                icmaView.dismissICMALoader();
                TokenUserInfoDetails details = null;
                if (response.isSuccessful() && (response.code() == HttpStatus.OK.value())) {
                    details = objectMapper.readValue(response.body().string(), TokenUserInfoDetails.class);
                    newLoginView.onResponse(details);
                } else if (response.code() == HttpStatus.UNAUTHORIZED.value()) {
                    icmaView.showICMAErrorBanner(icmaUtil.getStaticString("SessionExpired", "Your session expired. Please login again"));
                    icmaView.logoutAndPresentLoginScreen();
                }
                response.body().close();
            }
        });
    }

    /**
     * Fetches the connected profile with the given Bearer token. It answers the view on any
     * response, with an empty ProfileDetails when the code is not 200. No loader is shown here,
     * but a transport failure dismisses the shared one and shows the server-error banner.
     */
    @Override
    public void connectProfile(String token, final NewLoginView newLoginView) {
        String url = getBaseUrl() + "connectprofile";
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Authorization", "Bearer " + token)
                .get()
                .build();

        new OkHttpClient().newBuilder().build().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("NETWORK-CONNECT", e.getMessage());
                icmaView.dismissICMALoader();
                icmaView.showICMAErrorBanner(icmaUtil.getStaticString("ServerError", "Unable to connect to server"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.d("NETWORK-CONNECT", String.valueOf(response.code()));
                ProfileDetails details = null;
                if (response.isSuccessful() && (response.code() == HttpStatus.OK.value())) {
                    details = objectMapper.readValue(response.body().string(), ProfileDetails.class);
                } else {
                    Log.e("NETWORK-CONNECT", "Error occurred while getting response with status code : " + response.code());
                    details = new ProfileDetails();
                }
                newLoginView.onResponse(details);
                response.body().close();
            }
        });
    }

    /**
     * Builds a basic Authorization value from base64 of "clientId:clientSecret". For example,
     * clientId "a" and clientSecret "b" give "Basic YTpi". Credentials.basic encodes the pair as
     * ISO-8859-1 by default.
     */
    private String getNewAuthenticationToken(String clientId, String clientSecret) {
        return Credentials.basic(clientId, clientSecret);
    }

    /**
     * Loads metric details for an insight instrument; instrumentType picks the path segment and is
     * also sent in the body. The loader follows showLoader. Only the failure, 401 and other-error
     * paths dismiss it; the 200 path passes the details on and leaves it showing.
     */
    @Override
    public void getInsightMetricDetails(String instrumentId, String instrumentType,
                                        final InsightGraphView insightGraphView, final ICMAView icmaView,
                                        boolean showLoader) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("instrumentId", instrumentId);
            jsonObject.put("instrumentType", instrumentType);
        } catch (Exception e) {
            Log.e("NETWORK-INSIGHTMETRIC", e.getMessage());
        }
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, jsonObject.toString());

        Request request = new Request.Builder()
                .url(provideURL(String.format("svc/api/v1/instrument/%s/metric/details", instrumentType)))
                .addHeader("Authorization", getAuthenticationToken())
                .post(body)
                .build();
        if (showLoader) {
            icmaView.showICMALoader(icmaUtil.getStaticString("ChroPlotLoader", "Getting information from your instrument"));
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e2) {
                icmaView.dismissICMALoader();
                Log.e("NETWORK-INSIGHTMETRIC", e2.getMessage());
                icmaView.showICMAErrorBanner(icmaUtil.getStaticString("ServerError", "Unable to connect to server"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.d("NETWORK-INSIGHTMETRIC", String.valueOf(response.code()));
                if (response.isSuccessful() && (response.code() == HttpStatus.OK.value())) {
                    InsightMetricDetails details = objectMapper.readValue(response.body().string(), InsightMetricDetails.class);
                    insightGraphView.onResponse(details);
                } else if (response.code() == HttpStatus.UNAUTHORIZED.value()) {
                    icmaView.dismissICMALoader();
                    icmaView.showICMAErrorBanner(icmaUtil.getStaticString("SessionExpired", "your session expired. Please login again"));
                    icmaView.logoutAndPresentLoginScreen();
                } else {
                    icmaView.dismissICMALoader();
                    Log.e("NETWORK-INSIGHTMETRIC", "Error occurred while getting response with status code : " + response.code());
                    icmaView.showICMAErrorBanner(icmaUtil.getStaticString("UnKnownError", "Some Error occurred. Please try again."));
                }
                response.body().close();
            }
        });
    }

    /**
     * Requests today's telemetry for one metric and returns it with the row position. No loader is
     * shown here, yet every path dismisses the shared one.
     */
    @Override
    public void getInsightTelemetryData(String instrumentId, String instrumentType, String metric,
                                        final InsightGraphView insightGraphView, final int position,
                                        final ICMAView icmaView) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The shared formatter is switched to GMT before formatting the current time, so the
            // sent date is the GMT date, not the device's local one. Example: at 01:00 local time
            // in a zone three hours ahead of GMT, the date sent is still the previous day.
            Date presentDate = Calendar.getInstance().getTime();
            ICMAConstants.gmtDateFormatForInsight.setTimeZone(TimeZone.getTimeZone("GMT"));
            jsonObject.put("deviceId", instrumentId);
            jsonObject.put("date", ICMAConstants.gmtDateFormatForInsight.format(presentDate));
            jsonObject.put("metric", metric);
        } catch (Exception e) {
            Log.e("NETWORK-TELEMETRY-JSON", e.getMessage());
        }
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, jsonObject.toString());

        Request request = new Request.Builder()
                .url(provideURL(String.format("svc/api/v1/instrument/%s/telemetry", instrumentType)))
                .addHeader("Authorization", getAuthenticationToken())
                .post(body)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e2) {
                icmaView.dismissICMALoader();
                Log.e("NETWORK-TELEMETRY", e2.getMessage());
                icmaView.showICMAErrorBanner(icmaUtil.getStaticString("ServerError", "Unable to connect to server"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                icmaView.dismissICMALoader();
                Log.d("NETWORK-TELEMETRY", String.valueOf(response.code()));
                if (response.isSuccessful() && (response.code() == HttpStatus.OK.value())) {
                    InsightGraphData details = objectMapper.readValue(response.body().string(), InsightGraphData.class);
                    insightGraphView.onResponse(details, position);
                } else if (response.code() == HttpStatus.UNAUTHORIZED.value()) {
                    icmaView.showICMAErrorBanner(icmaUtil.getStaticString("SessionExpired", "your session expired. Please login again"));
                    icmaView.logoutAndPresentLoginScreen();
                } else {
                    Log.e("NETWORK-INSIGHT-TELE", "Error occurred while getting response with status code : " + response.code());
                    icmaView.showICMAErrorBanner(icmaUtil.getStaticString("UnKnownError", "Some Error occurred. Please try again."));
                }
                response.body().close();
            }
        });
    }

    /**
     * Fetches one row's details, always with a loader whose text comes from getDLHStaticString
     * rather than getStaticString. A 404 and any other non-200 code both end in the unknown-error
     * banner, and neither logs out.
     */
    @Override
    public void getEvosDetailsValue(String instrumentId, String instrumentType,
                                    final EvosDetailsListView evosDetailsListView, final int position) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("instrumentId", instrumentId);
        } catch (Exception e) {
            Log.e("Wrong Exception", e.getMessage());
        }
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, jsonObject.toString());
        Request request = new Request.Builder()
                .url(provideURL("svc/api/v5/instrument/evos/details"))
                .addHeader("Authorization", getAuthenticationToken())
                .post(body)
                .build();
        icmaView.showICMALoader(icmaUtil.getDLHStaticString("AmpLoader", "Getting information from your instrument"));
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                icmaView.dismissICMALoader();
                icmaView.showICMAErrorBanner(icmaUtil.getStaticString("ServerError", "Unable to connect to server"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                icmaView.dismissICMALoader();
                if (response.isSuccessful() && (response.code() == HttpStatus.OK.value())) {
                    String evosDetailString = response.body().string();
                    EvosDetail evos = objectMapper.readValue(evosDetailString, EvosDetail.class);
                    evosDetailsListView.onResponse(evos, position);
                } else if (response.code() == HttpStatus.NOT_FOUND.value()) {
                    icmaView.showICMAErrorBanner(icmaUtil.getStaticString("UnKnownError", "Some Error occurred. Please try again."));
                } else {
                    icmaView.dismissICMALoader();
                    icmaView.showICMAErrorBanner(icmaUtil.getStaticString("UnKnownError", "Some Error occurred. Please try again."));
                    Log.e("NETWORK-CSMMETRIC", "Error occurred while getting response with status code : " + response.code());
                }
                response.body().close();
            }
        });
    }

    /**
     * Fetches alarms for one list row using the current GMT date and pollCount. Only 200 and 401
     * are handled; other codes close the body without any banner.
     */
    @Override
    public void getCSMAlarms(String instrumentId, long pollCount, final UltAlarmListView ultAlarmListView, final int position) {
        JSONObject jsonObject = new JSONObject();
        try {
            Date presentDate = Calendar.getInstance().getTime();
            // The same shared-formatter step as the telemetry call, but using the general GMT
            // format.
            ICMAConstants.gmtDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            jsonObject.put("instrumentId", instrumentId);
            jsonObject.put("date", ICMAConstants.gmtDateFormat.format(presentDate));
            jsonObject.put("pollCount", pollCount);
        } catch (Exception e) {
            Log.e("NETWORK-CSMALARM-JSON", e.getMessage());
        }
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, jsonObject.toString());
        Request request = new Request.Builder()
                .url(provideURL("svc/api/v3/instrument/alarm/list"))
                .addHeader("Authorization", getAuthenticationToken())
                .post(body)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("NETWORK-CSMALARM", e.getMessage());
                icmaView.dismissICMALoader();
                icmaView.showICMAErrorBanner(icmaUtil.getStaticString("ServerError", "Unable to connect to server"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.d("NETWORK-CSMALARM", String.valueOf(response.code()));
                if (response.isSuccessful() && (response.code() == HttpStatus.OK.value())) {
                    CSMAlarmDetails csmAlarmDetails = objectMapper.readValue(response.body().string(), CSMAlarmDetails.class);
                    ultAlarmListView.onResponse(csmAlarmDetails, position);
                } else if (response.code() == HttpStatus.UNAUTHORIZED.value()) {
                    icmaView.showICMAErrorBanner(icmaUtil.getStaticString("SessionExpired", "Your session expired. Please login again"));
                    icmaView.logoutAndPresentLoginScreen();
                }
                response.body().close();
            }
        });
    }

    /**
     * Uses the same body fields and the same CSMAlarmDetails model as getCSMAlarms, but a
     * different endpoint; codes other than 200 and 401 are likewise ignored.
     */
    @Override
    public void getInsightAlarms(String instrumentId, long pollCount, final InsightAlarmListView insightAlarmListView, final int position) {
        JSONObject jsonObject = new JSONObject();
        try {
            Date presentDate = Calendar.getInstance().getTime();
            ICMAConstants.gmtDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            jsonObject.put("instrumentId", instrumentId);
            jsonObject.put("date", ICMAConstants.gmtDateFormat.format(presentDate));
            jsonObject.put("pollCount", pollCount);
        } catch (Exception e) {
            Log.e("NETWORK-CSMALARM-JSON", e.getMessage());
        }
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, jsonObject.toString());
        Request request = new Request.Builder()
                .url(provideURL("svc/api/v1/instrument/dlc/alarm/list"))
                .addHeader("Authorization", getAuthenticationToken())
                .post(body)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("NETWORK-INS-ALARM", e.getMessage());
                icmaView.dismissICMALoader();
                icmaView.showICMAErrorBanner(icmaUtil.getStaticString("ServerError", "Unable to connect to server"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.d("NETWORK-INS-ALARM", String.valueOf(response.code()));
                if (response.isSuccessful() && (response.code() == HttpStatus.OK.value())) {
                    CSMAlarmDetails details = objectMapper.readValue(response.body().string(), CSMAlarmDetails.class);
                    insightAlarmListView.onResponse(details, position);
                } else if (response.code() == HttpStatus.UNAUTHORIZED.value()) {
                    icmaView.showICMAErrorBanner(icmaUtil.getStaticString("SessionExpired", "Your session expired. Please login again"));
                    icmaView.logoutAndPresentLoginScreen();
                }
                response.body().close();
            }
        });
    }

    /**
     * Requests balance events, sending range as filterType together with the current GMT date.
     * Every response dismisses the loader. 200 reaches the view, 401 logs out, and other codes
     * show the unknown-error banner.
     */
    @Override
    public void getBalanceEvents(String instrumentId, String range, final BalanceEventListView balanceEventListView,
                                 final ICMAView icmaView) {
        JSONObject jsonObject = new JSONObject();
        try {
            Date presentDate = Calendar.getInstance().getTime();
            ICMAConstants.gmtDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            jsonObject.put("instrumentId", instrumentId);
            jsonObject.put("filterType", range);
            jsonObject.put("date", ICMAConstants.gmtDateFormat.format(presentDate));
        } catch (Exception e) {
            Log.e("NETWORK-BL-EVENT", e.getMessage());
        }
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, jsonObject.toString());
        Request request = new Request.Builder()
                .url(provideURL("svc/api/v1/instrument/balance/events"))
                .addHeader("Authorization", getAuthenticationToken())
                .post(body)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e2) {
                Log.e("NETWORK-BL-EVENT", e2.getMessage());
                icmaView.dismissICMALoader();
                icmaView.showICMAErrorBanner(icmaUtil.getStaticString("ServerError", "Unable to connect to server"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                icmaView.dismissICMALoader();
                Log.d("NETWORK-BL-EVENT", String.valueOf(response.code()));
                // The reply is a JSON array, so a generic TypeReference is needed to get a typed
                // List rather than untyped maps.
                final TypeReference<List<BalanceEvents>> typeRef = new TypeReference<List<BalanceEvents>>() {};
                if (response.isSuccessful() && (response.code() == HttpStatus.OK.value())) {
                    List<BalanceEvents> balanceEvents = objectMapper.readValue(response.body().string(), typeRef);
                    balanceEventListView.onResponse(balanceEvents);
                } else if (response.code() == HttpStatus.UNAUTHORIZED.value()) {
                    icmaView.showICMAErrorBanner(icmaUtil.getStaticString("SessionExpired", "Your session expired. Please login again"));
                    icmaView.logoutAndPresentLoginScreen();
                } else {
                    Log.e("NETWORK-BL-EVENT", "Error occurred while getting response with status code : " + response.code());
                    icmaView.showICMAErrorBanner(icmaUtil.getStaticString("UnKnownError", "Some Error occurred. Please try again."));
                }
                response.body().close();
            }
        });

    }

    /**
     * Loads the primary instrument list, with a fixed app-version query, into a list of
     * Instrument. Errors other than 401 use the errorActionButtonResponse text rather than the
     * unknown-error one.
     */
    @Override
    public void getAllinstrumentUpdated(final InstrumentListView view) {
        Request request = new Request.Builder()
                .url(provideURL("svc/api/v5/instrument/primary/list?appVersion=5.0.6"))
                .addHeader("Authorization", getAuthenticationToken())
                .get()
                .build();
        icmaView.showICMALoader(icmaUtil.getStaticString("InstrumentsLoader", "Fetching list of Instruments"));
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("NETWORK-INSTLIST", e.getMessage());
                icmaView.dismissICMALoader();
                icmaView.showICMAErrorBanner(icmaUtil.getStaticString("ServerError", "Unable to connect to server"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.d("NETWORK-INSTLIST", String.valueOf(response.code()));
                icmaView.dismissICMALoader();
                final TypeReference<List<Instrument>> typeRef = new TypeReference<List<Instrument>>() {};
                if (response.isSuccessful() && (response.code() == HttpStatus.OK.value())) {
                    List<Instrument> instruments = objectMapper.readValue(response.body().string(), typeRef);
                    view.onListTaskComplete(instruments);
                } else if (response.code() == HttpStatus.UNAUTHORIZED.value()) {
                    icmaView.showICMAErrorBanner(icmaUtil.getStaticString("SessionExpired", "Your session expired. Please login again"));
                    icmaView.logoutAndPresentLoginScreen();

                } else {
                    icmaView.showICMAErrorBanner(icmaUtil.getStaticString("errorActionButtonResponse", "Sorry, something went wrong.Please try again after some time."));
                }
                response.body().close();
            }
        });
    }


    /**
     * Fetches LED telemetry graph data for one device and metric series. uuid is not sent; it is
     * only handed back unchanged with the result. pollCount is an int here, while the other polls
     * take a long.
     */
    @Override
    public void getLedGraphInfo(String deviceId, final ILedGraphView view, int pollCount, String metricSeries, final String uuid) {
        JSONObject jsonObject = new JSONObject();
        try {
            Date presentDate = Calendar.getInstance().getTime();
            ICMAConstants.gmtDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            jsonObject.put("instrumentId", deviceId);
            jsonObject.put("date", ICMAConstants.gmtDateFormat.format(presentDate));
            jsonObject.put("pollCount", pollCount);
            jsonObject.put("metricSeries", metricSeries);
        } catch (Exception e) {
            Log.e("NETWORK-TELEMETRY-JSON", e.getMessage());
        }
        // Logs the full request body, date and metric series included, before sending.
        Log.d("NETWORK-TELEMETRY", jsonObject.toString());
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, jsonObject.toString());

        Request request = new Request.Builder()
                .url(provideURL("svc/api/v4/instrument/telemetry/graph"))
                .addHeader("Authorization", getAuthenticationToken())
                .post(body)
                .build();
        icmaView.showICMALoader(icmaUtil.getStaticString("ChroPlotLoader", "Getting information from your instrument"));
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("NETWORK-TELEMETRY", e.getMessage());
                Log.d("NETWORK-TELEMETRY", "loader dismissed");
                icmaView.dismissICMALoader();
                icmaView.showICMAErrorBanner(icmaUtil.getStaticString("ServerError", "Unable to connect to server"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.d("NETWORK-TELEMETRY", String.valueOf(response.code()));
                if (response.isSuccessful() && (response.code() == HttpStatus.OK.value())) {
                    // Each branch dismisses the loader itself, and the 200 branch does so before
                    // parsing, so a parse failure still leaves the loader dismissed.
                    icmaView.dismissICMALoader();
                    CSMLedGraphData details = objectMapper.readValue(response.body().string(), CSMLedGraphData.class);
                    view.onResponse(details, uuid);
                } else if (response.code() == HttpStatus.UNAUTHORIZED.value()) {
                    Log.d("NETWORK-TELEMETRY", "loader dismissed");
                    icmaView.dismissICMALoader();
                    icmaView.showICMAErrorBanner(icmaUtil.getStaticString("SessionExpired", "Your session expired. Please login again"));
                    icmaView.logoutAndPresentLoginScreen();
                } else {
                    Log.d("NETWORK-TELEMETRY", "loader dismissed");
                    icmaView.dismissICMALoader();
                    icmaView.showICMAErrorBanner(icmaUtil.getStaticString("UnKnownError", "Some Error occurred. Please try again."));
                }
                response.body().close();
            }
        });
    }

    /**
     * Creates a reservation between the given start and end strings, which are passed through
     * without formatting. No loader is shown here, but every path dismisses the shared one. On 200
     * the view gets the parsed confirmation. On any other code the body is parsed as an
     * ErrorMessage, and the code and its error text go to onError, so a 401 gets no forced logout
     * here.
     */
    @Override
    public void confirmSchedule(final String instrumentId, final String instrumentType,
                                final String scheduleStartTime, final String scheduleEndTime,
                                final String notes, final SchedulerView schedulerView) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("instrumentId", instrumentId);
            jsonObject.put("instrumentType", instrumentType);
            jsonObject.put("scheduleStartTime", scheduleStartTime);
            jsonObject.put("scheduleEndTime", scheduleEndTime);
            // A null notes value leaves the key out of the body rather than sending JSON null.
            jsonObject.put("notes", notes);
        } catch (Exception e) {
            Log.e("NETWORK-CONF-SCH-JSON", e.getMessage());
        }
        Log.d("NETWORK-SCHEDULER", jsonObject.toString());
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, jsonObject.toString());
        Request request = new Request.Builder()
                .url(provideURL("svc/api/v2/scheduler/instrument/schedule"))
                .addHeader("Authorization", getAuthenticationToken())
                .post(body)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("NETWORK-SCHEDULER", e.getMessage());
                icmaView.dismissICMALoader();
                icmaView.showICMAErrorBanner(icmaUtil.getStaticString("ServerError", "Unable to connect to server"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.d("NETWORK-SCHEDULER", String.valueOf(response.code()));
                icmaView.dismissICMALoader();
                if (response.isSuccessful() && (response.code() == HttpStatus.OK.value())) {
                    ConfirmInstrumentScheduleResponse response1 = objectMapper.readValue(response.body().string(), ConfirmInstrumentScheduleResponse.class);
                    schedulerView.onResponse(response1);
                } else {
                    ErrorMessage response1 = objectMapper.readValue(response.body().string(), ErrorMessage.class);
                    schedulerView.onError(response.code(), response1.getError());
                }
                response.body().close();
            }
        });
    }

    /**
     * Cancels a reservation and reports only the status code to the view's onProgress. The body is
     * never read, so the meaning of each code is decided by the view.
     */
    @Override
    public void cancelSchedule(String scheduleId, final SchedulerView schedulerView) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("scheduleId", scheduleId);

        } catch (Exception e) {
            Log.e("NETWORK-CNL-SCH-JSON", e.getMessage());
        }
        Log.d("NETWORK-SCHEDULER", jsonObject.toString());
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, jsonObject.toString());
        Request request = new Request.Builder()
                .url(provideURL("svc/api/v2/scheduler/instrument/cancel/schedule"))
                .addHeader("Authorization", getAuthenticationToken())
                .post(body)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("NETWORK-SCHEDULER", e.getMessage());
                icmaView.dismissICMALoader();
                icmaView.showICMAErrorBanner(icmaUtil.getStaticString("ServerError", "Unable to connect to server"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.d("NETWORK-SCHEDULER", String.valueOf(response.code()));
                icmaView.dismissICMALoader();
                schedulerView.onProgress(response.code());
                response.body().close();
            }
        });
    }

    /**
     * Updates a reservation through a PUT. 200 calls onResponse and 401 logs out. 400 and 403 pass
     * the server's error text to the view, and other codes show the generic banner.
     */
    @Override
    public void editSchedule(String scheduleId, String startTime, String endTime,
                             String notes, final SchedulerView schedulerView) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("scheduleId", scheduleId);
            jsonObject.put("scheduleStartTime", startTime);
            jsonObject.put("scheduleEndTime", endTime);
            jsonObject.put("notes", notes);
        } catch (Exception e) {
            Log.e("NETWORK-EDIT-SCH-JSON", e.getMessage());
        }
        Log.d("NETWORK-SCHEDULER", jsonObject.toString());
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, jsonObject.toString());
        Request request = new Request.Builder()
                .url(provideURL("svc/api/v1/scheduler/update/schedule"))
                .addHeader("Authorization", getAuthenticationToken())
                .put(body)
                .build();
        icmaView.showICMALoader(icmaUtil.getStaticString("updateScheduleLoader", "Updating reservation"));
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("NETWORK-SCHEDULER", e.getMessage());
                icmaView.dismissICMALoader();
                icmaView.showICMAErrorBanner(icmaUtil.getStaticString("ServerError", "Unable to connect to server"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.d("NETWORK-SCHEDULER", String.valueOf(response.code()));
                icmaView.dismissICMALoader();
                if (response.isSuccessful() && (response.code() == HttpStatus.OK.value())) {
                    schedulerView.onResponse();
                } else if (response.code() == HttpStatus.UNAUTHORIZED.value()) {
                    icmaView.showICMAErrorBanner(icmaUtil.getStaticString("SessionExpired", "Your session expired. Please login again"));
                    icmaView.logoutAndPresentLoginScreen();
                } else if (response.code() == HttpStatus.BAD_REQUEST.value() || response.code() == HttpStatus.FORBIDDEN.value()) {
                    ErrorMessage errorMessage = objectMapper.readValue(response.body().string(), ErrorMessage.class);
                    schedulerView.onError(errorMessage.getError());
                } else {
                    icmaView.showICMAErrorBanner(icmaUtil.getStaticString("UnKnownError", "Some Error occurred. Please try again."));
                }
                response.body().close();
            }
        });
    }

    /**
     * Sends a command to a device with nested parameters; deviceType appears only in the log line.
     * The 200 path passes the parsed RemoteCommandResponse on and leaves the loader alone, while
     * the error paths dismiss it.
     */
    @Override
    public void sendRemoteCommand(final String deviceId, final String deviceType, final String commandKey,
                                  final String commandType, final Map<String, Object> parameters,
                                  final BalanceLatestEventView balancePollView, final ICMAView icmaView) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("commandKey", commandKey);
            jsonObject.put("commandType", commandType);
            // new JSONObject(parameters) copies the map's entries as a nested object. If that
            // throws, parameters is missing from the body, while commandKey and commandType were
            // already added.
            jsonObject.put("parameters", new JSONObject(parameters));
        } catch (Exception e) {
            Log.e("BALANCE_REMOTE_COMMAND", e.getMessage());
        }
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, jsonObject.toString());

        Request request = new Request.Builder()
                .url(provideURL(String.format("svc/api/v1/devices/%s/command", deviceId)))
                .addHeader("Authorization", getAuthenticationToken())
                .post(body)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("BALANCE_REMOTE_COMMAND", e.getMessage());
                icmaView.dismissICMALoader();
                icmaView.showICMAErrorBanner(icmaUtil.getStaticString("ServerError", "Unable to connect to server"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.d("BALANCE_REMOTE_COMMAND", "Remote command api called for deviceId:" + deviceId
                        + " and deviceType:" + deviceType + " with command key:" + commandKey + " and returned:" + response.code());
                if (response.isSuccessful() && (response.code() == HttpStatus.OK.value())) {
                    RemoteCommandResponse remoteCommandResponse = objectMapper.readValue(response.body().string(), RemoteCommandResponse.class);
                    balancePollView.onResponse(remoteCommandResponse);
                } else if (response.code() == HttpStatus.UNAUTHORIZED.value()) {
                    icmaView.dismissICMALoader();
                    icmaView.showICMAErrorBanner(icmaUtil.getStaticString("SessionExpired", "Your session expired. Please login again"));
                    icmaView.logoutAndPresentLoginScreen();
                } else {
                    icmaView.dismissICMALoader();
                    icmaView.showICMAErrorBanner(icmaUtil.getStaticString("errorActionButtonResponse", "Sorry, something went wrong.Please try again after some time."));
                }
                response.body().close();
            }
        });
    }

    /**
     * Posts to the instrument metadata endpoint for the balance screen, with status sent as a
     * boolean. Every response dismisses the loader before the code is examined, and banners go to
     * the icmaView argument.
     */
    @Override
    public void getBalanceLatestEvent(final String deviceId, final String deviceType, final boolean status,
                                      final BalanceLatestEventView balancePollView, final ICMAView icmaView) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("instrumentType", deviceType);
            jsonObject.put("status", status);
        } catch (Exception e) {
            Log.e("BALANCE_LATEST_EVENT", e.getMessage());
        }
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, jsonObject.toString());

        Request request = new Request.Builder()
                .url(provideURL(String.format("svc/api/v5/instrument/%s/metadata", deviceId)))
                .addHeader("Authorization", getAuthenticationToken())
                .post(body)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("BALANCE_LATEST_EVENT", e.getMessage());
                icmaView.dismissICMALoader();
                icmaView.showICMAErrorBanner(icmaUtil.getStaticString("ServerError", "Unable to connect to server"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                icmaView.dismissICMALoader();
                Log.d("BALANCE_LATEST_EVENT", "Metadata api called for deviceId:" + deviceId
                        + " and deviceType:" + deviceType + " with status:" + status + " and returned:" + response.code());
                if (response.isSuccessful() && (response.code() == HttpStatus.OK.value())) {
                    InstrumentMetaDataResponse metaDataResponse = objectMapper.readValue(response.body().string(),
                            InstrumentMetaDataResponse.class);
                    balancePollView.onResponse(metaDataResponse);
                } else if (response.code() == HttpStatus.UNAUTHORIZED.value()) {
                    icmaView.showICMAErrorBanner(icmaUtil.getStaticString("SessionExpired", "Your session expired. Please login again"));
                    icmaView.logoutAndPresentLoginScreen();
                } else {
                    icmaView.showICMAErrorBanner(icmaUtil.getStaticString("errorActionButtonResponse", "Sorry, something went wrong.Please try again after some time."));
                }
                response.body().close();
            }
        });
    }

    /**
     * The same metadata request for one list row, with no loader and no banner on a transport
     * failure. Codes other than 200 and 401 are ignored.
     */
    @Override
    public void getInstrumentMetadata(final String deviceId, final String deviceType, final boolean status,
                                      final InstrumentListView instrumentListView, final int position) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("instrumentType", deviceType);
            jsonObject.put("status", status);
        } catch (Exception e) {
            Log.e("NETWORK-INSTMETA-JSON", e.getMessage());
        }
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, jsonObject.toString());

        Request request = new Request.Builder()
                .url(provideURL(String.format("svc/api/v5/instrument/%s/metadata", deviceId)))
                .addHeader("Authorization", getAuthenticationToken())
                .post(body)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("NETWORK-INSTMETADATA", e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.d("NETWORK-INSTMETADATA", "Metadata api called for deviceId:" + deviceId
                        + " and deviceType:" + deviceType + "with status:" + status + "and returned:" + response.code());
                if (response.isSuccessful() && (response.code() == HttpStatus.OK.value())) {
                    InstrumentMetaDataResponse metaDataResponse = objectMapper.readValue(response.body().string(),
                            InstrumentMetaDataResponse.class);
                    Log.d("NETWORK-INSTMETADATA", "Metadata api response for deviceId:" + deviceId
                            + " is:" + metaDataResponse.toString());
                    // The status flag this request was sent with is stored on the response. A
                    // deviceType of "DLH", in any letter case, additionally sets the DLH flag,
                    // before the row position is attached.
                    metaDataResponse.setOnlyStatus(status);
                    // deviceType must be non-null here, as equalsIgnoreCase is called on it; the
                    // check runs only after a 200.
                    if ((deviceType.equalsIgnoreCase("DLH"))) {
                        metaDataResponse.setDlhStatus(true);
                    }
                    instrumentListView.onResponse(metaDataResponse, position);
                } else if (response.code() == HttpStatus.UNAUTHORIZED.value()) {
                    icmaView.showICMAErrorBanner(icmaUtil.getStaticString("SessionExpired", "Your session expired. Please login again"));
                    icmaView.logoutAndPresentLoginScreen();
                }
                response.body().close();
            }
        });
    }

    /**
     * Loads graph details for one experiment. showLoader also decides whether the error paths
     * dismiss the loader, so a call without a loader never clears one shown by another request.
     * The 200 path never dismisses it.
     */
    @Override
    public void getSkyhighGraphData(String deviceType, String deviceId,
                                    final SkyhighGraphView skyhighGraphView, String experimentId, boolean showLoader) {
        // Example: deviceId "D" and experimentId "E" give
        // ".../skyhigh/D/experiments/E/graphdetails"; both values are inserted without encoding.
        String endPoint = String.format("svc/api/v5/instrument/skyhigh/%s/experiments/%s/graphdetails", deviceId, experimentId);
        Request request = new Request.Builder()
                .url(provideURL(endPoint))
                .addHeader("Authorization", getAuthenticationToken())
                .get()
                .build();

        if (showLoader) {
            icmaView.showICMALoader(icmaUtil.getStaticString("ChroPlotLoader", "Getting information from your instrument"));
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("NETWORK-SKYGRAPH-JSON", e.getMessage());
                if (showLoader) {
                    icmaView.dismissICMALoader();
                }
                icmaView.showICMAErrorBanner(icmaUtil.getStaticString("ServerError", "Unable to connect to server"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.d("NETWORK-SKYGRAPH-JSON", "Skyhigh graph data api called for deviceId: " + deviceId + " and deviceType: "
                        + deviceType + " and experimentId: " + experimentId + " and returned:" + response.code());
                if (response.isSuccessful() && (response.code() == HttpStatus.OK.value())) {
                    SkyhighGraphDataResponse graphDataResponse = objectMapper.readValue(response.body().string(), SkyhighGraphDataResponse.class);
                    Log.d("NETWORK-SKYGRAPH-JSON", "Skyhigh graph data api response for deviceId:" + deviceId
                            + " is:" + graphDataResponse);
                    skyhighGraphView.onResponse(graphDataResponse);
                } else if (response.code() == HttpStatus.UNAUTHORIZED.value()) {
                    if (showLoader) {
                        icmaView.dismissICMALoader();
                    }
                    icmaView.showICMAErrorBanner(icmaUtil.getStaticString("SessionExpired", "Your session expired. Please login again"));
                    icmaView.logoutAndPresentLoginScreen();
                } else {
                    if (showLoader) {
                        icmaView.dismissICMALoader();
                    }
                    icmaView.showICMAErrorBanner(icmaUtil.getStaticString("errorActionButtonResponse", "Sorry, something went wrong.Please try again after some time."));
                }
                response.body().close();
            }
        });
    }

    /**
     * Lists the commands available for one block of an instrument. The loader shows on entry and
     * every path dismisses it; a transport failure shows no banner, only a log line.
     */
    @Override
    public void getActionsButtonResponse(String instrumentId, final RemoteActionView actionView, long blockId) {
        // The long blockId is formatted through %s, so 7 becomes "7" in the path.
        String endPoint = String.format("svc/api/v5/instrument/%s/block/%s/commands", instrumentId, blockId);
        Request request = new Request.Builder()
                .url(provideURL(endPoint))
                .addHeader("Authorization", getAuthenticationToken())
                .get()
                .build();
        icmaView.showICMALoader(icmaUtil.getStaticString("ActionButtonLoader", "Please wait..."));
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                icmaView.dismissICMALoader();
                Log.e("ACTION-BUTTON-ERROR", e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                icmaView.dismissICMALoader();
                if (response.isSuccessful() && (response.code() == HttpStatus.OK.value())) {
                    Log.d("Successfull", "Action call is successfull");
                    ActionButtonResponse buttonResponse = objectMapper.readValue(response.body().string(), ActionButtonResponse.class);
                    actionView.onResponse(buttonResponse);
                } else if (response.code() == HttpStatus.UNAUTHORIZED.value()) {
                    icmaView.showICMAErrorBanner(icmaUtil.getStaticString("SessionExpired", "Your session expired. Please login again"));
                    icmaView.logoutAndPresentLoginScreen();
                } else {
                    icmaView.showICMAErrorBanner(icmaUtil.getStaticString("errorActionButtonResponse", "Sorry, something went wrong.Please try again after some time."));
                }
                response.body().close();
            }
        });
    }

    /**
     * Loads the top-level asset folders into a list. Transport failures here show the
     * unknown-error banner rather than the server-error one.
     */
    @Override
    public void getDataManagerFolders(String instrumentId, String instrumentType, final DataManagerFilesView dataManagerFilesView) {
        // A Request.Builder with no method set sends a GET.
        Request request = new Request.Builder()
                .url(provideURL("svc/api/v5/assets/root"))
                .addHeader("Authorization", getAuthenticationToken())
                .build();
        icmaView.showICMALoader(icmaUtil.getStaticString("ActionButtonLoader", "Please wait..."));
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                icmaView.dismissICMALoader();
                icmaView.showICMAErrorBanner(icmaUtil.getStaticString("UnKnownError", "Some Error occurred. Please try again."));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                icmaView.dismissICMALoader();
                if (response.isSuccessful() && (response.code() == HttpStatus.OK.value())) {
                    List<DataManagerFolders> folders = objectMapper.readValue(response.body().string(), new TypeReference<List<DataManagerFolders>>() {});
                    dataManagerFilesView.onDataConnectResponse(folders);
                } else if (response.code() == HttpStatus.UNAUTHORIZED.value()) {
                    icmaView.showICMAErrorBanner(icmaUtil.getStaticString("SessionExpired", "Your session expired. Please login again"));
                    icmaView.logoutAndPresentLoginScreen();
                } else {
                    icmaView.showICMAErrorBanner(icmaUtil.getStaticString("errorActionButtonResponse", "Sorry, something went wrong.Please try again after some time."));
                }
                response.body().close();
            }
        });
    }

    /**
     * Loads the file tree of one folder and returns it with folderPosition. For codes other than
     * 200 and 401, the view still gets onDataManagerFilesResponse with null for that position,
     * right after the banner. A 401 or a transport failure brings no callback.
     */
    @Override
    public void getDataManagerFiles(String folderId, final DataManagerFilesView dataManagerFilesView, final int folderPosition) {
        String endPoint = String.format("svc/api/v5/assets/%s/tree", folderId);
        Request request = new Request.Builder()
                .url(provideURL(endPoint))
                .addHeader("Authorization", getAuthenticationToken())
                .build();
        icmaView.showICMALoader(icmaUtil.getStaticString("ActionButtonLoader", "Please wait..."));
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                icmaView.dismissICMALoader();
                icmaView.showICMAErrorBanner(icmaUtil.getStaticString("UnKnownError", "Some Error occurred. Please try again."));

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                icmaView.dismissICMALoader();
                if (response.isSuccessful() && (response.code() == HttpStatus.OK.value())) {
                    DataManagerFiles dataManagerFiles = objectMapper.readValue(response.body().string(), DataManagerFiles.class);
                    dataManagerFilesView.onDataManagerFilesResponse(dataManagerFiles, folderPosition);
                } else if (response.code() == HttpStatus.UNAUTHORIZED.value()) {
                    icmaView.showICMAErrorBanner(icmaUtil.getStaticString("SessionExpired", "Your session expired. Please login again"));
                    icmaView.logoutAndPresentLoginScreen();
                } else {
                    icmaView.showICMAErrorBanner(icmaUtil.getStaticString("errorActionButtonResponse", "Sorry, something went wrong.Please try again after some time."));
                    dataManagerFilesView.onDataManagerFilesResponse(null, folderPosition);
                }
                response.body().close();
            }
        });

    }

    /**
     * Searches assets by key and returns the matching folders as a list; the loader shows on entry
     * and every path dismisses it.
     */
    @Override
    public void getDataManagerSearchedFiles(String key, final DataManagerFilesView dataManagerFilesView) {
        // This local client shadows the field, so the search runs on a new client with default
        // settings.
        OkHttpClient client = new OkHttpClient();
        // addQueryParameter percent-encodes the key, so "a b" is sent as q=a%20b. HttpUrl.parse
        // returns null for an unparseable base URL, and newBuilder() then throws.
        HttpUrl.Builder searchUrl = HttpUrl.parse(provideURL("svc/api/v5/assets/search")).newBuilder();
        searchUrl.addQueryParameter("q", key);
        String stringUrl = searchUrl.build().toString();
        Request request = new Request.Builder()
                .header("Authorization", getAuthenticationToken())
                .url(stringUrl)
                .build();
        icmaView.showICMALoader(icmaUtil.getStaticString("ActionButtonLoader", "Please wait..."));
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                icmaView.dismissICMALoader();
                icmaView.showICMAErrorBanner(icmaUtil.getStaticString("UnKnownError", "Some Error occurred. Please try again."));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                icmaView.dismissICMALoader();
                if (response.isSuccessful() && (response.code() == HttpStatus.OK.value())) {
                    List<DataManagerFolders> folders = objectMapper.readValue(response.body().string(), new TypeReference<List<DataManagerFolders>>() {});
                    dataManagerFilesView.onDataManagerSearchedFilesResponse(folders);
                } else if (response.code() == HttpStatus.UNAUTHORIZED.value()) {
                    icmaView.showICMAErrorBanner(icmaUtil.getStaticString("SessionExpired", "Your session expired. Please login again"));
                    icmaView.logoutAndPresentLoginScreen();
                } else {
                    icmaView.showICMAErrorBanner(icmaUtil.getStaticString("errorActionButtonResponse", "Sorry, something went wrong.Please try again after some time."));
                }
                response.body().close();
            }
        });
    }

    /**
     * Links the current user to an instrument by link code and mode; only 204 counts as success.
     * 412 hands the code and mode to the view's setUserPin. 400, 403, 404 and 409 show the
     * server's error text, 401 logs out, and other codes show the generic banner. A transport
     * failure only dismisses the loader.
     */
    @Override
    public void linkUser(final LinkUserView linkUserView, final String linkCode, final String linkMode) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("linkCode", linkCode);
            jsonObject.put("linkMode", linkMode);
        } catch (Exception e) {
            Log.e("NETWORK-LINK-USER-JSON", e.getMessage());
        }
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, jsonObject.toString());
        Request request = new Request.Builder()
                .url(provideURL("svc/api/v2/device/link/user"))
                .addHeader("Authorization", getAuthenticationToken())
                .post(body)
                .build();

        icmaView.showICMALoader("Registering instrument");
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("NETWORK-LINK-USER", e.getMessage());
                icmaView.dismissICMALoader();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.d("NETWORK-LINK-USER", String.valueOf(response.code()));
                // Analytics get the raw code first, on every response, successes included.
                linkUserView.postAnalytics(response.code());
                if (response.isSuccessful() && (response.code() == HttpStatus.NO_CONTENT.value())) {
                    icmaView.showICMALoader("Instrument Registered successfully.");
                    try {
                        // The sleep blocks this OkHttp worker thread for two seconds while the
                        // success text stays on the loader; an interrupt only prints a stack trace
                        // and ends the wait early.
                        Thread.sleep(2000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    icmaView.dismissICMALoader();
                    linkUserView.onResponse();
                } else {
                    icmaView.dismissICMALoader();
                    // The error body is parsed once, before the code is checked, so every non-204
                    // reply, 401 included, must carry JSON readable as ErrorMessage.
                    ErrorMessage errorMessage = objectMapper.readValue(response.body().string(), ErrorMessage.class);
                    if (response.code() == HttpStatus.PRECONDITION_FAILED.value()) {
                        linkUserView.setUserPin(linkCode, linkMode);
                    } else if (response.code() == HttpStatus.BAD_REQUEST.value()) {
                        icmaView.showICMAErrorBanner(errorMessage.getError());
                    } else if (response.code() == HttpStatus.FORBIDDEN.value()) {
                        icmaView.showICMAErrorBanner(errorMessage.getError());
                    } else if (response.code() == HttpStatus.NOT_FOUND.value()) {
                        icmaView.showICMAErrorBanner(errorMessage.getError());
                    } else if (response.code() == HttpStatus.CONFLICT.value()) {
                        icmaView.showICMAErrorBanner(errorMessage.getError());
                    } else if (response.code() == HttpStatus.UNAUTHORIZED.value()) {
                        icmaView.showICMAErrorBanner(icmaUtil.getStaticString("SessionExpired", "Your session expired. Please login again"));
                        icmaView.logoutAndPresentLoginScreen();
                    } else {
                        icmaView.showICMAErrorBanner(icmaUtil.getStaticString("UnKnownError", "Some Error occurred. Please try again."));
                    }
                }
                response.body().close();
            }
        });
    }

    /**
     * Starts a remote command execution, with the raw Map sent as executeParameters. On 200 the
     * response is tagged with deviceId before the view sees it, and the loader is left showing.
     * The error paths dismiss it.
     */
    @Override
    public void executeRemoteCommand(final String deviceId, final String commandKey,
                                     Map executorParameteres, final RemoteActionView actionView) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("deviceId", deviceId);
            jsonObject.put("commandKey", commandKey);
            jsonObject.put("executeParameters", new JSONObject(executorParameteres));

        } catch (Exception e) {
            Log.e("NETWORK-EXCUTE-CMD-JSON", e.getMessage());
        }
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, jsonObject.toString());
        Request request = new Request.Builder()
                .url(provideURL("svc/api/v5/instrument/command/execute"))
                .addHeader("Authorization", getAuthenticationToken())
                .post(body)
                .build();
        icmaView.showICMALoader(icmaUtil.getStaticString("ActionButtonLoader", "Please wait..."));
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("NETWORK-EXCUTE-CMD", e.getMessage());
                icmaView.dismissICMALoader();
                icmaView.showICMAErrorBanner(icmaUtil.getStaticString("UnKnownError", "Some Error occurred. Please try again."));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.d("NETWORK-EXCUTE-CMD", String.valueOf(response.code()));
                if (response.isSuccessful() && (response.code() == HttpStatus.OK.value())) {
                    ExecuteRemoteCommandResponse remoteCommandResponse = objectMapper.readValue(response.body().string(), ExecuteRemoteCommandResponse.class);
                    remoteCommandResponse.setDeviceId(deviceId);
                    actionView.onResponse(remoteCommandResponse);
                } else {
                    icmaView.dismissICMALoader();
                    if (response.code() == HttpStatus.UNAUTHORIZED.value()) {
                        icmaView.showICMAErrorBanner(icmaUtil.getStaticString("SessionExpired", "Your session expired. Please login again"));
                        icmaView.logoutAndPresentLoginScreen();
                    } else {
                        icmaView.showICMAErrorBanner(icmaUtil.getStaticString("UnKnownError", "Some Error occurred. Please try again."));
                    }
                }
                response.body().close();
            }
        });
    }

    /**
     * Polls the status of one execution, without a loader of its own. On 200 the response is
     * tagged with the executionId argument before the view gets it. Transport failures and error
     * codes dismiss the shared loader and show a banner.
     */
    @Override
    public void getExecutionRemoteCommandStatus(String deviceId, String executionId, final RemoteActionView actionView) {
        String endpoint = String.format("svc/api/v5/instrument/%s/command/execute/%s/status", deviceId, executionId);
        Request request = new Request.Builder()
                .url(provideURL(endpoint))
                .addHeader("Authorization", getAuthenticationToken())
                .get()
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                icmaView.dismissICMALoader();
                icmaView.showICMAErrorBanner(icmaUtil.getStaticString("UnKnownError", "Some Error occurred. Please try again."));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful() && (response.code() == HttpStatus.OK.value())) {
                    RemoteCommandExecutionStatusResponse executionStatusResponse = objectMapper.readValue(response.body().string(), RemoteCommandExecutionStatusResponse.class);
                    executionStatusResponse.setExecutionId(executionId);
                    actionView.onResponse(executionStatusResponse);
                } else {
                    icmaView.dismissICMALoader();
                    if (response.code() == HttpStatus.UNAUTHORIZED.value()) {
                        icmaView.showICMAErrorBanner(icmaUtil.getStaticString("SessionExpired", "Your session expired. Please login again"));
                        icmaView.logoutAndPresentLoginScreen();
                    } else {
                        icmaView.showICMAErrorBanner(icmaUtil.getStaticString("UnKnownError", "Some Error occurred. Please try again."));
                    }
                }
                response.body().close();
            }
        });
    }

    /**
     * Polls the injection list of a device. On 200 the bundle is first stored in the view and then
     * drawn, in that order. A transport failure shows a banner, while codes other than 200 and 401
     * are ignored.
     */
    @Override
    public void getInjectionList(String deviceId, long pollCount, final InjectionListView injectionListView) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("instrumentId", deviceId);
            jsonObject.put("pollCount", pollCount);
        } catch (Exception e) {
            Log.e("NETWORK-INJ-LST-JSON", e.getMessage());
        }
        Log.d("NETWORK-INJ-LST", jsonObject.toString());
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, jsonObject.toString());
        Request request = new Request.Builder()
                .url(provideURL("svc/api/v2/instrument/monarch/injectionlist"))
                .addHeader("Authorization", getAuthenticationToken())
                .post(body)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("NETWORK-INJ-LST", e.getMessage());
                icmaView.showICMAErrorBanner(icmaUtil.getStaticString("ServerError", "Unable to connect to server"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.d("NETWORK-INJ-LST", String.valueOf(response.code()));
                if (response.isSuccessful() && (response.code() == HttpStatus.OK.value())) {
                    InjectionListBundle injectionListBundle = objectMapper.readValue(response.body().string(), InjectionListBundle.class);
                    injectionListView.setInjectionLists(injectionListBundle);
                    injectionListView.drawInjectionListTable(injectionListBundle);
                } else if (response.code() == HttpStatus.UNAUTHORIZED.value()) {
                    icmaView.showICMAErrorBanner(icmaUtil.getStaticString("SessionExpired", "Your session expired. Please login again"));
                    icmaView.logoutAndPresentLoginScreen();
                }
                response.body().close();
            }
        });
    }

    @Override
    public void getSchedulesForUser(final ShowReservedInstrumentsListView listView) {
        // No fields are added, so the POST body is the empty object "{}"; the user is identified
        // by the Bearer token alone.
        JSONObject jsonObject = new JSONObject();
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, jsonObject.toString());
        Request request = new Request.Builder()
                .url(provideURL("svc/api/v2/scheduler/user/schedules"))
                .addHeader("Authorization", getAuthenticationToken())
                .post(body)
                .build();
        // The loader shown here is dismissed at the start of every response; on a transport
        // failure it is dismissed before the banner.
        icmaView.showICMALoader(icmaUtil.getStaticString("SchedulerHomepageLoader", "Fetching schedules"));
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("NETWORK-USR_SCH", e.getMessage());
                icmaView.dismissICMALoader();
                icmaView.showICMAErrorBanner(icmaUtil.getStaticString("ServerError", "Unable to connect to server"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                icmaView.dismissICMALoader();
                Log.d("NETWORK-USR_SCH", String.valueOf(response.code()));
                if (response.isSuccessful() && (response.code() == HttpStatus.OK.value())) {
                    UserSchedules userSchedules = objectMapper.readValue(response.body().string(), UserSchedules.class);
                    // The list is stored on the view first and then passed again to fill it; 401
                    // and 403 both count as an expired session below.
                    listView.setUserSchedulesInfoList(userSchedules.getUserSchedulesInfoList());
                    listView.onListTaskComplete(userSchedules.getUserSchedulesInfoList());
                } else if (response.code() == HttpStatus.UNAUTHORIZED.value()) {
                    icmaView.showICMAErrorBanner(icmaUtil.getStaticString("SessionExpired", "Your session expired. Please login again"));
                    icmaView.logoutAndPresentLoginScreen();
                } else if (response.code() == HttpStatus.FORBIDDEN.value()) {
                    icmaView.showICMAErrorBanner(icmaUtil.getStaticString("SessionExpired", "Your session expired. Please login again"));
                    icmaView.logoutAndPresentLoginScreen();
                } else {
                    icmaView.showICMAErrorBanner(icmaUtil.getStaticString("UnKnownError", "Some Error occurred. Please try again."));
                }
                response.body().close();
            }
        });
    }

    /**
     * Registers a push token for this device. The deviceId comes from preferences, and a null
     * value leaves it out of the body. There is no view callback: a transport failure only logs,
     * and every response dismisses the shared loader.
     */
    @Override
    public void subscribeForPushSupport(final String token) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pushNotificationToken", token);
            jsonObject.put("deviceId", icmaUtil.getStringFromPreferences("deviceId", null));
            jsonObject.put("deviceType", "Android");
        } catch (Exception e) {
            Log.e("NETWORK-SUB-JSON", e.getMessage());
        }
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, jsonObject.toString());
        Request request = new Request.Builder()
                .url(provideURL("svc/api/v2/pushnotification/subscribe"))
                .addHeader("Authorization", getAuthenticationToken())
                .post(body)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("NETWORK-SUB-PUSH", e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                icmaView.dismissICMALoader();
                Log.d("NETWORK-SUB-PUSH", String.valueOf(response.code()));
                // Reduces to code == 401. A 401 is never successful, so the first half holds; for
                // a 204 the second half fails. Any other failing code is ignored.
                if ((!response.isSuccessful() || response.code() != HttpStatus.NO_CONTENT.value())
                        && response.code() == HttpStatus.UNAUTHORIZED.value()) {
                    icmaView.showICMAErrorBanner(icmaUtil.getStaticString("SessionExpired", "Your session expired. Please login again"));
                    icmaView.logoutAndPresentLoginScreen();
                }
                response.body().close();
            }
        });
    }

    /**
     * Unregisters push for this device. The menu view's onPushResponse runs after a transport
     * failure, a 204 or any other error code, but not after a 401, where logout happens instead.
     */
    @Override
    public void unSubscribePushSupport(final MenuView view) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mobileDeviceId", icmaUtil.getStringFromPreferences("deviceId", null));
        } catch (Exception e) {
            Log.e("NETWORK-UNSUB-JSON", e.getMessage());
        }
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, jsonObject.toString());
        Request request = new Request.Builder()
                .url(provideURL("svc/api/v2/pushnotification/unsubscribe"))
                .addHeader("Authorization", getAuthenticationToken())
                .post(body)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("NETWORK-UNSUB-PUSH", e.getMessage());
                icmaView.showICMAErrorBanner(icmaUtil.getStaticString("ServerError", "Unable to connect to server"));
                view.onPushResponse();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.d("NETWORK-UNSUB-PUSH", String.valueOf(response.code()));
                if (response.isSuccessful() && (response.code() == HttpStatus.NO_CONTENT.value())) {
                    view.onPushResponse();
                } else if (response.code() == HttpStatus.UNAUTHORIZED.value()) {
                    icmaView.showICMAErrorBanner(icmaUtil.getStaticString("SessionExpired", "Your session expired. Please login again"));
                    icmaView.logoutAndPresentLoginScreen();
                } else {
                    view.onPushResponse();
                    icmaView.showICMAErrorBanner(icmaUtil.getStaticString("UnKnownError", "Some Error occurred. Please try again."));
                }
                response.body().close();
            }
        });
    }

    /**
     * Deletes the device registration using the saved token. Results are only logged, except a
     * 401, which logs out. Every response dismisses the shared loader; a transport failure does
     * not.
     */
    @Override
    public void deRegister() {
        Request request = new Request.Builder()
                .url(provideURL("svc/api/v1/device/deregister"))
                .addHeader("Authorization", getAuthenticationToken())
                .delete()
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("NETWORK-DEREG", "Deregister failed");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                icmaView.dismissICMALoader();
                Log.d("NETWORK-DEREG", String.valueOf(response.code()));
                if (response.isSuccessful() && (response.code() == HttpStatus.OK.value())) {
                    Log.d("NETWORK-DEREG", "Successfully deregistered");
                } else if (response.code() == HttpStatus.UNAUTHORIZED.value()) {
                    icmaView.showICMAErrorBanner(icmaUtil.getStaticString("SessionExpired", "Your session expired. Please login again"));
                    icmaView.logoutAndPresentLoginScreen();
                } else {
                    Log.d("NETWORK-DEREG", "Deregister failed");
                }
                response.body().close();
            }
        });
    }

    /**
     * Sends a PIN. On 204 it calls linkUser again with the same code and mode, so this method and
     * linkUser's 412 branch, which hands those values to the view, can repeat until linking
     * succeeds or fails otherwise. 400 shows the server's text, 401 logs out, and other codes show
     * the generic banner.
     */
    @Override
    public void setUserPin(final LinkUserView linkUserView, final String linkCode, final String linkMode, String pin) {
        JSONObject jsonObject = new JSONObject();
        MediaType JSON;
        try {
            jsonObject.put("pin", pin);
        } catch (Exception e) {
            Log.e("NETWORK-USER-PIN-JSON", e.getMessage());
        }
        JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, jsonObject.toString());
        Request request = new Request.Builder()
                .url(provideURL("svc/api/v2/device/user/pin"))
                .addHeader("Authorization", getAuthenticationToken())
                .post(body)
                .build();
        icmaView.showICMALoader("Registering instrument");
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("NETWORK-USER-PIN", e.getMessage());
                icmaView.dismissICMALoader();
                icmaView.showICMAErrorBanner(icmaUtil.getStaticString("ServerError", "Unable to connect to server"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.d("NETWORK-USER-PIN", String.valueOf(response.code()));
                icmaView.dismissICMALoader();
                if (response.isSuccessful() && (response.code() == HttpStatus.NO_CONTENT.value())) {
                    // The loader has just been dismissed; linkUser shows its own registering
                    // loader again for the retry.
                    linkUser(linkUserView, linkCode, linkMode);
                } else {
                    icmaView.dismissICMALoader();
                    ErrorMessage errorMessage = objectMapper.readValue(response.body().string(), ErrorMessage.class);
                    if (response.code() == HttpStatus.BAD_REQUEST.value()) {
                        icmaView.showICMAErrorBanner(errorMessage.getError());
                    } else if (response.code() == HttpStatus.UNAUTHORIZED.value()) {
                        icmaView.showICMAErrorBanner(icmaUtil.getStaticString("SessionExpired", "Your session expired. Please login again"));
                        icmaView.logoutAndPresentLoginScreen();
                    } else {
                        icmaView.showICMAErrorBanner(icmaUtil.getStaticString("UnKnownError", "Some Error occurred. Please try again."));
                    }
                }
                response.body().close();
            }
        });
    }

    /**
     * Fetches reservations for one instrument between two date strings, sent under the same keys
     * confirmSchedule uses. On 200 the parsed SchedulerList goes to the view. 401 logs out, other
     * codes show the generic banner, and a transport failure only dismisses the loader.
     */
    @Override
    public void getInstrumentSchedules(String instrumentId, String startDate, String endDate,
                                       final SchedulerView schedulerView) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("instrumentId", instrumentId);
            jsonObject.put("scheduleStartTime", startDate);
            jsonObject.put("scheduleEndTime", endDate);
        } catch (Exception e) {
            Log.e("NETWORK-JSON", e.getMessage());
        }
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, jsonObject.toString());
        Request request = new Request.Builder()
                .url(provideURL("svc/api/v2/scheduler/instrument/schedules"))
                .addHeader("Authorization", getAuthenticationToken())
                .post(body)
                .build();
        icmaView.showICMALoader("Fetching schedules");
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("NW-INST-SCH", e.getMessage());
                icmaView.dismissICMALoader();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.d("NW-INST-SCH", String.valueOf(response.code()));
                icmaView.dismissICMALoader();
                if (response.isSuccessful() && (response.code() == HttpStatus.OK.value())) {
                    SchedulerList list = objectMapper.readValue(response.body().string(), SchedulerList.class);
                    schedulerView.onResponse(list);
                } else {
                    icmaView.dismissICMALoader();
                    if (response.code() == HttpStatus.UNAUTHORIZED.value()) {
                        icmaView.showICMAErrorBanner(icmaUtil.getStaticString("SessionExpired", "Your session expired. Please login again"));
                        icmaView.logoutAndPresentLoginScreen();
                    } else {
                        icmaView.showICMAErrorBanner(icmaUtil.getStaticString("UnKnownError", "Some Error occurred. Please try again."));
                    }
                }
                response.body().close();
            }
        });
    }

    /**
     * Reads plate details for a device. The path holds deviceType lower-cased and then deviceId,
     * e.g. type "ABC" and id "7" give ".../abc/7/platedetails". Every response dismisses the
     * loader, and all banners go to the icmaView argument.
     */
    @Override
    public void getSeqStudioFlexPlateDetails(String deviceId, String deviceType, final SeqStudioFlexPlateDetailsView details,
                                             final ICMAView icmaView) {
        // toLowerCase() runs before any request is built, so a null deviceType throws
        // NullPointerException here; the same holds for the sibling calls below.
        String endpoint = String.format("svc/api/v1/instrument/%s/%s/platedetails", deviceType.toLowerCase(), deviceId);
        Request request = new Request.Builder()
                .url(provideURL(endpoint))
                .addHeader("Authorization", getAuthenticationToken())
                .get()
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("NETWORK-SSFPLATEDETAILS", e.getMessage());
                icmaView.dismissICMALoader();
                icmaView.showICMAErrorBanner(icmaUtil.getStaticString("ServerError", "Unable to connect to server"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                icmaView.dismissICMALoader();
                Log.d("NETWORK-SSFPLATEDETAILS", "Platedetails api for platedetails called for deviceId:" + deviceId
                        + " and deviceType:" + deviceType + "with status:" + false + "and returned:" + response.code());
                // The reply is an array, hence the generic TypeReference producing a List of
                // PlateDetails.
                final TypeReference<List<PlateDetails>> typeRef = new TypeReference<List<PlateDetails>>() {};
                if (response.isSuccessful() && (response.code() == HttpStatus.OK.value())) {
                    List<PlateDetails> plateDetails = objectMapper.readValue(response.body().string(), typeRef);
                    Log.d("NETWORK-SSFPLATEDETAILS", "Platedetails api for platedetails response for deviceId:" + deviceId + " is:" + plateDetails.toString());
                    details.onResponse(plateDetails);
                } else if (response.code() == HttpStatus.UNAUTHORIZED.value()) {
                    icmaView.showICMAErrorBanner(icmaUtil.getStaticString("SessionExpired", "Your session expired. Please login again"));
                    icmaView.logoutAndPresentLoginScreen();
                } else {
                    icmaView.showICMAErrorBanner(icmaUtil.getStaticString("errorActionButtonResponse", "Sorry, something went wrong.Please try again after some time."));
                }
                response.body().close();
            }
        });
    }

    /**
     * Reads consumable info for a device as a list, using the same type-then-id path shape as
     * plate details; no loader is shown or dismissed.
     */
    @Override
    public void getSeqStudioFlexConsumables(String deviceId, String deviceType, final SeqStudioFlexConsumablesView details) {
        String endpoint = String.format("svc/api/v1/instrument/%s/%s/consumableinfo", deviceType.toLowerCase(), deviceId);
        Request request = new Request.Builder()
                .url(provideURL(endpoint))
                .addHeader("Authorization", getAuthenticationToken())
                .get()
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("SEQSTUDIOFLEXCONSUMABLE", e.getMessage());
                icmaView.showICMAErrorBanner(icmaUtil.getStaticString("ServerError", "Unable to connect to server"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.d("SEQSTUDIOFLEXCONSUMABLE", "SeqStudioFlex consumables api called for deviceId: " + deviceId + " and returned:" + response.code());
                final TypeReference<List<SeqStudioFlexConsumable>> typeRef = new TypeReference<List<SeqStudioFlexConsumable>>() {};
                if (response.isSuccessful() && (response.code() == HttpStatus.OK.value())) {
                    List<SeqStudioFlexConsumable> consumable = objectMapper.readValue(response.body().string(), typeRef);
                    Log.d("SEQSTUDIOFLEXCONSUMABLE", "SeqStudioFlex consumables api response for deviceId:" + deviceId + " is:" + consumable);
                    details.onResponse(consumable);
                } else if (response.code() == HttpStatus.UNAUTHORIZED.value()) {
                    icmaView.showICMAErrorBanner(icmaUtil.getStaticString("SessionExpired", "Your session expired. Please login again"));
                    icmaView.logoutAndPresentLoginScreen();
                } else {
                    icmaView.showICMAErrorBanner(icmaUtil.getStaticString("errorActionButtonResponse", "Sorry, something went wrong.Please try again after some time."));
                }
                response.body().close();
            }
        });
    }

    /**
     * Reads system info as a list of status entries. As with consumables, no loader is involved,
     * and banners go to the shared view field.
     */
    @Override
    public void getSeqStudioFlexInstrumentStatus(String deviceId, String deviceType, final SeqStudioFlexDxInstrumentStatusView details) {
        String endpoint = String.format("svc/api/v1/instrument/%s/%s/systeminfo", deviceType.toLowerCase(), deviceId);
        Request request = new Request.Builder()
                .url(provideURL(endpoint))
                .addHeader("Authorization", getAuthenticationToken())
                .get()
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("SEQSTUDIOFLEXDXSTATUS", e.getMessage());
                icmaView.showICMAErrorBanner(icmaUtil.getStaticString("ServerError", "Unable to connect to server"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.d("SEQSTUDIOFLEXDXSTATUS", "SeqStudioFlexDX instrumentstatus api called for deviceId: " + deviceId + " and returned:" + response.code());
                final TypeReference<List<SeqStudioFlexDxInstrumentStatus>> typeRef = new TypeReference<List<SeqStudioFlexDxInstrumentStatus>>() {};
                if (response.isSuccessful() && (response.code() == HttpStatus.OK.value())) {
                    List<SeqStudioFlexDxInstrumentStatus> list = objectMapper.readValue(response.body().string(), typeRef);
                    Log.d("SEQSTUDIOFLEXDXSTATUS", "SeqStudioFlexDx instrumentstatus api response for deviceId:" + deviceId + " is:" + list);
                    details.onResponse(list);
                } else if (response.code() == HttpStatus.UNAUTHORIZED.value()) {
                    icmaView.showICMAErrorBanner(icmaUtil.getStaticString("SessionExpired", "Your session expired. Please login again"));
                    icmaView.logoutAndPresentLoginScreen();
                } else {
                    icmaView.showICMAErrorBanner(icmaUtil.getStaticString("errorActionButtonResponse", "Sorry, something went wrong.Please try again after some time."));
                }
                response.body().close();
            }
        });
    }

    /**
     * Reads the injection list of one plate; every response dismisses the loader on the icmaView
     * argument.
     */
    @Override
    public void getSeqStudioFlexInjectionsListDetails(String deviceId, String deviceType, String plateName,
                                                      final SeqStudioFlexInjectionListView details, final ICMAView icmaView) {
        // plateName is placed into the last path segment as given, without encoding.
        String endpoint = String.format("svc/api/v1/instrument/%s/%s/injectionlist/plates/%s", deviceType.toLowerCase(), deviceId, plateName);
        Request request = new Request.Builder()
                .url(provideURL(endpoint))
                .addHeader("Authorization", getAuthenticationToken())
                .get()
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                icmaView.dismissICMALoader();
                Log.e("SEQSTUDIOFLEXINJCTNLIST", e.getMessage());
                icmaView.showICMAErrorBanner(icmaUtil.getStaticString("ServerError", "Unable to connect to server"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                icmaView.dismissICMALoader();
                Log.d("SEQSTUDIOFLEXINJCTNLIST", "SeqStudioFlex injectionlist api called for deviceId: " + deviceId + " and returned:" + response.code());
                if (response.isSuccessful() && (response.code() == HttpStatus.OK.value())) {
                    SeqStudioFlexInjectionList injectionList = objectMapper.readValue(response.body().string(), SeqStudioFlexInjectionList.class);
                    Log.d("SEQSTUDIOFLEXINJCTNLIST", "SeqStudioFlex injectionlist api response for deviceId:" + deviceId + " is:" + injectionList);
                    details.onResponse(injectionList);
                } else if (response.code() == HttpStatus.UNAUTHORIZED.value()) {
                    icmaView.showICMAErrorBanner(icmaUtil.getStaticString("SessionExpired", "Your session expired. Please login again"));
                    icmaView.logoutAndPresentLoginScreen();
                } else {
                    icmaView.showICMAErrorBanner(icmaUtil.getStaticString("errorActionButtonResponse", "Sorry, something went wrong.Please try again after some time."));
                }
                response.body().close();
            }
        });
    }

    /**
     * Reads every injection of a device into the same SeqStudioFlexInjectionList type and view
     * interface as the per-plate call. No loader is involved, and banners go to the shared field.
     */
    @Override
    public void getSeqStudioFlexAllInjectionList(String deviceId, String deviceType, final SeqStudioFlexInjectionListView details) {
        String endpoint = String.format("svc/api/v1/instrument/%s/%s/injections", deviceType.toLowerCase(), deviceId);
        Request request = new Request.Builder()
                .url(provideURL(endpoint))
                .addHeader("Authorization", getAuthenticationToken())
                .get()
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("SEQSTUDIOFLEXALLINJCTN", e.getMessage());
                icmaView.showICMAErrorBanner(icmaUtil.getStaticString("ServerError", "Unable to connect to server"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.d("SEQSTUDIOFLEXALLINJCTN", "SeqStudioFlex injectionlist api called for deviceId: " + deviceId + " and returned:" + response.code());
                if (response.isSuccessful() && (response.code() == HttpStatus.OK.value())) {
                    SeqStudioFlexInjectionList injectionList = objectMapper.readValue(response.body().string(), SeqStudioFlexInjectionList.class);
                    Log.d("SEQSTUDIOFLEXALLINJCTN", "SeqStudioFlex injectionlist api response for deviceId:" + deviceId + " is:" + injectionList);
                    details.onResponse(injectionList);
                } else if (response.code() == HttpStatus.UNAUTHORIZED.value()) {
                    icmaView.showICMAErrorBanner(icmaUtil.getStaticString("SessionExpired", "Your session expired. Please login again"));
                    icmaView.logoutAndPresentLoginScreen();
                } else {
                    icmaView.showICMAErrorBanner(icmaUtil.getStaticString("errorActionButtonResponse", "Sorry, something went wrong.Please try again after some time."));
                }
                response.body().close();
            }
        });
    }

    /**
     * Posts an injection id and status to read the well status of that injection group. Every
     * response dismisses the loader on the icmaView argument.
     */
    @Override
    public void getSeqStudioFlexInjectionGroupDetails(String deviceId, String deviceType, String injectionId, String injectionStatus,
                                                      final SeqStudioFlexInjectionGroupView details, final ICMAView icmaView) {
        String endpoint = String.format("svc/api/v1/instrument/%s/%s/wellstatus", deviceType.toLowerCase(), deviceId);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("injectionId", injectionId);
            jsonObject.put("injectionStatus", injectionStatus);
        } catch (Exception e) {
            Log.e("SEQSTUDIOFLEXINJCTNGRP", e.getMessage());
        }
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, jsonObject.toString());
        Request request = new Request.Builder()
                .url(provideURL(endpoint))
                .addHeader("Authorization", getAuthenticationToken())
                .post(body)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                icmaView.dismissICMALoader();
                Log.e("SEQSTUDIOFLEXINJCTNGRP", e.getMessage());
                icmaView.showICMAErrorBanner(icmaUtil.getStaticString("ServerError", "Unable to connect to server"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                icmaView.dismissICMALoader();
                Log.d("SEQSTUDIOFLEXINJCTNGRP", "SeqStudioFlex injectiongroup api called for deviceId: " + deviceId + " and returned:" + response.code());
                if (response.isSuccessful() && (response.code() == HttpStatus.OK.value())) {
                    SeqStudioFlexInjectionGroup injectionGroup = objectMapper.readValue(response.body().string(), SeqStudioFlexInjectionGroup.class);
                    Log.d("SEQSTUDIOFLEXINJCTNGRP", "SeqStudioFlex injectiongroup api response for deviceId:" + deviceId + " is:" + injectionGroup);
                    details.onResponse(injectionGroup);
                } else if (response.code() == HttpStatus.UNAUTHORIZED.value()) {
                    icmaView.showICMAErrorBanner(icmaUtil.getStaticString("SessionExpired", "Your session expired. Please login again"));
                    icmaView.logoutAndPresentLoginScreen();
                } else {
                    icmaView.showICMAErrorBanner(icmaUtil.getStaticString("errorActionButtonResponse", "Sorry, something went wrong.Please try again after some time."));
                }
                response.body().close();
            }
        });
    }

    /**
     * Requests raw plot data for one well, sending injectionType, wellIndex, numDyes, batch and
     * offset in the body as given. The loader follows showLoader. The 200 path leaves it showing,
     * while error codes and transport failures dismiss it.
     */
    @Override
    public void getSeqStudioFlexRawPlotDetails(String deviceId, String deviceType, String injectionId, String injectionType, String wellIndex,
                                               int numDyes, int batch, int offset, final SeqStudioFlexRawPlotView details,
                                               final ICMAView icmaView, boolean showLoader) {
        String endpoint = String.format("svc/api/v1/instrument/%s/%s/rawplot", deviceType.toLowerCase(), deviceId);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("injectionId", injectionId);
            jsonObject.put("injectionType", injectionType);
            jsonObject.put("wellIndex", wellIndex);
            jsonObject.put("numDyes", numDyes);
            jsonObject.put("batch", batch);
            jsonObject.put("offset", offset);
        } catch (Exception e) {
            Log.e("SEQSTUDIOFLEXRAWPLOT", e.getMessage());
        }
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, jsonObject.toString());
        Request request = new Request.Builder()
                .url(provideURL(endpoint))
                .addHeader("Authorization", getAuthenticationToken())
                .post(body)
                .build();
        if (showLoader) {
            icmaView.showICMALoader(icmaUtil.getStaticString("ChroPlotLoader", "Getting information from your instrument"));
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                icmaView.dismissICMALoader();
                Log.e("SEQSTUDIOFLEXRAWPLOT", e.getMessage());
                icmaView.showICMAErrorBanner(icmaUtil.getStaticString("ServerError", "Unable to connect to server"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.d("SEQSTUDIOFLEXRAWPLOT", "SeqStudioFlex rawplot api called for deviceId: " + deviceId + " and returned:" + response.code());
                if (response.isSuccessful() && (response.code() == HttpStatus.OK.value())) {
                    SeqStudioFlexRawPlot rawPlot = objectMapper.readValue(response.body().string(), SeqStudioFlexRawPlot.class);
                    Log.d("SEQSTUDIOFLEXRAWPLOT", "SeqStudioFlex rawplot api response for deviceId:" + deviceId + " is:" + rawPlot);
                    details.onResponse(rawPlot);
                } else if (response.code() == HttpStatus.UNAUTHORIZED.value()) {
                    icmaView.dismissICMALoader();
                    icmaView.showICMAErrorBanner(icmaUtil.getStaticString("SessionExpired", "Your session expired. Please login again"));
                    icmaView.logoutAndPresentLoginScreen();
                } else {
                    icmaView.dismissICMALoader();
                    icmaView.showICMAErrorBanner(icmaUtil.getStaticString("errorActionButtonResponse", "Sorry, something went wrong.Please try again after some time."));
                }
                response.body().close();
            }
        });
    }

    /**
     * Joins the saved base URL, "mag/" and the endpoint with no separator handling, so base "B/"
     * gives "B/mag/svc/...". A missing base yields the text "nullmag/...", which
     * Request.Builder.url rejects with IllegalArgumentException.
     */
    private String provideURL(String appendingString) {
        String baseUrl = sharedPreferences.getString("naaBaseUrl", null);
        return baseUrl + "mag/" + appendingString;
    }

    /**
     * Reads the token on every call, so a newly saved token applies to the next request built;
     * with none saved the header becomes "Bearer null".
     */
    private String getAuthenticationToken() {
        return "Bearer " + sharedPreferences.getString("loginAccessToken", null);
    }

    /**
     * Base for the OAuth endpoints, which are appended directly without "mag/": base "B/" gives
     * "B/token". Returns null when the preference is unset.
     */
    public String getBaseUrl() {
        return sharedPreferences.getString("naaBaseUrl", null);
    }
}
