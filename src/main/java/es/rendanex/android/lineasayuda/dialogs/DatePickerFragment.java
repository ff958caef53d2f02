/*
 * A date picker dialog that opens on the device's current date and reports the chosen date to a
 * listener set beforehand.
 */
package es.rendanex.android.lineasayuda.dialogs;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import java.util.Calendar;

/**
 * Date picker opened on today's date; the chosen date goes to the listener.
 */
public class DatePickerFragment extends DialogFragment {

    private DatePickerDialog.OnDateSetListener listener;

    /**
     * Must be called before the dialog is shown, because onCreateDialog passes the listener into
     * the dialog.
     */
    public void setListener(DatePickerDialog.OnDateSetListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH is zero-based, the same as DatePickerDialog expects, so no adjustment is
        // needed.
        return new DatePickerDialog(getActivity(), listener, c.get(Calendar.YEAR),
                c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }
}
