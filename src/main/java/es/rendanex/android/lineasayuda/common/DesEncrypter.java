package es.rendanex.android.lineasayuda.common;

/**
 * Access key of the REST service, sent as "clave". The product keeps it hidden: this returns a
 * placeholder.
 */
public class DesEncrypter {

    public static String obtenerClaveAcceso() {
        return "<CLAVE>";
    }
}
