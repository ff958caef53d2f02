/*
 * Unit tests for the model classes, run without screens. They cover Busqueda's parcel round trip,
 * detail text, equality and title. They also cover how LineaAyuda and LineaAyudaDetalle build
 * location and organ strings from their ids, and how the master data filters provinces by region.
 * avanzada builds one search with every field set, and modelo from QueryParamsTest builds the
 * id-description objects.
 */
package es.rendanex.android.lineasayuda;

import static es.rendanex.android.lineasayuda.QueryParamsTest.modelo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import es.rendanex.android.lineasayuda.repositories.models.Administracion;
import es.rendanex.android.lineasayuda.repositories.models.Ambito;
import es.rendanex.android.lineasayuda.repositories.models.Busqueda;
import es.rendanex.android.lineasayuda.repositories.models.ComunidadAutonoma;
import es.rendanex.android.lineasayuda.repositories.models.LineaAyuda;
import es.rendanex.android.lineasayuda.repositories.models.LineaAyudaDetalle;
import es.rendanex.android.lineasayuda.repositories.models.Maestro;
import es.rendanex.android.lineasayuda.repositories.models.Materia;
import es.rendanex.android.lineasayuda.repositories.models.Provincia;
import es.rendanex.android.lineasayuda.repositories.models.TipoAyuda;
import es.rendanex.android.lineasayuda.repositories.models.TipoPlazo;
import es.rendanex.android.lineasayuda.repositories.serializer.DeserializerMaestro;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;

public class ModelTest extends AppTest {

    /**
     * Subscription 9, active, with every optional field filled, so the parcel and detail tests
     * touch all of them.
     */
    private static Busqueda avanzada() {
        Busqueda busqueda = Datos.suscrita(9, true);
        busqueda.setAdvanced(true);
        busqueda.setId(5L);
        busqueda.setNombre("Mis premios");
        busqueda.setReferencia("123");
        busqueda.setDenominacion("alquiler");
        busqueda.addListaMaterias(modelo(Materia.class, 3, "Empleo"));
        busqueda.addListaMaterias(modelo(Materia.class, 7, "Cultura"));
        busqueda.setPlazo(TipoPlazo.ABIERTO);
        busqueda.setTipoAyuda(TipoAyuda.PREMIOS);
        busqueda.setAdministracion(Administracion.AUTONOMICA);
        busqueda.setAmbito(modelo(Ambito.class, 3, "Autonómico"));
        busqueda.setCcaa(modelo(ComunidadAutonoma.class, 7, "Castilla y León"));
        busqueda.setProvincia(modelo(Provincia.class, 42, "Soria"));
        // GregorianCalendar months are zero based, so 2 and 3 are the third and fourth months.
        busqueda.setDesde(new GregorianCalendar(2026, 2, 1).getTime());
        busqueda.setHasta(new GregorianCalendar(2026, 3, 30).getTime());
        return busqueda;
    }

    @Test
    public void busquedaSurvivesAParcelWithAllItsFields() {
        Busqueda avanzada = avanzada();
        // The cacheable flag is transient, so the JSON comparison skips it; it is checked on its
        // own after that.
        avanzada.setCacheable(true);
        // The plain search covers the path where most fields are null.
        for (Busqueda busqueda : new Busqueda[]{avanzada, new Busqueda("becas")}) {
            Parcel parcel = Parcel.obtain();
            busqueda.writeToParcel(parcel, 0);
            // The read must start at position 0 again after the write; recycle returns the parcel
            // to the pool.
            parcel.setDataPosition(0);
            Busqueda leida = Busqueda.CREATOR.createFromParcel(parcel);
            parcel.recycle();

            // Gson writes every field but the transient flags, nulls left out.
            assertEquals(new Gson().toJson(busqueda), new Gson().toJson(leida));
            assertEquals(busqueda.isCacheable(), leida.isCacheable());
        }
        // The subscription is serialized inline with its id and active flag.
        assertTrue(new Gson().toJson(avanzada).contains("\"subscription\":{\"id\":9,\"activa\":true}"));
    }

    @Test
    public void busquedaDetailEqualsAndTitulo() {
        // The detail joins the filled fields in a fixed order: the reference is prefixed with
        // "Ref.", the plazo with "Plazo", and enums appear by their labels. A search holding only
        // text gives an empty string.
        assertEquals("Ref. 123, alquiler, Empleo, Cultura, Plazo Abierto, Premios, Autonómica, Autonómico, "
                + "Castilla y León, Soria", avanzada().getDetail());
        assertEquals("", new Busqueda("becas").getDetail());

        // Equality looks beyond the text: an advanced search with the same text is not equal.
        assertTrue(new Busqueda("becas").equals(new Busqueda("becas")));
        assertFalse(new Busqueda("becas").equals(new Busqueda("premios")));
        Busqueda avanzada = avanzada();
        avanzada.setTexto("becas");
        assertFalse(new Busqueda("becas").equals(avanzada));

        assertEquals("becas", new Busqueda("becas").getTitulo());
        // Blank text makes the title fall back to the nombre.
        Busqueda sinTexto = new Busqueda("  ");
        sinTexto.setNombre("Mis becas");
        assertEquals("Mis becas", sinTexto.getTitulo());
    }

    @Test
    public void lineaLocalizacionFollowsTheAmbito() {
        // Parsing "{}" gives an object with every field null.
        LineaAyuda linea = new Gson().fromJson("{}", LineaAyuda.class);
        linea.setComunidad("Aragón");
        linea.setProvincia("Soria");
        // With no ámbito nothing shows, even with region and province set. Autonómico adds the
        // comunidad, Local adds the provincia, and Nacional stands alone.
        assertEquals("", linea.getLocalizacion());
        linea.setAmbitogeografico("Autonómico");
        assertEquals("Autonómico, Aragón", linea.getLocalizacion());
        linea.setAmbitogeografico("Local");
        assertEquals("Local, Soria", linea.getLocalizacion());
        linea.setAmbitogeografico("Nacional");
        assertEquals("Nacional", linea.getLocalizacion());
    }

    @Test
    public void detalleAddsRegionOrProvinceByAdministracionAndAmbito() {
        LineaAyudaDetalle detalle = new Gson().fromJson("{}", LineaAyudaDetalle.class);
        detalle.setOrgano("Consejería");
        detalle.setCcaaconvocante("Aragón");
        detalle.setProvinciaconvocante("Soria");
        // The administración id picks the suffix: autonómica adds the convocante region, local
        // adds the province, and estado adds nothing.
        detalle.setAdministracionconvocanteid(String.valueOf(Administracion.AUTONOMICA.getId()));
        assertEquals("Consejería - Aragón", detalle.getOrganoConvocante());
        detalle.setAdministracionconvocanteid(String.valueOf(Administracion.LOCAL.getId()));
        assertEquals("Consejería - Soria", detalle.getOrganoConvocante());
        detalle.setAdministracionconvocanteid(String.valueOf(Administracion.ESTADO.getId()));
        assertEquals("Consejería", detalle.getOrganoConvocante());

        detalle.setAmbitogeografico("Autonómico");
        detalle.setCcaa("Castilla y León");
        detalle.setProvincia("Valladolid");
        // Ámbito id 3 appends the ccaa, 4 the provincia and 2 neither; the label always comes from
        // ambitogeografico.
        detalle.setAmbitogeograficoid("3");
        assertEquals("Autonómico - Castilla y León", detalle.getLocalizacion());
        detalle.setAmbitogeograficoid("4");
        assertEquals("Autonómico - Valladolid", detalle.getLocalizacion());
        detalle.setAmbitogeograficoid("2");
        assertEquals("Autonómico", detalle.getLocalizacion());
    }

    @Test
    public void provinciasNarrowByComunidad() {
        // The master reply needs DeserializerMaestro registered for Maestro to be read.
        Maestro maestro = new GsonBuilder().registerTypeAdapter(Maestro.class, new DeserializerMaestro()).create()
                .fromJson(Datos.MAESTRO, Maestro.class);

        // -1 gives every province, 7 gives only those of that region, and an unknown id gives an
        // empty list.
        assertEquals(Arrays.asList("Soria", "Valladolid", "Zaragoza"), nombres(maestro.getProvinciasForComunidad(-1)));
        assertEquals(Arrays.asList("Soria", "Valladolid"), nombres(maestro.getProvinciasForComunidad(7)));
        assertEquals(Arrays.asList(), nombres(maestro.getProvinciasForComunidad(99)));
    }

    private static List<String> nombres(List<Provincia> provincias) {
        List<String> nombres = new ArrayList<>();
        for (Provincia provincia : provincias) {
            nombres.add(provincia.getDescripcion());
        }
        return nombres;
    }
}
