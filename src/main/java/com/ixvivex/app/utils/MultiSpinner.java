package com.ixvivex.app.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.FragmentActivity;

import com.ixvivex.app.R;
import com.ixvivex.app.model.model.PropertyTypesResponse;

import java.util.List;

/**
 * A spinner that lets several entries be chosen in a dialog. It shows the hint while nothing is
 * chosen, else the chosen names; the listener hears every confirmed choice.
 */
public class MultiSpinner extends AppCompatSpinner {

    public interface MultiSpinnerListener {
        void onItemsSelected(boolean[] selected);
    }

    private FragmentActivity act;
    private String hint = "";
    private ArrayAdapter<String> items;
    private boolean[] selected;
    private MultiSpinnerListener listener;

    public MultiSpinner(Context context) {
        super(context);
    }

    public MultiSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * items is filled by the caller afterwards; its entries are read when the dialog opens. The
     * flag and the list of types are not used here: the adapter already holds the names in the
     * language the caller chose.
     */
    public void setAdapter(FragmentActivity act, String lang, String hint, ArrayAdapter items, boolean option,
                           List<? extends PropertyTypesResponse> types, MultiSpinnerListener listener) {
        this.act = act;
        this.hint = hint;
        this.items = items;
        this.listener = listener;
        showSummary();
    }

    public boolean[] getSelected() {
        return selected;
    }

    public void setSelected(boolean[] selected) {
        this.selected = selected;
        showSummary();
    }

    @Override
    public boolean performClick() {
        if (items == null || act == null) {
            return super.performClick();
        }
        String[] names = new String[items.getCount()];
        for (int i = 0; i < names.length; i++) {
            names[i] = items.getItem(i);
        }
        if (selected == null || selected.length != names.length) {
            selected = new boolean[names.length];
        }
        final boolean[] chosen = selected.clone();
        new AlertDialog.Builder(act)
                .setTitle(hint)
                .setMultiChoiceItems(names, chosen, (dialog, which, isChecked) -> chosen[which] = isChecked)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    selected = chosen;
                    showSummary();
                    if (listener != null) {
                        listener.onItemsSelected(selected);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
        return true;
    }

    private void showSummary() {
        StringBuilder text = new StringBuilder();
        if (items != null && selected != null) {
            for (int i = 0; i < selected.length && i < items.getCount(); i++) {
                if (selected[i]) {
                    text.append(text.length() > 0 ? ", " : "").append(items.getItem(i));
                }
            }
        }
        super.setAdapter(new ArrayAdapter<>(getContext(), R.layout.spinner_item,
                new String[]{text.length() > 0 ? text.toString() : hint}));
    }
}
