/*
 * Tests DbHelper directly on the application database. It checks the row counts that update and
 * unSave return, that rows load in save order, and that a search is found by its subscription id.
 */
package es.rendanex.android.lineasayuda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import es.rendanex.android.lineasayuda.repositories.db.DbHelper;
import es.rendanex.android.lineasayuda.repositories.models.Busqueda;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DbHelperTest extends AppTest {

    private final DbHelper db = new DbHelper(RuntimeEnvironment.getApplication());

    @After
    public void cierra() {
        db.close();
    }

    @Test
    public void savesUpdatesAndDeletesRowsById() {
        Busqueda becas = new Busqueda("becas");
        // The id that save returns must be set on the search before update or unSave can find its
        // row.
        becas.setId(db.save(becas));
        Busqueda premios = new Busqueda("premios");
        premios.setId(db.save(premios));

        becas.setNombre("Mis becas");
        // update returns the number of rows changed, 1 while the row exists.
        assertEquals(1, db.update(becas));
        List<Busqueda> guardadas = db.loadBusquedas();
        assertEquals(2, guardadas.size());
        assertEquals(becas.getId(), guardadas.get(0).getId());
        assertEquals("Mis becas", guardadas.get(0).getNombre());
        assertEquals(premios.getId(), guardadas.get(1).getId());
        assertNull(guardadas.get(1).getNombre());

        assertEquals(1, db.unSave(becas));
        // Once the row is gone, update changes nothing and returns 0.
        assertEquals(0, db.update(becas));
        guardadas = db.loadBusquedas();
        assertEquals(1, guardadas.size());
        assertEquals("premios", guardadas.get(0).getTexto());
    }

    @Test
    public void findsTheSearchOfASubscription() {
        // Subscription 157 is saved before 57, so a lookup that matched 57 anywhere in the id
        // would find a "becas" row.
        db.save(Datos.suscrita(41, true));
        db.save(Datos.suscrita(157, true));
        Busqueda premios = Datos.suscrita(57, false);
        premios.setTexto("premios");
        db.save(premios);

        Busqueda encontrada = db.getBusquedaByIdSuscription(57);
        assertEquals("premios", encontrada.getTexto());
        assertEquals(Integer.valueOf(57), encontrada.getSubscription().getId());
        // An id with no row gives null.
        assertNull(db.getBusquedaByIdSuscription(63));
    }
}
