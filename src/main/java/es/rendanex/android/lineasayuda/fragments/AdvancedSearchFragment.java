/*
 * Edits the filters of a Busqueda taken from the fragment arguments, and reports user changes as
 * PropertyUpdateEvent objects posted on the default EventBus. onStart registers on the bus, shows
 * the loading layer and asks MaestroRepository for master data. Most controls are wired only after
 * a MaestroFetchedEvent delivers that Maestro: its lists fill the spinners and selectors, and the
 * search's current values preselect them. A RetryOperationEvent repeats the fetch, and an
 * OperationFailedEvent hides the loading layer and shows the activity's generic error dialog on
 * the main thread. The date delete buttons skip the bus and clear the date on the Busqueda itself.
 */
package es.rendanex.android.lineasayuda.fragments;

import android.app.DatePickerDialog;
import android.app.Fragment;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import es.rendanex.android.lineasayuda.BaseActivity;
import es.rendanex.android.lineasayuda.R;
import es.rendanex.android.lineasayuda.adapters.NoDefaultSelectionAdapter;
import es.rendanex.android.lineasayuda.common.Utils;
import es.rendanex.android.lineasayuda.dialogs.DatePickerFragment;
import es.rendanex.android.lineasayuda.events.MaestroFetchedEvent;
import es.rendanex.android.lineasayuda.events.OperationFailedEvent;
import es.rendanex.android.lineasayuda.events.PropertyUpdateEvent;
import es.rendanex.android.lineasayuda.events.RetryOperationEvent;
import es.rendanex.android.lineasayuda.events.property.BusquedaAdministracionUpdatedEvent;
import es.rendanex.android.lineasayuda.events.property.BusquedaAmbitoUpdatedEvent;
import es.rendanex.android.lineasayuda.events.property.BusquedaComunidadUpdatedEvent;
import es.rendanex.android.lineasayuda.events.property.BusquedaDenominacionUpdatedEvent;
import es.rendanex.android.lineasayuda.events.property.BusquedaDesdeUpdatedEvent;
import es.rendanex.android.lineasayuda.events.property.BusquedaHastaUpdatedEvent;
import es.rendanex.android.lineasayuda.events.property.BusquedaMateriaUpdatedEvent;
import es.rendanex.android.lineasayuda.events.property.BusquedaMateriaUpdatedRemoveEvent;
import es.rendanex.android.lineasayuda.events.property.BusquedaNombreUpdatedEvent;
import es.rendanex.android.lineasayuda.events.property.BusquedaProvinciaUpdatedEvent;
import es.rendanex.android.lineasayuda.events.property.BusquedaReferenciaUpdatedEvent;
import es.rendanex.android.lineasayuda.events.property.BusquedaTipoAyudaUpdatedEvent;
import es.rendanex.android.lineasayuda.repositories.MaestroRepository;
import es.rendanex.android.lineasayuda.repositories.Repositories;
import es.rendanex.android.lineasayuda.repositories.models.Administracion;
import es.rendanex.android.lineasayuda.repositories.models.Ambito;
import es.rendanex.android.lineasayuda.repositories.models.Busqueda;
import es.rendanex.android.lineasayuda.repositories.models.ComunidadAutonoma;
import es.rendanex.android.lineasayuda.repositories.models.IdDescModel;
import es.rendanex.android.lineasayuda.repositories.models.Maestro;
import es.rendanex.android.lineasayuda.repositories.models.Provincia;
import es.rendanex.android.lineasayuda.repositories.models.TipoAyuda;
import es.rendanex.android.lineasayuda.views.MultiSelectionSpinner;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Advanced search fragment
 */
public class AdvancedSearchFragment extends Fragment {

    /**
     * Bundle key under which newInstance stores the Busqueda and onCreate reads it back.
     */
    public static final String ARG_BUSQUEDA = "arg_busqueda";

    /**
     * Master lists (materias, ambitos, communities, provinces). It stays null until the first
     * MaestroFetchedEvent, so every method that reads it is reached only from that handler.
     */
    private Maestro maestro;
    /**
     * Search being edited. Its values preselect the controls, and in this class only the date
     * delete buttons write to it; other changes are posted as events. onCreateView dereferences
     * it, so it must be supplied through newInstance.
     */
    private Busqueda busqueda;
    private MaestroRepository maestroRepository;
    /**
     * Overlay holding the loading animation. It is assigned in onCreateView, which Android runs
     * before onStart, so the visibility calls in onStart and in the event handlers find it set.
     */
    private LinearLayout capaLoading;

    @Override
    public void onStart() {
        super.onStart();

        // Registering before the fetch lets the result event reach this fragment even if the
        // repository posts it before fetchDataMaestros returns.
        EventBus.getDefault().register(this);
        capaLoading.setVisibility(View.VISIBLE);
        // Every start refetches, and the answer comes back as a MaestroFetchedEvent, whose handler
        // hides the overlay again.
        maestroRepository.fetchDataMaestros();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the registration in onStart, so none of the handlers here run while the
        // fragment is stopped.
        EventBus.getDefault().unregister(this);
    }

    public AdvancedSearchFragment() {
        // Required empty public constructor
    }

    /**
     * Factory that puts the search into the argument bundle. Android keeps that bundle when it
     * recreates the fragment, so onCreate finds the search again through getArguments.
     */
    public static AdvancedSearchFragment newInstance(Busqueda busqueda) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_BUSQUEDA, busqueda);
        AdvancedSearchFragment fragment = new AdvancedSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            busqueda = args.getParcelable(ARG_BUSQUEDA);
        }
        maestroRepository = Repositories.getInstance(getActivity()).getMaestroRepository();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_advanced_search, container, false);

        // The frame animation is started once and keeps running; afterwards only the layer's
        // visibility changes. The layer starts hidden until onStart shows it.
        capaLoading = (LinearLayout) view.findViewById(R.id.capaLoading);
        ImageView imageView = (ImageView) view.findViewById(R.id.imgLoading);
        imageView.setBackgroundResource(R.drawable.loading_anime);
        AnimationDrawable frameAnimation = (AnimationDrawable) imageView.getBackground();
        frameAnimation.start();
        capaLoading.setVisibility(View.GONE);

        // The name field is revealed and wired only when the search carries a name; otherwise its
        // container keeps the visibility set in the layout.
        if (busqueda.getNombre() != null) {
            view.findViewById(R.id.nombre_container).setVisibility(View.VISIBLE);
            setupTextView((EditText) view.findViewById(R.id.nombre), new BusquedaNombreUpdatedEvent(),
                    busqueda.getNombre());
        }

        return view;
    }

    /**
     * Wires the controls that depend on master data. It is called from the MaestroFetchedEvent
     * handler with the fragment's root view, so maestro is set by then, and it runs again on every
     * fetch.
     */
    private void prepareFilterActionView(View view) {
        setupTextView((EditText) view.findViewById(R.id.referencia), new BusquedaReferenciaUpdatedEvent(),
                busqueda.getReferencia());
        setupTextView((EditText) view.findViewById(R.id.denominacion), new BusquedaDenominacionUpdatedEvent(),
                busqueda.getDenominacion());
        MultiSelectionSpinner multiSelectionSpinner = (MultiSelectionSpinner) view.findViewById(R.id.grupo_materia);

        // The spinner receives the maestro options together with the search's materia list, and
        // additions and removals are reported through the two events set next.
        multiSelectionSpinner.setItems(maestro.getMaterias(), busqueda.getListaMaterias());
        multiSelectionSpinner.setEventAdd(new BusquedaMateriaUpdatedEvent());
        multiSelectionSpinner.setEventRemove(new BusquedaMateriaUpdatedRemoveEvent());

        // Hides the soft keyboard when the finger lifts. Returning false leaves the touch
        // unconsumed, so the spinner still handles it and opens.
        multiSelectionSpinner.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Utils.hideKeyboard(getActivity());
                }
                return false;
            }
        });
        // Uses getView() rather than view; both are the same root here, because this path is only
        // reached when getView() is non-null.
        setUpSpinnerProvinciasAndComunidades();

        setupDatePickers(view);
        setupMultiIconViews(view);
    }

    /**
     * Posts the given event with the whole current text on every change, reusing the same event
     * instance each time. The initial value is applied after the listener is attached, so a
     * non-empty value is itself posted once. A null or empty value leaves the field unchanged and
     * posts nothing.
     */
    private void setupTextView(EditText editText, final PropertyUpdateEvent<String> event, String initValue) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                event.setValue(s.toString());
                EventBus.getDefault().post(event);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        if (initValue != null && !initValue.isEmpty()) {
            editText.setText(initValue);
        }
    }

    /**
     * The last argument tells setupDatePicker which date it handles (0 for the start date, 1 for
     * the end date), so that deleting restores the right label and clears the right field.
     */
    private void setupDatePickers(View view) {
        setupDatePicker((TextView) view.findViewById(R.id.desde),
                (ImageView) view.findViewById(R.id.deleteFechaDesde), new BusquedaDesdeUpdatedEvent(), busqueda.getDesde(),
                0);
        setupDatePicker((TextView) view.findViewById(R.id.hasta),
                (ImageView) view.findViewById(R.id.deleteFechaHasta), new BusquedaHastaUpdatedEvent(), busqueda.getHasta(),
                1);

    }

    /**
     * Generic spinner setup. The adapter shows the string resource default_event as its
     * no-selection text, currentValue is preselected at its adapter position, and every selection
     * posts the given event with the chosen item.
     */
    private void setUpSpinner(Spinner spinner, List<? extends IdDescModel> data, int default_event, final PropertyUpdateEvent<IdDescModel> event,
                              IdDescModel currentValue) {

        NoDefaultSelectionAdapter<IdDescModel> adapterMaterias =
                new NoDefaultSelectionAdapter<>(spinner.getContext(), R.layout.spinner_multiline_item,
                        getString(default_event), data);
        adapterMaterias.setDropDownViewResource(R.layout.spinner_check_multiline_item);
        spinner.setAdapter(adapterMaterias);
        if (currentValue != null) {
            spinner.setSelection(adapterMaterias.getPosition(currentValue));
        }
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                IdDescModel idDescModel = (IdDescModel) parent.getItemAtPosition(position);
                event.setValue(idDescModel);
                EventBus.getDefault().post(event);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }

    /**
     * Builds the linked ambito, community and province spinners. The province adapter starts with
     * every province and is narrowed to one community's provinces whenever a community is restored
     * or picked. Each spinner posts its own update event on selection and hides the keyboard on
     * touch. Nothing happens if the fragment has no view.
     */
    private void setUpSpinnerProvinciasAndComunidades() {
        if (getView() != null) {
            // These values are captured once. The community listener later checks new picks
            // against this saved province, not against the province currently shown.
            final Ambito currentAmbito = busqueda.getAmbito();
            final ComunidadAutonoma currentCcaa = busqueda.getCcaa();
            final Provincia currentProvincia = busqueda.getProvincia();
            final Spinner spinnerAmbito = (Spinner) getView().findViewById(R.id.ambito);
            NoDefaultSelectionAdapter<Ambito> adapterAmbito =
                    new NoDefaultSelectionAdapter<>(spinnerAmbito.getContext(), R.layout.spinner_multiline_item,
                            getString(R.string.todas), maestro.getAmbitos());
            adapterAmbito.setDropDownViewResource(R.layout.spinner_check_multiline_item);
            spinnerAmbito.setAdapter(adapterAmbito);
            final Spinner ccaa = (Spinner) getView().findViewById(R.id.comunidad);
            NoDefaultSelectionAdapter<ComunidadAutonoma> adapterCcaa =
                    new NoDefaultSelectionAdapter<>(ccaa.getContext(), R.layout.spinner_multiline_item,
                            getString(R.string.todas), maestro.getComunidadesAutonomas());
            adapterCcaa.setDropDownViewResource(R.layout.spinner_check_multiline_item);
            ccaa.setAdapter(adapterCcaa);
            final Spinner provincias = (Spinner) getView().findViewById(R.id.provincia);
            // The adapter is built over a new list copied from maestro, because the community
            // handlers clear and refill this adapter.
            final NoDefaultSelectionAdapter<Provincia> adapter = new NoDefaultSelectionAdapter<>(ccaa.getContext(), R.layout.spinner_multiline_item,
                    getString(R.string.todas),
                    new ArrayList<>(maestro.getProvincias()));
            adapter.setDropDownViewResource(R.layout.spinner_check_multiline_item);
            provincias.setAdapter(adapter);

            // Saved selections are restored only when they are not already the selected object;
            // the comparison is by identity.
            if (currentAmbito != null && spinnerAmbito.getSelectedItem() != currentAmbito) {
                spinnerAmbito.setSelection(adapterAmbito.getPosition(currentAmbito));
            }

            // Restoring a community also narrows the province list to that community, so the
            // province restored next is looked up only among those provinces. For example, a saved
            // community with id 7 leaves just getProvinciasForComunidad(7) in the adapter.
            if (currentCcaa != null && ccaa.getSelectedItem() != currentCcaa) {
                ccaa.setSelection(adapterCcaa.getPosition(currentCcaa));
                adapter.clear();
                adapter.addAll(maestro.getProvinciasForComunidad(currentCcaa.getId()));
                adapter.notifyDataSetChanged();
            }

            if (currentProvincia != null && provincias.getSelectedItem() != currentProvincia) {
                provincias.setSelection(adapter.getPosition(currentProvincia));
            }

            // Each selection posts a new BusquedaAmbitoUpdatedEvent holding the chosen item.
            spinnerAmbito.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    IdDescModel idDescModel = (IdDescModel) parent.getItemAtPosition(position);
                    BusquedaAmbitoUpdatedEvent event = new BusquedaAmbitoUpdatedEvent();
                    event.setValue(idDescModel);
                    EventBus.getDefault().post(event);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            spinnerAmbito.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        Utils.hideKeyboard(getActivity());
                    }
                    return false;
                }
            });

            ccaa.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                // Position last handled. Because it starts at 0, a callback for position 0 is
                // ignored until another position has been handled, and a repeat of the same
                // position is always skipped. For example, selecting position 3 refills the
                // provinces and posts once; a second callback for position 3 does nothing.
                private int currentSelection = 0;

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (currentSelection != position) {
                        IdDescModel idDescModel = (IdDescModel) parent.getItemAtPosition(position);
                        BusquedaComunidadUpdatedEvent event = new BusquedaComunidadUpdatedEvent();
                        event.setValue(idDescModel);
                        adapter.clear();
                        // The province list is replaced with the chosen community's provinces.
                        adapter.addAll(maestro.getProvinciasForComunidad(idDescModel.getId()));
                        adapter.notifyDataSetChanged();
                        // Resets the province spinner to its first entry only when the province
                        // saved in the search belongs to a different community. With no saved
                        // province, the current selection is left as the refilled adapter has it.
                        if (currentProvincia != null && currentProvincia.getIdCCAA() != idDescModel.getId()) {
                            provincias.setSelection(0);
                        }
                        EventBus.getDefault().post(event);
                        currentSelection = position;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            ccaa.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        Utils.hideKeyboard(getActivity());
                    }
                    return false;
                }
            });

            provincias.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    IdDescModel idDescModel = (IdDescModel) parent.getItemAtPosition(position);
                    BusquedaProvinciaUpdatedEvent event = new BusquedaProvinciaUpdatedEvent();
                    event.setValue(idDescModel);
                    EventBus.getDefault().post(event);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            provincias.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        Utils.hideKeyboard(getActivity());
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Wires one date field. Tapping opens a DatePickerFragment, and the chosen date is shown in
     * short locale format and posted with the given event. The delete icon appears whenever a date
     * is shown. tipoFecha 0 means the start date; any other value means the end date.
     */
    private void setupDatePicker(final TextView picker , final ImageView deleteImg, final PropertyUpdateEvent<Date> event,
                                                final Date initValue, final int tipoFecha) {
        picker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DatePickerFragment newFragment = new DatePickerFragment();
                    newFragment.setListener(new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            // Calendar.getInstance holds the current moment and set changes only
                            // the year, month and day, so the posted Date keeps the time of day of
                            // the pick. Months are zero-based in both DatePicker and Calendar:
                            // picking 5 March gives monthOfYear 2.
                            Calendar c = Calendar.getInstance();
                            c.set(year, monthOfYear, dayOfMonth);
                            DateFormat sdf = DateFormat.getDateInstance(
                                    DateFormat.SHORT);
                            String formattedDate = sdf.format(c.getTime());
                            picker.setText(formattedDate);
                            deleteImg.setVisibility(View.VISIBLE);
                            event.setValue(c.getTime());
                            EventBus.getDefault().post(event);
                        }
                    });
                    newFragment.show(getFragmentManager(), "datePicker");
                }
            });

        // A saved date is only displayed; nothing is posted for it.
        if (initValue != null) {
            DateFormat sdf = DateFormat.getDateInstance(
                    DateFormat.SHORT);
            String formattedDate = sdf.format(initValue);
            picker.setText(formattedDate);
            deleteImg.setVisibility(View.VISIBLE);
        }

        // Deleting hides the icon, puts back the placeholder label and sets the date on the search
        // to null directly; no event is posted.
        deleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteImg.setVisibility(View.GONE);
                if (tipoFecha == 0) {
                    picker.setText(getActivity().getResources().getString(R.string.desde));
                    busqueda.setDesde(null);
                }
                else {
                    picker.setText(getActivity().getResources().getString(R.string.hasta));
                    busqueda.setHasta(null);
                }
            }
        });
    }

    /**
     * Builds two single-choice icon groups, three aid types and four administration levels, each
     * posting its own event. The saved value is selected, or the group is cleared when there is
     * none.
     */
    private void setupMultiIconViews(View view) {
        Multiselect<TipoAyuda> tipoAyudaMultiselect = new Multiselect<>(new BusquedaTipoAyudaUpdatedEvent());
        tipoAyudaMultiselect
                .addComponent((ViewGroup) view.findViewById(R.id.subeciones), TipoAyuda.SUBENCIONES)
                .addComponent((ViewGroup) view.findViewById(R.id.becas), TipoAyuda.BECAS)
                .addComponent((ViewGroup) view.findViewById(R.id.premios), TipoAyuda.PREMIOS);

        // Either branch posts an event. select posts the saved value, and selectNone posts null
        // because currentlySelected starts at 0 rather than -1.
        if (busqueda.getTipoAyuda() != null)
            tipoAyudaMultiselect.select(busqueda.getTipoAyuda());
        else
            tipoAyudaMultiselect.selectNone();

        Multiselect<Administracion> admonMultiselect = new Multiselect<>(new BusquedaAdministracionUpdatedEvent());
        admonMultiselect
                .addComponent((ViewGroup) view.findViewById(R.id.local), Administracion.LOCAL)
                .addComponent((ViewGroup) view.findViewById(R.id.country), Administracion.ESTADO)
                .addComponent((ViewGroup) view.findViewById(R.id.ccaa), Administracion.AUTONOMICA)
                .addComponent((ViewGroup) view.findViewById(R.id.international), Administracion.INTERNACIONAL);

        if (busqueda.getAdministracion() != null)
            admonMultiselect.select(busqueda.getAdministracion());
        else
            admonMultiselect.selectNone();
    }

    /**
     * Lets callers show or hide the loading overlay; this works only after onCreateView has
     * assigned it.
     */
    public void setVisibleCapaLoading(int visibility) {
        capaLoading.setVisibility(visibility);
    }

    /**
     * Stores the master data and builds the dependent controls. If the view is gone, the data is
     * still kept but nothing is built. It runs on every fetch, from each onStart and each retry.
     */
    @Subscribe
    public void onMessageEvent(MaestroFetchedEvent maestroFetchedEvent) {
        capaLoading.setVisibility(View.GONE);
        this.maestro = maestroFetchedEvent.getMaestro();

        if (getView() != null)
            prepareFilterActionView(getView());
    }

    /**
     * Repeats the same fetch as onStart and shows the overlay until a result event hides it.
     */
    @Subscribe
    public void onMessageEvent(RetryOperationEvent event) {
        capaLoading.setVisibility(View.VISIBLE);
        maestroRepository.fetchDataMaestros();
    }

    @Subscribe
    public void onMessageEvent(OperationFailedEvent event) {
        // EventBus delivers @Subscribe methods with the default mode on the posting thread. A
        // failure posted from a background thread is therefore moved to the UI thread before any
        // view is touched or the dialog is shown.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            capaLoading.setVisibility(View.GONE);
            ((BaseActivity) getActivity()).showDialogGenericError();
        } else { // other thread
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    capaLoading.setVisibility(View.GONE);
                    ((BaseActivity) getActivity()).showDialogGenericError();
                }
            });
        }
    }

    /**
     * Single-choice selector over clickable ViewGroups. Groups and values share an index, and
     * currentlySelected is that index or -1 for none. Every change posts the shared event with the
     * new value or with null. The index starts at 0, so the first group counts as selected until
     * select or selectNone is called.
     */
    class Multiselect<T> {
        private List<ViewGroup> vgs = new ArrayList<>();
        private List<T> values = new ArrayList<>();
        private int currentlySelected = 0;
        private final PropertyUpdateEvent<T> event;

        public Multiselect(PropertyUpdateEvent<T> event) {
            this.event = event;
        }

        /**
         * Registers a group and its value and returns this for chaining. A click on the selected
         * group clears the choice, and a click on any other group selects its value. For example,
         * with SUBENCIONES (index 0) selected, tapping becas posts BECAS and moves the selected
         * state to index 1; tapping becas again posts null.
         */
        protected Multiselect<T> addComponent(ViewGroup vg, T value) {
            vgs.add(vg);
            values.add(value);
            vg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewGroup vg = (ViewGroup) v;
                    int position = vgs.indexOf(vg);
                    if (currentlySelected == position)
                        selectNone();
                    else
                        select(values.get(position));
                }
            });
            return this;
        }

        /**
         * Posts null and clears the current group's selected state; it does nothing when the index
         * is already -1.
         */
        protected void selectNone() {
            if (currentlySelected != -1) {
                setValue(null);
                setSelected(vgs.get(currentlySelected), false);
                currentlySelected = -1;
            }
        }

        /**
         * The value must be one added through addComponent: indexOf matches by equals, and an
         * unknown value gives -1, on which vgs.get throws. The value is posted before the selected
         * state moves.
         */
        protected void select(T selection) {
            int newSelected = values.indexOf(selection);
            setValue(selection);
            if (currentlySelected != -1)
                setSelected(vgs.get(currentlySelected), false);
            setSelected(vgs.get(newSelected), true);
            currentlySelected = newSelected;
        }

        protected void setValue(T value) {
            event.setValue(value);
            EventBus.getDefault().post(event);
        }

        /**
         * Toggles the selected state of the group's first two children, so each group needs at
         * least two children.
         */
        private void setSelected(ViewGroup vg, boolean selected) {
            vg.getChildAt(0).setSelected(selected);
            vg.getChildAt(1).setSelected(selected);
        }
    }
}
