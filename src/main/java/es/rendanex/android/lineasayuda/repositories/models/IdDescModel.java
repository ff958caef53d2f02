/*
 * A shared id-and-description contract, which Busqueda.getDetail uses to print each filter.
 */
package es.rendanex.android.lineasayuda.repositories.models;

public interface IdDescModel {

    public int getId();
    public String getDescripcion();

}
