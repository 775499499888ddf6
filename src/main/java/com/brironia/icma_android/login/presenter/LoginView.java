/*
 * Callbacks a login screen provides: a user-details result plus the username, password and
 * principal id it supplies.
 */
package com.brironia.icma_android.login.presenter;

import com.brironia.icma_android.model.UserDetails;

public interface LoginView {
  void onResponse(UserDetails userDetails);

  String getUsername();

  String getPassword();

  String getPrincipalId();
}
