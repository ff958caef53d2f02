/*
 * An ArrayAdapter whose position 0 always holds a placeholder entry with id -1 and the given text,
 * followed by the real entries. The constructor puts the placeholder in front of a copy of the
 * objects, and clear() adds it back at once, so the adapter never ends up empty and any later
 * addAll puts items after it.
 */
package es.rendanex.android.lineasayuda.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import es.rendanex.android.lineasayuda.repositories.models.IdDescModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Extension of an ArrayAdapter which makes a default selection text included
 */
public class NoDefaultSelectionAdapter<T extends IdDescModel> extends ArrayAdapter<IdDescModel> {
    private final String defaultText;

    public NoDefaultSelectionAdapter(Context context, int resource, String defaultText,
                                     List<? extends IdDescModel> objects) {
        super(context, resource);

        this.defaultText = defaultText;

        // Extend our base set to have an "all" selector
        List<IdDescModel> extend = new ArrayList<>(objects);
        extend.add(0, new Todos(defaultText));

        this.addAll(extend);
    }

    @Override
    public void clear() {
        super.clear();
        // After a clear the adapter holds only the placeholder, at position 0.
        add(new Todos(defaultText));
    }

    private class Todos implements IdDescModel {
        private String description;

        public Todos(String description) {
            this.description = description;
        }

        @Override
        public int getId() {
            // The placeholder always reports id -1.
            return -1;
        }

        @Override
        public String getDescripcion() {
            return description;
        }

        @Override
        public String toString() {
            // ArrayAdapter's default rows show toString(), so this makes the placeholder text
            // appear.
            return description;
        }
    }

}
