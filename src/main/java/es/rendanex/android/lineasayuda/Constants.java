package es.rendanex.android.lineasayuda;

import es.rendanex.android.lineasayuda.repositories.models.PageInfo;

public class Constants {

    // Credentials of the REST service: the product keeps them hidden.
    public static final String BASIC_USER = "<USER>";
    public static final String BASIC_PASS = "<PASSWORD>";

    private static final int PAGE_SIZE = 20;

    /**
     * Base URL of the REST service, ending with "/". The setting lineasayuda.url replaces the
     * default.
     */
    public static String getRemoteUrl() {
        return System.getProperty("lineasayuda.url", "https://lineasayuda.servicio.example/lineasayuda-webapp/rest/");
    }

    /**
     * A new PageInfo for the first page on every call, so callers may change it.
     */
    public static PageInfo getDefaultPaginationInfo() {
        return new PageInfo(1, PAGE_SIZE);
    }
}
