/*
 * Base activity giving its subclasses two helpers: access to the search repository through
 * Repositories, and a modal generic-error dialog. The dialog's retry button does no work itself.
 * It posts a RetryOperationEvent on the default EventBus, and each subscriber decides what to
 * reload. Cancel only dismisses the dialog.
 */
package es.rendanex.android.lineasayuda;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import es.rendanex.android.lineasayuda.events.RetryOperationEvent;
import es.rendanex.android.lineasayuda.repositories.BusquedaRepository;
import es.rendanex.android.lineasayuda.repositories.Repositories;

import org.greenrobot.eventbus.EventBus;

/**
 * Parent of the screens that save searches or show the generic error dialog.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Delegates to the Repositories instance obtained for this activity and returns its search
     * repository.
     */
    public BusquedaRepository getBusquedaRepository(boolean create) {
        return Repositories.getInstance(this).getBusquedaRepository();
    }

    /**
     * Retry posts RetryOperationEvent, which every screen showing this dialog reloads on.
     */
    public void showDialogGenericError() {
        // The builder is bound to this activity, so the dialog has to be shown while the activity
        // is alive and on the main thread.
        new AlertDialog.Builder(this)
                .setMessage(R.string.error_generico)
                .setPositiveButton(R.string.reintentar, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The event carries no payload, so subscribers cannot tell which operation
                        // failed.
                        EventBus.getDefault().post(new RetryOperationEvent());
                    }
                })
                .setNegativeButton(R.string.cancelar, null)
                .show();
    }
}
