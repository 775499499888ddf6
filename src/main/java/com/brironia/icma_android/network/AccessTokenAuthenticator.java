/*
 * Acts as an OkHttp authenticator: when a request sent with a Bearer header gets an auth
 * challenge, it tries to renew the stored access token and then retries the request. It first
 * introspects the stored access token. If that token is inactive, it introspects the refresh
 * token, and if that one is active it posts a refresh_token grant and saves the new access token.
 * runNow makes each of these calls synchronously, so any newly saved token is already in
 * SharedPreferences when the retry request is built from it. Every helper call posts JSON to the
 * stored base URL plus an endpoint name, with Basic credentials decrypted from two preference
 * values.
 */
package com.brironia.icma_android.network;

import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.brironia.icma_android.model.TokenDetails;
import com.brironia.icma_android.model.TokenValidityDetails;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Authenticator;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Credentials;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.Route;

import org.json.JSONObject;
import org.springframework.http.HttpStatus;

public class AccessTokenAuthenticator implements Authenticator {

    /**
     * Holds the tokens, code verifier, base URL and encrypted client values; each is re-read when
     * needed, so the retry sees what saveStringPreferences wrote.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Replaced on every save; it is not created in the constructor.
     */
    private SharedPreferences.Editor editor;
    private ObjectMapper objectMapper;
    // AES key used to decrypt the stored client credentials
    private static String salt = "AES_KEY_16_BYTES";

    public AccessTokenAuthenticator(ObjectMapper objectMapper,
                                    SharedPreferences sharedPreferences){

        this.sharedPreferences=sharedPreferences;
        this.objectMapper=objectMapper;

    }


    @Nullable
    @Override
    public Request authenticate(Route route, Response response) {
        // A retry that failed again ends here, so the caller gets the 401.
        if (response.priorResponse() != null) {
            return null;
        }

        // Only a request that carried a Bearer header is handled, and only when both tokens are
        // stored; a request with a Basic header, for example, falls through to return null and
        // OkHttp passes the response on unchanged.
        if (isRequestWithAccessToken(response)&&(sharedPreferences.getString("loginAccessToken",null)!=null) && (sharedPreferences.getString("loginRefreshToken",null)!=null)) {
            // Serialises concurrent challenges on this instance; because the calls inside are
            // synchronous, a second thread introspects whatever token the first one saved.
            synchronized (this) {


                // Reused for all three calls: first it holds token=access, then token=refresh,
                // then it is cleared for the grant; each request body is built from it inside
                // request() before the next change.
                final Map<String, Object> params = new HashMap<>();

                params.put("token", sharedPreferences.getString("loginAccessToken",null));


                Call introspectForAccess = httpClient().newCall(request("introspect", params));

                // Check the access token; if inactive, check the refresh token and request a new access token
                runNow(introspectForAccess, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                        Log.e("Access_intro_fail", e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {

                        // isSuccessful alone accepts any 2xx; the extra check parses the body only
                        // for exactly 200.
                        if (response.isSuccessful() && (response.code() == HttpStatus.OK.value())) {


                            TokenValidityDetails tokenValidityDetails = objectMapper.readValue(response.body().string(), TokenValidityDetails.class);
                            Log.d("Access response: ", String.valueOf(response.code()));

                            // An active access token means nothing is refreshed, and the retry
                            // below reuses the same stored token.
                            if (!tokenValidityDetails.isActive()) {
                                Log.d("access not active", String.valueOf(response.code()));
                                // put replaces the value under the existing "token" key, so the
                                // second introspect sends only the refresh token.
                                params.put("token",sharedPreferences.getString("loginRefreshToken", null));

                                Call introspectForRefresh = httpClient().newCall(request("introspect", params));

                                runNow(introspectForRefresh, new Callback() {
                                    @Override
                                    public void onFailure(Call call, IOException e) {
                                        Log.e("refresh introspect fail", e.getMessage());
                                    }

                                    @Override
                                    public void onResponse(Call call, Response response) throws IOException {
                                        if (response.isSuccessful() && (response.code() == HttpStatus.OK.value())) {

                                            TokenValidityDetails tokenValidityDetails = objectMapper.readValue(response.body().string(), TokenValidityDetails.class);

                                            if (tokenValidityDetails.isActive()) {
                                                Log.d("refresh active", String.valueOf(response.code()));

                                                // Removes the "token" key so the grant body carries
                                                // only the three grant fields.
                                                params.clear();

                                                params.put("grant_type", "refresh_token");
                                                // JSONObject.put with a null value drops the key, so
                                                // a missing stored verifier leaves code_verifier out
                                                // of the body.
                                                params.put("code_verifier", sharedPreferences.getString("loginVerifier", null));
                                                params.put("refresh_token",sharedPreferences.getString("loginRefreshToken", null));

                                                Call tokenCall = httpClient().newCall(request("token", params));
                                                runNow(tokenCall, new Callback() {
                                                    @Override
                                                    public void onFailure(Call call, IOException e) {
                                                        Log.e("token call fail", String.valueOf(response.code()));
                                                    }

                                                    @Override
                                                    public void onResponse(Call call, Response response) throws IOException {
                                                        Log.d("calling token", String.valueOf(response.code()));

                                                        if (response.isSuccessful() && (response.code() == HttpStatus.OK.value())) {

                                                            TokenDetails tokenDetails = objectMapper.readValue(response.body().string(), TokenDetails.class);
                                                            // Only the access token is stored; the refresh token
                                                            // in preferences stays as it was.
                                                            saveStringPreferences("loginAccessToken", tokenDetails.getAccess_token());

                                                        } else if ((response.code() == HttpStatus.UNAUTHORIZED.value())) {
                                                            Log.d("token unauthorised", String.valueOf(response.code()));

                                                        } else {
                                                            Log.d("token : ", String.valueOf(response.code()));

                                                        }

                                                    }
                                                });

                                            } else {
                                                Log.d("refresh not active", String.valueOf(response.code()));

                                            }

                                        } else if ((response.code() == HttpStatus.UNAUTHORIZED.value())) {
                                            Log.d("refresh call unauth", String.valueOf(response.code()));

                                        } else {
                                            Log.d("refresh : ", String.valueOf(response.code()));

                                        }
                                    }
                                });
                            }
                        } else if ((response.code() == HttpStatus.UNAUTHORIZED.value())) {
                            Log.d("access unauthorised", String.valueOf(response.code()));
                        } else {
                            Log.d("access : ", String.valueOf(response.code()));

                        }

                    }

                });

                // Read after all the synchronous calls, so this is the new token when the grant
                // succeeded and the old one otherwise.
                return newRequestWithAccessToken(response.request(), sharedPreferences.getString("loginAccessToken", null));
            }
        }

            // Null tells OkHttp not to retry.
            return null;


    }



    /**
     * Runs the call on this thread and hands its response, closed afterwards, to the callback. The
     * token refresh here and in RequestResponseHandlerInterceptor must finish before the retry.
     */
    static void runNow(Call call, Callback callback) {
        // try-with-resources closes the response once the callback returns, so callbacks must read
        // the body inside onResponse.
        try (Response response = call.execute()) {
            callback.onResponse(call, response);
        } catch (IOException e) {
            // Also catches IOExceptions thrown by the callback itself; a Jackson parse error, for
            // example, ends up in onFailure.
            callback.onFailure(call, e);
        }
    }

    /**
     * commit writes synchronously, so the value is stored before authenticate reads it for the
     * retry.
     */
    private void saveStringPreferences(String key,String val){

        editor=sharedPreferences.edit();

        editor.putString(key,val);

        editor.commit();

    }

    private boolean isRequestWithAccessToken(@NonNull Response response) {
        String header = response.request().header("Authorization");
        // The match is case-sensitive: "bearer x" does not count as a Bearer request.
        return header != null && header.startsWith("Bearer");
    }

    @NonNull
    private Request newRequestWithAccessToken(@NonNull Request request, String accessToken) {
        // A null token yields a null request, which OkHttp treats as no retry.
        if(accessToken!=null)
        return request.newBuilder()
                .header("Authorization", "Bearer " + accessToken)
                .build();
        else
        return null;
    }

    private String getNewAuthenticationToken (String clientId, String secretKey) {


        // Produces "Basic " followed by base64 of "clientId:secretKey", encoded as ISO-8859-1 by
        // default.
        String requestString=Credentials.basic(clientId,secretKey);

        return requestString;
    }

    public String getBaseUrl(){

        // Endpoint names are appended directly, so a stored value ending in "/" plus "token" gives
        // ".../token".
        return sharedPreferences.getString("naaBaseUrl",null);
    }
    private OkHttpClient httpClient () {

        // A fresh client without this authenticator, so a 401 from a helper call comes back as a
        // plain response and does not re-enter authenticate.
        return new OkHttpClient().newBuilder()

                .build();
    }
    private Request request ( String url, Map<String, Object> params){

        String introspectUri = getBaseUrl() + url;

        okhttp3.MediaType JSON
                = okhttp3.MediaType.parse("application/json; charset=utf-8");

        RequestBody formBody =
                RequestBody.create(JSON, bodyForIntrospect(params).toString());

        // Client id and secret are decrypted from preferences on every request; a value that fails
        // to decrypt arrives as null.
        return new Request.Builder()
                .url(introspectUri)
                .addHeader("Authorization", getNewAuthenticationToken(getDecryptedString(sharedPreferences.getString("cloudInstrumentId", null)), (getDecryptedString(sharedPreferences.getString("mobileInstrumentId", null)))))
                .post(formBody)
                .build();
    }

    private JSONObject bodyForIntrospect ( Map<String, Object> params){
        JSONObject jsonObject = new JSONObject();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            try {
                // JSONObject.put throws for non-finite numbers; the exception is swallowed and
                // that entry is left out of the body.
                jsonObject.put(entry.getKey(), entry.getValue());

            } catch (Exception e) {

            }
        }
        return jsonObject;
    }
    public boolean removeFromPreferences(String key){
        SharedPreferences.Editor editor=sharedPreferences.edit();

        editor.remove(key);

        // Returns true once the removal has been written to storage.
        return editor.commit();
    }

    /**
     * Decodes URL-safe Base64, then decrypts with the provider's default mode and padding for
     * "AES"; any failure, including null input, bad Base64 or wrong padding, is logged and returns
     * null.
     */
    public String getDecryptedString(String prefString) {
        String decryptedString;
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(salt.getBytes(), "AES");
            byte [] encryptedIV    = Base64.decode(prefString, Base64.URL_SAFE);
            Cipher ciphertext = Cipher.getInstance("AES");
            ciphertext.init(Cipher.DECRYPT_MODE, secretKeySpec);

            byte[] mRawBytes = ciphertext.doFinal(encryptedIV);

            // Uses the platform default charset, which is UTF-8 on Android.
            decryptedString = new String(mRawBytes);

        }catch(Exception e){
            Log.e("ERROR", "Error occured");
            return null;
        }
        return decryptedString;
    }


}
