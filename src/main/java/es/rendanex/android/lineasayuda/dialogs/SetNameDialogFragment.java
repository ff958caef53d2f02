/*
 * A dialog that asks for a name for a search. newInstance stores the search in the fragment's
 * arguments. onCreateView prefills the field with that search's current name. The save button
 * passes the edited text to every listener registered with addListener, in the order they were
 * added, and then dismisses the dialog.
 */
package es.rendanex.android.lineasayuda.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import es.rendanex.android.lineasayuda.R;
import es.rendanex.android.lineasayuda.repositories.models.Busqueda;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the name of the search to save; the save button hands it to the listeners.
 */
public class SetNameDialogFragment extends DialogFragment {

    private static final String ARG_BUSQUEDA = "busqueda";

    /**
     * Listeners live only on this instance and are not kept in the arguments.
     */
    private List<EditNameDialogListener> listeners = new ArrayList<>();

    public interface EditNameDialogListener {
        void onFinishEditDialog(String inputText);
    }

    /**
     * The search travels as a Parcelable argument, so onCreateView can read it back with
     * getArguments.
     */
    public static SetNameDialogFragment newInstance(Busqueda busqueda) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_BUSQUEDA, busqueda);
        SetNameDialogFragment fragment = new SetNameDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void addListener(EditNameDialogListener listener) {
        listeners.add(listener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title is set on the dialog created for this fragment, before the content view is
        // inflated.
        getDialog().setTitle(R.string.title_set_name);
        View view = inflater.inflate(R.layout.dialog_set_name, container, false);

        final EditText nombre = view.findViewById(R.id.nombre_busqueda);
        Busqueda busqueda = getArguments().getParcelable(ARG_BUSQUEDA);
        // Prefills the field with the search's existing name, so saving without edits keeps it.
        nombre.setText(busqueda.getNombre());

        view.findViewById(R.id.btn_guardar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (EditNameDialogListener listener : listeners) {
                    // Each listener receives the field text as it is. An empty field yields "",
                    // and no trimming or checking is done here.
                    listener.onFinishEditDialog(nombre.getText().toString());
                }
                // Dismisses only after all listeners have run.
                dismiss();
            }
        });
        return view;
    }
}
