/*
 * Jackson-mapped cartridge status: expiration dates for the cartridge and the cathode buffer,
 * remaining injections, and a color string for each of these plus one for the cartridge overall.
 * Unknown keys are ignored and missing ones stay null.
 */
package com.brironia.icma_android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CartridgeInfo {
    /**
     * Dates are kept as raw strings; nothing here parses them or compares them with the current
     * date.
     */
    private String cartridgeExpirationDate;
    /**
     * Boxed Long, so an absent count stays null rather than 0; unboxing it without a null check
     * throws.
     */
    private Long cartridgeInjectionsRemaining;
    private String cathodeBufferExpirationDate;
    /**
     * Color strings are stored unvalidated; no mapping to CartridgeColorSeverity happens in this
     * class.
     */
    private String cartridgeExpirationDateColor;
    private String cathodeBufferExpirationDateColor;
    private String injectionColor;
    private String cartridgeColor;

    public String getCartridgeExpirationDate() {
        return cartridgeExpirationDate;
    }

    public void setCartridgeExpirationDate(String cartridgeExpirationDate) {
        this.cartridgeExpirationDate = cartridgeExpirationDate;
    }

    public Long getCartridgeInjectionsRemaining() {
        return cartridgeInjectionsRemaining;
    }

    public void setCartridgeInjectionsRemaining(Long cartridgeInjectionsRemaining) {
        this.cartridgeInjectionsRemaining = cartridgeInjectionsRemaining;
    }

    public String getCathodeBufferExpirationDate() {
        return cathodeBufferExpirationDate;
    }

    public void setCathodeBufferExpirationDate(String cathodeBufferExpirationDate) {
        this.cathodeBufferExpirationDate = cathodeBufferExpirationDate;
    }

    public String getCartridgeExpirationDateColor() {
        return cartridgeExpirationDateColor;
    }

    public void setCartridgeExpirationDateColor(String cartridgeExpirationDateColor) {
        this.cartridgeExpirationDateColor = cartridgeExpirationDateColor;
    }

    public String getCathodeBufferExpirationDateColor() {
        return cathodeBufferExpirationDateColor;
    }

    public void setCathodeBufferExpirationDateColor(String cathodeBufferExpirationDateColor) {
        this.cathodeBufferExpirationDateColor = cathodeBufferExpirationDateColor;
    }

    public String getInjectionColor() {
        return injectionColor;
    }

    public void setInjectionColor(String injectionColor) {
        this.injectionColor = injectionColor;
    }

    public String getCartridgeColor() {
        return cartridgeColor;
    }

    public void setCartridgeColor(String cartridgeColor) {
        this.cartridgeColor = cartridgeColor;
    }
}
