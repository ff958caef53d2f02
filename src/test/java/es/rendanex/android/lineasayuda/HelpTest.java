/*
 * Checks the frequently-asked-questions flow. getPreguntasFrecuentes is answered with two entries,
 * and the list fills once its adapter is set. Tapping the second row starts HelpDetalleActivity.
 * That intent is rebuilt into a real activity, so its extras alone must carry the question and
 * answer shown.
 */
package es.rendanex.android.lineasayuda;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HelpTest extends AppTest {

    @Test
    public void listsTheQuestionsAndATapShowsTheAnswer() {
        REST.answer("getPreguntasFrecuentes", "{\"registro\":["
                + "{\"id\":1,\"pregunta\":\"¿Qué es una línea de ayuda?\",\"respuesta\":\"Una convocatoria pública.\"},"
                + "{\"id\":2,\"pregunta\":\"¿Cómo guardo una búsqueda?\",\"respuesta\":\"Con el botón de guardar.\"}]}");

        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        RecyclerView lista = help.findViewById(R.id.listPreguntas);
        // The presence of the adapter marks the reply as loaded and applied.
        waitUntil(() -> lista.getAdapter() != null);

        // The request must ask for tipo 1.
        assertEquals("1", REST.requests("getPreguntasFrecuentes").get(0).param("tipo"));
        assertEquals(2, lista.getAdapter().getItemCount());
        // Measuring and laying out creates the view holders; without this pass
        // findViewHolderForAdapterPosition finds none.
        lista.measure(0, 0);
        lista.layout(0, 0, 1000, 2000);
        RecyclerView.ViewHolder fila = lista.findViewHolderForAdapterPosition(1);
        TextView pregunta = fila.itemView.findViewById(R.id.textPregunta);
        assertEquals("¿Cómo guardo una búsqueda?", pregunta.getText().toString());

        fila.itemView.performClick();
        // The next started intent is the one the row tap produced; it is checked for its target
        // class and then used to build the detail activity.
        Intent abierta = shadowOf(help).getNextStartedActivity();
        assertEquals(HelpDetalleActivity.class.getName(), abierta.getComponent().getClassName());
        HelpDetalleActivity detalle = Robolectric.buildActivity(HelpDetalleActivity.class, abierta).setup().get();
        assertEquals("¿Cómo guardo una búsqueda?",
                ((TextView) detalle.findViewById(R.id.txtPregunta)).getText().toString());
        assertEquals("Con el botón de guardar.",
                ((TextView) detalle.findViewById(R.id.txtRespuesta)).getText().toString());
    }
}
