/*
 * Builds server answers as JSON strings from the given values, and builds searches with a
 * subscription attached. The strings are joined by hand, so a value containing quotes would break
 * the JSON.
 */
package es.rendanex.android.lineasayuda;

import es.rendanex.android.lineasayuda.repositories.models.Busqueda;
import es.rendanex.android.lineasayuda.repositories.models.Subscription;

/**
 * Server answers the tests give, shaped as the app's deserializers read them.
 */
public class Datos {

    public static String linea(int id, String tipoid, String denominacion) {
        // The denominacion is padded with a space on each side. For example, linea(41, "1",
        // "Ayuda") gives " Ayuda " and organo "Organo 41".
        return "{\"id\":" + id + ",\"tipoid\":\"" + tipoid + "\",\"denominacion\":\" " + denominacion + " \","
                + "\"organo\":\"Organo " + id + "\",\"ambitogeografico\":\"Local\",\"provincia\":\"Soria\","
                + "\"plazohasta\":\"31/12/2026\"}";
    }

    public static String pagina(int registros, int paginas, int actual, String... lineas) {
        // The page size is fixed at 20. With no lineas the array is empty.
        return "{\"info\":{\"registros\":" + registros + ",\"paginas\":" + paginas + ",\"paginaactual\":" + actual
                + ",\"tamanopagina\":20},\"lineasayuda\":{\"lineaayuda\":[" + String.join(",", lineas) + "]}}";
    }

    /**
     * Each provincia's idCCAA points at a comunidad id: 7 for Soria and Valladolid, 8 for
     * Zaragoza.
     */
    public static final String MAESTRO = "{"
            + "\"ambito\":{\"registro\":[{\"id\":2,\"descripcion\":\"Nacional\"},{\"id\":3,\"descripcion\":\"Autonómico\"}]},"
            + "\"comunidadautonoma\":{\"registro\":[{\"id\":7,\"descripcion\":\"Castilla y León\"},{\"id\":8,\"descripcion\":\"Aragón\"}]},"
            + "\"provincias\":{\"registro\":[{\"id\":42,\"descripcion\":\"Soria\",\"idCCAA\":7},"
            + "{\"id\":47,\"descripcion\":\"Valladolid\",\"idCCAA\":7},{\"id\":50,\"descripcion\":\"Zaragoza\",\"idCCAA\":8}]},"
            + "\"materia\":{\"registro\":[{\"id\":1,\"descripcion\":\"Empleo\"},{\"id\":2,\"descripcion\":\"Cultura\"}]}}";

    public static String suscripcion(int id, String activa) {
        // activa is sent as a string such as "S" or "N", and the id under the key IDSUSCRIPCION.
        return "{\"IDSUSCRIPCION\":" + id + ",\"activa\":\"" + activa + "\"}";
    }

    public static String estadoPush(String statusText) {
        return "{\"status\":{\"statusCode\":\"200\",\"statusText\":\"" + statusText + "\",\"details\":\"\"}}";
    }

    public static String registroPush(String idDispositivo) {
        return "{\"status\":{\"statusCode\":\"200\",\"statusText\":\"OK\",\"details\":\"\"},"
                + "\"idDispositivo\":\"" + idDispositivo + "\"}";
    }

    /** The search with a subscription of that id and state. */
    public static Busqueda suscrita(Busqueda busqueda, int idSuscripcion, boolean activa) {
        Subscription subscription = new Subscription();
        subscription.setId(idSuscripcion);
        subscription.setActiva(activa);
        // Replaces any subscription the search had and returns the same object, so it can be saved
        // inline.
        busqueda.setSubscription(subscription);
        return busqueda;
    }

    public static Busqueda suscrita(int idSuscripcion, boolean activa) {
        // Every search built here has the text "becas".
        return suscrita(new Busqueda("becas"), idSuscripcion, activa);
    }
}
