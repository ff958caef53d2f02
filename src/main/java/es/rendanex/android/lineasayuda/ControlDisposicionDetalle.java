/*
 * A view for one disposición of a detail screen. It inflates a fixed layout into itself, then
 * fills three children: the description, a publication line joined from journal and date, and a
 * link that opens only when a URL is present. Subclasses reuse setValues with their own model
 * fields.
 */
package es.rendanex.android.lineasayuda;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import es.rendanex.android.lineasayuda.common.Utils;
import es.rendanex.android.lineasayuda.repositories.models.Disposicion;

/**
 * One disposición of the detail: description, publication and a link to more information.
 */
public class ControlDisposicionDetalle extends LinearLayout {

    public ControlDisposicionDetalle(Context context) {
        super(context);
        // Inflating with this as root attaches the layout's children here, which is why setValues
        // can find them with findViewById.
        inflate(context, R.layout.control_documento_detalle, this);
    }

    public void setDisposicionValue(Disposicion disposicion) {
        setValues(disposicion.getDescripcion(), disposicion.getDiariopublicacion(),
                disposicion.getFpublicacion(), disposicion.getMasinformacion());
    }

    protected void setValues(String descripcion, String diario, String fecha, final String enlace) {
        ((TextView) findViewById(R.id.txtDocDescripcion)).setText(descripcion);
        // A null journal becomes empty. A present date is appended after a space, and trim removes
        // the leading space when only the date exists. For example, journal "D" and date "F" give
        // "D F", a null journal with date "F" gives "F", and both null give "".
        String publicacion = diario == null ? "" : diario;
        if (fecha != null) {
            publicacion += " " + fecha;
        }
        ((TextView) findViewById(R.id.txtDocPublicacion)).setText(publicacion.trim());

        View txtEnlace = findViewById(R.id.txtDocEnlace);
        // Only the visible case is set here. With a null or empty link, the view keeps whatever
        // visibility the layout gives it.
        if (!TextUtils.isEmpty(enlace)) {
            txtEnlace.setVisibility(View.VISIBLE);
            txtEnlace.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast requires the control to be created with an Activity as its context.
                    Utils.OpenUrl((Activity) getContext(), v, enlace);
                }
            });
        }
    }
}
