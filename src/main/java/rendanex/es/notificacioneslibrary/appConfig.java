/*
 * Static configuration and shared state for the notification library: the GCM sender id, the log
 * tag, credentials and ids read by the background tasks, and URL templates for the push service.
 * The templates are String.format patterns whose %s placeholders the tasks fill in order. The
 * response key names match fields in the service's JSON reply. Every field is a mutable static, so
 * a value set by one caller is seen by all.
 */
package rendanex.es.notificacioneslibrary;

public class appConfig {
	
	//DATOS GCM
    public static String SENDER_ID;
	public static String TAG_LOG = "Notificaciones_Library";
    public static String paramUsuario,paramPass,paramNotificacion, paramIdUsuario, regGCMId;
    public static String paramServicio;
    public static String paramPlataforma;

	//PARAMETROS REST SIM PRODUCCION *****************************
	public static String API_PRO_SIM_URL  = System.getProperty("lineasayuda.push.url", "https://push.servicio.example/push-bus-webapp/rest/");
	public static String API_REGISTRO =  API_PRO_SIM_URL + "registro?Servicio=%s&Plataforma=%s&IdRegistro=%s";
	/**
	 * Five placeholders in order: service, user id, platform, registration id, device id.
	 */
	public static String API_ACTUALIZACION =  API_PRO_SIM_URL + "registro?Servicio=%s&IdUsuario=%s&Plataforma=%s&IdRegistro=%s&IdDispositivo=%s";
	/**
	 * The received and read templates differ only in status=1 versus status=2.
	 */
	public static String API_RECIBIDO =  API_PRO_SIM_URL  + "gestionNotificacionesPush?idUsuario=%s&notificacionId=%s&status=1";
	public static String API_LEIDO =  API_PRO_SIM_URL  + "gestionNotificacionesPush?idUsuario=%s&notificacionId=%s&status=2";
	public static String getSIMRegistroUrl()        	{return API_REGISTRO;}
	public static String getSIMActualizacionUrl()      	{return API_ACTUALIZACION;}
	public static String getApiRendanexUrlRecibido()      {return API_RECIBIDO;}
	public static String getApiRendanexUrlLeido()        	{return API_LEIDO;}

	//PARAMETROS RESPUESTA SIM
	public static String status = "status";
	public static String statusCode = "statusCode";
	public static String statusText = "statusText";
    public static String details = "details";
    public static String idDispositivo = "idDispositivo";

    //PARAMETROS REST SIM DES *****************************
    public static String API_DES_SIM_URL  = "https://des-push.servicio.example/push-bus-webapp/rest/";
    public static String API_DES_REGISTRO =  API_DES_SIM_URL + "registro?Servicio=%s&Plataforma=%s&IdRegistro=%s";
    public static String API_DES_RECIBIDO =  API_DES_SIM_URL  + "gestionNotificacionesPush?idUsuario=%s&notificacionId=%s&status=1";
    public static String API_DES_LEIDO =  API_DES_SIM_URL  + "gestionNotificacionesPush?idUsuario=%s&notificacionId=%s&status=2";

}
