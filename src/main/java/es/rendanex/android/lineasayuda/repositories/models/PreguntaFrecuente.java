/*
 * A frequent question and its answer. It is parcelled as two strings in a fixed order, so it can
 * travel in an Intent extra.
 */
package es.rendanex.android.lineasayuda.repositories.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A frequent question and its answer.
 */
public class PreguntaFrecuente implements Parcelable {

    private String pregunta;
    private String respuesta;

    public String getPregunta() {
        return pregunta;
    }

    public String getRespuesta() {
        return respuesta;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes question then answer. The Parcel constructor reads them back in the same order.
        dest.writeString(pregunta);
        dest.writeString(respuesta);
    }

    @Override
    public int describeContents() {return 0;}

    public static final Parcelable.Creator<PreguntaFrecuente> CREATOR = new Parcelable.Creator<PreguntaFrecuente>() {
        public PreguntaFrecuente createFromParcel(Parcel in) {return new PreguntaFrecuente(in);}
        public PreguntaFrecuente[] newArray(int size) {return new PreguntaFrecuente[size];}
    };

    protected PreguntaFrecuente(Parcel in) {
        // Reads in the order writeToParcel writes. Swapping these lines would exchange question
        // and answer.
        this.pregunta = in.readString();
        this.respuesta = in.readString();
    }
}
