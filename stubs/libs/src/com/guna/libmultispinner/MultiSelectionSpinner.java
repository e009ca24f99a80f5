// Stand-in for com.guna.libmultispinner.MultiSelectionSpinner, an outside library that can't be had
// here. Written from its one caller (EligibleDogListAdapter) only: a Spinner that opens a
// multi-choice dialog on click and reports the choice, confirmed with OK, to its listener.
package com.guna.libmultispinner;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

public class MultiSelectionSpinner extends Spinner {

    public interface OnMultipleItemsSelectedListener {
        void selectedIndices(List<Integer> indices);

        void selectedStrings(List<String> strings);
    }

    private String[] items = new String[0];
    private boolean[] selected = new boolean[0];
    private OnMultipleItemsSelectedListener listener;
    private final ArrayAdapter<String> adapter;

    public MultiSelectionSpinner(Context context) {
        this(context, null);
    }

    public MultiSelectionSpinner(Context context, AttributeSet attrs) {
        // Dialog mode, so a touch reaches performClick and never opens the drop-down popup.
        super(context, attrs, android.R.attr.spinnerStyle, MODE_DIALOG);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item);
        setAdapter(adapter);
        showSelection();
    }

    public void setItems(List<String> list) {
        items = list.toArray(new String[0]);
        selected = new boolean[items.length];
        showSelection();
    }

    /** Marks the items equal to the given values as chosen; the listener is not called. */
    public void setSelection(List<String> values) {
        for (int i = 0; i < items.length; i++) {
            selected[i] = values.contains(items[i]);
        }
        showSelection();
    }

    public void setListener(OnMultipleItemsSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        final boolean[] chosen = selected.clone();
        new AlertDialog.Builder(getContext())
                .setMultiChoiceItems(items, chosen, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        chosen[which] = isChecked;
                    }
                })
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selected = chosen;
                        showSelection();
                        if (listener != null) {
                            listener.selectedIndices(getSelectedIndices());
                            listener.selectedStrings(getSelectedStrings());
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
        return true;
    }

    private List<Integer> getSelectedIndices() {
        List<Integer> indices = new ArrayList<>();
        for (int i = 0; i < items.length; i++) {
            if (selected[i]) indices.add(i);
        }
        return indices;
    }

    private List<String> getSelectedStrings() {
        List<String> strings = new ArrayList<>();
        for (int i : getSelectedIndices()) {
            strings.add(items[i]);
        }
        return strings;
    }

    /** The closed spinner shows the chosen items joined by commas, or "Select" when none is. */
    private void showSelection() {
        StringBuilder text = new StringBuilder();
        for (String s : getSelectedStrings()) {
            if (text.length() > 0) text.append(", ");
            text.append(s);
        }
        adapter.clear();
        adapter.add(text.length() > 0 ? text.toString() : "Select");
    }
}
