/*
 * Sets the two injected fields of SeqStudioFlexInjectionsListFragment, MAGApi and ICMAUtil, from
 * Dagger providers. The component gets an injector through create. It then calls injectMembers,
 * which takes one value from each provider and assigns it through a static setter. The fragment's
 * onCreateView starts this through its component before it uses either field.
 */
package com.brironia.icma_android.seqstudioflex.view;

import com.brironia.icma_android.application.ICMAUtil;
import com.brironia.icma_android.network.MAGApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SeqStudioFlexInjectionsListFragment_MembersInjector implements MembersInjector<SeqStudioFlexInjectionsListFragment> {
    private final Provider<MAGApi> magApiProvider;
    private final Provider<ICMAUtil> icmaUtilProvider;

    public SeqStudioFlexInjectionsListFragment_MembersInjector(Provider<MAGApi> magApiProvider, Provider<ICMAUtil> icmaUtilProvider) {
        this.magApiProvider = magApiProvider;
        this.icmaUtilProvider = icmaUtilProvider;
    }

    public static MembersInjector<SeqStudioFlexInjectionsListFragment> create(Provider<MAGApi> magApiProvider, Provider<ICMAUtil> icmaUtilProvider) {
        return new SeqStudioFlexInjectionsListFragment_MembersInjector(magApiProvider, icmaUtilProvider);
    }

    @Override
    public void injectMembers(SeqStudioFlexInjectionsListFragment instance) {
        // Each call asks the providers again, so the binding's scope decides whether instances are
        // shared.
        injectMagApi(instance, magApiProvider.get());
        injectIcmaUtil(instance, icmaUtilProvider.get());
    }

    public static void injectMagApi(SeqStudioFlexInjectionsListFragment instance, MAGApi magApi) {
        instance.magApi = magApi;
    }

    public static void injectIcmaUtil(SeqStudioFlexInjectionsListFragment instance, ICMAUtil icmaUtil) {
        instance.icmaUtil = icmaUtil;
    }
}
