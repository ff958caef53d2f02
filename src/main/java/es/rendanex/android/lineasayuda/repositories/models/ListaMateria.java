/*
 * Holds an ordered list of Materia that can be put in a Parcel, compared element by element, and
 * joined into one comma-separated text of descriptions.
 */
package es.rendanex.android.lineasayuda.repositories.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

public class ListaMateria extends ArrayList<Materia> implements Parcelable {

    public ListaMateria() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the elements as a generic array, so each Materia must be a type that
        // Parcel.writeArray accepts.
        dest.writeArray(this.toArray());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads the array back with Materia's class loader and adds each element in its original
     * order.
     */
    protected ListaMateria(Parcel in) {
        Object[] array = in.readArray(Materia.class.getClassLoader());

        for (Object materia : array) {
            this.add((Materia)materia);
        }
    }

    public static final Parcelable.Creator<ListaMateria> CREATOR = new Parcelable.Creator<ListaMateria>() {
        @Override
        public ListaMateria createFromParcel(Parcel source) {
            return new ListaMateria(source);
        }

        @Override
        public ListaMateria[] newArray(int size) {
            return new ListaMateria[size];
        }
    };

    /**
     * Two lists are equal only when both are exactly ListaMateria, have the same size, and hold
     * equal Materia at each index; order matters.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ListaMateria that = (ListaMateria) o;

        if (this.size() != that.size()) return false;

        for (int i=0; i<this.size(); i++) {
            if (!this.get(i).equals(that.get(i))) {
                return false;
            }
        }

        return true;
    }

    /**
     * Example: descriptions "A" and "B" give "A, B". An empty list gives "".
     */
    public String getDescriptions() {
        ArrayList<String> descArray = new ArrayList<String>(this.size());

        for (int i=0; i<this.size(); i++) {
            Materia m = this.get(i);
            descArray.add(m.getDescripcion());
        }

        return TextUtils.join(", ", descArray);
    }
}
