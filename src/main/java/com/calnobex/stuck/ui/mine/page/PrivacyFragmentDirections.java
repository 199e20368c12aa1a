/*
 * Static holder for the four global navigation actions; each method returns the NavDirections
 * built by MobileNavigationDirections, so a NavController receives the same action ID whichever
 * screen's class is used, and the class cannot be instantiated.
 */
package com.calnobex.stuck.ui.mine.page;

import androidx.navigation.NavDirections;

import com.calnobex.stuck.MobileNavigationDirections;

public class PrivacyFragmentDirections {
  private PrivacyFragmentDirections() {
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
