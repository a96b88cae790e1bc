/*
 * Puts a fragment into a container view with a replace transaction that is added to the back
 * stack, after ResourceUtils.checkNotNull on both arguments.
 */
package com.lorlenix.wygamesdk.utils;

import android.app.Fragment;
import android.app.FragmentManager;

/**
 * fragment工具类
 **/
public class FragmentUtils {

    public static void replaceFragment(FragmentManager fragmentManager, Fragment fragment, int frameId) {
        ResourceUtils.checkNotNull(fragmentManager);
        ResourceUtils.checkNotNull(fragment);

        // An already added instance is removed in its own commit first; commits run in queue
        // order, so the removal precedes the replace.
        if (fragment.isAdded()) {

            fragmentManager.beginTransaction().remove(fragment).commit();

        }

        fragmentManager.beginTransaction()
                .replace(frameId, fragment)
                .addToBackStack(null)
                .commit();

    }

    public static void replaceFragmentAllowingStateLoss(FragmentManager fragmentManager, Fragment fragment, int frameId) {
        ResourceUtils.checkNotNull(fragmentManager);
        ResourceUtils.checkNotNull(fragment);
        fragmentManager.beginTransaction()
                .replace(frameId, fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

}
