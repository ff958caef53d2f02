/*
 * Ambito is a parcelable id/description pair of the IdDescModel kind, used as the ambito filter of
 * a Busqueda. Instances are rebuilt from a Parcel through CREATOR. They compare and hash by id
 * alone, and toString shows the description.
 */
package es.rendanex.android.lineasayuda.repositories.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Ambito implements Parcelable, IdDescModel {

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
        // Writes id before descripcion, and the Parcel constructor reads them in that same order;
        // if either side changes alone, the fields come back shifted.
        dest.writeInt(id);
        dest.writeString(descripcion);
    }

    @Override
    public int describeContents() {return 0;}

    public static final Parcelable.Creator<Ambito> CREATOR = new Parcelable.Creator<Ambito>() {
        public Ambito createFromParcel(Parcel in) {return new Ambito(in);}
        public Ambito[] newArray(int size) {return new Ambito[size];}
    };

    protected Ambito(Parcel in) {
        this.id = in.readInt();
        this.descripcion = in.readString();
    }

    @Override
    public String toString() {
        return descripcion;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Ambito ambito = (Ambito) o;

        // Only id counts, so two instances with the same id and different descripcion are equal,
        // which keeps equals consistent with hashCode returning the id.
        return id == ambito.id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
