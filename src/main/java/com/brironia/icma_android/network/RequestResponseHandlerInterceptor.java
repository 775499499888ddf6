/*
 * Intercepts Spring REST responses and, when a request that carried a bearer token gets a 401,
 * tries to renew the stored access token through OkHttp calls to a token server at the stored base
 * URL, then retries once. intercept drives the chain. It introspects the access token, introspects
 * the refresh token if the access token is inactive, and posts a refresh_token grant if the
 * refresh token is active. Each step runs in the previous call's callback through
 * AccessTokenAuthenticator.runNow. Tokens and the verifier are shared with the rest of the app
 * through SharedPreferences, and every OkHttp call is built by request, which adds Basic
 * credentials decrypted from stored instrument ids.
 */
package com.brironia.icma_android.network;

import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.brironia.icma_android.model.TokenDetails;
import com.brironia.icma_android.model.TokenValidityDetails;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Credentials;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;
import org.springframework.http.HttpRequest;
import org.springframework.http.HttpStatus;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;

public class RequestResponseHandlerInterceptor implements ClientHttpRequestInterceptor {

    /**
     * Holds the tokens, verifier, base URL and encrypted credential values read and written here.
     */
    private SharedPreferences sharedPreferences;
    private static final String AUTHORIZATION = "Authorization";
    /**
     * Reassigned on every saveStringPreferences call; no other method uses it.
     */
    private SharedPreferences.Editor editor;
    /**
     * Parses introspect replies into TokenValidityDetails and token replies into TokenDetails.
     */
    private ObjectMapper objectMapper;
    /**
     * Its bytes are the AES key in getDecryptedString, so its byte length must be one AES accepts
     * (16, 24 or 32).
     */
    private static String salt = "KEY_PLACEHOLDER_";

    @Override
    public ClientHttpResponse intercept(final HttpRequest request, byte[] body, ClientHttpRequestExecution execution) throws IOException {
        // The request always runs once first; renewal is only tried when this first response is a
        // 401.
        ClientHttpResponse clientHttpResponse = execution.execute(request, body);
        if (HttpStatus.UNAUTHORIZED == clientHttpResponse.getStatusCode()) {
            // Renewal needs the original call to have carried a Bearer header and both tokens to
            // be stored; otherwise the 401 response is returned unchanged.
            if (isRequestWithAccessToken(request) && sharedPreferences.getString("loginAccessToken", null) != null && sharedPreferences.getString("loginRefreshToken", null) != null) {
                // Locking on the interceptor makes concurrent 401s enter the renewal and retry one
                // at a time.
                synchronized (this) {
                    // One map is reused by all three calls: the token key is overwritten for the
                    // refresh introspect, then the map is cleared for the grant.
                    final Map<String, Object> params = new HashMap<>();
                    params.put("token", sharedPreferences.getString("loginAccessToken", null));
                    AccessTokenAuthenticator.runNow(httpClient().newCall(request("introspect", params)), new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            // A failed access introspect is only logged; no stored token is
                            // changed.
                            Log.e("Access_intro_fail", e.getMessage());
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            if (response.isSuccessful() && response.code() == HttpStatus.OK.value()) {
                                // The body string can be read only once, so it is parsed in place.
                                TokenValidityDetails tokenValidityDetails = objectMapper.readValue(response.body().string(), TokenValidityDetails.class);
                                Log.d("Access response: ", String.valueOf(response.code()));
                                // Only an inactive access token leads on; an active one leaves the
                                // stored token as it is, and the retry below reuses it.
                                if (!tokenValidityDetails.isActive()) {
                                    Log.d("access not active", String.valueOf(response.code()));
                                    params.put("token", sharedPreferences.getString("loginRefreshToken", null));
                                    AccessTokenAuthenticator.runNow(httpClient().newCall(request("introspect", params)), new Callback() {


                                        @Override
                                        public void onFailure(Call call, IOException e) {
                                            Log.e("refresh introspect fail", e.getMessage());
                                        }

                                        @Override
                                        public void onResponse(Call call, Response response) throws IOException {
                                            if (response.isSuccessful() && response.code() == HttpStatus.OK.value()) {
                                                TokenValidityDetails tokenValidityDetails1 = objectMapper.readValue(response.body().string(), TokenValidityDetails.class);
                                                if (!tokenValidityDetails1.isActive()) {
                                                    Log.d("refresh not active", String.valueOf(response.code()));
                                                } else {
                                                    Log.d("refresh active", String.valueOf(response.code()));
                                                    // Clearing drops the token key, so the grant body
                                                    // carries only the three grant fields.
                                                    params.clear();
                                                    params.put("grant_type", "refresh_token");
                                                    // The verifier is read from loginVerifier and sent
                                                    // with the refresh token.
                                                    params.put("code_verifier", sharedPreferences.getString("loginVerifier", null));
                                                    params.put("refresh_token", sharedPreferences.getString("loginRefreshToken", null));
                                                    AccessTokenAuthenticator.runNow(httpClient().newCall(request("token", params)), new Callback() {


                                                        @Override
                                                        public void onFailure(Call call, IOException e) {
                                                            Log.e("token call fail", String.valueOf(e.getMessage()));
                                                        }

                                                        @Override
                                                        public void onResponse(Call call, Response response) throws IOException {
                                                            Log.d("calling token", String.valueOf(response.code()));
                                                            if (response.isSuccessful() && response.code() == HttpStatus.OK.value()) {
                                                                TokenDetails tokenDetails = objectMapper.readValue(response.body().string(), TokenDetails.class);
                                                                // Only the access token is replaced; the stored
                                                                // refresh token is kept as it was.
                                                                saveStringPreferences("loginAccessToken", tokenDetails.getAccess_token());
                                                            } else if (response.code() == HttpStatus.UNAUTHORIZED.value()) {
                                                                Log.d("token unauthorised", String.valueOf(response.code()));
                                                            } else {
                                                                Log.d("token : ", String.valueOf(response.code()));
                                                            }
                                                        }
                                                    });
                                                }
                                            } else if (response.code() == HttpStatus.UNAUTHORIZED.value()) {
                                                // A 401 here is only logged, unlike the access
                                                // introspect, which clears the refresh token.
                                                Log.d("refresh not active", String.valueOf(response.code()));
                                            } else {
                                                Log.d("refresh : ", String.valueOf(response.code()));
                                            }
                                        }
                                    });
                                }
                            } else if (response.code() == HttpStatus.UNAUTHORIZED.value()) {
                                // A 401 from the access introspect drops the stored refresh token,
                                // so later 401s skip renewal until a new one is stored.
                                removeFromPreferences("loginRefreshToken");
                                Log.d("access unauthorised", String.valueOf(response.code()));
                            } else {
                                Log.d("access : ", String.valueOf(response.code()));
                            }
                        }
                    });

                    // Remove then add replaces any earlier Authorization value, leaving one header
                    // with whatever access token is stored at this moment.
                    request.getHeaders().remove(AUTHORIZATION);
                    request.getHeaders().add(AUTHORIZATION, "Bearer " + sharedPreferences.getString("loginAccessToken", null));
                    // The first response is closed before the retry; the retried response, success
                    // or not, is what the caller receives.
                    clientHttpResponse.close();
                    clientHttpResponse = execution.execute(request, body);
                }
            }
            else {
                    System.out.println("something is wrong");
            }
        }
        // Either the original response, when it was not a 401 or renewal was skipped, or the
        // retried one.
        return clientHttpResponse;
    }

    /**
     * Both arguments are used directly by intercept and the helpers.
     */
    public RequestResponseHandlerInterceptor(ObjectMapper objectMapper, SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
        this.objectMapper = objectMapper;
    }

    /**
     * commit writes synchronously, so the new value is in preferences once this returns.
     */
    private void saveStringPreferences(String key, String value) {
        editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    private boolean isRequestWithAccessToken(@NonNull final HttpRequest request) {
        final List<String> headerElements = request.getHeaders().get(AUTHORIZATION);
        System.out.println("list :" + headerElements);
        // Only the first Authorization value is checked, and any value containing Bearer counts.
        return headerElements != null && headerElements.get(0).contains("Bearer");

    }


    private String getNewAuthenticationToken(final String username, final String password) {
        // Builds an HTTP Basic header value from the username and password.
        return Credentials.basic(username, password);
    }

    public String getBaseUrl() {
        return sharedPreferences.getString("naaBaseUrl", null);
    }

    private OkHttpClient httpClient() {
        // A fresh client with default settings is built for each call.
        return new OkHttpClient().newBuilder().build();
    }

    /**
     * Base64 URL-safe decodes the input, decrypts it with AES keyed by salt using the provider's
     * default AES transformation, and returns the text in the platform charset; any failure is
     * logged and returns null.
     */
    public String getDecryptedString(String encrypted)
    {
        try
        {
            SecretKeySpec skeyspec=new SecretKeySpec(salt.getBytes(),"AES");
            byte[] encrDataByte= android.util.Base64.decode(encrypted,android.util.Base64.URL_SAFE);
            Cipher cipher=Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, skeyspec);
            byte[] decordata=cipher.doFinal(encrDataByte);
            String decryptedString=new String(decordata);
            return decryptedString;

        }
        catch (Exception e) {
            Log.e("ERROR","Error occured");
            return null;
        }

    }
    /**
     * Posts the parameters as a JSON body to the base URL with the endpoint name appended
     * directly, so the stored base URL needs its trailing separator; for example token=abc sent to
     * introspect gives the body {"token":"abc"}. Basic credentials use the decrypted
     * cloudInstrumentId as user and mobileInstrumentId as password.
     */
    private Request request(final String apiEndpoint, final Map<String,Object> parameters) {
        final String url = getBaseUrl() + apiEndpoint;
        final RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), bodyForIntrospect(parameters).toString());
        return new Request.Builder()
                .url(url)
                .addHeader("Authorization",getNewAuthenticationToken(getDecryptedString(sharedPreferences.getString("cloudInstrumentId",null))
                        ,getDecryptedString(sharedPreferences.getString("mobileInstrumentId",null))))
                .post(body)
                .build();
    }

    /**
     * Copies each map entry into a JSON object; an entry that JSONObject rejects, such as a
     * non-finite number, is dropped and the rest are still sent.
     */
    private JSONObject bodyForIntrospect(final Map<String,Object> inputParameters){
        final JSONObject requestParams = new JSONObject();
        for (final Map.Entry<String, Object> entry : inputParameters.entrySet()) {
            try {
                requestParams.put(entry.getKey(), entry.getValue());
            } catch (Exception e) {
                // entries that cannot be added are skipped
            }
        }
        return requestParams;
    }

    public boolean removeFromPreferences(String preferenceKey){
        SharedPreferences.Editor preferencesEditor = sharedPreferences.edit();
        preferencesEditor.remove(preferenceKey);
        // Returns commit's result, false when the write could not be persisted.
        return preferencesEditor.commit();
    }
}
