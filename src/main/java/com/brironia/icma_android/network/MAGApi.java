/*
 * Declares the app's network operations. Each one takes request parameters together with the view
 * or views it serves, and returns void, so callers get results through those view arguments
 * instead of a return value. It covers instrument data, schedules, login and token calls, regional
 * configuration, remote commands and device-specific screens. setView and setContext supply a
 * shared view and an Android context apart from the per-call arguments.
 */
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

    void getInstrumentMetadata(String deviceId, String deviceType, boolean status, InstrumentListView instrumentListView, int position);

    /**
     * Several calls, such as getInsightMetricDetails, also take an ICMAView directly next to their
     * screen view.
     */
    void setView(ICMAView view);

    void setContext(Context context);

    void getAllinstrumentUpdated(InstrumentListView view);

    void getSchedulesForUser(ShowReservedInstrumentsListView listView);

    void revoke(String clientId, String clientSecret, String token, String tokenTypeHint, MenuView menuView);

    void unSubscribePushSupport(MenuView view);

    void deRegister();

    void getActionsButtonResponse(String instrumentId, RemoteActionView actionView, long blockId);

    /**
     * Overloaded with the next method; the two differ only in view type and in the meaning of the
     * last flag (showLoader here, isPolling there), so the view's static type picks the overload.
     */
    void getDialInfo(String instrumentId, String instrumentType, int blockId, DialMVPView view, long pollCount, boolean showLoader);

    void getDialInfo(String instrumentId, String instrumentType, int blockId, InstrumentListView view, long pollCount, boolean isPolling);

    /**
     * Like getCSMAlarms and getEvosDetailsValue, this pairs a poll counter or list position with
     * the view, which places the result in a list row.
     */
    void getInsightAlarms(String instrumentId, long pollCount, InsightAlarmListView insightAlarmListView, int position);

    void getSeqStudioFlexConsumables(String deviceId, String deviceType, SeqStudioFlexConsumablesView details);

    void getSeqStudioFlexInstrumentStatus(String deviceId, String deviceType, SeqStudioFlexDxInstrumentStatusView details);

    void getExecutionRemoteCommandStatus(String deviceId, String executionId, RemoteActionView actionView);


    void getEvosDetailsValue(String instrumentId, String instrumentType, EvosDetailsListView evosDetailsListView, int position);

    void getProtocolInfo(String instrumentId, String instrumentType, int blockId, ProtocolView protocolView, long pollCount);


    void getInjectionList(String deviceId, long pollCount, InjectionListView injectionListView);

    void getInsightMetricDetails(String instrumentId, String instrumentType, InsightGraphView insightGraphView, ICMAView icmaView, boolean showLoader);

    void getInstrumentSchedules(String instrumentId, String startDate, String endDate, SchedulerView schedulerView);

    void cancelSchedule(String scheduleId, SchedulerView schedulerView);

    void editSchedule(String scheduleId, String startTime, String endTime, String notes, SchedulerView schedulerView);

    void confirmSchedule(String instrumentId, String instrumentType, String scheduleStartTime, String scheduleEndTime, String notes, SchedulerView schedulerView);

    /**
     * Carries the grant fields that AccessTokenAuthenticator also sends (grant type, code
     * verifier, refresh token), plus an authorization code and explicit client credentials.
     */
    void token(String clientId, String clientSecret, String grantType, String codeVerifier, String code, String refreshToken, NewLoginView newLoginView);

    /**
     * The code challenge goes with the code verifier later passed to token.
     */
    void authorize(String state, String codeChallenge, NewLoginView newLoginView);

    /**
     * Takes the client id and secret as arguments, while AccessTokenAuthenticator decrypts them
     * from preferences.
     */
    void introspect(String clientId, String clientSecret, String token, String tokenType, NewLoginView newLoginView);

    void userInfo(String token, NewLoginView newLoginView);

    void connectProfile(String token, NewLoginView newLoginView);

    void subscribeForPushSupport(String token);

    /**
     * CN and US variants share one signature here and in the two getUrlsFromMRGRAndConfig methods
     * below, so callers choose by region.
     */
    void getCNConfig(String region, String url, SplashView view);

    void getUSConfig(String region, String url, SplashView view);

    void getUrlsFromMRGRAndConfigCN(String region, SplashView splashView, ICMAView icmaView);

    void getUrlsFromMRGRAndConfigUS(String region, SplashView splashView, ICMAView icmaView);

    /**
     * Requires a concrete HashMap for the device info, unlike the Map parameters elsewhere.
     */
    void registerDevice(String username, String password, String deviceId, LoginView view, HashMap<String, String> deviceInfo);

    void linkUser(LinkUserView linkUserView, String linkCode,String linkMode);

    void setUserPin(LinkUserView linkUserView,String linkCode, String linkMode,String pin);

    void getInsightTelemetryData(String instrumentId, String instrumentType, String metric, InsightGraphView insightGraphView, int position, ICMAView icmaView);

    void getGenericFileBasedDeviceDetails(String instrumentId, String instrumentType, GenericFileBasedDeviceGraphView genericFileBasedDeviceGraphView, ICMAView icmaView, boolean showLoader);

    void getSeqStudioFlexPlateDetails(String deviceId, String deviceType, SeqStudioFlexPlateDetailsView details, ICMAView icmaView);

    void getSeqStudioFlexInjectionGroupDetails(String deviceId, String deviceType, String injectionId, String injectionStatus, SeqStudioFlexInjectionGroupView details, ICMAView icmaView);

    void getSeqStudioFlexAllInjectionList(String deviceId, String deviceType, SeqStudioFlexInjectionListView details);

    /**
     * batch and offset page through raw plot data for one well, and numDyes gives how many dye
     * channels it has.
     */
    void getSeqStudioFlexRawPlotDetails(String deviceId, String deviceType, String injectionId, String injectionType, String wellIndex, int numDyes, int batch, int offset, SeqStudioFlexRawPlotView details, ICMAView icmaView, boolean showLoader);

    void getSeqStudioFlexInjectionsListDetails(String deviceId, String deviceType, String plateName, SeqStudioFlexInjectionListView details, ICMAView icmaView);

    void getSkyhighGraphData(String deviceType, String deviceId, SkyhighGraphView skyhighGraphView, String experimentId, boolean showLoader);

    /**
     * lastTime is a float, while other polling calls count with a long pollCount.
     */
    void getChroPlot(String instrumentId, float lastTime, SwiftGraphMPView view, long pollCount, boolean isPolling);


    void getCSMAlarms(String instrumentId, long pollCount, UltAlarmListView ultAlarmListView, int position);
    void getCSMMetricDetails(String instrumentId, String instrumentType, long pollCount, InstrumentListView view, int position);

    /**
     * Takes a raw Map, while sendRemoteCommand uses Map<String, Object>.
     */
    void executeRemoteCommand(String deviceId, String commandKey, Map executorParameteres, RemoteActionView actionView);

    void sendRemoteCommand(String deviceId,
                           String deviceType,
                           String commandKey,
                           String commandType,
                           Map<String, Object> parameters,
                           BalanceLatestEventView balancePollView, ICMAView icmaView);

    void getBalanceLatestEvent(String deviceId, String deviceType,
                                      boolean status,
                                      BalanceLatestEventView balancePollView, ICMAView icmaView);

    void getBalanceEvents(String instrumentId, String range, BalanceEventListView balanceEventListView, ICMAView icmaView);

    /**
     * Here pollCount is an int, while the other polling calls use long.
     */
    void getLedGraphInfo(String deviceId, ILedGraphView view, int pollCount, String metricSeries, String uuid);

    void getDataManagerFolders(String instrumentId, String instrumentType, DataManagerFilesView dataManagerFilesView);

    void getDataManagerSearchedFiles(String key, DataManagerFilesView dataManagerFilesView);

    /**
     * folderPosition pairs the file list with the row of the folder that was opened.
     */
    void getDataManagerFiles(String folderId, DataManagerFilesView dataManagerFilesView,int folderPosition);
}
