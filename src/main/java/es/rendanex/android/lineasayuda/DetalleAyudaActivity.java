/*
 * Shows the full detail of one aid line. The summary LineaAyuda arrives as a parcelable extra, and
 * its id is passed to the repository to fetch the LineaAyudaDetalle. A looping loading animation
 * stays on screen until a LineaAyudaFetchedEvent arrives on the EventBus. That handler stores the
 * detail, swaps the loading layer for the scroll view, and fills the text sections, then the
 * disposiciones, then the bases. Most optional sections hide their whole layout when their value
 * is null. The type icon and the share button read the summary, not the detail.
 */
package es.rendanex.android.lineasayuda;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import es.rendanex.android.lineasayuda.common.Utils;
import es.rendanex.android.lineasayuda.events.LineaAyudaFetchedEvent;
import es.rendanex.android.lineasayuda.repositories.LineaAyudaRepository;
import es.rendanex.android.lineasayuda.repositories.Repositories;
import es.rendanex.android.lineasayuda.repositories.models.Base;
import es.rendanex.android.lineasayuda.repositories.models.Disposicion;
import es.rendanex.android.lineasayuda.repositories.models.LineaAyuda;
import es.rendanex.android.lineasayuda.repositories.models.LineaAyudaDetalle;
import es.rendanex.android.lineasayuda.repositories.models.Plazo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DetalleAyudaActivity extends BaseActivity {

    //COMMON
    public static final String EXTRA_LINEA_AYUDA  = "ayuda_SEL";

    //DATOS
    LineaAyuda lineaAyuda;
    /**
     * Null until the fetched event arrives; every display method reads it, so they must run only
     * after the handler has set it.
     */
    LineaAyudaDetalle lineaAyudaDetalle;

    //UI
    private LinearLayout capaLoading;
    private ScrollView scrollDetalle;

    private LineaAyudaRepository lineaAyudaRepository;

    @Override
    public void onStart() {
        super.onStart();
        // The fetched detail is only received while the activity is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalle_ayuda);
        //Animación
        overridePendingTransition(R.anim.trans_activity_right_in, R.anim.trans_activity_right_out);
        //Repositorio
        lineaAyudaRepository = Repositories.getInstance(this).getLineaAyudaRepository();

        ImageView img = (ImageView) findViewById(R.id.imgLoading);
        capaLoading = (LinearLayout) findViewById(R.id.capaLoading);
        scrollDetalle = (ScrollView) findViewById(R.id.scrollDetalle);

        // The frame animation is started by hand and keeps running; capaLoading is hidden once the
        // detail arrives.
        img.setBackgroundResource(R.drawable.loading_anime);
        AnimationDrawable frameAnimation = (AnimationDrawable) img.getBackground();
        frameAnimation.start();


        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        myToolbar.setTitle(R.string.title_ayuda_detalle);
        setSupportActionBar(myToolbar);
        myToolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);

        // Only the summary's id is used for the request; the result comes back later as an event,
        // not as a return value.
        lineaAyuda = getIntent().getParcelableExtra(EXTRA_LINEA_AYUDA);
        lineaAyudaRepository.fetchLineaAyuda(lineaAyuda.getId());


        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // The left-side animation mirrors the right-in animation used on opening.
                overridePendingTransition(R.anim.trans_activity_left_in, R.anim.trans_activity_left_out);
            }
        });


        ImageButton btnShare = (ImageButton) findViewById(R.id.btnShare);
        // The share button may be absent from the inflated layout, hence the null check.
        if(btnShare != null) {
            btnShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any exception while sharing shows a snackbar instead of ending the activity.
                    try {
                        Utils.ShareConvocatoria(DetalleAyudaActivity.this, lineaAyuda.getDenominacion(),
                                lineaAyuda.getAmbitogeografico(), lineaAyuda.getId());
                    } catch(Exception e) {
                        Snackbar.make(v, getResources().getString(R.string.share_error), Snackbar.LENGTH_LONG)
                                .setAction("Action", null).show();
                    }
                }
            });
        }


    }

    /**
     * Fills the text sections from lineaAyudaDetalle. Optional values follow one pattern: a
     * non-null value fills its TextView, and null hides the enclosing layout. Reference and title
     * are always shown.
     */
    private void MostrarDatos() {

        TextView txtReferencia = (TextView) findViewById(R.id.txtReferenciaDetalle);
        // The reference is turned into text with String.valueOf before display.
        txtReferencia.setText(String.valueOf(lineaAyudaDetalle.getReferencia()));

        TextView txtTituloConvocatoriaDetalle = (TextView) findViewById(R.id.txtTituloDetalle);
        txtTituloConvocatoriaDetalle.setText(lineaAyudaDetalle.getDenominacion().trim());

        // Visibility of the organ section depends on getOrgano, while the text shown comes from
        // getOrganoConvocante.
        if (lineaAyudaDetalle.getOrgano() != null ) {
            TextView txtOrganoDetalle = (TextView) findViewById(R.id.txtOrganoDetalle);
            txtOrganoDetalle.setText(lineaAyudaDetalle.getOrganoConvocante());
        } else {
            LinearLayout capaOrgano = (LinearLayout) findViewById(R.id.capaOrgano);
            capaOrgano.setVisibility(View.GONE);
        }


        if (lineaAyudaDetalle.getBeneficiarios() != null ) {
            TextView txtBeneficiariosDetalle = (TextView) findViewById(R.id.txtBeneficiariosDetalle);
            txtBeneficiariosDetalle.setText(lineaAyudaDetalle.getBeneficiarios().trim());
        } else {
            LinearLayout capaSeleccion = (LinearLayout) findViewById(R.id.capaSeleccion);
            capaSeleccion.setVisibility(View.GONE);
        }


        if (lineaAyudaDetalle.getRequisitos() != null ) {
            TextView txtRequisitosDetalle = (TextView) findViewById(R.id.txtRequisitosDetalle);
            txtRequisitosDetalle.setText(lineaAyudaDetalle.getRequisitos());
        } else {
            LinearLayout capaTitulacion = (LinearLayout) findViewById(R.id.capaTitulacion);
            capaTitulacion.setVisibility(View.GONE);
        }


        if (lineaAyudaDetalle.getLocalizacion() != null ) {
            TextView txtAmbitoDetalle = (TextView) findViewById(R.id.txtAmbitoDetalle);
            txtAmbitoDetalle.setText(lineaAyudaDetalle.getLocalizacion());
        } else {
            LinearLayout capaAmbito = (LinearLayout) findViewById(R.id.capaAmbito);
            capaAmbito.setVisibility(View.GONE);
        }


        // Additional info hides capaObservaciones, while the observations field further down hides
        // capaObservaciones2.
        if (lineaAyudaDetalle.getInfoadicional() != null ) {
            TextView txtInfoDetalle = (TextView) findViewById(R.id.txtInfoDetalle);
            txtInfoDetalle.setText(lineaAyudaDetalle.getInfoadicional());
        } else {
            LinearLayout capaObservaciones = (LinearLayout) findViewById(R.id.capaObservaciones);
            capaObservaciones.setVisibility(View.GONE);
        }


        // Each plazo date is read as day/month/year split on "/". The month number indexes the
        // meses array after subtracting one, so a month field of 3 picks meses[2]. The day and
        // year are copied as they are.
        if (lineaAyudaDetalle.getListadoPlazos().size() > 0) {
            StringBuilder strPlazo = new StringBuilder();
            String[] datosFecha;
            int cont = 0;

            for (Plazo plazo:lineaAyudaDetalle.getListadoPlazos()) {
                // A separator goes before every plazo except the first, so consecutive plazos are
                // split by a blank line.
                if (cont > 0) {
                    strPlazo.append(System.getProperty("line.separator"));
                }
                cont++;

                if (plazo.getFechainicio() != null) {
                    datosFecha =  plazo.getFechainicio().split("/");
                    strPlazo.append("Desde el " + datosFecha[0]
                            + " de " + getResources().getStringArray(R.array.meses)[Integer.valueOf(datosFecha[1]) -1]
                            + " de " + datosFecha[2]);
                }
                // The line break is added even when the start date is missing, so each plazo
                // always takes at least its two date lines.
                strPlazo.append(System.getProperty("line.separator"));

                if (plazo.getFechafin() != null) {
                    datosFecha =  plazo.getFechafin().split("/");
                    strPlazo.append("Hasta el " + datosFecha[0]
                            + " de " + getResources().getStringArray(R.array.meses)[Integer.valueOf(datosFecha[1]) -1]
                            + " de " + datosFecha[2]);
                }

                strPlazo.append(System.getProperty("line.separator"));
                // The description, when present, ends with its own line break.
                if (plazo.getDescripcion() != null) {
                    strPlazo.append(plazo.getDescripcion());
                    strPlazo.append(System.getProperty("line.separator"));
                }


            }
            TextView txtPlazoConvocatoriaDetalle = (TextView) findViewById(R.id.txtPlazoDetalle);
            txtPlazoConvocatoriaDetalle.setText(strPlazo.toString());
        } else {
            LinearLayout capaPlazo = (LinearLayout) findViewById(R.id.capaPlazo);
            capaPlazo.setVisibility(View.GONE);
        }


        if (lineaAyudaDetalle.getDotacioneconomica() != null ) {
            TextView txtDotacionEconomica = (TextView) findViewById(R.id.txtDotacionEconomica);
            txtDotacionEconomica.setText(lineaAyudaDetalle.getDotacioneconomica());
        } else {
            LinearLayout capaDotacionEconomica = (LinearLayout) findViewById(R.id.capaDotacionEconomica);
            capaDotacionEconomica.setVisibility(View.GONE);
        }


        if (lineaAyudaDetalle.getObservaciones() != null ) {
            TextView txtObservaciones = (TextView) findViewById(R.id.txtObservaciones);
            txtObservaciones.setText(lineaAyudaDetalle.getObservaciones());
        } else {
            LinearLayout capaObservaciones = (LinearLayout) findViewById(R.id.capaObservaciones2);
            capaObservaciones.setVisibility(View.GONE);
        }


        if (lineaAyudaDetalle.getPresentacion() != null ) {
            TextView txtPresentacion = (TextView) findViewById(R.id.txtPresentacion);
            txtPresentacion.setText(lineaAyudaDetalle.getPresentacion());

            TextView txtPresentacionMasInfo = (TextView) findViewById(R.id.txtPresentacionEnlace);
            // The link view may be missing from the layout.
            if(txtPresentacionMasInfo != null) {
                // TextUtils.isEmpty treats both null and "" as empty, so the link only appears
                // when there is text to open.
                if(!TextUtils.isEmpty(lineaAyudaDetalle.getPresentacionmasinfo())) {
                    txtPresentacionMasInfo.setVisibility(View.VISIBLE);
                    txtPresentacionMasInfo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The URL is read from lineaAyudaDetalle at click time.
                            Utils.OpenUrl(DetalleAyudaActivity.this, v, lineaAyudaDetalle.getPresentacionmasinfo());

                        }
                    });
                } else {
                    txtPresentacionMasInfo.setVisibility(View.GONE);
                }
            }
        } else {
            LinearLayout capaPresentacion = (LinearLayout) findViewById(R.id.capaPresentacion);
            capaPresentacion.setVisibility(View.GONE);
        }


        // Set type icon.
        if(lineaAyuda.getTipoid() != null) {
            ImageView imgType = (ImageView) findViewById(R.id.imgType);

            // Tipoid values other than "1", "2" and "3" leave the icon that the layout already
            // defines.
            switch (lineaAyuda.getTipoid()) {
                case "1":
                    imgType.setImageResource(R.drawable.gen_ico_helpeuro);
                    break;
                case "2":
                    imgType.setImageResource(R.drawable.gen_ico_helpstudy);
                    break;
                case "3":
                    imgType.setImageResource(R.drawable.gen_ico_helpstar);
                    break;
            }
        }

    }

    /**
     * Each disposicion view is inserted at index 1, after the container's first child and before
     * the views added earlier. Items A, B, C therefore appear as C, B, A. An empty list hides the
     * whole container.
     */
    private void mostrarDisposiciones() {
        LinearLayout capaDisposicionesGeneral = (LinearLayout) findViewById(R.id.capaDisposicionesGeneral);

        if (lineaAyudaDetalle.getListadoDisposiciones().size() > 0) {
            for (Disposicion disposicion:lineaAyudaDetalle.getListadoDisposiciones()) {
                ControlDisposicionDetalle capaDisposicion = new ControlDisposicionDetalle(this);
                capaDisposicion.setDisposicionValue(disposicion);
                capaDisposicionesGeneral.addView(capaDisposicion, 1);
            }
        } else {
            capaDisposicionesGeneral.setVisibility(View.GONE);
        }
    }

    /**
     * Same insertion rule as mostrarDisposiciones: bases are added at index 1, so they show in
     * reverse list order, and an empty list hides the container.
     */
    private void mostrarBases() {
        LinearLayout capaBasesGeneral = (LinearLayout) findViewById(R.id.capaBasesGeneral);

        if (lineaAyudaDetalle.getListadoBases().size() > 0) {
            for (Base base:lineaAyudaDetalle.getListadoBases()) {
                ControlBaseDetalle capaBase = new ControlBaseDetalle(this);
                capaBase.setBaseValue(base);
                capaBasesGeneral.addView(capaBase, 1);
            }
        } else {
            capaBasesGeneral.setVisibility(View.GONE);
        }

    }

    @Subscribe
    public void onMessageEvent(LineaAyudaFetchedEvent event) {
        // The content is revealed before it is filled.
        capaLoading.setVisibility(View.GONE);
        scrollDetalle.setVisibility(View.VISIBLE);

         lineaAyudaDetalle = event.getLineaAyudaDetalle();
        // All three methods read lineaAyudaDetalle, so it is assigned first.
        MostrarDatos();
        mostrarDisposiciones();
        mostrarBases();
    }
}
