/*
 * Carries the four string fields of a push server answer. Only statusText and idDispositivo have
 * getters, so statusCode and details can be set but never read back through this class.
 */
package rendanex.es.notificacioneslibrary;

/**
 * Answer of the push server.
 */
public class RespuestaSIM {

    private String statusCode;
    private String statusText;
    private String details;
    private String idDispositivo;

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getIdDispositivo() {
        return idDispositivo;
    }

    public void setIdDispositivo(String idDispositivo) {
        this.idDispositivo = idDispositivo;
    }
}
