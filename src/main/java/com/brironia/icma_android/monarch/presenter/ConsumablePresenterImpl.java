/*
 * Presenter for the cartridge screen. It reads demo cartridge data from a raw JSON resource, takes
 * the dial initiation request from the host activity, or posts a request to the server and hands
 * the parsed CartridgeInfo to the view. The view must be a ConsumableFragment hosted by a
 * SlidingScreenActivity, because the methods cast to those types. showCartridgeApiInfo loads
 * SharedPreferences into a field that the background task later reads for the base URL, the bearer
 * token and the interceptor.
 */
package com.brironia.icma_android.monarch.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.brironia.icma_android.R;
import com.brironia.icma_android.activity.SlidingScreenActivity;
import com.brironia.icma_android.application.ICMAUtil;
import com.brironia.icma_android.model.CartridgeInfo;
import com.brironia.icma_android.model.DetailInitiationRequest;
import com.brironia.icma_android.monarch.view.ConsumableFragment;
import com.brironia.icma_android.monarch.view.IConsumableView;
import com.brironia.icma_android.network.RequestResponseHandlerInterceptor;
import com.brironia.icma_android.util.ICMAHelperImpl;

import java.io.IOException;
import java.util.Collections;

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
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.ResourceAccessException;
import org.springframework.web.client.RestTemplate;

/**
 * <h1>ConsumablePresenterImpl class</h1>
 * ConsumablePresenterImpl class is a Presenter for the Cartridge information according to MVP Design pattern
 */
public class ConsumablePresenterImpl implements IConsumablePresenter {

    private ICMAUtil icmaUtil;
    private SharedPreferences sharedPreferences;
    private IConsumableView iConsumableView;

    private ObjectMapper mapper = new ObjectMapper();

    public ConsumablePresenterImpl(IConsumableView iConsumableView) {
        this.iConsumableView = iConsumableView;
    }

    /**
     * This method is to get the the cartridge info demo response from the raw resources.
     */
    @Override
    public CartridgeInfo getDemoCartridgeInfo() {
        // The fragment must be attached, because androidx Fragment.getResources() throws
        // otherwise.
        String jsonString = ICMAHelperImpl.convertInputStreamToString(((Fragment) iConsumableView).getResources().openRawResource(R.raw.cartridge_info));
        // If parsing throws, this empty default object is returned, so malformed demo JSON still
        // gives callers a result.
        CartridgeInfo cartridgeInfo = new CartridgeInfo();
        try {
            cartridgeInfo = mapper.readValue(jsonString,CartridgeInfo.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return cartridgeInfo;
    }
    @Override
    public  DetailInitiationRequest getDetailInitiationRequest(){

        DetailInitiationRequest detailInitiationRequest = new DetailInitiationRequest();
        // getActivity() is null when the fragment is detached. In that case a fresh empty request
        // is returned instead of the activity's one.
        Activity activity =  ((ConsumableFragment )iConsumableView).getActivity();
        if(activity != null){
            // This throws ClassCastException if the host activity is any other type.
            detailInitiationRequest = ((SlidingScreenActivity) activity).getDialInitialInfo();
        }
        return  detailInitiationRequest;
    }


    /**
     * This method is to make an API call to get the cartridge info from the server for the specified instrument.
     * @param instrumentId
     * @param timeZone
     */
    @Override
    public void  showCartridgeApiInfo(final String instrumentId, final String timeZone) {
        // This must run while the fragment is attached, since getContext() is dereferenced
        // directly. The field set here is read later on the background thread.
        sharedPreferences = ((Fragment)iConsumableView).getContext().getSharedPreferences("icmaSharedPreferences", Context.MODE_PRIVATE);
        // If no base URL is stored, the concatenation puts the text null before the path.
        final String consumableInfoApi = sharedPreferences.getString("naaBaseUrl", null) + "mag/svc/api/v3/instrument/monarch/consumableinfo";
        new AsyncTask<Object, Integer, CartridgeInfo>() {

            @Override
            protected CartridgeInfo doInBackground(Object... params) {
                // Spring for Android 1.0.1 registers the default converters (String first, so the JSON
                // text goes out as it is) only when asked; its no-argument form registers none.
                RestTemplate restTemplate = new RestTemplate(true);
                // The Jackson converter is appended after the default converters so it can bind
                // the JSON response to CartridgeInfo. The String body is still written by the
                // String converter that comes earlier in the list.
                restTemplate.getMessageConverters().add(new MappingJackson2HttpMessageConverter());
                // Every request from this template passes through the interceptor, which shares
                // this presenter's mapper and preferences.
                restTemplate.setInterceptors(Collections.<ClientHttpRequestInterceptor>singletonList(new RequestResponseHandlerInterceptor(mapper, sharedPreferences)));
                HttpHeaders requestHeaders = new HttpHeaders();
                requestHeaders.setAccept(Collections.singletonList(MediaType.APPLICATION_JSON));
                requestHeaders.setContentType(MediaType.APPLICATION_JSON);
                HttpAuthentication authHeader = new HttpAuthentication() {
                        @Override
                        public String getHeaderValue() {
                            // The token is read from preferences. If none is stored, the header
                            // becomes Bearer null.
                            return "Bearer " + sharedPreferences.getString("loginAccessToken", null);
                        }
                    };
                requestHeaders.setAuthorization(authHeader);
                requestHeaders.set("Accept-Language", "en-US,en;q=0.8");
                // This asks the server to close the connection after the response instead of
                // keeping it alive.
                requestHeaders.set("Connection", "Close");

                // This object is returned unchanged whenever an exception is caught, so
                // onPostExecute still shows an empty cartridge after network or server errors.
                CartridgeInfo cartridgeInfo = new CartridgeInfo();
                try {

                    // The request sends a body such as
                    // {"instrumentId":"X","pollCount":0,"timeZone":"UTC"}, and pollCount is always
                    // 0 here.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("instrumentId", instrumentId);
                    jsonObject.put("pollCount", 0);
                    jsonObject.put("timeZone", timeZone);

                    HttpEntity<String> requestEntity = new HttpEntity<String>(jsonObject.toString(), requestHeaders);

                    ResponseEntity<CartridgeInfo> responseEntity = restTemplate.exchange(consumableInfoApi, HttpMethod.POST, requestEntity, CartridgeInfo.class);
                    // getBody() is null when the server returns no body, and that is the case the
                    // null check in onPostExecute skips.
                    cartridgeInfo = responseEntity.getBody();

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (HttpClientErrorException e) {
                    Log.e("ICMA", "consumable api error");
                    // Only a 401 clears the stored token and opens the login screen. Other client
                    // errors are just logged, and the empty default object is still returned.
                    if (e.getStatusCode() == HttpStatus.UNAUTHORIZED) {

                        ICMAHelperImpl.removeToken(iConsumableView);
                        ICMAHelperImpl.invokeLoginActivity(iConsumableView);
                    }
                } catch (ResourceAccessException e) {
                    Log.d("ICMA", "no network access: ");
                } catch (Exception e) {
                    Log.d("ICMA", "Something went wrong: ");
                }
                return cartridgeInfo;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(CartridgeInfo cartridgeInfo) {
                super.onPostExecute(cartridgeInfo);

                // onPostExecute runs on the main thread, so the view can be updated directly. A
                // null body from the server means nothing is displayed.
                if(cartridgeInfo != null){
                    iConsumableView.displayCartridgeInfo(cartridgeInfo);
                }


            }

            @Override
            protected void onProgressUpdate(Integer... integers) {
            }
        }.execute();
    }
}
