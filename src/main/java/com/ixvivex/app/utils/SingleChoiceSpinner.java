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
 * A spinner whose entry is chosen in a dialog; the listener hears the id of the chosen type.
 */
public class SingleChoiceSpinner extends AppCompatSpinner {

    public interface MultiSpinnerListener {
        void onItemsSelected(String id);
    }

    private FragmentActivity act;
    private String hint = "";
    private ArrayAdapter<String> items;
    private List<? extends PropertyTypesResponse> types;
    private int chosen = -1;
    private MultiSpinnerListener listener;

    public SingleChoiceSpinner(Context context) {
        super(context);
    }

    public SingleChoiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * items (the names, filled by the caller afterwards) and types (their ids) are in the same
     * order. The flag is not used here.
     */
    public void setAdapter(FragmentActivity act, String lang, String hint, ArrayAdapter items, boolean option,
                           List<? extends PropertyTypesResponse> types, MultiSpinnerListener listener) {
        this.act = act;
        this.hint = hint;
        this.items = items;
        this.types = types;
        this.listener = listener;
        showSummary();
    }

    /**
     * The first true entry is the chosen one.
     */
    public void setSelected(boolean[] selected) {
        chosen = -1;
        for (int i = 0; i < selected.length && chosen < 0; i++) {
            if (selected[i]) {
                chosen = i;
            }
        }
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
        new AlertDialog.Builder(act)
                .setTitle(hint)
                .setSingleChoiceItems(names, chosen, (dialog, which) -> {
                    chosen = which;
                    showSummary();
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onItemsSelected(types.get(which).getId());
                    }
                })
                .show();
        return true;
    }

    /**
     * Shows the hint with the chosen entry after it (e.g. "Kuwait: All"), or the hint alone.
     */
    private void showSummary() {
        String text = items != null && chosen >= 0 && chosen < items.getCount() ? hint + ": " + items.getItem(chosen) : hint;
        super.setAdapter(new ArrayAdapter<>(getContext(), R.layout.spinner_item, new String[]{text}));
    }
}
