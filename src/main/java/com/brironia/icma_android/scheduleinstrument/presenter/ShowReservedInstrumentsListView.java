/*
 * Screen contract for the schedule list: show or hide a loading dialog, store the fetched list,
 * and a completion callback that receives it.
 */
package com.brironia.icma_android.scheduleinstrument.presenter;

import com.brironia.icma_android.model.UserSchedulesInfo;

import java.util.List;

public interface ShowReservedInstrumentsListView {
    public boolean displayInstruments(List<UserSchedulesInfo> userSchedulesInfoList);
    public void showLoadingDialog(String message);
    public void hideLoadingDialog();
    void onListTaskComplete(List<UserSchedulesInfo> userSchedulesInfoList);

    public void setUserSchedulesInfoList(List<UserSchedulesInfo> userSchedulesInfoList);
}
