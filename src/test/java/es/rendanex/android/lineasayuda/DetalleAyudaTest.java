/*
 * Drives the detail screen of one aid line under Robolectric. A canned getDetalleLineaAyudav2
 * reply is queued, and the activity is started with a LineaAyuda extra. The test then waits for
 * the scroll container to show before reading the filled views. The assertions cover the request
 * id, the trimmed title, the plazo in words, a hidden empty section, the link visibility and the
 * document rows built for disposiciones and bases. Two helpers read TextViews, one of them by
 * walking a section's children.
 */
package es.rendanex.android.lineasayuda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import es.rendanex.android.lineasayuda.repositories.models.LineaAyuda;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class DetalleAyudaTest extends AppTest {

    /**
     * Detail reply in the shape the screen parses. The denominación carries padding spaces, so the
     * title assertion checks trimming. There are no requisitos, so the titulación section must go.
     * The second disposición has neither diary nor publication date, which gives an empty
     * publication line.
     */
    private static final String DETALLE = "{\"linea\":{\"referencia\":5,\"denominacion\":\" Ayuda al alquiler \","
            + "\"organo\":\"Consejería\",\"beneficiarios\":\"Jóvenes\",\"presentacion\":\"Sede electrónica\","
            + "\"presentacionmasinfo\":\"https://sede.example/5\","
            + "\"plazos\":{\"plazo\":[{\"fechainicio\":\"15/03/2026\",\"fechafin\":\"30/04/2026\"}]},"
            + "\"disposiciones\":{\"disposicion\":[{\"id\":1,\"descripcion\":\"Orden de bases\","
            + "\"diariopublicacion\":\"BOCYL\",\"fpublicacion\":\"10/03/2026\"},{\"id\":2,\"descripcion\":\"Corrección\"}]},"
            + "\"bases\":{\"base\":[{\"id\":3,\"descripcion\":\"Bases reguladoras\",\"diariopublicacion\":\"BOE\"}]}}}";

    @Test
    public void showsTheDetailWithPlazoInWordsAndItsDocuments() {
        // Queued before the activity is built, so the request it sends, checked below, finds an
        // answer.
        REST.answer("getDetalleLineaAyudav2", DETALLE);
        // Built from the same fixture the list screens use; its id 5 is what the detail request
        // must carry.
        LineaAyuda linea = new Gson().fromJson(Datos.linea(5, "2", "Ayuda al alquiler"), LineaAyuda.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetalleAyudaActivity.class)
                .putExtra(DetalleAyudaActivity.EXTRA_LINEA_AYUDA, linea);

        DetalleAyudaActivity detalle = Robolectric.buildActivity(DetalleAyudaActivity.class, intent).setup().get();
        View scroll = detalle.findViewById(R.id.scrollDetalle);
        // Waiting on the scroll's visibility makes the assertions run only after the reply has
        // been applied to the views; reading earlier would see them empty.
        waitUntil(() -> scroll.getVisibility() == View.VISIBLE);

        // The id parameter comes from the LineaAyuda passed in the intent, not from the reply.
        assertEquals("5", REST.requests("getDetalleLineaAyudav2").get(0).param("id"));
        assertEquals("Ayuda al alquiler", text(detalle, R.id.txtTituloDetalle));
        assertEquals("Jóvenes", text(detalle, R.id.txtBeneficiariosDetalle));
        String plazo = text(detalle, R.id.txtPlazoDetalle);
        // Checked with contains, since the two phrases may be surrounded by other text; the dates
        // are written with Spanish month names.
        assertTrue(plazo, plazo.contains("Desde el 15 de marzo de 2026"));
        assertTrue(plazo, plazo.contains("Hasta el 30 de abril de 2026"));
        // No requisitos: the whole section goes.
        assertEquals(View.GONE, detalle.findViewById(R.id.capaTitulacion).getVisibility());
        assertEquals(View.VISIBLE, detalle.findViewById(R.id.txtPresentacionEnlace).getVisibility());

        List<String> disposiciones = documentos(detalle.findViewById(R.id.capaDisposicionesGeneral));
        assertEquals(2, disposiciones.size());
        assertTrue(disposiciones.toString(), disposiciones.contains("Orden de bases | BOCYL 10/03/2026"));
        // A document without diary or date still gets a row; its publication text is empty, so
        // only the separator remains.
        assertTrue(disposiciones.toString(), disposiciones.contains("Corrección | "));
        List<String> bases = documentos(detalle.findViewById(R.id.capaBasesGeneral));
        assertEquals("[Bases reguladoras | BOE]", bases.toString());

        ImageView tipo = detalle.findViewById(R.id.imgType);
        // getCreatedFromResId tells which drawable resource the icon was loaded from.
        assertEquals(R.drawable.gen_ico_helpstudy, shadowOf(tipo.getDrawable()).getCreatedFromResId());
    }

    private static String text(DetalleAyudaActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The entries added after the section heading. */
    private static List<String> documentos(LinearLayout seccion) {
        List<String> docs = new ArrayList<>();
        // Starting at 1 skips the heading; each row is reduced to "description | publication",
        // which is the form the assertions above compare.
        for (int i = 1; i < seccion.getChildCount(); i++) {
            View doc = seccion.getChildAt(i);
            docs.add(((TextView) doc.findViewById(R.id.txtDocDescripcion)).getText() + " | "
                    + ((TextView) doc.findViewById(R.id.txtDocPublicacion)).getText());
        }
        return docs;
    }
}
