package es.rendanex.android.lineasayuda;

import android.content.Context;

import es.rendanex.android.lineasayuda.repositories.models.Base;

/**
 * One of the bases of the detail, shown like a disposición.
 */
public class ControlBaseDetalle extends ControlDisposicionDetalle {

    public ControlBaseDetalle(Context context) {
        super(context);
    }

    public void setBaseValue(Base base) {
        setValues(base.getDescripcion(), base.getDiariopublicacion(), base.getFpublicacion(),
                base.getMasinformacion());
    }
}
