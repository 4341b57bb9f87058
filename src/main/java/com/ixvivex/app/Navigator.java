package com.ixvivex.app;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

/**
 * Shows a fragment in a container. The tag is both the fragment's tag and the name of its back
 * stack entry, which MainActivity's back handling reads.
 */
public class Navigator {

    public static void loadFragment2(FragmentActivity activity, Fragment fragment, int containerId, boolean addToBackStack, String tag) {
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction()
                .replace(containerId, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commitAllowingStateLoss();
    }
}
