/*
 * Collects the navigation actions that start at the mine destination: six local ones, each an
 * ActionOnlyNavDirections wrapping one action resource ID with no arguments, and four global ones
 * forwarded to MobileNavigationDirections. A NavController resolves the returned ID against the
 * graph, so each factory only works while that action is reachable from the current destination.
 */
package com.calnobex.stuck.ui.mine;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.calnobex.stuck.MobileNavigationDirections;
import com.calnobex.stuck.R;

public class MineFragmentDirections {
  private MineFragmentDirections() {
  }

  public static NavDirections actionMineFragmentToCollectFragment() {
    return new ActionOnlyNavDirections(R.id.action_mineFragment_to_collectFragment);
  }

  public static NavDirections actionMineFragmentToOpinionFragment() {
    return new ActionOnlyNavDirections(R.id.action_mineFragment_to_opinionFragment);
  }

  public static NavDirections actionMineFragmentToAboutFragment() {
    return new ActionOnlyNavDirections(R.id.action_mineFragment_to_aboutFragment);
  }

  public static NavDirections actionMineFragmentToPrivacyFragment() {
    return new ActionOnlyNavDirections(R.id.action_mineFragment_to_privacyFragment);
  }

  public static NavDirections actionMineFragmentToUserInfoFragment() {
    return new ActionOnlyNavDirections(R.id.action_mineFragment_to_userInfoFragment);
  }

  /**
   * This local login action has its own resource ID, distinct from the one
   * actionGlobalLoginFragment returns, so navigating with it applies what the graph defines for
   * this action, not the global one.
   */
  public static NavDirections actionMineFragmentToLoginFragment() {
    return new ActionOnlyNavDirections(R.id.action_mineFragment_to_loginFragment);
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
