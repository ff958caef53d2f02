/*
 * Holds the full detail of one aid line as text fields plus three lists, and builds two display
 * strings from them. getOrganoConvocante and getLocalizacion turn null fields into empty strings
 * in place, then parse a numeric id stored as text to decide whether to append a region or a
 * province. writeToParcel and the Parcel constructor carry the 26 scalar fields in one fixed
 * order, and CREATOR rebuilds instances through that constructor. The three lists are not written
 * to the parcel, so an instance rebuilt from a Parcel has them null until they are set again.
 */
package es.rendanex.android.lineasayuda.repositories.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

public class LineaAyudaDetalle implements Parcelable {
    private int referencia;
    private String denominacion;
    private String denominacionmasinfo;
    private String requisitos;
    private String organo;
    private String comunidadautonoma;
    private String provincia;
    private String beneficiarios;
    private String presentacion;
    private String presentacionmasinfo;
    private String observaciones;
    private String dotacioneconomica;
    private String infoadicional;
    private String infoadicionalmasinfo;
    private String tipo;
    /**
     * Like ambitogeograficoid and administracionconvocanteid, this id is kept as text; the latter
     * two are parsed with Integer.parseInt by the display getters below.
     */
    private String tipoid;
    private String ambitogeografico;
    private String ambitogeograficoid;
    private String claseterritorial;
    private String claseterritorialid;
    private String administracionconvocante;
    private String administracionconvocanteid;
    private String provinciaconvocante;
    private String suscripcionbecas;
    private String ccaaconvocante;
    private String ccaa;

    /**
     * These three lists are filled only through their setters and never go through writeToParcel
     * or the Parcel constructor.
     */
    private List<Disposicion> listadoDisposiciones;
    private List<Base> listadoBases;
    private List<Plazo> listadoPlazos;

    public int getReferencia() {
        return referencia;
    }

    public void setReferencia(int referencia) {
        this.referencia = referencia;
    }

    public String getDenominacion() {
        return denominacion;
    }

    public void setDenominacion(String denominacion) {
        this.denominacion = denominacion;
    }

    public String getDenominacionmasinfo() {
        return denominacionmasinfo;
    }

    public void setDenominacionmasinfo(String denominacionmasinfo) {
        this.denominacionmasinfo = denominacionmasinfo;
    }

    public String getRequisitos() {
        return requisitos;
    }

    public void setRequisitos(String requisitos) {
        this.requisitos = requisitos;
    }

    public String getOrgano() {
        return organo;
    }

    public void setOrgano(String organo) {
        this.organo = organo;
    }

    public String getComunidadautonoma() {
        return comunidadautonoma;
    }

    public void setComunidadautonoma(String comunidadautonoma) {
        this.comunidadautonoma = comunidadautonoma;
    }

    public String getProvincia() {
        return provincia;
    }

    public void setProvincia(String provincia) {
        this.provincia = provincia;
    }

    public String getBeneficiarios() {
        return beneficiarios;
    }

    public void setBeneficiarios(String beneficiarios) {
        this.beneficiarios = beneficiarios;
    }

    public String getPresentacion() {
        return presentacion;
    }

    public void setPresentacion(String presentacion) {
        this.presentacion = presentacion;
    }

    public String getPresentacionmasinfo() {
        return presentacionmasinfo;
    }

    public void setPresentacionmasinfo(String presentacionmasinfo) {
        this.presentacionmasinfo = presentacionmasinfo;
    }

    public String getObservaciones() {
        return observaciones;
    }

    public void setObservaciones(String observaciones) {
        this.observaciones = observaciones;
    }

    public String getDotacioneconomica() {
        return dotacioneconomica;
    }

    public void setDotacioneconomica(String dotacioneconomica) {
        this.dotacioneconomica = dotacioneconomica;
    }

    public String getInfoadicional() {
        return infoadicional;
    }

    public void setInfoadicional(String infoadicional) {
        this.infoadicional = infoadicional;
    }

    public String getInfoadicionalmasinfo() {
        return infoadicionalmasinfo;
    }

    public void setInfoadicionalmasinfo(String infoadicionalmasinfo) {
        this.infoadicionalmasinfo = infoadicionalmasinfo;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getTipoid() {
        return tipoid;
    }

    public void setTipoid(String tipoid) {
        this.tipoid = tipoid;
    }

    public String getAmbitogeografico() {
        return ambitogeografico;
    }

    public void setAmbitogeografico(String ambitogeografico) {
        this.ambitogeografico = ambitogeografico;
    }

    public String getAmbitogeograficoid() {
        return ambitogeograficoid;
    }

    public void setAmbitogeograficoid(String ambitogeograficoid) {
        this.ambitogeograficoid = ambitogeograficoid;
    }

    public String getClaseterritorial() {
        return claseterritorial;
    }

    public void setClaseterritorial(String claseterritorial) {
        this.claseterritorial = claseterritorial;
    }

    public String getClaseterritorialid() {
        return claseterritorialid;
    }

    public void setClaseterritorialid(String claseterritorialid) {
        this.claseterritorialid = claseterritorialid;
    }

    public String getAdministracionconvocante() {
        return administracionconvocante;
    }

    public void setAdministracionconvocante(String administracionconvocante) {
        this.administracionconvocante = administracionconvocante;
    }

    public String getAdministracionconvocanteid() {
        return administracionconvocanteid;
    }

    public void setAdministracionconvocanteid(String administracionconvocanteid) {
        this.administracionconvocanteid = administracionconvocanteid;
    }

    public String getProvinciaconvocante() {
        return provinciaconvocante;
    }

    public void setProvinciaconvocante(String provinciaconvocante) {
        this.provinciaconvocante = provinciaconvocante;
    }

    public String getSuscripcionbecas() {
        return suscripcionbecas;
    }

    public void setSuscripcionbecas(String suscripcionbecas) {
        this.suscripcionbecas = suscripcionbecas;
    }

    public String getCcaaconvocante() {
        return ccaaconvocante;
    }

    public void setCcaaconvocante(String ccaaconvocante) {
        this.ccaaconvocante = ccaaconvocante;
    }

    public String getCcaa() {
        return ccaa;
    }

    public void setCcaa(String ccaa) {
        this.ccaa = ccaa;
    }

    /**
     * Starts from organo and may append the convening region or province. Example: organo "X",
     * ccaaconvocante null and an id equal to Administracion.AUTONOMICA.getId() gives "X - ". The
     * null-to-empty assignments change the fields themselves, so later getters and writeToParcel
     * see "" instead of null.
     */
    public String getOrganoConvocante() {

        organo = organo == null ? "" : organo;
        ccaaconvocante = ccaaconvocante == null ? "" : ccaaconvocante;
        provinciaconvocante = provinciaconvocante == null ? "" : provinciaconvocante;
        String organoConvocante = organo;

        // TextUtils.isEmpty is true for both null and "", so without an id the result is organo
        // alone. A non-numeric id makes Integer.parseInt throw NumberFormatException.
        if (!TextUtils.isEmpty(administracionconvocanteid)) {

            int id = Integer.parseInt(administracionconvocanteid);

            // Only the AUTONOMICA and LOCAL ids add a suffix; any other id leaves organo
            // unchanged.
            if (id == Administracion.AUTONOMICA.getId()) {
                organoConvocante = organo + " - " + ccaaconvocante;
            } else
                if (id == Administracion.LOCAL.getId()) {
                    organoConvocante = organo + " - " + provinciaconvocante;
                }
        }

        return organoConvocante;
    }

    /**
     * Works the same way as getOrganoConvocante but uses the geographic scope fields. Example:
     * ambitogeografico "P", ambitogeograficoid "4" and provincia null gives "P - ". An id other
     * than 3 or 4 gives ambitogeografico alone. Null fields are replaced by "" on the object
     * itself.
     */
    public String getLocalizacion() {

        ambitogeografico = ambitogeografico == null ? "" : ambitogeografico;
        ccaa = ccaa == null ? "" : ccaa;
        provincia = provincia == null ? "" : provincia;
        String localizacion = ambitogeografico;

        if (!TextUtils.isEmpty(ambitogeograficoid)) {

            int id = Integer.parseInt(ambitogeograficoid);

            // 3: ámbito autonómico, 4: ámbito provincial
            if (id == 3) {
                localizacion = ambitogeografico + " - " + ccaa;
            } else
                if (id == 4) {
                    localizacion = ambitogeografico + " - " + provincia;
                }
        }

        return localizacion;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the read order in the Parcel constructor exactly, because a
     * Parcel has no field names. A field added here must be read at the same position there, or
     * every later field shifts.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.referencia);
        dest.writeString(this.denominacion);
        dest.writeString(this.denominacionmasinfo);
        dest.writeString(this.requisitos);
        dest.writeString(this.organo);
        dest.writeString(this.comunidadautonoma);
        dest.writeString(this.provincia);
        dest.writeString(this.beneficiarios);
        dest.writeString(this.presentacion);
        dest.writeString(this.presentacionmasinfo);
        dest.writeString(this.observaciones);
        dest.writeString(this.dotacioneconomica);
        dest.writeString(this.infoadicional);
        dest.writeString(this.infoadicionalmasinfo);
        dest.writeString(this.tipo);
        dest.writeString(this.tipoid);
        dest.writeString(this.ambitogeografico);
        dest.writeString(this.ambitogeograficoid);
        dest.writeString(this.claseterritorial);
        dest.writeString(this.claseterritorialid);
        dest.writeString(this.administracionconvocante);
        dest.writeString(this.administracionconvocanteid);
        dest.writeString(this.provinciaconvocante);
        dest.writeString(this.suscripcionbecas);
        dest.writeString(this.ccaaconvocante);
        dest.writeString(this.ccaa);
    }

    /**
     * Reads the fields in the same order that writeToParcel wrote them. It is reached through
     * CREATOR, and the three lists stay null.
     */
    protected LineaAyudaDetalle(Parcel in) {
        this.referencia = in.readInt();
        this.denominacion = in.readString();
        this.denominacionmasinfo = in.readString();
        this.requisitos = in.readString();
        this.organo = in.readString();
        this.comunidadautonoma = in.readString();
        this.provincia = in.readString();
        this.beneficiarios = in.readString();
        this.presentacion = in.readString();
        this.presentacionmasinfo = in.readString();
        this.observaciones = in.readString();
        this.dotacioneconomica = in.readString();
        this.infoadicional = in.readString();
        this.infoadicionalmasinfo = in.readString();
        this.tipo = in.readString();
        this.tipoid = in.readString();
        this.ambitogeografico = in.readString();
        this.ambitogeograficoid = in.readString();
        this.claseterritorial = in.readString();
        this.claseterritorialid = in.readString();
        this.administracionconvocante = in.readString();
        this.administracionconvocanteid = in.readString();
        this.provinciaconvocante = in.readString();
        this.suscripcionbecas = in.readString();
        this.ccaaconvocante = in.readString();
        this.ccaa = in.readString();
    }

    /**
     * Android requires this static field to rebuild instances from a Parcel, for example from
     * Intent extras.
     */
    public static final Parcelable.Creator<LineaAyudaDetalle> CREATOR = new Parcelable.Creator<LineaAyudaDetalle>() {
        @Override
        public LineaAyudaDetalle createFromParcel(Parcel source) {
            return new LineaAyudaDetalle(source);
        }

        @Override
        public LineaAyudaDetalle[] newArray(int size) {
            return new LineaAyudaDetalle[size];
        }
    };

    /**
     * Returns null unless setListadoDisposiciones was called, including on any instance rebuilt
     * from a Parcel.
     */
    public List<Disposicion> getListadoDisposiciones() {
        return listadoDisposiciones;
    }

    public void setListadoDisposiciones(List<Disposicion> listadoDisposiciones) {
        this.listadoDisposiciones = listadoDisposiciones;
    }

    public List<Base> getListadoBases() {
        return listadoBases;
    }

    public void setListadoBases(List<Base> listadoBases) {
        this.listadoBases = listadoBases;
    }

    public List<Plazo> getListadoPlazos() {
        return listadoPlazos;
    }

    public void setListadoPlazos(List<Plazo> listadoPlazos) {
        this.listadoPlazos = listadoPlazos;
    }
}
