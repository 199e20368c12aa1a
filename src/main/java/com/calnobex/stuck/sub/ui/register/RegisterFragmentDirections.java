/*
 * Produces NavDirections for every exit from the register screen. Four local actions wrap action
 * ids from R in ActionOnlyNavDirections, one each for the forget, login, protocol and user-info
 * screens, and the four global actions delegate to MobileNavigationDirections. Callers hand the
 * result to a NavController, which checks the action against the current destination.
 */
package com.calnobex.stuck.sub.ui.register;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.calnobex.stuck.MobileNavigationDirections;
import com.calnobex.stuck.R;

public class RegisterFragmentDirections {
  private RegisterFragmentDirections() {
  }

  @NonNull
  @CheckResult
  public static NavDirections actionRegisterFragmentToForgetFragment() {
    return new ActionOnlyNavDirections(R.id.action_registerFragment_to_forgetFragment);
  }

  @NonNull
  @CheckResult
  public static NavDirections actionRegisterFragmentToLoginFragment() {
    // This is distinct from actionGlobalLoginFragment below: it uses the register screen's own
    // action id, so any options defined on that action in the graph apply instead of the global
    // ones.
    return new ActionOnlyNavDirections(R.id.action_registerFragment_to_loginFragment);
  }

  @NonNull
  @CheckResult
  public static NavDirections actionRegisterFragmentToProtocolFragment() {
    return new ActionOnlyNavDirections(R.id.action_registerFragment_to_protocolFragment);
  }

  @NonNull
  @CheckResult
  public static NavDirections actionRegisterFragmentToUserInfoFragment() {
    return new ActionOnlyNavDirections(R.id.action_registerFragment_to_userInfoFragment);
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
