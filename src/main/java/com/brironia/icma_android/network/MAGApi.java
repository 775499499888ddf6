package com.brironia.icma_android.network;

import android.content.Context;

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

import java.util.HashMap;
import java.util.Map;

public interface MAGApi {

    void getInstrumentMetadata(String instrumentId, String page, boolean isFirstCall, InstrumentListView tInstrumentListView, int netCallCount);

    void setView(ICMAView view);

    void setContext(Context context);

    void getAllinstrumentUpdated(InstrumentListView tInstrumentListView);

    void getSchedulesForUser(ShowReservedInstrumentsListView tShowReservedInstrumentsListView);

    void revoke(String token, String sessionId, String s, String scope, MenuView tMenuView);

    void unSubscribePushSupport(MenuView tMenuView);

    void deRegister();

    void getActionsButtonResponse(String selectedInstrumentId, RemoteActionView tShowRemoteCommandResponseListView, long since);

    void getDialInfo(String selectedInstrumentId, String mMetricsName, int since, DialMVPView dialMVPView, long temperature, boolean b);

    void getDialInfo(String selectedInstrumentId, String mMetricsName, int since, InstrumentListView mInstrumentListView, long temperature, boolean b);

    void getInsightAlarms(String selectedInstrumentId, long since, InsightAlarmListView mInsightAlarmListView, int tick);

    void getSeqStudioFlexConsumables(String selectedInstrumentId, String instrumentMetaData, SeqStudioFlexConsumablesView tSeqStudioFlexConsumablesView);

    void getSeqStudioFlexInstrumentStatus(String selectedInstrumentId, String instrumentMetaData, SeqStudioFlexDxInstrumentStatusView tSeqStudioFlexDxInstrumentStatusView);

    void getExecutionRemoteCommandStatus(String selectedInstrumentId, String currentCommand, RemoteActionView tShowRemoteCommandResponseListView);


    void getEvosDetailsValue(String selectedInstrumentId, String mMetricsName, EvosDetailsListView mEvosDetailsListView, int since);

    void getProtocolInfo(String selectedInstrumentId, String mMetricsName, int since, ProtocolView mProtocolView, long temperature);


    void getInjectionList(String selectedInstrumentId, long since, InjectionListView tInjectionListView);

    void getInsightMetricDetails(String selectedInstrumentId, String mMetricsName, InsightGraphView mInsightGraphView, ICMAView tInstrumentDetailView, boolean isApiCallRequired);

    void getInstrumentSchedules(String instrumentId, String fromDate, String toDate, SchedulerView tSchedulerView);

    void cancelSchedule(String occurrenceId, SchedulerView tSchedulerView);

    void editSchedule(String id, String startTime, String endTime, String notes, SchedulerView tSchedulerView);

    void confirmSchedule(String instrumentId, String instrumentName, String fromDate, String toDate, String notes, SchedulerView tSchedulerView);

    void token(String clientId, String clientSecret, String code, String codeVerifier, String callbackUrl, String grantType, NewLoginView mNewLoginView);

    void authorize(String url, String instrumentId, NewLoginView mNewLoginView);

    void introspect(String token, String clientSecret, String clientId, String grantType, NewLoginView mNewLoginView);

    void userInfo(String token, NewLoginView newLoginView);

    void connectProfile(String url, NewLoginView mNewLoginView);

    void subscribeForPushSupport(String pushDetails);

    void getCNConfig(String configUrl, String regionUrl, SplashView tSplashView);

    void getUSConfig(String configUrl, String regionUrl, SplashView tSplashView);

    void getUrlsFromMRGRAndConfigCN(String urlMRGR, SplashView tSplashView, ICMAView tInstrumentDetailView);

    void getUrlsFromMRGRAndConfigUS(String urlMRGR, SplashView tSplashView, ICMAView tInstrumentDetailView);

    void registerDevice(String accessToken, String token, String deviceOSType, LoginView tLoginView, HashMap<String, String> header);

    void linkUser(LinkUserView tLinkUserView, String geturl,String instrumentId);

    void setUserPin(LinkUserView tLinkUserView,String setURL, String s,String pin);

    void getInsightTelemetryData(String selectedInstrumentId, String mMetricsName, String since, InsightGraphView mInsightGraphView, int dateRange, ICMAView tInsightGraphView);

    void getGenericFileBasedDeviceDetails(String selectedInstrumentId, String mMetricsName, GenericFileBasedDeviceGraphView mGenericFileBasedDeviceGraphView, ICMAView tInsightGraphView, boolean isApiCallRequired);

    void getSeqStudioFlexPlateDetails(String instrumentId, String s, SeqStudioFlexPlateDetailsView tSeqStudioFlexPlateDetailsView, ICMAView tInstrumentDetailView);

    void getSeqStudioFlexInjectionGroupDetails(String instrumentId, String serialNumber, String metricName, String userName, SeqStudioFlexInjectionGroupView tSeqStudioFlexInjectionGroupView, ICMAView tInstrumentDetailView);

    void getSeqStudioFlexAllInjectionList(String instrumentId, String serialNumber, SeqStudioFlexInjectionListView tSeqStudioFlexInjectionListView);

    void getSeqStudioFlexRawPlotDetails(String instrumentId, String serialNumber, String pdf, String injectionId, String pdf2, int itemsRead, int wellIndex, int channel, SeqStudioFlexRawPlotView tSeqStudioFlexRawPlotView, ICMAView tInstrumentDetailView, boolean isApiCallRequired);

    void getSeqStudioFlexInjectionsListDetails(String instrumentId, String serialNumber, String pdf, SeqStudioFlexInjectionListView whiteBar, ICMAView tInstrumentDetailView);

    void getSkyhighGraphData(String instrumentId, String serialNumber, SkyhighGraphView tSkyhighGraphView, String pdf, boolean isApiCallRequired);

    void getChroPlot(String executionId, float runTime, SwiftGraphMPView topGraphMPView, long sinceTime, boolean isApiCallRequired);


    void getCSMAlarms(String selectedInstrumentId, long since, UltAlarmListView mUltAlarmListView, int tick);
    void getCSMMetricDetails(String selectedInstrumentId, String mMetricsName, long temperature, InstrumentListView mInstrumentListView, int nCallCount);

    void executeRemoteCommand(String serialNumber, String commandName, Map parametersMap, RemoteActionView tShowRemoteCommandResponseListView);

    void sendRemoteCommand(String instrumentId,
                           String instrumentName,
                           String commandName,
                           String requestId,
                           Map<String, Object> params,
                           BalanceLatestEventView itemView, ICMAView tIcmaView);

    void getBalanceLatestEvent(String instrumentId, String instrumentName,
                                      boolean shouldLoad,
                                      BalanceLatestEventView itemView, ICMAView tIcmaView);

    void getBalanceEvents(String instrumentId, String instrumentName, BalanceEventListView itemView, ICMAView tIcmaView);

    void getLedGraphInfo(String selectedInstrumentId, ILedGraphView mILedGraphView, int nCallCount, String rangeType, String rangeValue);

    void getDataManagerFolders(String selectedInstrumentId, String searchKey, DataManagerFilesView mDataManagerFilesView);

    void getDataManagerSearchedFiles(String selectedInstrumentId, DataManagerFilesView mDataManagerFilesView);

    void getDataManagerFiles(String selectedInstrumentId, DataManagerFilesView mDataManagerFilesView,int tick);
}
