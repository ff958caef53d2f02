/*
 * Wraps the list of PreguntaFrecuente that Gson reads from the JSON key "registro", and carries it
 * through a Parcel as a generic array.
 */
package es.rendanex.android.lineasayuda.repositories.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PreguntasFrecuentesRegistro implements Parcelable {
    @SerializedName("registro")
    private List<PreguntaFrecuente> listPregFrec;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // listPregFrec must be non-null here, since toArray is called on it directly.
        dest.writeArray(this.listPregFrec.toArray());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Always builds a fresh ArrayList, casting each element read with PreguntaFrecuente's class
     * loader.
     */
    protected PreguntasFrecuentesRegistro(Parcel in) {
        Object[] array = in.readArray(PreguntaFrecuente.class.getClassLoader());

        this.listPregFrec = new ArrayList<>();
        for (Object preguntaFrecuente : array ) {
            this.listPregFrec.add((PreguntaFrecuente) preguntaFrecuente);
        }
    }

    public static final Parcelable.Creator<PreguntasFrecuentesRegistro> CREATOR = new Parcelable.Creator<PreguntasFrecuentesRegistro>() {
        @Override
        public PreguntasFrecuentesRegistro createFromParcel(Parcel source) {
            return new PreguntasFrecuentesRegistro(source);
        }

        @Override
        public PreguntasFrecuentesRegistro[] newArray(int size) {
            return new PreguntasFrecuentesRegistro[size];
        }
    };

    /**
     * Returns the internal list itself, so changes made by callers show up in this object.
     */
    public List<PreguntaFrecuente> getListPreguntaFrecuente() {
        return listPregFrec;
    }
}
