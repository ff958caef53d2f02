/*
 * A screen that shows one frequent question and its answer, both read from the Parcelable extra.
 * Its toolbar carries a back arrow that closes the screen.
 */
package es.rendanex.android.lineasayuda;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import es.rendanex.android.lineasayuda.repositories.models.PreguntaFrecuente;

/**
 * Answer of the frequent question passed as "pregunta".
 */
public class HelpDetalleActivity extends AppCompatActivity {

    /**
     * The intent key under which callers put the PreguntaFrecuente Parcelable.
     */
    public static final String EXTRA_PREGUNTA = "pregunta";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_detalle);

        Toolbar myToolbar = findViewById(R.id.my_toolbar);
        myToolbar.setTitle(R.string.title_faq_activity);
        setSupportActionBar(myToolbar);
        myToolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow finishes this activity, which returns to whatever screen started
                // it.
                finish();
            }
        });

        // The extra must be present: if it is missing, getParcelableExtra returns null and the
        // next line throws.
        PreguntaFrecuente pregunta = getIntent().getParcelableExtra(EXTRA_PREGUNTA);
        ((TextView) findViewById(R.id.txtPregunta)).setText(pregunta.getPregunta());
        ((TextView) findViewById(R.id.txtRespuesta)).setText(pregunta.getRespuesta());
    }
}
