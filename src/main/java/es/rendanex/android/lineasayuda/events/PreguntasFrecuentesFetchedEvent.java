/*
 * An event carrying the fetched list of frequent questions and their answers.
 */
package es.rendanex.android.lineasayuda.events;

import es.rendanex.android.lineasayuda.repositories.models.PreguntaFrecuente;

import java.util.List;

public class PreguntasFrecuentesFetchedEvent {

    private final List<PreguntaFrecuente> listadoPreguntasFrecuentes;

    public PreguntasFrecuentesFetchedEvent(List<PreguntaFrecuente> listadoPreguntasFrecuentes) {
        this.listadoPreguntasFrecuentes = listadoPreguntasFrecuentes;
    }

    public List<PreguntaFrecuente> getListadoPreguntasFrecuentes() {
        return listadoPreguntasFrecuentes;
    }
}
