/*
 * Spinner that always works through a MultiSelectionAdapter of Materia, created empty in every
 * constructor. Callers pass in the full and already selected lists through setItems, and the add
 * and remove events through the two setters. Each of these three calls only forwards to the
 * adapter, so the spinner keeps no state of its own beyond that adapter.
 */
package es.rendanex.android.lineasayuda.views;

import android.content.Context;
import android.support.v7.widget.AppCompatSpinner;
import android.util.AttributeSet;

import es.rendanex.android.lineasayuda.R;
import es.rendanex.android.lineasayuda.adapters.MultiSelectionAdapter;
import es.rendanex.android.lineasayuda.events.property.BusquedaMateriaUpdatedEvent;
import es.rendanex.android.lineasayuda.events.property.BusquedaMateriaUpdatedRemoveEvent;
import es.rendanex.android.lineasayuda.repositories.models.Materia;

import java.util.ArrayList;
import java.util.List;

public class MultiSelectionSpinner extends AppCompatSpinner {

    MultiSelectionAdapter multiAdapter;

    /**
     * The adapter is installed through the base class's setAdapter. The closed spinner uses the
     * platform simple_spinner_item, while rows in the open list use
     * layout_multiselector_item_dropdown.
     */
    private void createAdapter(Context context) {
        multiAdapter = new MultiSelectionAdapter(context, android.R.layout.simple_spinner_item, new ArrayList<Materia>());
        multiAdapter.setDropDownViewResource(R.layout.layout_multiselector_item_dropdown);
        super.setAdapter(multiAdapter);
    }

    public MultiSelectionSpinner(Context context) {
        super(context);
        createAdapter(context);
    }

    public MultiSelectionSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        createAdapter(context);
    }

    public MultiSelectionSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        createAdapter(context);
    }

    /**
     * Works only after construction, since multiAdapter is assigned in the constructors. Both
     * lists go to the adapter's set exactly as given.
     */
    public void setItems(List<Materia> items, List<Materia> itemsSelected) {
        multiAdapter.set(items, itemsSelected);
    }

    public void setEventAdd(BusquedaMateriaUpdatedEvent eventAdd) {
        multiAdapter.setEventAdd(eventAdd);
    }

    public void setEventRemove(BusquedaMateriaUpdatedRemoveEvent eventRemove) {
        multiAdapter.setEventRemove(eventRemove);
    }

}
