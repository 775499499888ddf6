/*
 * Callbacks a details screen offers its presenter: show or hide a loading dialog, take a well's
 * raw filter data for plotting with or without a spinner, set API status, report errors.
 */
package com.brironia.icma_android.monarchrowdetails.view;

import com.brironia.icma_android.model.MonarchRawFilterData;

import java.util.List;

public interface IMonarchRowDetailsView {
    void showLoadingDialog(String message);
    void hideLoadingDialog();
    void onMonarchPlotTaskComplete(List<MonarchRawFilterData> monarchRawFilterDataList, String wellName);
    void onMonarchPlotTaskCompleteWOSpinner(List<MonarchRawFilterData> monarchRawFilterDataList, String wellName);
    void setApiStatus(String wellName);
    void showErrorDialog(String message);
}
