/*
 * Shows frequently asked questions of one kind, chosen by an int extra that defaults to 1. The
 * list is requested from HelpRepository in onCreate, and the reply comes back on the EventBus
 * while the activity is started. A fetched event hides the loading layer and binds a non-empty
 * list to a RecyclerView. A failure event hides the loading layer and shows the generic error
 * dialog. A retry event shows the loading layer again and repeats the request for the same kind.
 */
package es.rendanex.android.lineasayuda;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import es.rendanex.android.lineasayuda.adapters.PreguntasListAdapter;
import es.rendanex.android.lineasayuda.events.OperationFailedEvent;
import es.rendanex.android.lineasayuda.events.PreguntasFrecuentesFetchedEvent;
import es.rendanex.android.lineasayuda.events.RetryOperationEvent;
import es.rendanex.android.lineasayuda.repositories.HelpRepository;
import es.rendanex.android.lineasayuda.repositories.Repositories;
import es.rendanex.android.lineasayuda.repositories.models.PreguntaFrecuente;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HelpActivity extends BaseActivity {

    /**
     * Intent key for the question kind; when it is absent, onCreate uses 1.
     */
    public static final String KEY_TIPO_PREGUNTA = "tipoPregunta";

    private LinearLayout capaLoading;
    private HelpRepository helpRepository;
    /**
     * Kept so a retry asks again for the same kind of question.
     */
    private int tipoPregunta;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        //Animación
        overridePendingTransition(R.anim.trans_activity_right_in, R.anim.trans_activity_right_out);

        ImageView img = (ImageView) findViewById(R.id.imgLoading);
        capaLoading = (LinearLayout) findViewById(R.id.capaLoading);

        img.setBackgroundResource(R.drawable.loading_anime);
        AnimationDrawable frameAnimation = (AnimationDrawable) img.getBackground();
        frameAnimation.start();

        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        myToolbar.setTitle(R.string.title_faq_activity);

        setSupportActionBar(myToolbar);
        myToolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);


        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.trans_activity_left_in, R.anim.trans_activity_left_out);
            }
        });

        tipoPregunta = getIntent().getIntExtra(KEY_TIPO_PREGUNTA, 1);

        helpRepository = Repositories.getInstance(this).getHelpRepository();
        // The fetch starts in onCreate, while the handlers are registered only in onStart.
        helpRepository.fetchAll(tipoPregunta);
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onMessageEvent(PreguntasFrecuentesFetchedEvent preguntasFrecuentesFetchedEvent) {


        // The loading layer is hidden even when the list comes back empty.
        capaLoading.setVisibility(View.GONE);

        List<PreguntaFrecuente> listadoPreguntas = preguntasFrecuentesFetchedEvent.getListadoPreguntasFrecuentes();

        // With no questions, no adapter is attached and the RecyclerView shows nothing.
        if(listadoPreguntas.size() > 0) {
            RecyclerView listaPreguntas = (RecyclerView) findViewById(R.id.listPreguntas);

            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            listaPreguntas.setLayoutManager(layoutManager);

            PreguntasListAdapter adapter = new PreguntasListAdapter(this, listadoPreguntas);
            listaPreguntas.setAdapter(adapter);
        }

    }

    @Subscribe
    public void onMessageEvent(RetryOperationEvent event) {
        // Shows the loading layer again and reissues the same request; the outcome goes through
        // the fetched or failed handler once more.
        capaLoading.setVisibility(View.VISIBLE);
        helpRepository.fetchAll(tipoPregunta);
    }

    @Subscribe
    public void onMessageEvent(OperationFailedEvent operationFailedEvent) {
        // Hides the loading layer before showing the error dialog.
        capaLoading.setVisibility(View.GONE);
        showDialogGenericError();
    }

}
