/*
 * Holds a province with its id, description and the id of its autonomous community, and is sent
 * through a Parcel in that order. Equality and hashing use the id alone.
 */
package es.rendanex.android.lineasayuda.repositories.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Provincia implements Parcelable, IdDescModel {

    private int id;
    private String descripcion;
    private int idCCAA;

    /**
     * The reads must stay in the same order as writeToParcel: id, descripcion, idCCAA.
     */
    protected Provincia(Parcel in) {
        this.id = in.readInt();
        this.descripcion = in.readString();
        this.idCCAA = in.readInt();
    }

    @Override
    public int getId() {
        return this.id;
    }

    @Override
    public String getDescripcion() {
        return this.descripcion;
    }

    public int getIdCCAA() {
        return this.idCCAA;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.descripcion);
        dest.writeInt(this.idCCAA);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Provincia> CREATOR = new Parcelable.Creator<Provincia>() {
        @Override
        public Provincia createFromParcel(Parcel source) {
            return new Provincia(source);
        }

        @Override
        public Provincia[] newArray(int size) {
            return new Provincia[size];
        }
    };

    /**
     * Shows the description when the object is turned into text; it returns null if descripcion is
     * null.
     */
    @Override
    public String toString() {
        return this.descripcion;
    }

    /**
     * Two provinces with the same id are equal even if their description or community differ.
     * hashCode returns that same id, which keeps it consistent with equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Provincia provincia = (Provincia) o;

        return id == provincia.id;

    }

    @Override
    public int hashCode() {
        return id;
    }
}
