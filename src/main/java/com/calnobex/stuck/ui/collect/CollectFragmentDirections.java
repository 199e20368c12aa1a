/*
 * Builds NavDirections for leaving the collect screen: a local action to the temp screen that
 * carries no arguments, plus four global actions taken from MobileNavigationDirections.
 */
package com.calnobex.stuck.ui.collect;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.calnobex.stuck.MobileNavigationDirections;
import com.calnobex.stuck.R;

public class CollectFragmentDirections {
  private CollectFragmentDirections() {
  }

  @NonNull
  @CheckResult
  public static NavDirections actionCollectFragmentToTempFragment() {
    // A new ActionOnlyNavDirections is made on each call. It holds only the action id, so nothing
    // from this screen is passed to the temp screen.
    return new ActionOnlyNavDirections(R.id.action_collectFragment_to_tempFragment);
  }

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
