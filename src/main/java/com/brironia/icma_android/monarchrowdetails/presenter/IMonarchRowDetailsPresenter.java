/*
 * Declares how Monarch raw plot data is obtained: parsed from a bundled raw JSON resource, or
 * requested from the server either with a loading dialog or without one.
 */
package com.brironia.icma_android.monarchrowdetails.presenter;

import com.brironia.icma_android.model.MonarchRawFilterData;

import java.util.List;

import org.json.JSONArray;

public interface IMonarchRowDetailsPresenter {
    List<MonarchRawFilterData> getRawInfoFromJson(int rawResId);
    void showMonarchPlotInfoFromApi(String instrumentId, JSONArray wells, String injectionId,
                                    int numberOfDyes,String injectionType,int start,String apiType);

    void showMonarchPlotInfoFromApiWOSpinner(String instrumentId, JSONArray wells,
                                             String injectionId, int numberOfDyes, String injectionType, int pollCount, String apiType);
}
