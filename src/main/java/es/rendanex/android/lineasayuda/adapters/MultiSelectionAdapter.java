/*
 * An ArrayAdapter of Materia for a spinner-style widget whose dropdown rows carry checkboxes and
 * whose closed view shows the descriptions of the checked items joined by commas. Checked state
 * lives in cbSelected, a Boolean list parallel to the adapter's items, which the constructor and
 * set() rebuild to the same length. Ticking a box posts the add event through the default
 * EventBus, and unticking posts the remove event, so setEventAdd and setEventRemove must run
 * before the first tap. Each tap calls notifyDataSetChanged, which refreshes the closed view's
 * summary.
 */
package es.rendanex.android.lineasayuda.adapters;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import es.rendanex.android.lineasayuda.R;
import es.rendanex.android.lineasayuda.events.property.BusquedaMateriaUpdatedEvent;
import es.rendanex.android.lineasayuda.events.property.BusquedaMateriaUpdatedRemoveEvent;
import es.rendanex.android.lineasayuda.repositories.models.Materia;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MultiSelectionAdapter extends ArrayAdapter<Materia> {
    private int resource;

    private int resourceDropDown;
    /**
     * Entry i tells whether adapter item i is checked, so this list must stay the same length and
     * order as the items.
     */
    private List<Boolean> cbSelected;

    /**
     * The same event instance is reused for every post; only its value is replaced before each
     * one.
     */
    private BusquedaMateriaUpdatedEvent eventAdd;

    private BusquedaMateriaUpdatedRemoveEvent eventRemove;

    public MultiSelectionAdapter(Context context, int resource, List<Materia> objects) {
        super(context, resource, objects);
        this.resource = resource;
        cbSelected = new ArrayList<>();
        for (int i = 0; i < objects.size(); i++) {
            cbSelected.add(false);
        }

    }

    @Override
    public void setDropDownViewResource(@LayoutRes int resource) {
        super.setDropDownViewResource(resource);
        // Kept because getDropDownView inflates the dropdown rows itself instead of leaving that
        // to ArrayAdapter.
        resourceDropDown = resource;
    }

    @Override
    public View getDropDownView(final int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null)   {
            view = LayoutInflater.from(getContext()).inflate(resourceDropDown, parent, false);
        } else {
            view = convertView;
        }

        TextView tv = (TextView) view.findViewById(R.id.tvText);
        tv.setText(getItem(position).getDescripcion());

        // An empty state list skips setting the checkbox, so the row keeps whatever check it had.
        if (cbSelected.size() > 0) {
            CheckBox cb = (CheckBox) view.findViewById(R.id.cbCheck);
            cb.setChecked(cbSelected.get(position));
        }

        // The listener is replaced on every bind so that the captured position matches the row
        // this view now shows, even after the view is recycled.
        view.findViewById(R.id.cbCheck).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box has already toggled when the click arrives, so the stored value matches
                // what the user sees.
                cbSelected.set(position, ((CheckBox) v).isChecked());
                if (cbSelected.get(position)) {
                    eventAdd.setValue(getItem(position));
                    EventBus.getDefault().post(eventAdd);
                } else {
                    eventRemove.setValue(getItem(position));
                    EventBus.getDefault().post(eventRemove);
                }

                notifyDataSetChanged();
            }
        });

        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;

        if (convertView == null)   {
            view = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        } else {
            view = convertView;
        }

        TextView tv = (TextView) view.findViewById(android.R.id.text1);
        String sSelected = "";
        // Example: items A, B, C with A and C checked build "A, C, ", and the next line trims the
        // last ", " to give "A, C".
        for (int i = 0; i < cbSelected.size(); i++) {
            sSelected += cbSelected.get(i) ? getItem(i).getDescripcion() + ", " : "";
        }

        // Math.max keeps the end index at 0 when nothing is checked, so the text becomes empty
        // instead of a negative index throwing.
        tv.setText(sSelected.substring(0, Math.max(0, sSelected.length() - 2)));
        return view;
    }


    public void set(List<Materia> items, List<Materia> itemsSelected) {
        // toArray copies the items before clear(), so this still works when items is the adapter's
        // own backing list.
        Materia[] itemsArray = items.toArray(new Materia[items.size()]);
        this.clear();
        this.addAll(itemsArray);

        cbSelected.clear();
        for (Materia materia : items) {
            // A null selection list leaves every item unchecked; otherwise each item is matched
            // against the selection with equals in a linear scan.
            if (itemsSelected == null) {
                cbSelected.add(false);
            } else {
                boolean found = false;
                for (Materia materiaSelected : itemsSelected) {
                    if (materia.equals(materiaSelected)) {
                        found = true;
                        break;
                    }
                }

                cbSelected.add(found);
            }
        }

    }

    public void setEventAdd(BusquedaMateriaUpdatedEvent eventAdd) {
        this.eventAdd = eventAdd;
    }

    public void setEventRemove(BusquedaMateriaUpdatedRemoveEvent eventRemove) {
        this.eventRemove = eventRemove;
    }
}
