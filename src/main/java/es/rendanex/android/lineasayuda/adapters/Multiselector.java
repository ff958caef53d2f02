/*
 * Holds a list's selection mode flag and which positions are checked, keyed by adapter position.
 */
package es.rendanex.android.lineasayuda.adapters;

import android.util.SparseBooleanArray;

/**
 * Selection mode and the checked positions of a list.
 */
public class Multiselector {

    private boolean selectable;
    private SparseBooleanArray checked = new SparseBooleanArray();

    public boolean isSelectable() {
        return selectable;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public boolean isItemChecked(int position) {
        // Positions never set read as false, i.e. unchecked.
        return checked.get(position);
    }

    public void setItemChecked(int position, boolean isChecked) {
        checked.put(position, isChecked);
    }

    public void clear() {
        // Clears only the checks and leaves the selectable flag unchanged.
        checked.clear();
    }
}
