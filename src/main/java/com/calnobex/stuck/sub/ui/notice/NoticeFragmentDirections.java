/*
 * Supplies NavDirections for navigating away from the notice screen. Every method here delegates
 * to the shared MobileNavigationDirections, so these global actions resolve the same way from any
 * screen.
 */
package com.calnobex.stuck.sub.ui.notice;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.calnobex.stuck.MobileNavigationDirections;

public class NoticeFragmentDirections {
  /**
   * The private constructor keeps the class a static holder that is never instantiated.
   */
  private NoticeFragmentDirections() {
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
