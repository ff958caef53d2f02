package es.rendanex.android.lineasayuda.repositories.models;

import java.util.ArrayList;
import java.util.List;

/**
 * Objeto para recibir todas la información de materias, ámbitos, comunidades y provincias
 */
public class Maestro {

    private List<Ambito> ambitos;
    private List<ComunidadAutonoma> comunidadesAutonomas;
    private List<Materia> materias;
    private List<Provincia> provincias;

    public void setAmbitos(List<Ambito> ambitos) {
        this.ambitos = ambitos;
    }

    public List<Ambito> getAmbitos() {
        return ambitos;
    }

    public void setComunidadesAutonomas(List<ComunidadAutonoma> comunidadesAutonomas) {
        this.comunidadesAutonomas = comunidadesAutonomas;
    }

    public void setProvincias(List<Provincia> provincias) {
        this.provincias = provincias;
    }

    public List<ComunidadAutonoma> getComunidadesAutonomas() {
        return comunidadesAutonomas;
    }

    public List<Provincia> getProvincias() {
        return provincias;
    }

    /**
     * Filter provinces by CCAA
     * @param idComunidad code of ComunidadAutonoma to filter by, or -1 for all
     * @return List of filtered provinces
     */
    public List<Provincia> getProvinciasForComunidad(int idComunidad) {
        // Precondition: provincias must already be set. The result is always a new list, so
        // callers can change it without touching provincias.
        List<Provincia> filtered;

        // -1 means no filter and returns a copy of every province.
        if (idComunidad == -1) { // Place all provinces
            filtered = new ArrayList<>(this.provincias);
        } else {
            filtered = new ArrayList<>();

            // Keeps only provinces whose idCCAA matches. An unknown id yields an empty list, not
            // an error.
            for (Provincia provincia : this.provincias) {
                if (provincia.getIdCCAA() == idComunidad) {
                    filtered.add(provincia);
                }
            }
        }

        return filtered;
    }

    public List<Materia> getMaterias() {
        return materias;
    }

    public void setMaterias(List<Materia> materias) {
        this.materias = materias;
    }

}
