/*
 * Checks the events the search form applies to a Busqueda. Each event takes a value through
 * setValue and writes it into the search with applyUpdate. rellena builds a search with ámbito,
 * region, province and one materia, so each test can see which fields an event sets, clears or
 * leaves alone.
 */
package es.rendanex.android.lineasayuda;

import static es.rendanex.android.lineasayuda.QueryParamsTest.modelo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import es.rendanex.android.lineasayuda.events.PropertyUpdateEvent;
import es.rendanex.android.lineasayuda.events.property.BusquedaAmbitoUpdatedEvent;
import es.rendanex.android.lineasayuda.events.property.BusquedaComunidadUpdatedEvent;
import es.rendanex.android.lineasayuda.events.property.BusquedaMateriaUpdatedEvent;
import es.rendanex.android.lineasayuda.events.property.BusquedaMateriaUpdatedRemoveEvent;
import es.rendanex.android.lineasayuda.events.property.BusquedaProvinciaUpdatedEvent;
import es.rendanex.android.lineasayuda.repositories.models.Ambito;
import es.rendanex.android.lineasayuda.repositories.models.Busqueda;
import es.rendanex.android.lineasayuda.repositories.models.ComunidadAutonoma;
import es.rendanex.android.lineasayuda.repositories.models.IdDescModel;
import es.rendanex.android.lineasayuda.repositories.models.Materia;
import es.rendanex.android.lineasayuda.repositories.models.Provincia;
import es.rendanex.android.lineasayuda.repositories.models.TipoAyuda;

import java.util.Arrays;

import org.junit.Test;

public class PropertyEventTest extends AppTest {

    private static final ComunidadAutonoma ARAGON = modelo(ComunidadAutonoma.class, 8, "Aragón");
    private static final Provincia SORIA = modelo(Provincia.class, 42, "Soria");
    private static final Materia EMPLEO = modelo(Materia.class, 1, "Empleo");
    private static final Materia CULTURA = modelo(Materia.class, 2, "Cultura");

    /**
     * Both steps are needed: applyUpdate writes the value that setValue stored.
     */
    private static <T> void aplica(PropertyUpdateEvent<T> evento, T valor, Busqueda busqueda) {
        evento.setValue(valor);
        evento.applyUpdate(busqueda);
    }

    private static Busqueda rellena() {
        Busqueda busqueda = new Busqueda();
        busqueda.setAmbito(modelo(Ambito.class, 3, "Autonómico"));
        busqueda.setCcaa(modelo(ComunidadAutonoma.class, 7, "Castilla y León"));
        busqueda.setProvincia(SORIA);
        busqueda.addListaMaterias(EMPLEO);
        return busqueda;
    }

    @Test
    public void aValueOfAnotherTypeClearsTheField() {
        // The "any" entries of the form's spinners are not of the field's type.
        IdDescModel otro = TipoAyuda.BECAS;
        // TipoAyuda.BECAS is neither an Ambito, a Provincia nor a Materia, so these three events
        // clear their fields; the region is untouched and keeps id 7.
        Busqueda busqueda = rellena();
        aplica(new BusquedaAmbitoUpdatedEvent(), otro, busqueda);
        aplica(new BusquedaProvinciaUpdatedEvent(), otro, busqueda);
        aplica(new BusquedaMateriaUpdatedEvent(), otro, busqueda);
        assertNull(busqueda.getAmbito());
        assertNull(busqueda.getProvincia());
        assertNull(busqueda.getListaMaterias());
        assertEquals(7, busqueda.getCcaa().getId());

        busqueda = rellena();
        aplica(new BusquedaMateriaUpdatedRemoveEvent(), otro, busqueda);
        // A value of the wrong type for the region clears the ccaa and also the provincia that
        // depends on it.
        aplica(new BusquedaComunidadUpdatedEvent(), otro, busqueda);
        assertNull(busqueda.getListaMaterias());
        assertNull(busqueda.getCcaa());
        assertNull(busqueda.getProvincia());
    }

    @Test
    public void comunidadClearsProvinciaAndMateriasAddAndRemove() {
        Busqueda busqueda = rellena();
        // A new, valid region still clears the province chosen under the old one.
        aplica(new BusquedaComunidadUpdatedEvent(), ARAGON, busqueda);
        assertEquals(8, busqueda.getCcaa().getId());
        assertNull(busqueda.getProvincia());

        // The materia event appends rather than replaces. Removal matches by equality, since a new
        // object with id 1 and the same description removes EMPLEO.
        aplica(new BusquedaMateriaUpdatedEvent(), CULTURA, busqueda);
        assertEquals(Arrays.asList(EMPLEO, CULTURA), busqueda.getListaMaterias());
        aplica(new BusquedaMateriaUpdatedRemoveEvent(), modelo(Materia.class, 1, "Empleo"), busqueda);
        assertEquals(Arrays.asList(CULTURA), busqueda.getListaMaterias());
    }
}
