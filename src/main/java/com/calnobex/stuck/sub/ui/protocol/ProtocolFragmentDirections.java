/*
 * Gives the protocol screen only global NavDirections, each forwarded to
 * MobileNavigationDirections. Callers pass the returned object to a NavController rather than
 * building actions themselves.
 */
package com.calnobex.stuck.sub.ui.protocol;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.calnobex.stuck.MobileNavigationDirections;

public class ProtocolFragmentDirections {
  private ProtocolFragmentDirections() {
  }

  /**
   * CheckResult flags calls whose returned directions are discarded, since creating them alone
   * navigates nowhere.
   */
  @NonNull
  @CheckResult
  public static NavDirections actionGlobalPayFragment() {
    return MobileNavigationDirections.actionGlobalPayFragment();
  }

  @NonNull
  @CheckResult
  public static NavDirections actionGlobalLoginFragment() {
    return MobileNavigationDirections.actionGlobalLoginFragment();
  }

  @NonNull
  @CheckResult
  public static NavDirections actionGlobalActiveFragment() {
    return MobileNavigationDirections.actionGlobalActiveFragment();
  }

  @NonNull
  @CheckResult
  public static NavDirections actionGlobalPolicyFragment() {
    return MobileNavigationDirections.actionGlobalPolicyFragment();
  }
}
