/*
 * Dagger members injector for SplashActivity that sets its MAGApi and ICMAUtil fields. create
 * builds it from two providers, and injectMembers pulls one value from each provider per call.
 * Each value goes to the matching static setter, which writes the field directly, so those fields
 * must remain visible to this package.
 */
package com.brironia.icma_android.splash;

import com.brironia.icma_android.application.ICMAUtil;
import com.brironia.icma_android.network.MAGApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {

    private final Provider<MAGApi> magApiProvider;
    private final Provider<ICMAUtil> icmaUtilProvider;

    public SplashActivity_MembersInjector(Provider<MAGApi> magApiProvider,
                                          Provider<ICMAUtil> icmaUtilProvider) {
        this.magApiProvider = magApiProvider;
        this.icmaUtilProvider = icmaUtilProvider;
    }

    public static MembersInjector<SplashActivity> create(Provider<MAGApi> magApiProvider,
                                                         Provider<ICMAUtil> icmaUtilProvider){
        return new SplashActivity_MembersInjector(magApiProvider,icmaUtilProvider);
    }

    @Override
    public void injectMembers(SplashActivity instance) {
        // Providers are only queried here, so each injection gets whatever the bindings supply at
        // that moment.
        injectMagApi(instance, magApiProvider.get());
        injectIcmaUtil(instance, icmaUtilProvider.get());
    }

    public static void injectMagApi(SplashActivity instance, MAGApi magApi) {
        instance.magApi = magApi;
    }

    public static void injectIcmaUtil(SplashActivity instance, ICMAUtil icmaUtil) {
        instance.icmaUtil = icmaUtil;
    }
}
