/*
 * ComunidadAutonoma is a parcelable id/description pair of the IdDescModel kind, used as the ccaa
 * filter of a Busqueda. Its only constructor reads from a Parcel, reached through CREATOR. equals
 * and hashCode depend on the id alone, and toString returns the description, so anything that
 * renders the object through toString shows the name.
 */
package es.rendanex.android.lineasayuda.repositories.models;

import android.os.Parcel;
import android.os.Parcelable;

public class ComunidadAutonoma implements Parcelable, IdDescModel {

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
        // Writes id before descripcion; the Parcel constructor reads them in the same order and
        // would misread both if only one side changed.
        dest.writeInt(id);
        dest.writeString(descripcion);
    }

    @Override
    public int describeContents() {return 0;}

    public static final Parcelable.Creator<ComunidadAutonoma> CREATOR = new Parcelable.Creator<ComunidadAutonoma>() {
        public ComunidadAutonoma createFromParcel(Parcel in) {return new ComunidadAutonoma(in);}
        public ComunidadAutonoma[] newArray(int size) {return new ComunidadAutonoma[size];}
    };

    protected ComunidadAutonoma(Parcel in) {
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

        ComunidadAutonoma ccaa = (ComunidadAutonoma) o;

        // The same id means equal whatever the descripcion, which matches hashCode returning the
        // id.
        return id == ccaa.id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
