package com.brironia.icma_android.monarch.presenter;

import com.brironia.icma_android.model.CartridgeInfo;
import com.brironia.icma_android.model.DetailInitiationRequest;

/**
 * <h1>IConsumablePresenter interface</h1>
 * IConsumablePresenter class is a interface for the Cartridge information according to MVP Design pattern
 */
public interface IConsumablePresenter  {
    CartridgeInfo getDemoCartridgeInfo();
    DetailInitiationRequest getDetailInitiationRequest();
    /**
     * The result is not returned. It is delivered later to the view through displayCartridgeInfo.
     */
    void showCartridgeApiInfo(String instrumentID, String timeZone);
}
