/*
 * Provides the four global actions for the policy destination, including the global action that
 * leads to the policy destination itself, all delegated to MobileNavigationDirections; the private
 * constructor leaves only the static calls.
 */
package com.calnobex.stuck.ui.policy;

import androidx.navigation.NavDirections;

import com.calnobex.stuck.MobileNavigationDirections;

public class PolicyFragmentDirections {
  private PolicyFragmentDirections() {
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
