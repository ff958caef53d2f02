/*
 * Holds the paging state sent to and received from the service through Gson. Two fields map to
 * lower-case JSON keys through SerializedName, and the others use their field names. The
 * two-argument constructor sets only the requested page and page size. isFirstPage and isLastPage
 * derive from the current page and from fin compared with registros.
 */
package es.rendanex.android.lineasayuda.repositories.models;

import com.google.gson.annotations.SerializedName;

public class PageInfo {

    private int registros;
    private int paginas;
    /**
     * Gson maps the JSON key "paginaactual" to this field, and "tamanopagina" to tamanoPagina
     * below.
     */
    @SerializedName("paginaactual")
    private int paginaActual;
    private int ordenacion;
    @SerializedName("tamanopagina")
    private int tamanoPagina;
    private int inicio;
    private int fin;
    private int orden;

    public PageInfo() {
    }

    /**
     * Sets only the page and page size, for a request; every other field stays 0.
     */
    public PageInfo(int paginaActual, int tamanoPagina) {
        this.paginaActual = paginaActual;
        this.tamanoPagina = tamanoPagina;
    }

    public int getRegistros() {
        return registros;
    }

    public void setRegistros(int registros) {
        this.registros = registros;
    }

    public int getPaginas() {
        return paginas;
    }

    public void setPaginas(int paginas) {
        this.paginas = paginas;
    }

    public int getPaginaActual() {
        return paginaActual;
    }

    public void setPaginaActual(int paginaActual) {
        this.paginaActual = paginaActual;
    }

    public int getOrdenacion() {
        return ordenacion;
    }

    public void setOrdenacion(int ordenacion) {
        this.ordenacion = ordenacion;
    }

    public int getTamanoPagina() {
        return tamanoPagina;
    }

    public void setTamanoPagina(int tamanoPagina) {
        this.tamanoPagina = tamanoPagina;
    }

    public int getInicio() {
        return inicio;
    }

    public void setInicio(int inicio) {
        this.inicio = inicio;
    }

    public int getFin() {
        return fin;
    }

    public void setFin(int fin) {
        this.fin = fin;
    }

    public int getOrden() {
        return orden;
    }

    public void setOrden(int orden) {
        this.orden = orden;
    }

    /**
     * Pages count from 1 here, so a default-built instance with page 0 is not the first page.
     */
    public boolean isFirstPage() {
        return this.paginaActual == 1;
    }

    /**
     * Example: with registros 45, fin 45 gives true and fin 40 gives false. With everything at 0
     * it returns true, because 0 >= 0.
     */
    public boolean isLastPage() {
        return this.fin >= this.registros;
    }

    @Override
    public String toString() {
        return "PageInfo{" +
                "registros=" + registros +
                ", paginas=" + paginas +
                ", paginaActual=" + paginaActual +
                ", ordenacion=" + ordenacion +
                ", tamanoPagina=" + tamanoPagina +
                ", inicio=" + inicio +
                ", fin=" + fin +
                ", orden=" + orden +
                '}';
    }
}
