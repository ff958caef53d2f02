/*
 * Static UI helpers: share an aid line as plain text through the system chooser, open a URL with a
 * Snackbar fallback, and hide the soft keyboard.
 */
package es.rendanex.android.lineasayuda.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import es.rendanex.android.lineasayuda.R;

public class Utils {

    /**
     * Offers the aid line (title, scope and reference) to the apps that share text.
     */
    public static void ShareConvocatoria(Activity activity, String denominacion, String ambito, int id) {
        // The title must not be null, since it is trimmed. For example, " X ", a null scope and id
        // 7 give "X\nRef. 7", with the subject "X".
        String texto = denominacion.trim() + "\n";
        if (ambito != null) {
            texto += ambito + "\n";
        }
        texto += "Ref. " + id;

        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, denominacion.trim());
        sendIntent.putExtra(Intent.EXTRA_TEXT, texto);
        // The chooser lets the user pick the target app each time, titled with the compartir
        // string.
        activity.startActivity(Intent.createChooser(sendIntent, activity.getString(R.string.compartir)));
    }

    /**
     * Opens the url; when no app can, a Snackbar on view says so.
     */
    public static void OpenUrl(Activity activity, View view, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // resolveActivity returns null when no installed app handles the URL, so startActivity is
        // never called in that case and cannot throw ActivityNotFoundException.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        } else {
            Snackbar.make(view, R.string.error_abrir_enlace, Snackbar.LENGTH_LONG).show();
        }
    }

    public static void hideKeyboard(Activity activity) {
        // With no focused view there is no window token to use, and nothing is done.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
