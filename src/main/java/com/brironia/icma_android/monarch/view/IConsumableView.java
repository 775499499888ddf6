/*
 * Callback through which a presenter hands cartridge data to the screen.
 */
package com.brironia.icma_android.monarch.view;

import com.brironia.icma_android.model.CartridgeInfo;

public interface IConsumableView {
    void displayCartridgeInfo(CartridgeInfo cartridgeInfoResponse);
}
