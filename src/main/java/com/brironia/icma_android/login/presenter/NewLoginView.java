/*
 * Callbacks for a token-based login flow. They are overloaded by result type, so the compile-time
 * argument type picks which one runs. A String argument selects the username overload.
 */
package com.brironia.icma_android.login.presenter;

import com.brironia.icma_android.model.ProfileDetails;
import com.brironia.icma_android.model.TokenDetails;
import com.brironia.icma_android.model.TokenUserInfoDetails;
import com.brironia.icma_android.model.TokenValidityDetails;

public interface NewLoginView {
  void onResponse(TokenDetails tokenDetails);

  void onResponse(TokenUserInfoDetails tokenUserInfoDetails);

  /**
   * The only overload that carries a second value: the token response string alongside the parsed
   * validity details.
   */
  void onResponse(TokenValidityDetails tokenValidityDetails, String tokenResponse);

  void onResponse(ProfileDetails profileDetails);

  void onResponse(String username);
}
