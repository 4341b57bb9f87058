package com.ixvivex.app.adapter;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

/**
 * The phone numbers offered by the call and SMS dialogs.
 */
public class AlertAdapterFA2 extends AlertAdapterFA {

    public AlertAdapterFA2(FragmentActivity act, ArrayList<String> phones) {
        super(act, phones);
    }
}
