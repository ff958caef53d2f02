/*
 * The subject of an aid line, holding an id and a description. It is parcelled as an int followed
 * by a string, and it prints and compares as described below.
 */
package es.rendanex.android.lineasayuda.repositories.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Subject of an aid line. equals compares id only.
 */
public class Materia implements Parcelable, IdDescModel {

    private int id;
    private String descripcion;

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getDescripcion() {
        return descripcion;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes id then descripcion. The Parcel constructor must read them in the same order.
        dest.writeInt(id);
        dest.writeString(descripcion);
    }

    @Override
    public int describeContents() {return 0;}

    public static final Parcelable.Creator<Materia> CREATOR = new Parcelable.Creator<Materia>() {
        public Materia createFromParcel(Parcel in) {return new Materia(in);}
        public Materia[] newArray(int size) {return new Materia[size];}
    };

    protected Materia(Parcel in) {
        this.id = in.readInt();
        this.descripcion = in.readString();
    }

    @Override
    public String toString() {
        // Anything that prints this object shows its description, which is null if none was set.
        return descripcion;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Materia materia = (Materia) o;

        // Two subjects with the same id are equal even if their descriptions differ.
        return id == materia.id;
    }
}
