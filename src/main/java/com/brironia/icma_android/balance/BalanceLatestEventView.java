/*
 * Callbacks the fragment implements and passes to MAGApi, with one overload per response type.
 */
package com.brironia.icma_android.balance;

import com.brironia.icma_android.model.InstrumentMetaDataResponse;
import com.brironia.icma_android.model.RemoteCommandResponse;

public interface BalanceLatestEventView {
	void onResponse(InstrumentMetaDataResponse instrumentMetaDataResponse);
	void onResponse(RemoteCommandResponse balanceRemoteCommandResponse);
}
