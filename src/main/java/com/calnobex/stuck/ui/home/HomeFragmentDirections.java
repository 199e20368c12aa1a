/*
 * Collects the navigation actions that start at the home destination: six local ones, each an
 * ActionOnlyNavDirections holding one action resource ID and an empty arguments bundle, plus four
 * global ones forwarded to MobileNavigationDirections. The result goes to a NavController, which
 * looks the ID up in the navigation graph from the current destination, so these factories only
 * pick an action and never check it.
 */
package com.calnobex.stuck.ui.home;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.calnobex.stuck.MobileNavigationDirections;
import com.calnobex.stuck.R;

public class HomeFragmentDirections {
  private HomeFragmentDirections() {
  }

  /**
   * A new object per call; with no arguments, the action ID alone decides the destination.
   */
  public static NavDirections actionHomeFragmentToFiltersFragment() {
    return new ActionOnlyNavDirections(R.id.action_homeFragment_to_filtersFragment);
  }

  public static NavDirections actionHomeFragmentToDiscoveryFragment() {
    return new ActionOnlyNavDirections(R.id.action_homeFragment_to_discoveryFragment);
  }

  public static NavDirections actionHomeFragmentToClipFragment() {
    return new ActionOnlyNavDirections(R.id.action_homeFragment_to_clipFragment);
  }

  public static NavDirections actionHomeFragmentToTempFragment() {
    return new ActionOnlyNavDirections(R.id.action_homeFragment_to_tempFragment);
  }

  public static NavDirections actionHomeFragmentToDouyinFragment() {
    return new ActionOnlyNavDirections(R.id.action_homeFragment_to_douyinFragment);
  }

  public static NavDirections actionHomeFragmentToMineFragment() {
    return new ActionOnlyNavDirections(R.id.action_homeFragment_to_mineFragment);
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
