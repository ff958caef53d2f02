package es.rendanex.android.lineasayuda.repositories.models;

/**
 * One term of an aid line. Dates are raw dd/MM/yyyy strings.
 */
public class Plazo {

    private String fechainicio;
    private String fechafin;
    private String descripcion;

    public String getFechainicio() {
        return fechainicio;
    }

    public String getFechafin() {
        return fechafin;
    }

    public String getDescripcion() {
        return descripcion;
    }
}
