/*
 * Exposes the clip screen's navigation targets as NavDirections. Each method just returns the
 * matching global action from MobileNavigationDirections, so changes there affect every screen's
 * helpers alike.
 */
package com.calnobex.stuck.ui.clip;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.calnobex.stuck.MobileNavigationDirections;

public class ClipFragmentDirections {
  /**
   * The constructor is private so the class serves only as a namespace for the static factory
   * methods.
   */
  private ClipFragmentDirections() {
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
