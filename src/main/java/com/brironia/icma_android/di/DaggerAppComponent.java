/*
 * Builds one object graph for the app and hands its shared instances to activities and fragments.
 * A caller obtains a Builder, supplies an AppModule and calls build(), which runs initialize() to
 * wrap each module factory in DoubleCheck. Nothing is created at that point; each instance is made
 * on the first get() and that same instance is returned on every later get() for the life of this
 * component. Each public inject overload passes its target to a private helper, which reads the
 * providers it needs and writes the values in through that target's MembersInjector. Because of
 * this, every injected screen of one component shares the same ICMAUtil, API clients, Handler,
 * cache and mapper.
 */
package com.brironia.icma_android.di;

import android.content.SharedPreferences;
import android.os.Handler;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.brironia.icma_android.application.ICMAUtil;
import com.brironia.icma_android.balance.BalanceEventListFragment;
import com.brironia.icma_android.balance.BalanceEventListFragment_MembersInjector;
import com.brironia.icma_android.balance.BalanceLatestEventFragment;
import com.brironia.icma_android.balance.BalanceLatestEventFragment_MembersInjector;
import com.brironia.icma_android.cache.ICMAImageCache;
import com.brironia.icma_android.dial.fragment.DialFragment;
import com.brironia.icma_android.dial.fragment.DialFragment_MembersInjector;
import com.brironia.icma_android.dlh.view.activity.DlhMainActivity;
import com.brironia.icma_android.dlh.view.activity.DlhMainActivity_MembersInjector;
import com.brironia.icma_android.dlh.view.fragment.DLHCurrentConfigurationFragment;
import com.brironia.icma_android.dlh.view.fragment.DLHCurrentConfigurationFragment_MembersInjector;
import com.brironia.icma_android.dlh.view.fragment.DLHEulaContentFragment;
import com.brironia.icma_android.dlh.view.fragment.DLHEulaContentFragment_MembersInjector;
import com.brironia.icma_android.dlh.view.fragment.DLHResetFragment;
import com.brironia.icma_android.dlh.view.fragment.DLHResetFragment_MembersInjector;
import com.brironia.icma_android.dlh.view.fragment.DlhDashboardFragment;
import com.brironia.icma_android.dlh.view.fragment.DlhDashboardFragment_MembersInjector;
import com.brironia.icma_android.dlh.view.fragment.DlhInstructionsFragment;
import com.brironia.icma_android.dlh.view.fragment.DlhInstructionsFragment_MembersInjector;
import com.brironia.icma_android.dlh.view.fragment.DlhInstrumentTypeFragment;
import com.brironia.icma_android.dlh.view.fragment.DlhInstrumentTypeFragment_MembersInjector;
import com.brironia.icma_android.dlh.view.fragment.DlhSetUpCompleteFragment;
import com.brironia.icma_android.dlh.view.fragment.DlhSetUpCompleteFragment_MembersInjector;
import com.brironia.icma_android.dlh.view.fragment.DlhWifiConnectFragment;
import com.brironia.icma_android.dlh.view.fragment.DlhWifiConnectFragment_MembersInjector;
import com.brironia.icma_android.dlh.view.fragment.WifiListFragment;
import com.brironia.icma_android.dlh.view.fragment.WifiListFragment_MembersInjector;
import com.brironia.icma_android.evos.view.EvosInstrumentPropertiesfragment;
import com.brironia.icma_android.evos.view.EvosInstrumentPropertiesfragment_MembersInjector;
import com.brironia.icma_android.evos.view.EvosLightCubeFragment;
import com.brironia.icma_android.evos.view.EvosLightCubeFragment_MembersInjector;
import com.brironia.icma_android.evos.view.EvosTurrentPositionFragment;
import com.brironia.icma_android.evos.view.EvosTurrentPositionFragment_MembersInjector;
import com.brironia.icma_android.fragment.LoginHandsetFragment;
import com.brironia.icma_android.fragment.LoginHandsetFragment_MembersInjector;
import com.brironia.icma_android.fragment.MenuFragment;
import com.brironia.icma_android.fragment.MenuFragment_MembersInjector;
import com.brironia.icma_android.generic_file_based_device.GenericFileBasedDeviceGraphFragment;
import com.brironia.icma_android.generic_file_based_device.GenericFileBasedDeviceGraphFragment_MembersInjector;
import com.brironia.icma_android.injectionlist.fragment.InjectionListFragment;
import com.brironia.icma_android.injectionlist.fragment.InjectionListFragment_MembersInjector;
import com.brironia.icma_android.insight.InsightAlarmListFragment;
import com.brironia.icma_android.insight.InsightAlarmListFragment_MembersInjector;
import com.brironia.icma_android.insight.InsightGraphFragment;
import com.brironia.icma_android.insight.InsightGraphFragment_MembersInjector;
import com.brironia.icma_android.instrumentregistration.view.LinkCodeActivity;
import com.brironia.icma_android.instrumentregistration.view.LinkCodeActivity_MembersInjector;
import com.brironia.icma_android.instrumentregistration.view.LinkCodeEntryFragment;
import com.brironia.icma_android.instrumentregistration.view.LinkCodeEntryFragment_MembersInjector;
import com.brironia.icma_android.instrumentregistration.view.UserPinFragment;
import com.brironia.icma_android.instrumentregistration.view.UserPinFragment_MembersInjector;
import com.brironia.icma_android.instruments.activity.MainActivity;
import com.brironia.icma_android.instruments.activity.MainActivity_MembersInjector;
import com.brironia.icma_android.instruments.fragment.InstrumentListFragment;
import com.brironia.icma_android.instruments.fragment.InstrumentListFragment_MembersInjector;
import com.brironia.icma_android.login.activity.NewLoginActivity;
import com.brironia.icma_android.login.activity.NewLoginActivity_MembersInjector;
import com.brironia.icma_android.massspec.fragment.SwiftGraphFragment;
import com.brironia.icma_android.massspec.fragment.SwiftGraphFragment_MembersInjector;
import com.brironia.icma_android.monarchdial.MonarchDialFragment;
import com.brironia.icma_android.monarchdial.MonarchDialFragment_MembersInjector;
import com.brironia.icma_android.network.MAGApi;
import com.brironia.icma_android.network.MAGApiImpl;
import com.brironia.icma_android.network.MagDLHApi;
import com.brironia.icma_android.protocol.fragment.ProtocolFragment;
import com.brironia.icma_android.protocol.fragment.ProtocolFragment_MembersInjector;
import com.brironia.icma_android.remoteCommands.DataManagerFilesFragment;
import com.brironia.icma_android.remoteCommands.DataManagerFilesFragment_MembersInjector;
import com.brironia.icma_android.remoteCommands.DataManagerFoldersFragment;
import com.brironia.icma_android.remoteCommands.DataManagerFoldersFragment_MembersInjector;
import com.brironia.icma_android.remoteCommands.StopRemoteCommandFragment;
import com.brironia.icma_android.remoteCommands.StopRemoteCommandFragment_MembersInjector;
import com.brironia.icma_android.scheduleinstrument.fragment.CalendarViewFragment;
import com.brironia.icma_android.scheduleinstrument.fragment.CalendarViewFragment_MembersInjector;
import com.brironia.icma_android.scheduleinstrument.fragment.ConfirmScheduleFragment;
import com.brironia.icma_android.scheduleinstrument.fragment.ConfirmScheduleFragment_MembersInjector;
import com.brironia.icma_android.scheduleinstrument.fragment.EditScheduleFragment;
import com.brironia.icma_android.scheduleinstrument.fragment.EditScheduleFragment_MembersInjector;
import com.brironia.icma_android.scheduleinstrument.fragment.ScheduleDetailFragment;
import com.brironia.icma_android.scheduleinstrument.fragment.ScheduleDetailFragment_MembersInjector;
import com.brironia.icma_android.scheduleinstrument.fragment.ScheduleInstrumentListFragment;
import com.brironia.icma_android.scheduleinstrument.fragment.ScheduleInstrumentListFragment_MembersInjector;
import com.brironia.icma_android.scheduleinstrument.fragment.ShowReservedInstrumentsFragment;
import com.brironia.icma_android.scheduleinstrument.fragment.ShowReservedInstrumentsFragment_MembersInjector;
import com.brironia.icma_android.seqstudioflex.view.SeqStudioFlexAllInjectionsFragment;
import com.brironia.icma_android.seqstudioflex.view.SeqStudioFlexAllInjectionsFragment_MembersInjector;
import com.brironia.icma_android.seqstudioflex.view.SeqStudioFlexConsumablesFragment;
import com.brironia.icma_android.seqstudioflex.view.SeqStudioFlexConsumablesFragment_MembersInjector;
import com.brironia.icma_android.seqstudioflex.view.SeqStudioFlexDxInstrumentStatusFragment;
import com.brironia.icma_android.seqstudioflex.view.SeqStudioFlexDxInstrumentStatusFragment_MembersInjector;
import com.brironia.icma_android.seqstudioflex.view.SeqStudioFlexInjectionGroupFragment;
import com.brironia.icma_android.seqstudioflex.view.SeqStudioFlexInjectionGroupFragment_MembersInjector;
import com.brironia.icma_android.seqstudioflex.view.SeqStudioFlexInjectionsListFragment;
import com.brironia.icma_android.seqstudioflex.view.SeqStudioFlexInjectionsListFragment_MembersInjector;
import com.brironia.icma_android.seqstudioflex.view.SeqStudioFlexPlateDetailsFragment;
import com.brironia.icma_android.seqstudioflex.view.SeqStudioFlexPlateDetailsFragment_MembersInjector;
import com.brironia.icma_android.seqstudioflex.view.SeqStudioFlexRawPlotFragment;
import com.brironia.icma_android.seqstudioflex.view.SeqStudioFlexRawPlotFragment_MembersInjector;
import com.brironia.icma_android.skyhigh.view.SkyhighGraphFragment;
import com.brironia.icma_android.skyhigh.view.SkyhighGraphFragment_MembersInjector;
import com.brironia.icma_android.splash.SplashActivity;
import com.brironia.icma_android.splash.SplashActivity_MembersInjector;
import com.brironia.icma_android.ult.alarms.view.UltAlarmListFragment;
import com.brironia.icma_android.ult.alarms.view.UltAlarmListFragment_MembersInjector;
import com.brironia.icma_android.ult.led.view.CSMTelemetryGraphFragment;
import com.brironia.icma_android.ult.led.view.CSMTelemetryGraphFragment_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class DaggerAppComponent implements AppComponent {
  /**
   * Cached ICMAUtil, built from the SharedPreferences and ObjectMapper providers. Most inject
   * helpers read it. MonarchDialFragment and ConfirmScheduleFragment are the exceptions and never
   * receive it.
   */
  private Provider<ICMAUtil> provideICMAUtilProvider;

  /**
   * Single cached ObjectMapper. The ICMAUtil, OkHttpClient and both API factories receive it.
   * InstrumentListFragment, InjectionListFragment, SkyhighGraphFragment and
   * SeqStudioFlexRawPlotFragment also get it directly.
   */
  private Provider<ObjectMapper> provideObjectMapperProvider;

  /**
   * Cached SharedPreferences. No inject helper reads it directly; it is passed only into the
   * ICMAUtil, OkHttpClient and both API factories.
   */
  private Provider<SharedPreferences> provideSharedPreferencesProvider;

  /**
   * Cached OkHttpClient, built from the ObjectMapper, ICMAUtil and SharedPreferences providers.
   * Only the two API factories take it, so both API instances are built against the same client
   * provider.
   */
  private Provider<OkHttpClient> provideOkHttpClientProvider;

  /**
   * Cached MAGApi. Most screens receive it through injectMagApi. The DLH setup screens and
   * WifiListFragment get MagDLHApi instead.
   */
  private Provider<MAGApi> provideMAGAPIProvider;

  /**
   * Cached MagDLHApi. It goes into the DLH screens' injectMagApi setters and into
   * LinkCodeActivity's injectMagDLHApi. In those screens a member called magApi holds this type
   * rather than MAGApi.
   */
  private Provider<MagDLHApi> provideMAGDLHAPIProvider;

  /**
   * Cached Handler from the module. Because DoubleCheck returns one instance, the seven fragments
   * that take a Handler all post to the same object.
   */
  private Provider<Handler> provideHandlerProvider;

  /**
   * Cached image cache. Only InstrumentListFragment, ShowReservedInstrumentsFragment and
   * DlhDashboardFragment receive it.
   */
  private Provider<ICMAImageCache> provideICMAImageCacheProvider;

  /**
   * Private, so Builder.build() is the only way to get a component. Setup runs here, before any
   * inject call can read a provider field, so no inject helper ever meets a null provider.
   */
  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Returns a new, empty Builder. Call appModule() before build(), or build() fails its
   * requirement check.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Wires all eight provider fields and constructs no app objects. Order matters: each factory's
   * create() receives the current value of earlier provider fields. If ICMAUtil were assigned
   * before SharedPreferences, for example, its factory would capture null instead of a provider.
   * The factories receive providers rather than instances, so the real objects wait until an
   * inject helper calls get(). DoubleCheck then keeps the first result for every later get().
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Depends only on the module. It comes first because the ICMAUtil, OkHttpClient and both API
    // factories take this field.
    this.provideObjectMapperProvider =
        DoubleCheck.provider(AppModule_ProvideObjectMapperFactory.create(builder.appModule));

    // Also module-only. It must be set before the four factories below that receive it.
    this.provideSharedPreferencesProvider =
        DoubleCheck.provider(
            AppModule_ProvideSharedPreferencesFactory.create(builder.appModule));

    // Needs the two fields above to be set already. It must itself come before OkHttpClient and
    // both API factories, which each take provideICMAUtilProvider.
    this.provideICMAUtilProvider =
        DoubleCheck.provider(
            AppModule_ProvideICMAUtilFactory.create(
                builder.appModule,
                provideSharedPreferencesProvider,
                provideObjectMapperProvider));

    // Takes three earlier providers. It is placed after ICMAUtil so that it receives a non-null
    // ICMAUtil provider.
    this.provideOkHttpClientProvider =
        DoubleCheck.provider(
            AppModule_ProvideOkHttpClientFactory.create(
                builder.appModule,
                provideObjectMapperProvider,
                provideICMAUtilProvider,
                provideSharedPreferencesProvider));

    // Receives the same four providers as the DLH API below; only the factory differs. Wrapping it
    // in DoubleCheck keeps one MAGApi per component.
    this.provideMAGAPIProvider =
        DoubleCheck.provider(
            AppModule_ProvideMAGAPIFactory.create(
                builder.appModule,
                provideObjectMapperProvider,
                provideOkHttpClientProvider,
                provideSharedPreferencesProvider,
                provideICMAUtilProvider));

    // Sees the same OkHttpClient provider as MAGApi. Both API instances therefore draw on the one
    // cached client.
    this.provideMAGDLHAPIProvider =
        DoubleCheck.provider(
            AppModule_ProvideMAGDLHAPIFactory.create(
                builder.appModule,
                provideObjectMapperProvider,
                provideOkHttpClientProvider,
                provideSharedPreferencesProvider,
                provideICMAUtilProvider));

    // Module-only, and no other factory takes it, so its place in this sequence does not affect
    // the others.
    this.provideHandlerProvider =
        DoubleCheck.provider(AppModule_ProvideHandlerFactory.create(builder.appModule));

    // Module-only like the Handler. It is last only by position; nothing below depends on it.
    this.provideICMAImageCacheProvider =
        DoubleCheck.provider(AppModule_ProvideICMAImageCacheFactory.create(builder.appModule));
  }

  /**
   * Java picks the overload from the argument's static type. A subclass instance held in a
   * parent-typed variable gets only the parent's members filled.
   */
  @Override
  public void inject(SplashActivity activity) {
    // The helper's return value is dropped; the caller keeps its own reference to the same object.
    injectSplashActivity(activity);
  }

  @Override
  public void inject(LoginHandsetFragment fragment) {
    injectLoginHandsetFragment(fragment);
  }

  @Override
  public void inject(NewLoginActivity activity) {
    injectNewLoginActivity(activity);
  }

  @Override
  public void inject(ProtocolFragment protocolFragment) {
    injectProtocolFragment(protocolFragment);
  }

  @Override
  public void inject(SwiftGraphFragment swiftGraphFragment) {
    injectSwiftGraphFragment(swiftGraphFragment);
  }

  @Override
  public void inject(DlhInstructionsFragment dlhInstructionsFragment) {
    injectDlhInstructionsFragment(dlhInstructionsFragment);
  }

  @Override
  public void inject(WifiListFragment wifiListFragment) {
    injectWifiListFragment(wifiListFragment);
  }

  /**
   * Does nothing: the cache passed in keeps whatever members it already had. The cache handed to
   * screens comes from provideICMAImageCacheProvider, not through this method.
   */
  @Override
  public void inject(ICMAImageCache icmaImageCache) {}

  @Override
  public void inject(DlhInstrumentTypeFragment dlhInstrumentTypeFragment) {
    injectDlhInstrumentTypeFragment(dlhInstrumentTypeFragment);
  }

  @Override
  public void inject(DlhWifiConnectFragment dlhWifiConnectFragment) {
    injectDlhWifiConnectFragment(dlhWifiConnectFragment);
  }

  /**
   * Only ICMAUtil is supplied to this activity. Its child DLH fragments get the DLH API through
   * their own overloads.
   */
  @Override
  public void inject(DlhMainActivity dlhMainActivity) {
    injectDlhMainActivity(dlhMainActivity);
  }

  @Override
  public void inject(DlhSetUpCompleteFragment dlhSetUpCompleteFragment) {
    injectDlhSetUpCompleteFragment(dlhSetUpCompleteFragment);
  }

  @Override
  public void inject(MenuFragment menuFragment) {
    injectMenuFragment(menuFragment);
  }

  @Override
  public void inject(CSMTelemetryGraphFragment csmTelemetryGraphFragment) {
    injectCSMTelemetryGraphFragment(csmTelemetryGraphFragment);
  }

  @Override
  public void inject(InstrumentListFragment instrumentListFragment) {
    injectInstrumentListFragment(instrumentListFragment);
  }

  /**
   * Also a no-op. Calling it sets nothing on the MAGApiImpl passed in.
   */
  @Override
  public void inject(MAGApiImpl magApi) {}

  @Override
  public void inject(UltAlarmListFragment ultAlarmListFragment) {
    injectUltAlarmListFragment(ultAlarmListFragment);
  }

  @Override
  public void inject(InsightAlarmListFragment insightAlarmListFragment) {
    injectInsightAlarmListFragment(insightAlarmListFragment);
  }

  @Override
  public void inject(EditScheduleFragment editScheduleFragment) {
    injectEditScheduleFragment(editScheduleFragment);
  }

  @Override
  public void inject(ShowReservedInstrumentsFragment showReservedInstrumentsFragment) {
    injectShowReservedInstrumentsFragment(showReservedInstrumentsFragment);
  }

  @Override
  public void inject(DLHResetFragment dlhResetFragment) {
    injectDLHResetFragment(dlhResetFragment);
  }

  @Override
  public void inject(DLHCurrentConfigurationFragment dlhCurrentConfigurationFragment) {
    injectDLHCurrentConfigurationFragment(dlhCurrentConfigurationFragment);
  }

  @Override
  public void inject(DlhDashboardFragment dlhDashboardFragment) {
    injectDlhDashboardFragment(dlhDashboardFragment);
  }

  @Override
  public void inject(DLHEulaContentFragment dlhEulaContentFragment) {
    injectDLHEulaContentFragment(dlhEulaContentFragment);
  }

  /**
   * Routes to the only helper that hands out both API types.
   */
  @Override
  public void inject(LinkCodeActivity linkCodeActivity) {
    injectLinkCodeActivity(linkCodeActivity);
  }

  @Override
  public void inject(LinkCodeEntryFragment linkCodeEntryFragment) {
    injectLinkCodeEntryFragment(linkCodeEntryFragment);
  }

  @Override
  public void inject(EvosInstrumentPropertiesfragment evosInstrumentPropertiesfragment) {
    injectEvosInstrumentPropertiesfragment(evosInstrumentPropertiesfragment);
  }

  @Override
  public void inject(EvosLightCubeFragment evosLightCubeFragment) {
    injectEvosLightCubeFragment(evosLightCubeFragment);
  }

  @Override
  public void inject(EvosTurrentPositionFragment evosTurrentPositionFragment) {
    injectEvosTurrentPositionFragment(evosTurrentPositionFragment);
  }

  @Override
  public void inject(DialFragment dialFragment) {
    injectDialFragment(dialFragment);
  }

  @Override
  public void inject(DataManagerFoldersFragment dataManagerFoldersFragment) {
    injectDataManagerFoldersFragment(dataManagerFoldersFragment);
  }

  @Override
  public void inject(DataManagerFilesFragment dataManagerFilesFragment) {
    injectDataManagerFilesFragment(dataManagerFilesFragment);
  }

  /**
   * The main activity receives only ICMAUtil. Its fragments must each be injected separately to
   * get an API.
   */
  @Override
  public void inject(MainActivity mainActivity) {
    injectMainActivity(mainActivity);
  }

  @Override
  public void inject(StopRemoteCommandFragment stopRemoteCommandFragment) {
    injectStopRemoteCommandFragment(stopRemoteCommandFragment);
  }

  /**
   * Leads to a helper that sets the API alone, with no ICMAUtil.
   */
  @Override
  public void inject(MonarchDialFragment monarchDialFragment) {
    injectMonarchDialFragment(monarchDialFragment);
  }

  @Override
  public void inject(InjectionListFragment injectionListFragment) {
    injectInjectionListFragment(injectionListFragment);
  }

  @Override
  public void inject(ScheduleInstrumentListFragment scheduleInstrumentListFragment) {
    injectScheduleInstrumentListFragment(scheduleInstrumentListFragment);
  }

  @Override
  public void inject(UserPinFragment userPinFragment) {
    injectUserPinFragment(userPinFragment);
  }

  @Override
  public void inject(CalendarViewFragment calendarViewFragment) {
    injectCalendarViewFragment(calendarViewFragment);
  }

  @Override
  public void inject(SkyhighGraphFragment skyhighGraphFragment) {
    injectSkyhighGraphFragment(skyhighGraphFragment);
  }

  @Override
  public void inject(SeqStudioFlexPlateDetailsFragment seqStudioFlexPlateDetailsFragment) {
    injectSeqStudioFlexPlateDetailsFragment(seqStudioFlexPlateDetailsFragment);
  }

  @Override
  public void inject(SeqStudioFlexAllInjectionsFragment seqStudioFlexAllInjectionsFragment) {
    injectSeqStudioFlexAllInjectionsFragment(seqStudioFlexAllInjectionsFragment);
  }

  @Override
  public void inject(SeqStudioFlexConsumablesFragment seqStudioFlexConsumablesFragment) {
    injectSeqStudioFlexConsumablesFragment(seqStudioFlexConsumablesFragment);
  }

  @Override
  public void inject(SeqStudioFlexDxInstrumentStatusFragment seqStudioFlexDxInstrumentStatusFragment) {
    injectSeqStudioFlexDxInstrumentStatusFragment(seqStudioFlexDxInstrumentStatusFragment);
  }

  @Override
  public void inject(SeqStudioFlexInjectionsListFragment seqStudioFlexInjectionsListFragment) {
    injectSeqStudioFlexInjectionsListFragment(seqStudioFlexInjectionsListFragment);
  }

  @Override
  public void inject(SeqStudioFlexInjectionGroupFragment seqStudioFlexInjectionGroupFragment) {
    injectSeqStudioFlexInjectionGroupFragment(seqStudioFlexInjectionGroupFragment);
  }

  @Override
  public void inject(SeqStudioFlexRawPlotFragment seqStudioFlexRawPlotFragment) {
    injectSeqStudioFlexRawPlotFragment(seqStudioFlexRawPlotFragment);
  }

  @Override
  public void inject(InsightGraphFragment insightGraphFragment) {
    injectInsightGraphFragment(insightGraphFragment);
  }

  @Override
  public void inject(GenericFileBasedDeviceGraphFragment genericFileBasedDeviceGraphFragment) {
    injectGenericFileBasedDeviceGraphFragment(genericFileBasedDeviceGraphFragment);
  }

  /**
   * Leads to a helper that sets the API and Handler but not ICMAUtil.
   */
  @Override
  public void inject(ConfirmScheduleFragment confirmScheduleFragment) {
    injectConfirmScheduleFragment(confirmScheduleFragment);
  }

  @Override
  public void inject(ScheduleDetailFragment scheduleDetailFragment) {
    injectScheduleDetailFragment(scheduleDetailFragment);
  }

  @Override
  public void inject(BalanceEventListFragment balanceEventListFragment) {
    injectBalanceEventListFragment(balanceEventListFragment);
  }

  @Override
  public void inject(BalanceLatestEventFragment balanceLatestEventFragment) {
    injectBalanceLatestEventFragment(balanceLatestEventFragment);
  }

  /**
   * Each get() returns the component's cached instance. The first call anywhere creates it, so
   * whichever screen is injected first pays the construction cost. For example, if SplashActivity
   * is injected first, the MAGApi get() here causes MAGApi to be created, and later helpers reuse
   * it.
   */
  private SplashActivity injectSplashActivity(SplashActivity instance) {
    SplashActivity_MembersInjector.injectMagApi(instance, provideMAGAPIProvider.get());
    SplashActivity_MembersInjector.injectIcmaUtil(instance, provideICMAUtilProvider.get());
    return instance;
  }

  /**
   * Same pair as the splash screen, MAGApi then ICMAUtil, read from the same cached providers, so
   * both screens hold identical objects.
   */
  private LoginHandsetFragment injectLoginHandsetFragment(LoginHandsetFragment instance) {
    LoginHandsetFragment_MembersInjector.injectMagApi(instance, provideMAGAPIProvider.get());
    LoginHandsetFragment_MembersInjector.injectIcmaUtil(instance, provideICMAUtilProvider.get());
    return instance;
  }

  private NewLoginActivity injectNewLoginActivity(NewLoginActivity instance) {
    NewLoginActivity_MembersInjector.injectMagApi(instance, provideMAGAPIProvider.get());
    NewLoginActivity_MembersInjector.injectIcmaUtil(instance, provideICMAUtilProvider.get());
    return instance;
  }

  private ProtocolFragment injectProtocolFragment(ProtocolFragment instance) {
    ProtocolFragment_MembersInjector.injectMagApi(instance, provideMAGAPIProvider.get());
    ProtocolFragment_MembersInjector.injectIcmaUtil(instance, provideICMAUtilProvider.get());
    return instance;
  }

  private SwiftGraphFragment injectSwiftGraphFragment(SwiftGraphFragment instance) {
    SwiftGraphFragment_MembersInjector.injectMagApi(instance, provideMAGAPIProvider.get());
    SwiftGraphFragment_MembersInjector.injectIcmaUtil(instance, provideICMAUtilProvider.get());
    return instance;
  }

  private DlhInstructionsFragment injectDlhInstructionsFragment(
      DlhInstructionsFragment instance) {
    // ICMAUtil is set before the API here. The member named magApi receives the MagDLHApi
    // instance, not MAGApi.
    DlhInstructionsFragment_MembersInjector.injectIcmaUtil(instance, provideICMAUtilProvider.get());
    DlhInstructionsFragment_MembersInjector.injectMagApi(instance, provideMAGDLHAPIProvider.get());
    return instance;
  }

  private WifiListFragment injectWifiListFragment(WifiListFragment instance) {
    // Same wiring as the other DLH setup screens: shared ICMAUtil plus the DLH API.
    WifiListFragment_MembersInjector.injectIcmaUtil(instance, provideICMAUtilProvider.get());
    WifiListFragment_MembersInjector.injectMagApi(instance, provideMAGDLHAPIProvider.get());
    return instance;
  }

  private DlhInstrumentTypeFragment injectDlhInstrumentTypeFragment(
      DlhInstrumentTypeFragment instance) {
    // Same DLH wiring. Swapping to provideMAGAPIProvider would fail to compile unless the member's
    // type changed, since the setter takes the DLH type.
    DlhInstrumentTypeFragment_MembersInjector.injectIcmaUtil(instance, provideICMAUtilProvider.get());
    DlhInstrumentTypeFragment_MembersInjector.injectMagApi(instance, provideMAGDLHAPIProvider.get());
    return instance;
  }

  private DlhWifiConnectFragment injectDlhWifiConnectFragment(DlhWifiConnectFragment instance) {
    // DLH API plus ICMAUtil, both shared with the other DLH fragments.
    DlhWifiConnectFragment_MembersInjector.injectIcmaUtil(instance, provideICMAUtilProvider.get());
    DlhWifiConnectFragment_MembersInjector.injectMagApi(instance, provideMAGDLHAPIProvider.get());
    return instance;
  }

  private DlhMainActivity injectDlhMainActivity(DlhMainActivity instance) {
    // One member only. The activity holds no API reference of its own.
    DlhMainActivity_MembersInjector.injectIcmaUtil(instance, provideICMAUtilProvider.get());
    return instance;
  }

  private DlhSetUpCompleteFragment injectDlhSetUpCompleteFragment(
      DlhSetUpCompleteFragment instance) {
    // Receives only ICMAUtil, like DlhMainActivity and DLHResetFragment.
    DlhSetUpCompleteFragment_MembersInjector.injectIcmaUtil(instance, provideICMAUtilProvider.get());
    return instance;
  }

  private MenuFragment injectMenuFragment(MenuFragment instance) {
    MenuFragment_MembersInjector.injectMagApi(instance, provideMAGAPIProvider.get());
    MenuFragment_MembersInjector.injectIcmaUtil(instance, provideICMAUtilProvider.get());
    return instance;
  }

  private CSMTelemetryGraphFragment injectCSMTelemetryGraphFragment(
      CSMTelemetryGraphFragment instance) {
    // Receives the shared Handler along with the API and ICMAUtil. Anything this fragment posts
    // there goes to the same Handler the other six Handler users hold.
    CSMTelemetryGraphFragment_MembersInjector.injectMagApi(instance, provideMAGAPIProvider.get());
    CSMTelemetryGraphFragment_MembersInjector.injectHandler(instance, provideHandlerProvider.get());
    CSMTelemetryGraphFragment_MembersInjector.injectIcmaUtil(instance, provideICMAUtilProvider.get());
    return instance;
  }

  private InstrumentListFragment injectInstrumentListFragment(
      InstrumentListFragment instance) {
    // Receives four members, the most of any helper: ICMAUtil, MAGApi, the image cache and the
    // ObjectMapper.
    InstrumentListFragment_MembersInjector.injectIcmaUtil(instance, provideICMAUtilProvider.get());
    InstrumentListFragment_MembersInjector.injectMagApi(instance, provideMAGAPIProvider.get());
    InstrumentListFragment_MembersInjector.injectIcmaImageCache(instance, provideICMAImageCacheProvider.get());
    InstrumentListFragment_MembersInjector.injectObjectMapper(instance, provideObjectMapperProvider.get());
    return instance;
  }

  private UltAlarmListFragment injectUltAlarmListFragment(UltAlarmListFragment instance) {
    // Standard pair of MAGApi and ICMAUtil.
    UltAlarmListFragment_MembersInjector.injectMagApi(instance, provideMAGAPIProvider.get());
    UltAlarmListFragment_MembersInjector.injectIcmaUtil(instance, provideICMAUtilProvider.get());
    return instance;
  }

  private InsightAlarmListFragment injectInsightAlarmListFragment(
      InsightAlarmListFragment instance) {
    // Same pair as the ULT alarm list.
    InsightAlarmListFragment_MembersInjector.injectMagApi(instance, provideMAGAPIProvider.get());
    InsightAlarmListFragment_MembersInjector.injectIcmaUtil(instance, provideICMAUtilProvider.get());
    return instance;
  }

  private EditScheduleFragment injectEditScheduleFragment(EditScheduleFragment instance) {
    // Takes the shared Handler as well as the API and ICMAUtil.
    EditScheduleFragment_MembersInjector.injectMagApi(instance, provideMAGAPIProvider.get());
    EditScheduleFragment_MembersInjector.injectHandler(instance, provideHandlerProvider.get());
    EditScheduleFragment_MembersInjector.injectIcmaUtil(instance, provideICMAUtilProvider.get());
    return instance;
  }

  private ShowReservedInstrumentsFragment injectShowReservedInstrumentsFragment(
      ShowReservedInstrumentsFragment instance) {
    // Receives the image cache, the same cached instance InstrumentListFragment and
    // DlhDashboardFragment get.
    ShowReservedInstrumentsFragment_MembersInjector.injectMagApi(instance, provideMAGAPIProvider.get());
    ShowReservedInstrumentsFragment_MembersInjector.injectIcmaImageCache(instance, provideICMAImageCacheProvider.get());
    ShowReservedInstrumentsFragment_MembersInjector.injectIcmaUtil(instance, provideICMAUtilProvider.get());
    return instance;
  }

  private DLHResetFragment injectDLHResetFragment(DLHResetFragment instance) {
    // Only ICMAUtil; this reset screen gets no API instance from the component.
    DLHResetFragment_MembersInjector.injectIcmaUtil(instance, provideICMAUtilProvider.get());
    return instance;
  }

  private DLHCurrentConfigurationFragment injectDLHCurrentConfigurationFragment(
      DLHCurrentConfigurationFragment instance) {
    // ICMAUtil then the DLH API.
    DLHCurrentConfigurationFragment_MembersInjector.injectIcmaUtil(instance, provideICMAUtilProvider.get());
    DLHCurrentConfigurationFragment_MembersInjector.injectMagApi(instance, provideMAGDLHAPIProvider.get());
    return instance;
  }

  private DlhDashboardFragment injectDlhDashboardFragment(DlhDashboardFragment instance) {
    // The only DLH screen that also receives the image cache.
    DlhDashboardFragment_MembersInjector.injectIcmaUtil(instance, provideICMAUtilProvider.get());
    DlhDashboardFragment_MembersInjector.injectMagApi(instance, provideMAGDLHAPIProvider.get());
    DlhDashboardFragment_MembersInjector.injectIcmaImageCache(instance, provideICMAImageCacheProvider.get());
    return instance;
  }

  private DLHEulaContentFragment injectDLHEulaContentFragment(DLHEulaContentFragment instance) {
    // DLH API plus ICMAUtil.
    DLHEulaContentFragment_MembersInjector.injectIcmaUtil(instance, provideICMAUtilProvider.get());
    DLHEulaContentFragment_MembersInjector.injectMagApi(instance, provideMAGDLHAPIProvider.get());
    return instance;
  }

  private LinkCodeActivity injectLinkCodeActivity(LinkCodeActivity instance) {
    // Receives MAGApi and MagDLHApi together; no other helper sets both.
    LinkCodeActivity_MembersInjector.injectMagApi(instance, provideMAGAPIProvider.get());
    LinkCodeActivity_MembersInjector.injectIcmaUtil(instance, provideICMAUtilProvider.get());
    LinkCodeActivity_MembersInjector.injectMagDLHApi(instance, provideMAGDLHAPIProvider.get());
    return instance;
  }

  private LinkCodeEntryFragment injectLinkCodeEntryFragment(LinkCodeEntryFragment instance) {
    // Uses the MAGApi, not the DLH one, unlike the activity above, which holds both.
    LinkCodeEntryFragment_MembersInjector.injectIcmaUtil(instance, provideICMAUtilProvider.get());
    LinkCodeEntryFragment_MembersInjector.injectMagApi(instance, provideMAGAPIProvider.get());
    return instance;
  }

  private EvosInstrumentPropertiesfragment injectEvosInstrumentPropertiesfragment(
      EvosInstrumentPropertiesfragment instance) {
    // MAGApi plus ICMAUtil. The two sibling Evos fragments below get ICMAUtil only.
    EvosInstrumentPropertiesfragment_MembersInjector.injectIcmaUtil(instance, provideICMAUtilProvider.get());
    EvosInstrumentPropertiesfragment_MembersInjector.injectMagApi(instance, provideMAGAPIProvider.get());
    return instance;
  }

  private EvosLightCubeFragment injectEvosLightCubeFragment(EvosLightCubeFragment instance) {
    // ICMAUtil only.
    EvosLightCubeFragment_MembersInjector.injectIcmaUtil(instance, provideICMAUtilProvider.get());
    return instance;
  }

  private EvosTurrentPositionFragment injectEvosTurrentPositionFragment(
      EvosTurrentPositionFragment instance) {
    // ICMAUtil only.
    EvosTurrentPositionFragment_MembersInjector.injectIcmaUtil(instance, provideICMAUtilProvider.get());
    return instance;
  }

  private DialFragment injectDialFragment(DialFragment instance) {
    // Standard MAGApi and ICMAUtil pair.
    DialFragment_MembersInjector.injectMagApi(instance, provideMAGAPIProvider.get());
    DialFragment_MembersInjector.injectIcmaUtil(instance, provideICMAUtilProvider.get());
    return instance;
  }

  private DataManagerFoldersFragment injectDataManagerFoldersFragment(
      DataManagerFoldersFragment instance) {
    // ICMAUtil then MAGApi; the files fragment below has the same wiring.
    DataManagerFoldersFragment_MembersInjector.injectIcmaUtil(instance, provideICMAUtilProvider.get());
    DataManagerFoldersFragment_MembersInjector.injectMagApi(instance, provideMAGAPIProvider.get());
    return instance;
  }

  private DataManagerFilesFragment injectDataManagerFilesFragment(
      DataManagerFilesFragment instance) {
    // Same two members as the folders fragment, so both list from one API instance.
    DataManagerFilesFragment_MembersInjector.injectIcmaUtil(instance, provideICMAUtilProvider.get());
    DataManagerFilesFragment_MembersInjector.injectMagApi(instance, provideMAGAPIProvider.get());
    return instance;
  }

  private MainActivity injectMainActivity(MainActivity instance) {
    // Only ICMAUtil.
    MainActivity_MembersInjector.injectIcmaUtil(instance, provideICMAUtilProvider.get());
    return instance;
  }

  private StopRemoteCommandFragment injectStopRemoteCommandFragment(
      StopRemoteCommandFragment instance) {
    // ICMAUtil then MAGApi.
    StopRemoteCommandFragment_MembersInjector.injectIcmaUtil(instance, provideICMAUtilProvider.get());
    StopRemoteCommandFragment_MembersInjector.injectMagApi(instance, provideMAGAPIProvider.get());
    return instance;
  }

  private MonarchDialFragment injectMonarchDialFragment(MonarchDialFragment instance) {
    // Only MAGApi; any ICMAUtil this fragment uses is not supplied here.
    MonarchDialFragment_MembersInjector.injectMagApi(instance, provideMAGAPIProvider.get());
    return instance;
  }

  private InjectionListFragment injectInjectionListFragment(InjectionListFragment instance) {
    // Adds the shared ObjectMapper to the usual pair.
    InjectionListFragment_MembersInjector.injectMagApi(instance, provideMAGAPIProvider.get());
    InjectionListFragment_MembersInjector.injectIcmaUtil(instance, provideICMAUtilProvider.get());
    InjectionListFragment_MembersInjector.injectObjectMapper(instance, provideObjectMapperProvider.get());
    return instance;
  }

  private ScheduleInstrumentListFragment injectScheduleInstrumentListFragment(
      ScheduleInstrumentListFragment instance) {
    // Standard pair.
    ScheduleInstrumentListFragment_MembersInjector.injectMagApi(instance, provideMAGAPIProvider.get());
    ScheduleInstrumentListFragment_MembersInjector.injectIcmaUtil(instance, provideICMAUtilProvider.get());
    return instance;
  }

  private UserPinFragment injectUserPinFragment(UserPinFragment instance) {
    // Standard pair.
    UserPinFragment_MembersInjector.injectMagApi(instance, provideMAGAPIProvider.get());
    UserPinFragment_MembersInjector.injectIcmaUtil(instance, provideICMAUtilProvider.get());
    return instance;
  }

  private CalendarViewFragment injectCalendarViewFragment(CalendarViewFragment instance) {
    // Standard pair.
    CalendarViewFragment_MembersInjector.injectMagApi(instance, provideMAGAPIProvider.get());
    CalendarViewFragment_MembersInjector.injectIcmaUtil(instance, provideICMAUtilProvider.get());
    return instance;
  }

  private SkyhighGraphFragment injectSkyhighGraphFragment(SkyhighGraphFragment instance) {
    // Receives four members: API, Handler, ICMAUtil and ObjectMapper. It is the only Handler user
    // that also gets the mapper.
    SkyhighGraphFragment_MembersInjector.injectMagApi(instance, provideMAGAPIProvider.get());
    SkyhighGraphFragment_MembersInjector.injectHandler(instance, provideHandlerProvider.get());
    SkyhighGraphFragment_MembersInjector.injectIcmaUtil(instance, provideICMAUtilProvider.get());
    SkyhighGraphFragment_MembersInjector.injectObjectMapper(instance, provideObjectMapperProvider.get());
    return instance;
  }

  private SeqStudioFlexPlateDetailsFragment injectSeqStudioFlexPlateDetailsFragment(
      SeqStudioFlexPlateDetailsFragment instance) {
    // The seven SeqStudioFlex helpers all set MAGApi then ICMAUtil. Only the raw plot one adds the
    // ObjectMapper.
    SeqStudioFlexPlateDetailsFragment_MembersInjector.injectMagApi(instance, provideMAGAPIProvider.get());
    SeqStudioFlexPlateDetailsFragment_MembersInjector.injectIcmaUtil(instance, provideICMAUtilProvider.get());
    return instance;
  }

  private SeqStudioFlexAllInjectionsFragment injectSeqStudioFlexAllInjectionsFragment(
      SeqStudioFlexAllInjectionsFragment instance) {
    // Standard pair.
    SeqStudioFlexAllInjectionsFragment_MembersInjector.injectMagApi(instance, provideMAGAPIProvider.get());
    SeqStudioFlexAllInjectionsFragment_MembersInjector.injectIcmaUtil(instance, provideICMAUtilProvider.get());
    return instance;
  }

  private SeqStudioFlexConsumablesFragment injectSeqStudioFlexConsumablesFragment(
      SeqStudioFlexConsumablesFragment instance) {
    // Standard pair.
    SeqStudioFlexConsumablesFragment_MembersInjector.injectMagApi(instance, provideMAGAPIProvider.get());
    SeqStudioFlexConsumablesFragment_MembersInjector.injectIcmaUtil(instance, provideICMAUtilProvider.get());
    return instance;
  }

  private SeqStudioFlexDxInstrumentStatusFragment injectSeqStudioFlexDxInstrumentStatusFragment(
      SeqStudioFlexDxInstrumentStatusFragment instance) {
    // Standard pair.
    SeqStudioFlexDxInstrumentStatusFragment_MembersInjector.injectMagApi(instance, provideMAGAPIProvider.get());
    SeqStudioFlexDxInstrumentStatusFragment_MembersInjector.injectIcmaUtil(instance, provideICMAUtilProvider.get());
    return instance;
  }

  private SeqStudioFlexInjectionsListFragment injectSeqStudioFlexInjectionsListFragment(
      SeqStudioFlexInjectionsListFragment instance) {
    // Standard pair.
    SeqStudioFlexInjectionsListFragment_MembersInjector.injectMagApi(instance, provideMAGAPIProvider.get());
    SeqStudioFlexInjectionsListFragment_MembersInjector.injectIcmaUtil(instance, provideICMAUtilProvider.get());
    return instance;
  }

  private SeqStudioFlexInjectionGroupFragment injectSeqStudioFlexInjectionGroupFragment(
      SeqStudioFlexInjectionGroupFragment instance) {
    // Standard pair.
    SeqStudioFlexInjectionGroupFragment_MembersInjector.injectMagApi(instance, provideMAGAPIProvider.get());
    SeqStudioFlexInjectionGroupFragment_MembersInjector.injectIcmaUtil(instance, provideICMAUtilProvider.get());
    return instance;
  }

  private SeqStudioFlexRawPlotFragment injectSeqStudioFlexRawPlotFragment(
      SeqStudioFlexRawPlotFragment instance) {
    // Also receives the ObjectMapper, the same instance the ICMAUtil and API factories were given.
    SeqStudioFlexRawPlotFragment_MembersInjector.injectMagApi(instance, provideMAGAPIProvider.get());
    SeqStudioFlexRawPlotFragment_MembersInjector.injectIcmaUtil(instance, provideICMAUtilProvider.get());
    SeqStudioFlexRawPlotFragment_MembersInjector.injectObjectMapper(instance, provideObjectMapperProvider.get());
    return instance;
  }

  private InsightGraphFragment injectInsightGraphFragment(InsightGraphFragment instance) {
    // API, shared Handler and ICMAUtil.
    InsightGraphFragment_MembersInjector.injectMagApi(instance, provideMAGAPIProvider.get());
    InsightGraphFragment_MembersInjector.injectHandler(instance, provideHandlerProvider.get());
    InsightGraphFragment_MembersInjector.injectIcmaUtil(instance, provideICMAUtilProvider.get());
    return instance;
  }

  private GenericFileBasedDeviceGraphFragment injectGenericFileBasedDeviceGraphFragment(
      GenericFileBasedDeviceGraphFragment instance) {
    // Same three members as the Insight graph, including the shared Handler.
    GenericFileBasedDeviceGraphFragment_MembersInjector.injectMagApi(instance, provideMAGAPIProvider.get());
    GenericFileBasedDeviceGraphFragment_MembersInjector.injectHandler(instance, provideHandlerProvider.get());
    GenericFileBasedDeviceGraphFragment_MembersInjector.injectIcmaUtil(instance, provideICMAUtilProvider.get());
    return instance;
  }

  private ConfirmScheduleFragment injectConfirmScheduleFragment(ConfirmScheduleFragment instance) {
    // API and Handler only, no ICMAUtil, unlike ScheduleDetailFragment below.
    ConfirmScheduleFragment_MembersInjector.injectMagApi(instance, provideMAGAPIProvider.get());
    ConfirmScheduleFragment_MembersInjector.injectHandler(instance, provideHandlerProvider.get());
    return instance;
  }

  private ScheduleDetailFragment injectScheduleDetailFragment(ScheduleDetailFragment instance) {
    // API, Handler and ICMAUtil.
    ScheduleDetailFragment_MembersInjector.injectMagApi(instance, provideMAGAPIProvider.get());
    ScheduleDetailFragment_MembersInjector.injectHandler(instance, provideHandlerProvider.get());
    ScheduleDetailFragment_MembersInjector.injectIcmaUtil(instance, provideICMAUtilProvider.get());
    return instance;
  }

  private BalanceEventListFragment injectBalanceEventListFragment(BalanceEventListFragment instance) {
    // Standard pair.
    BalanceEventListFragment_MembersInjector.injectMagApi(instance, provideMAGAPIProvider.get());
    BalanceEventListFragment_MembersInjector.injectIcmaUtil(instance, provideICMAUtilProvider.get());
    return instance;
  }

  private BalanceLatestEventFragment injectBalanceLatestEventFragment(
      BalanceLatestEventFragment instance) {
    // Standard pair, matching the event list fragment.
    BalanceLatestEventFragment_MembersInjector.injectMagApi(instance, provideMAGAPIProvider.get());
    BalanceLatestEventFragment_MembersInjector.injectIcmaUtil(instance, provideICMAUtilProvider.get());
    return instance;
  }

  /**
   * Collects the one required module. Each build() call makes a new component with its own
   * provider fields, so two built components share no cached instances.
   */
  public static final class Builder {
    /**
     * Null until appModule() is called. build() checks it.
     */
    private AppModule appModule;

    /**
     * Private, so builders come only from DaggerAppComponent.builder().
     */
    private Builder() {}

    /**
     * checkBuilderRequirement throws IllegalStateException if appModule was never set. Otherwise
     * the new component reads this builder's module once, in initialize().
     */
    public AppComponent build() {
      // Fails fast here rather than letting a null module reach the factories in initialize().
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      return new DaggerAppComponent(this);
    }

    /**
     * Rejects null immediately with a NullPointerException from checkNotNull. A second call
     * replaces the earlier module, and returning this allows chained calls before build().
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }
  }
}
