/*
 * Lists the deadline filters, each with a numeric id and a label. A value goes through a Parcel as
 * its ordinal and comes back by indexing values().
 */
package es.rendanex.android.lineasayuda.repositories.models;

import android.os.Parcel;
import android.os.Parcelable;

public enum TipoPlazo implements Parcelable, IdDescModel {
    ABIERTO(1, "Plazo Abierto"),
    CERRADO(2, "Plazo Cerrado"),
    ULTIMA_HORA(3, "Últimas 72 horas"),
    TODAS(4, "Todas");

    private int id;
    private String plazo;

    TipoPlazo(int id, String plazo) {
        this.id = id;
        this.plazo = plazo;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getDescripcion() {
        return this.plazo;
    }

    public String getPlazo() {
        return plazo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the ordinal, not the id. For example, ULTIMA_HORA is written as 2 although its id
        // is 3, so the constants must keep their order for parcelled values to decode.
        dest.writeInt(this.ordinal());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<TipoPlazo> CREATOR = new Parcelable.Creator<TipoPlazo>() {
        @Override
        public TipoPlazo createFromParcel(Parcel source) {
            // Indexes values() with the ordinal read. A number outside 0 to 3 throws
            // ArrayIndexOutOfBoundsException.
            return values()[source.readInt()];
        }

        @Override
        public TipoPlazo[] newArray(int size) {
            return new TipoPlazo[size];
        }
    };
}
