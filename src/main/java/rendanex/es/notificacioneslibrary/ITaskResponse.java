package rendanex.es.notificacioneslibrary;

/**
 * Receives the result of the registration tasks.
 */
public interface ITaskResponse {

    void postResult(String asyncresult);
}
