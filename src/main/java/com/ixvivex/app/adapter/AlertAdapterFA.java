package com.ixvivex.app.adapter;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

/**
 * A plain list of names, for the picker and choice dialogs.
 */
public class AlertAdapterFA extends android.widget.ArrayAdapter<String> {

    public AlertAdapterFA(FragmentActivity act, ArrayList<String> items) {
        super(act, android.R.layout.simple_list_item_1, items);
    }
}
