package com.brironia.icma_android.di;

import com.brironia.icma_android.balance.BalanceEventListFragment;
import com.brironia.icma_android.balance.BalanceLatestEventFragment;
import com.brironia.icma_android.cache.ICMAImageCache;
import com.brironia.icma_android.dial.fragment.DialFragment;
import com.brironia.icma_android.dlh.view.activity.DlhMainActivity;
import com.brironia.icma_android.dlh.view.fragment.DLHCurrentConfigurationFragment;
import com.brironia.icma_android.dlh.view.fragment.DLHEulaContentFragment;
import com.brironia.icma_android.dlh.view.fragment.DLHResetFragment;
import com.brironia.icma_android.dlh.view.fragment.DlhDashboardFragment;
import com.brironia.icma_android.dlh.view.fragment.DlhInstructionsFragment;
import com.brironia.icma_android.dlh.view.fragment.DlhInstrumentTypeFragment;
import com.brironia.icma_android.dlh.view.fragment.DlhSetUpCompleteFragment;
import com.brironia.icma_android.dlh.view.fragment.DlhWifiConnectFragment;
import com.brironia.icma_android.dlh.view.fragment.WifiListFragment;
import com.brironia.icma_android.evos.view.EvosInstrumentPropertiesfragment;
import com.brironia.icma_android.evos.view.EvosLightCubeFragment;
import com.brironia.icma_android.evos.view.EvosTurrentPositionFragment;
import com.brironia.icma_android.fragment.LoginHandsetFragment;
import com.brironia.icma_android.fragment.MenuFragment;
import com.brironia.icma_android.generic_file_based_device.GenericFileBasedDeviceGraphFragment;
import com.brironia.icma_android.injectionlist.fragment.InjectionListFragment;
import com.brironia.icma_android.insight.InsightAlarmListFragment;
import com.brironia.icma_android.insight.InsightGraphFragment;
import com.brironia.icma_android.instrumentregistration.view.LinkCodeActivity;
import com.brironia.icma_android.instrumentregistration.view.LinkCodeEntryFragment;
import com.brironia.icma_android.instrumentregistration.view.UserPinFragment;
import com.brironia.icma_android.instruments.activity.MainActivity;
import com.brironia.icma_android.instruments.fragment.InstrumentListFragment;
import com.brironia.icma_android.login.activity.NewLoginActivity;
import com.brironia.icma_android.massspec.fragment.SwiftGraphFragment;
import com.brironia.icma_android.monarchdial.MonarchDialFragment;
import com.brironia.icma_android.network.MAGApiImpl;
import com.brironia.icma_android.protocol.fragment.ProtocolFragment;
import com.brironia.icma_android.remoteCommands.DataManagerFilesFragment;
import com.brironia.icma_android.remoteCommands.DataManagerFoldersFragment;
import com.brironia.icma_android.remoteCommands.StopRemoteCommandFragment;
import com.brironia.icma_android.scheduleinstrument.fragment.CalendarViewFragment;
import com.brironia.icma_android.scheduleinstrument.fragment.ConfirmScheduleFragment;
import com.brironia.icma_android.scheduleinstrument.fragment.EditScheduleFragment;
import com.brironia.icma_android.scheduleinstrument.fragment.ScheduleDetailFragment;
import com.brironia.icma_android.scheduleinstrument.fragment.ScheduleInstrumentListFragment;
import com.brironia.icma_android.scheduleinstrument.fragment.ShowReservedInstrumentsFragment;
import com.brironia.icma_android.seqstudioflex.view.SeqStudioFlexAllInjectionsFragment;
import com.brironia.icma_android.seqstudioflex.view.SeqStudioFlexConsumablesFragment;
import com.brironia.icma_android.seqstudioflex.view.SeqStudioFlexDxInstrumentStatusFragment;
import com.brironia.icma_android.seqstudioflex.view.SeqStudioFlexInjectionGroupFragment;
import com.brironia.icma_android.seqstudioflex.view.SeqStudioFlexInjectionsListFragment;
import com.brironia.icma_android.seqstudioflex.view.SeqStudioFlexPlateDetailsFragment;
import com.brironia.icma_android.seqstudioflex.view.SeqStudioFlexRawPlotFragment;
import com.brironia.icma_android.skyhigh.view.SkyhighGraphFragment;
import com.brironia.icma_android.splash.SplashActivity;
import com.brironia.icma_android.ult.alarms.view.UltAlarmListFragment;
import com.brironia.icma_android.ult.led.view.CSMTelemetryGraphFragment;

import dagger.Component;

import javax.inject.Singleton;

/**
 * Application Component to inject end point classes
 */
@Singleton
@Component(modules = AppModule.class)
public interface AppComponent {
    /**
     * This method injects Balance events list
     * @param balanceEventListFragment - BalanceEventListFragment class
     */
    void inject(BalanceEventListFragment balanceEventListFragment);

    /**
     * This method injects Balance latest events
     * @param balanceLatestEventFragment - BalanceLatestEventFragment
     */
    void inject(BalanceLatestEventFragment balanceLatestEventFragment);

    /**
     * This method injects ICMAImageCache
     * @param imageCache - ICMAImageCache
     */
    void inject(ICMAImageCache imageCache);

    /**
     * This method injects DIALFragment
     * @param dialFragment - DialFragment
     */
    void inject(DialFragment dialFragment);

    /**
     * This method injects DLH - DlhMainActivity
     * @param dlhmainActivity - DlhMainActivity
     */
    void inject(DlhMainActivity dlhmainActivity);

    /**
     * This method injects DLH's Current configuration fragment
     * @param dlhCurrentConfigurationFragment - DLHCurrentConfigurationFragment
     */
    void inject(DLHCurrentConfigurationFragment dlhCurrentConfigurationFragment);

    /**
     * This method injects DLH's Eula content fragment
     * @param dlheulaContentFragment - DLHEulaContentFragment
     */
    void inject(DLHEulaContentFragment dlheulaContentFragment);

    /**
     * This method injects DLH's reset fragment
     * @param dlhResetFragment - DLHResetFragment
     */
    void inject(DLHResetFragment dlhResetFragment);

    /**
     * This method injects DLH's Dashboard fragment
     * @param dlhDashboardFragment - DlhDashboardFragment
     */
    void inject(DlhDashboardFragment dlhDashboardFragment);

    /**
     * This method injects DLH's Instructions fragment
     * @param dlhInstructionsFragment - DlhInstructionsFragment
     */
    void inject(DlhInstructionsFragment dlhInstructionsFragment);

    /**
     * This method injects DLH's instrument type fragment
     * @param dlhInstrumentTypeFragment - DlhInstrumentTypeFragment
     */
    void inject(DlhInstrumentTypeFragment dlhInstrumentTypeFragment);

    /**
     * This method injects DLH's set up complete fragment
     * @param dlhSetUpCompleteFragment - DlhSetUpCompleteFragment
     */
    void inject(DlhSetUpCompleteFragment dlhSetUpCompleteFragment);

    /**
     * This method injects DLH's WIFI connecting fragment
     * @param dlhWifiConnectFragment - DlhWifiConnectFragment
     */
    void inject(DlhWifiConnectFragment dlhWifiConnectFragment);

    /**
     * This method injects DLH's WIFI fragment
     * @param wifiListFragment - WifiListFragment
     */
    void inject(WifiListFragment wifiListFragment);

    /**
     * This method injects EVOs instrument properties fragment
     * @param evosInstrumentPropertiesfragment - EvosInstrumentPropertiesfragment
     */
    void inject(EvosInstrumentPropertiesfragment evosInstrumentPropertiesfragment);

    /**
     * This method injects EVOS light cube fragment
     * @param evosLightCubeFragment - EvosLightCubeFragment
     */
    void inject(EvosLightCubeFragment evosLightCubeFragment);

    /**
     * This method injects EVOS turret fragment
     * @param evosTurrentPositionFragment - EvosTurrentPositionFragment
     */
    void inject(EvosTurrentPositionFragment evosTurrentPositionFragment);

    /**
     * This method injects LoginHandsetFragment
     * @param handsetFragment - LoginHandsetFragment
     */
    void inject(LoginHandsetFragment handsetFragment);

    /**
     * This method injects Menu Fragment
     * @param menuFragment - MenuFragment
     */
    void inject(MenuFragment menuFragment);

    /**
     * This method injects Generic file based device graph
     * @param genericFileBasedDeviceGraphFragment - GenericFileBasedDeviceGraphFragment
     */
    void inject(GenericFileBasedDeviceGraphFragment genericFileBasedDeviceGraphFragment);

    /**
     * This method injects injection list fragment
     * @param injectionListFragment - InjectionListFragment
     */
    void inject(InjectionListFragment injectionListFragment);

    /**
     * This method injects AlarmListFragment
     * @param alarmListFragment - InsightAlarmListFragment
     */
    void inject(InsightAlarmListFragment alarmListFragment);

    /**
     * This method injects graphs
     * @param fragment - InsightGraphFragment
     */
    void inject(InsightGraphFragment fragment);

    /**
     * This method injects LinkCodeActivity
     * @param activity - LinkCodeActivity
     */
    void inject(LinkCodeActivity activity);

    /**
     * This method injects LinkCodeEntryFragment
     * @param fragment - LinkCodeEntryFragment
     */
    void inject(LinkCodeEntryFragment fragment);

    /**
     * This method injects UserPinFragment
     * @param fragment - UserPinFragment
     */
    void inject(UserPinFragment fragment);

    /**
     * This method injects main activity
     * @param mainActivity - MainActivity
     */
    void inject(MainActivity mainActivity);

    /**
     * This method injects InstrumentListFragment
     * @param instrumentListFragment - InstrumentListFragment
     */
    void inject(InstrumentListFragment instrumentListFragment);

    /**
     * This method injects NewLoginActivity
     * @param newLoginActivity - NewLoginActivity
     */
    void inject(NewLoginActivity newLoginActivity);

    /**
     * This method injects SwiftGraphFragment
     * @param swiftGraphFragment - SwiftGraphFragment
     */
    void inject(SwiftGraphFragment swiftGraphFragment);

    /**
     * This method injects MonarchDialFragment
     * @param monarchDialFragment - MonarchDialFragment
     */
    void inject(MonarchDialFragment monarchDialFragment);

    /**
     * This method injects MAGApiImpl
     * @param magApi - MAGApiImpl
     */
    void inject(MAGApiImpl magApi);

    /**
     * This method injects Protocol Fragment
     * @param protocolFragment - ProtocolFragment
     */
    void inject(ProtocolFragment protocolFragment);

    /**
     * This method injects DataManagerFilesFragment
     * @param dataManagerFilesFragment - DataManagerFilesFragment
     */
    void inject(DataManagerFilesFragment dataManagerFilesFragment);

    /**
     * This method injects DataManagerFoldersFragment
     * @param dataManagerFoldersFragment - DataManagerFoldersFragment
     */
    void inject(DataManagerFoldersFragment dataManagerFoldersFragment);

    /**
     * This method injects stop remote command fragment
     * @param stopRemoteCommandFragment - StopRemoteCommandFragment
     */
    void inject(StopRemoteCommandFragment stopRemoteCommandFragment);

    /**
     * This method injects schedule instrument Calendar selection fragment
     * @param calendarViewFragment - CalendarViewFragment
     */
    void inject(CalendarViewFragment calendarViewFragment);

    /**
     * This method injects schedule instrument Confirmation fragment
     * @param confirmScheduleFragment - ConfirmScheduleFragment
     */
    void inject(ConfirmScheduleFragment confirmScheduleFragment);

    /**
     * This method injects schedule instrument Edit fragment
     * @param editScheduleFragment - EditScheduleFragment
     */
    void inject(EditScheduleFragment editScheduleFragment);

    /**
     * This method injects Schedule instrument details
     * @param scheduleDetailFragment - ScheduleDetailFragment
     */
    void inject(ScheduleDetailFragment scheduleDetailFragment);

    /**
     * This method injects Schedule instrument list fragment
     * @param scheduleInstrumentListFragment - ScheduleInstrumentListFragment
     */
    void inject(ScheduleInstrumentListFragment scheduleInstrumentListFragment);

    /**
     * This method injects Show Instrument reservation fragment
     * @param showReservedInstrumentsFragment - ShowReservedInstrumentsFragment
     */
    void inject(ShowReservedInstrumentsFragment showReservedInstrumentsFragment);

    /**
     * This method injects SeqStudioFlexAllInjectionsFragment
     * @param seqStudioFlexAllInjectionsFragment - SeqStudioFlexAllInjectionsFragment
     */
    void inject(SeqStudioFlexAllInjectionsFragment seqStudioFlexAllInjectionsFragment);

    /**
     * This method injects SeqStudioFlexConsumablesFragment
     * @param seqStudioFlexConsumablesFragment - SeqStudioFlexConsumablesFragment
     */
    void inject(SeqStudioFlexConsumablesFragment seqStudioFlexConsumablesFragment);

    /**
     * This method injects SeqStudioFlexDxInstrumentStatusFragment
     * @param seqStudioFlexDxInstrumentStatusFragment - SeqStudioFlexDxInstrumentStatusFragment
     */
    void inject(SeqStudioFlexDxInstrumentStatusFragment seqStudioFlexDxInstrumentStatusFragment);

    /**
     * This method injects SeqStudioFlexInjectionGroupFragment
     * @param seqStudioFlexInjectionGroupFragment - SeqStudioFlexInjectionGroupFragment
     */
    void inject(SeqStudioFlexInjectionGroupFragment seqStudioFlexInjectionGroupFragment);

    /**
     * This method injects SeqStudioFlexInjectionsListFragment
     * @param seqStudioFlexInjectionsListFragment - SeqStudioFlexInjectionsListFragment
     */
    void inject(SeqStudioFlexInjectionsListFragment seqStudioFlexInjectionsListFragment);

    /**
     * This method injects SeqStudioFlexPlateDetailsFragment
     * @param seqStudioFlexPlateDetailsFragment - SeqStudioFlexPlateDetailsFragment
     */
    void inject(SeqStudioFlexPlateDetailsFragment seqStudioFlexPlateDetailsFragment);

    /**
     * This method injects SeqStudioFlexRawPlotFragment
     * @param seqStudioFlexRawPlotFragment - SeqStudioFlexRawPlotFragment
     */
    void inject(SeqStudioFlexRawPlotFragment seqStudioFlexRawPlotFragment);

    /**
     * This method injects Skyhigh graph
     * @param skyhighGraphFragment - SkyhighGraphFragment
     */
    void inject(SkyhighGraphFragment skyhighGraphFragment);

    /**
     * This method injects Splash Activity
     * @param activity - SplashActivity
     */
    void inject(SplashActivity activity);


    /**
     * This method injects alarm list fragment
     * @param alarmListFragment - UltAlarmListFragment
     */
    void inject(UltAlarmListFragment alarmListFragment);

    /**
     * This method injects CSM telemetry graph
     * @param csmTelemetryGraphFragment - CSMTelemetryGraphFragment
     */
    void inject(CSMTelemetryGraphFragment csmTelemetryGraphFragment);
}
