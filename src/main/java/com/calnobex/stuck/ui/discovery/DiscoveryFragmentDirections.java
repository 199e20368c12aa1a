/*
 * Supplies NavDirections factories for leaving the discovery destination: one local action built
 * from its resource ID alone, with no arguments, and four global actions handed over unchanged
 * from MobileNavigationDirections.
 */
package com.calnobex.stuck.ui.discovery;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.calnobex.stuck.MobileNavigationDirections;
import com.calnobex.stuck.R;

public class DiscoveryFragmentDirections {
  /**
   * Private so the class is used only through its static factories.
   */
  private DiscoveryFragmentDirections() {
  }

  public static NavDirections actionDiscoveryFragmentToTempFragment() {
    return new ActionOnlyNavDirections(R.id.action_discoveryFragment_to_tempFragment);
  }

  public static NavDirections actionGlobalPayFragment() {
    return MobileNavigationDirections.actionGlobalPayFragment();
  }

  public static NavDirections actionGlobalLoginFragment() {
    return MobileNavigationDirections.actionGlobalLoginFragment();
  }

  public static NavDirections actionGlobalActiveFragment() {
    return MobileNavigationDirections.actionGlobalActiveFragment();
  }

  public static NavDirections actionGlobalPolicyFragment() {
    return MobileNavigationDirections.actionGlobalPolicyFragment();
  }
}
