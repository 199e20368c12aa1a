/*
 * Returns the four global actions through static methods that call MobileNavigationDirections
 * directly, with no actions local to this destination and no way to construct an instance.
 */
package com.calnobex.stuck.ui.temp;

import androidx.navigation.NavDirections;

import com.calnobex.stuck.MobileNavigationDirections;

public class TempFragmentDirections {
  private TempFragmentDirections() {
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
