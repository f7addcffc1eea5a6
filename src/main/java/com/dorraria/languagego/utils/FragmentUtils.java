/*
 * Adds or replaces a fragment in a container with commitAllowingStateLoss. The call does not throw
 * after the activity has saved its state, but the change can be lost when that state is restored.
 */
package com.dorraria.languagego.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public class FragmentUtils {

    public static void add(FragmentManager manager, Fragment fragment, int containerId) {
        manager.beginTransaction().add(containerId, fragment).commitAllowingStateLoss();
    }

    public static void replace(FragmentManager manager, Fragment fragment, int containerId) {
        manager.beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }
}
