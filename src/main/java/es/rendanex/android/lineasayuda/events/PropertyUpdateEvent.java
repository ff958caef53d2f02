package es.rendanex.android.lineasayuda.events;

import es.rendanex.android.lineasayuda.repositories.models.Busqueda;

/**
 * A change of one field of the search being defined. Each subclass writes its value into the
 * Busqueda in applyUpdate.
 */
public abstract class PropertyUpdateEvent<T> {

    private T value;

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    public abstract void applyUpdate(Busqueda busqueda);
}
