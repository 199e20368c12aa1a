/*
 * Builds navigation directions for four global actions; each static factory wraps one action id in
 * an ActionOnlyNavDirections, which carries the id and no arguments.
 */
package com.calnobex.stuck;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

public class MobileNavigationDirections {
    /**
     * Private, so the class is used only through its static factories.
     */
    private MobileNavigationDirections() {
    }

    public static NavDirections actionGlobalPayFragment() {
        return new ActionOnlyNavDirections(R.id.action_global_payFragment);
    }

    public static NavDirections actionGlobalLoginFragment() {
        return new ActionOnlyNavDirections(R.id.action_global_loginFragment);
    }

    public static NavDirections actionGlobalActiveFragment() {
        return new ActionOnlyNavDirections(R.id.action_global_activeFragment);
    }

    public static NavDirections actionGlobalPolicyFragment() {
        return new ActionOnlyNavDirections(R.id.action_global_policyFragment);
    }
}
