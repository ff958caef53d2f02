/*
 * The four administration levels, each with a numeric id and a display description. The enum is
 * parcelled by ordinal rather than by id. For example, AUTONOMICA is written as 2 while its id is
 * 3, so the constants' order must stay the same for a parcel to read back correctly.
 */
package es.rendanex.android.lineasayuda.repositories.models;

import android.os.Parcel;
import android.os.Parcelable;

public enum Administracion implements Parcelable, IdDescModel {
    LOCAL(1, "Local"),
    ESTADO(2, "Estatal"),
    AUTONOMICA(3, "Autonómica"),
    INTERNACIONAL(4, "Internacional");

    private int id;
    private String administracion;

    Administracion(int id, String administracion) {
        this.id = id;
        this.administracion = administracion;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getDescripcion() {
        return this.administracion;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the ordinal, not the id.
        dest.writeInt(this.ordinal());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Administracion> CREATOR = new Parcelable.Creator<Administracion>() {
        @Override
        public Administracion createFromParcel(Parcel source) {
            // Maps the ordinal back to its constant. An int outside 0 to 3 throws
            // ArrayIndexOutOfBoundsException.
            return values()[source.readInt()];
        }

        @Override
        public Administracion[] newArray(int size) {
            return new Administracion[size];
        }
    };
}
