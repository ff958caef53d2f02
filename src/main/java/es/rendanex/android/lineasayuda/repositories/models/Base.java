package es.rendanex.android.lineasayuda.repositories.models;

/**
 * Plain data holder for one of the bases of an aid line, like Disposicion.
 */
public class Base {

    private String descripcion;
    private String diariopublicacion;
    private String fpublicacion;
    private String masinformacion;

    public String getDescripcion() {
        return descripcion;
    }

    public String getDiariopublicacion() {
        return diariopublicacion;
    }

    public String getFpublicacion() {
        return fpublicacion;
    }

    public String getMasinformacion() {
        return masinformacion;
    }
}
