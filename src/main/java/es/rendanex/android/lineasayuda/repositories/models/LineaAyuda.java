/*
 * LineaAyuda carries one aid line as a flat record: names, issuing body, territory, dates,
 * publication and eligibility texts, and several ids, nearly all of them strings. It moves between
 * Android components as a Parcelable, writing its twenty-five fields in one fixed order that the
 * Parcel constructor reads back in the same way. The location shown to users is not taken from a
 * stored field but built in getLocalizacion from the geographic scope plus the community or the
 * province. Its only constructor builds an instance from a Parcel.
 */
package es.rendanex.android.lineasayuda.repositories.models;

import android.os.Parcel;
import android.os.Parcelable;

public class LineaAyuda implements Parcelable {

    /**
     * id, provinciaid and comunidadautonomaid are ints, so unset values read as 0. The other id
     * fields (tipoid, ambitogeograficoid, claseterritorialid, administracionconvocanteid) are
     * strings and stay null when unset.
     */
    private int id;
    private String tipo;
    private String tipoid;
    private String denominacion;
    private String organo;
    /**
     * comunidad and provincia are the texts that getLocalizacion appends. comunidadautonoma and
     * provinciaconvocante are separate fields that it does not read.
     */
    private String comunidad;
    private String provincia;
    /**
     * Both dates are kept as strings exactly as they are set; nothing in this class parses or
     * compares them.
     */
    private String plazodesde;
    private String plazohasta;
    private int provinciaid;
    private int comunidadautonomaid;
    private String diariopublicacion;
    private String fechapublicacion;
    private String beneficiarios;
    private String requisitos;
    /**
     * The value of ambitogeografico, compared ignoring case, decides which place name
     * getLocalizacion appends.
     */
    private String ambitogeografico;
    private String ambitogeograficoid;
    private String claseterritorial;
    private String claseterritorialid;
    private String administracionconvocanteid;
    private String administracionconvocante;
    private String provinciaconvocante;
    private String comunidadautonoma;
    private String suscripcionbecas;
    /**
     * Stored and parcelled, but getLocalizacion builds its own result and does not return this
     * field.
     */
    private String localizacion;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getDenominacion() {
        return denominacion;
    }

    public void setDenominacion(String denominacion) {
        this.denominacion = denominacion;
    }

    public String getOrgano() {
        return organo;
    }

    public void setOrgano(String organo) {
        this.organo = organo;
    }

    public String getComunidad() {
        return comunidad;
    }

    public void setComunidad(String comunidad) {
        this.comunidad = comunidad;
    }

    public String getProvincia() {
        return provincia;
    }

    public void setProvincia(String provincia) {
        this.provincia = provincia;
    }

    public String getPlazodesde() {
        return plazodesde;
    }

    public void setPlazodesde(String plazodesde) {
        this.plazodesde = plazodesde;
    }

    public String getPlazohasta() {
        return plazohasta;
    }

    public void setPlazohasta(String plazohasta) {
        this.plazohasta = plazohasta;
    }

    public int getProvinciaid() {
        return provinciaid;
    }

    public void setProvinciaid(int provinciaid) {
        this.provinciaid = provinciaid;
    }

    public int getComunidadautonomaid() {
        return comunidadautonomaid;
    }

    public void setComunidadautonomaid(int comunidadautonomaid) {
        this.comunidadautonomaid = comunidadautonomaid;
    }

    public String getDiariopublicacion() {
        return diariopublicacion;
    }

    public void setDiariopublicacion(String diariopublicacion) {
        this.diariopublicacion = diariopublicacion;
    }

    public String getFechapublicacion() {
        return fechapublicacion;
    }

    public void setFechapublicacion(String fechapublicacion) {
        this.fechapublicacion = fechapublicacion;
    }

    public String getBeneficiarios() {
        return beneficiarios;
    }

    public void setBeneficiarios(String beneficiarios) {
        this.beneficiarios = beneficiarios;
    }

    public String getRequisitos() {
        return requisitos;
    }

    public void setRequisitos(String requisitos) {
        this.requisitos = requisitos;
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

    public String getAdministracionconvocanteid() {
        return administracionconvocanteid;
    }

    public void setAdministracionconvocanteid(String administracionconvocanteid) {
        this.administracionconvocanteid = administracionconvocanteid;
    }

    public String getAdminidtracionconvocante() {
        return administracionconvocante;
    }

    public void setAdminidtracionconvocante(String administracionconvocante) {
        this.administracionconvocante = administracionconvocante;
    }

    public String getProvinciaconvocante() {
        return provinciaconvocante;
    }

    public void setProvinciaconvocante(String provinciaconvocante) {
        this.provinciaconvocante = provinciaconvocante;
    }

    public String getComunidadautonoma() {
        return comunidadautonoma;
    }

    public void setComunidadautonoma(String comunidadautonoma) {
        this.comunidadautonoma = comunidadautonoma;
    }

    public String getSuscripcionbecas() {
        return suscripcionbecas;
    }

    public void setSuscripcionbecas(String suscripcionbecas) {
        this.suscripcionbecas = suscripcionbecas;
    }

    /**
     * Matches ambitogeografico ignoring case. "autonómico" appends comunidad, "local" appends
     * provincia, "nacional" or any other value returns the scope alone, and null gives "". The
     * scope keeps its own casing: "Local" with provincia "Lugo" gives "Local, Lugo", and
     * "AUTONÓMICO" with comunidad "Galicia" gives "AUTONÓMICO, Galicia".
     */
    public String getLocalizacion() {

        // The null check must come first because every branch below calls equalsIgnoreCase on this
        // value.
        if (getAmbitogeografico()!= null)
        {
            // equalsIgnoreCase folds case character by character, so "autonómico" also matches,
            // but "AUTONOMICO" without the accent does not and falls through to the final else.
            if (getAmbitogeografico().equalsIgnoreCase("AUTONÓMICO")) {
                return getAmbitogeografico() + ", " + getComunidad();
            }
            else if (getAmbitogeografico().equalsIgnoreCase("NACIONAL"))
            {
                return getAmbitogeografico();
            }
            else if (getAmbitogeografico().equalsIgnoreCase("LOCAL"))
            {
                return getAmbitogeografico() + ", " + getProvincia();
            }
            else
            {
                return getAmbitogeografico();
            }
        }
        else
        {
            return "";
        }
    }

    public void setLocalizacion(String localizacion) {
        this.localizacion = localizacion;
    }

    @Override
    public int describeContents() {
       return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Ints and strings are interleaved, with provinciaid and comunidadautonomaid between
        // plazohasta and diariopublicacion. The constructor must read each value with the matching
        // type at the same position, or every later field is misread.
        dest.writeInt(this.id);
        dest.writeString(this.tipo);
        dest.writeString(this.tipoid);
        dest.writeString(this.denominacion);
        dest.writeString(this.organo);
        dest.writeString(this.comunidad);
        dest.writeString(this.provincia);
        dest.writeString(this.plazodesde);
        dest.writeString(this.plazohasta);
        dest.writeInt(this.provinciaid);
        dest.writeInt(this.comunidadautonomaid);
        dest.writeString(this.diariopublicacion);
        dest.writeString(this.fechapublicacion);
        dest.writeString(this.beneficiarios);
        dest.writeString(this.requisitos);
        dest.writeString(this.ambitogeografico);
        dest.writeString(this.ambitogeograficoid);
        dest.writeString(this.claseterritorial);
        dest.writeString(this.claseterritorialid);
        dest.writeString(this.administracionconvocanteid);
        dest.writeString(this.administracionconvocante);
        dest.writeString(this.provinciaconvocante);
        dest.writeString(this.comunidadautonoma);
        dest.writeString(this.suscripcionbecas);
        // localizacion is written last, and it is the stored field value, not the text that
        // getLocalizacion builds.
        dest.writeString(this.localizacion);
    }

    public static final Parcelable.Creator<LineaAyuda> CREATOR = new Parcelable.Creator<LineaAyuda>() {
        public LineaAyuda createFromParcel(Parcel in) {
            return new LineaAyuda(in);
        }

        public LineaAyuda[] newArray(int size) {
            return new LineaAyuda[size];
        }
    };

    /**
     * Reads the twenty-five values in exactly the order writeToParcel wrote them.
     * Parcel.writeString and readString keep null, so text fields that were never set come back as
     * null.
     */
    protected LineaAyuda(Parcel in) {;
        this.id = in.readInt();
        this.tipo = in.readString();
        this.tipoid  =in.readString();
        this.denominacion = in.readString();
        this.organo = in.readString();
        this.comunidad = in.readString();
        this.provincia = in.readString();
        this.plazodesde = in.readString();
        this.plazohasta = in.readString();
        // These two readInt calls mirror the two writeInt calls that follow plazohasta in
        // writeToParcel.
        this.provinciaid = in.readInt();
        this.comunidadautonomaid = in.readInt();
        this.diariopublicacion = in.readString();
        this.fechapublicacion = in.readString();
        this.beneficiarios = in.readString();
        this.requisitos = in.readString();
        this.ambitogeografico = in.readString();
        this.ambitogeograficoid = in.readString() ;
        this.claseterritorial = in.readString();
        this.claseterritorialid = in.readString() ;
        this.administracionconvocanteid = in.readString();
        this.administracionconvocante = in.readString();
        this.provinciaconvocante = in.readString() ;
        this.comunidadautonoma = in.readString();
        this.suscripcionbecas = in.readString();
        this.localizacion = in.readString();
    }
}
