/*
 * Exercises AyudasListAdapter and EndlessScrollListener on a RecyclerView built in memory, with no
 * activity. The shared listener records opened lines into abiertas, and the scroll listener
 * records requested pages into paginas; the tests inspect both. The cases are the optional header
 * and loading footer shifting the row positions, a tap dropped right after items are appended, and
 * the order in which pages are asked while scrolling.
 */
package es.rendanex.android.lineasayuda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import es.rendanex.android.lineasayuda.adapters.AyudasListAdapter;
import es.rendanex.android.lineasayuda.common.EndlessScrollListener;
import es.rendanex.android.lineasayuda.fragments.AyudaItemListener;
import es.rendanex.android.lineasayuda.repositories.models.LineaAyuda;
import es.rendanex.android.lineasayuda.views.FrameLoading2;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ListsTest extends AppTest {

    private final List<LineaAyuda> abiertas = new ArrayList<>();
    private final List<Integer> paginas = new ArrayList<>();

    private RecyclerView lista(AyudasListAdapter adapter) {
        // A themed context lets the row layouts inflate. The measure and layout calls then create
        // holders for every row within the 4000-pixel height.
        RecyclerView lista = new RecyclerView(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        lista.setLayoutManager(new LinearLayoutManager(lista.getContext()));
        lista.setAdapter(adapter);
        lista.measure(0, 0);
        lista.layout(0, 0, 1000, 4000);
        return lista;
    }

    /**
     * Produces lines with ids 1 to cuantas, titled "Linea i", so a test can tell which one was
     * opened.
     */
    private static List<LineaAyuda> lineas(int cuantas) {
        List<LineaAyuda> lineas = new ArrayList<>();
        for (int i = 1; i <= cuantas; i++) {
            lineas.add(new Gson().fromJson(Datos.linea(i, "1", "Linea " + i), LineaAyuda.class));
        }
        return lineas;
    }

    private final AyudaItemListener listener = new AyudaItemListener() {
        @Override
        public void onLineaAyudaItemClick(LineaAyuda lineaAyuda) {
            abiertas.add(lineaAyuda);
        }

        @Override
        public void onSaveLineaAyudaClick(LineaAyuda lineaAyuda) {
        }

        @Override
        public void onShareLineaAyudaClick(LineaAyuda lineaAyuda) {
        }
    };

    @Test
    public void headerAndFooterShiftTheRowsOfTheLines() {
        // The true flag adds a header, and setHasMore(true) adds a loading footer. Two lines
        // therefore give 4 items: the header at 0, the lines at 1 and 2, and FrameLoading2 at 3.
        AyudasListAdapter adapter = new AyudasListAdapter(new ArrayList<>(), listener, true);
        adapter.setHasMore(true);
        adapter.swapItems(lineas(2));
        RecyclerView lista = lista(adapter);

        assertEquals(4, adapter.getItemCount());
        assertTrue(lista.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.convocatoria_titulo) == null);
        assertTrue(lista.findViewHolderForAdapterPosition(3).itemView instanceof FrameLoading2);
        RecyclerView.ViewHolder segunda = lista.findViewHolderForAdapterPosition(2);
        TextView titulo = segunda.itemView.findViewById(R.id.convocatoria_titulo);
        assertEquals("Linea 2", titulo.getText().toString());
        segunda.itemView.performClick();
        // Tapping position 2 opens line id 2, so the click handler takes the header offset into
        // account.
        assertEquals(2, abiertas.get(0).getId());

        // With no header and no footer, the count equals the number of lines, and position 0 opens
        // id 1, recorded second in abiertas.
        adapter = new AyudasListAdapter(new ArrayList<>(), listener, false);
        adapter.swapItems(lineas(2));
        lista = lista(adapter);
        assertEquals(2, adapter.getItemCount());
        lista.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(1, abiertas.get(1).getId());
    }

    @Test
    public void aTapRightAfterNewLinesArriveIsDropped() {
        AyudasListAdapter adapter = new AyudasListAdapter(lineas(2), listener, false);
        // The row view is kept from the binding made before appendItems. It is tapped only after
        // the append, and the adapter ignores that tap, so nothing is opened.
        View fila = lista(adapter).findViewHolderForAdapterPosition(0).itemView;
        adapter.appendItems(lineas(2));
        fila.performClick();
        assertTrue(abiertas.isEmpty());
    }

    @Test
    public void endlessScrollAsksEachPageOnceUntilTheLastAndStartsAgainWithNewTotals() {
        AyudasListAdapter adapter = new AyudasListAdapter(lineas(3), listener, false);
        RecyclerView lista = lista(adapter);
        EndlessScrollListener scroll = new EndlessScrollListener((LinearLayoutManager) lista.getLayoutManager()) {
            @Override
            public void onLoadMore(int page) {
                paginas.add(page);
            }
        };

        // With 3 pages, four scroll events ask for page 2 and then page 3, once each. Page 1 is
        // never asked for, and the remaining events ask for nothing.
        scroll.setTotalPages(3);
        for (int i = 0; i < 4; i++) {
            scroll.onScrolled(lista, 0, 10);
        }
        assertEquals(List.of(2, 3), paginas);

        // A new total restarts the sequence: the next event asks for page 2 again, and the one
        // after asks for nothing, since 2 is now the last page.
        scroll.setTotalPages(2);
        scroll.onScrolled(lista, 0, 10);
        scroll.onScrolled(lista, 0, 10);
        assertEquals(List.of(2, 3, 2), paginas);
    }
}
