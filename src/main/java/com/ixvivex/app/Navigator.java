package com.ixvivex.app;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Shows a fragment in a container, above the one shown there, which is hidden but keeps its
 * views (a picker writes into the form below it). The tag is both the fragment's tag and the
 * name of its back stack entry, which MainActivity's back handling reads; going back removes the
 * fragment and shows the one below again.
 */
public class Navigator {

    public static void loadFragment2(FragmentActivity activity, Fragment fragment, int containerId, boolean addToBackStack, String tag) {
        FragmentManager manager = activity.getSupportFragmentManager();
        Fragment current = manager.findFragmentById(containerId);
        FragmentTransaction transaction = manager.beginTransaction().add(containerId, fragment, tag);
        if (current != null) {
            transaction.hide(current);
        }
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commitAllowingStateLoss();
    }
}
