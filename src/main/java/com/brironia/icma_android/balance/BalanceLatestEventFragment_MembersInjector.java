/*
 * Dagger members injector that fills the fragment's two @Inject fields from their providers.
 * injectMembers calls get() on each provider on every call, magApi first and then icmaUtil. The
 * static inject methods assign the package-private fields directly, so those fields cannot be
 * private.
 */
package com.brironia.icma_android.balance;

import com.brironia.icma_android.application.ICMAUtil;
import com.brironia.icma_android.network.MAGApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BalanceLatestEventFragment_MembersInjector implements
		MembersInjector<BalanceLatestEventFragment> {
	private final Provider<MAGApi> magApiProvider;
	private final Provider<ICMAUtil> icmaUtilProvider;

	public BalanceLatestEventFragment_MembersInjector(
			Provider<MAGApi> magApiProvider,
			Provider<ICMAUtil> icmaUtilProvider) {
		this.magApiProvider = magApiProvider;
		this.icmaUtilProvider = icmaUtilProvider;
	}

	public static MembersInjector<BalanceLatestEventFragment> create(
			Provider<MAGApi> magApiProvider,
			Provider<ICMAUtil> icmaUtilProvider) {
		return new BalanceLatestEventFragment_MembersInjector(magApiProvider,
				icmaUtilProvider);
	}

	@Override
	public void injectMembers(BalanceLatestEventFragment instance) {
		// Whether get() returns a shared or a new instance depends on each provider's binding.
		injectMagApi(instance, magApiProvider.get());
		injectIcmaUtil(instance, icmaUtilProvider.get());
	}

	public static void injectMagApi(BalanceLatestEventFragment instance,
			MAGApi magApi) {
		instance.magApi = magApi;
	}

	public static void injectIcmaUtil(BalanceLatestEventFragment instance,
			ICMAUtil icmaUtil) {
		instance.icmaUtil = icmaUtil;
	}
}
