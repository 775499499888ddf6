package com.brironia.icma_android.balance;

import com.brironia.icma_android.model.BalanceEvents;

import java.util.List;

/**
 * Callback interface for getters for balance event list
 *
 */
public interface BalanceEventListView {

  /**
   * On balance event list response method.
   *
   * @param events the events
   */
  void onResponse(List<BalanceEvents> events);
}
