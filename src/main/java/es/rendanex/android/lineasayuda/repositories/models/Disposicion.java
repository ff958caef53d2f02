/*
 * Disposicion is a plain mutable holder for one publication record: an id, a description, the
 * journal it appeared in, a further-information text and two dates. The dates are kept as raw
 * strings exactly as they are set, with no parsing or validation. Unlike the other models here it
 * is not Parcelable.
 */
package es.rendanex.android.lineasayuda.repositories.models;

public class Disposicion {

    /**
     * A primitive long, so an unset id reads as 0 rather than null.
     */
    private long id;
    private String descripcion;
    private String diariopublicacion;
    private String masinformacion;
    private String fpublicacion;
    private String fdisposicion;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }


    public String getDiariopublicacion() {
        return diariopublicacion;
    }

    public void setDiariopublicacion(String diariopublicacion) {
        this.diariopublicacion = diariopublicacion;
    }

    public String getMasinformacion() {
        return masinformacion;
    }

    public void setMasinformacion(String masinformacion) {
        this.masinformacion = masinformacion;
    }

    public String getFpublicacion() {
        return fpublicacion;
    }

    public void setFpublicacion(String fpublicacion) {
        this.fpublicacion = fpublicacion;
    }

    public String getFdisposicion() {
        return fdisposicion;
    }

    public void setFdisposicion(String fdisposicion) {
        this.fdisposicion = fdisposicion;
    }
}
