/*
 * Lists the fixed kinds of aid, each with a numeric id and a label. A value goes through a Parcel
 * as its ordinal and comes back by indexing values().
 */
package es.rendanex.android.lineasayuda.repositories.models;

import android.os.Parcel;
import android.os.Parcelable;

public enum TipoAyuda implements Parcelable, IdDescModel {
    SUBENCIONES(1, "Subvenciones"),
    BECAS(2, "Becas"),
    PREMIOS(3, "Premios");

    private int id;
    private String tipoayuda;

    TipoAyuda(int id, String plazo) {
        this.id = id;
        this.tipoayuda = plazo;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getDescripcion() {
        return this.tipoayuda;
    }

    public String getTipoAyuda() {
        return tipoayuda;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the ordinal, not the id. For example, BECAS is written as 1 although its id is 2,
        // so reordering the constants changes what parcelled data decodes to.
        dest.writeInt(this.ordinal());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<TipoAyuda> CREATOR = new Parcelable.Creator<TipoAyuda>() {
        @Override
        public TipoAyuda createFromParcel(Parcel source) {
            // Looks up values() by the ordinal read. A number outside 0 to 2 throws
            // ArrayIndexOutOfBoundsException.
            return values()[source.readInt()];
        }

        @Override
        public TipoAyuda[] newArray(int size) {
            return new TipoAyuda[size];
        }
    };
}
