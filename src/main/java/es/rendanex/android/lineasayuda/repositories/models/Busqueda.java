/*
 * Busqueda holds one search: either a plain free-text query or an advanced one built from a
 * reference, a denomination, a subject list, a deadline type, an aid type, dates and
 * administrative and territorial filters. It passes between Android components as a Parcelable,
 * writing and reading its fields in one fixed order, with -1 standing in for a missing id or date.
 * getTitulo and getDetail turn it into display text. isSaved and isSubscribed derive state from
 * the id, the saved flag and the attached Subscription.
 */
package es.rendanex.android.lineasayuda.repositories.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Date;

public class Busqueda implements Parcelable {
    /**
     * Null until the search is stored; a null id is parcelled as -1 and -1 is restored as null, so
     * -1 cannot survive a round trip as a real id.
     */
    private Long id;
    private String nombre; // Nombre para busqueda guardada
    private boolean advanced;
    /**
     * Both flags are transient, but cacheable is still written to and read from the Parcel while
     * saved is not, so after a parcel round trip isSaved depends only on id.
     */
    private transient boolean cacheable = false;
    private transient boolean saved = false;
    private String texto;

    // Avanzado
    private Subscription subscription;
    private String referencia;
    private TipoAyuda tipoAyuda;
    private String denominacion;
    private ListaMateria listaMaterias;
    private TipoPlazo plazo;
    private Date desde;
    private Date hasta;
    private Administracion administracion;
    private Ambito ambito;
    private ComunidadAutonoma ccaa;
    private Provincia provincia;

    public Busqueda() {}

    public Busqueda(String texto) {
        this.texto = texto;
        advanced = false;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write here has a read at the same position in the Parcel constructor, so a new
        // field must be added at the same place in both methods.
        dest.writeLong(id != null ? id : -1);
        dest.writeByte((byte) (advanced ? 1 : 0));
        dest.writeByte((byte) (cacheable ? 1 : 0));
        dest.writeString(texto);
        dest.writeString(nombre);

        dest.writeString(referencia);
        dest.writeString(denominacion);
        dest.writeParcelable(plazo, flags);
        dest.writeParcelable(administracion, flags);
        dest.writeParcelable(ambito, flags);
        dest.writeParcelable(subscription, flags);
        dest.writeParcelable(ccaa, flags);
        dest.writeParcelable(provincia, flags);
        dest.writeParcelable(listaMaterias, flags);
        dest.writeParcelable(tipoAyuda, flags);
        // Dates are sent as epoch milliseconds, with -1 meaning null, so a Date exactly 1 ms
        // before the epoch would come back as null.
        dest.writeLong(desde != null ? desde.getTime() : -1);
        dest.writeLong(hasta != null ? hasta.getTime() : -1);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Busqueda> CREATOR = new Parcelable.Creator<Busqueda>() {
        public Busqueda createFromParcel(Parcel in) {
            return new Busqueda(in);
        }

        public Busqueda[] newArray(int size) {
            return new Busqueda[size];
        }
    };

    protected Busqueda(Parcel in) {
        id = in.readLong();
        if (id == -1) {
            id = null;
        }
        advanced = in.readByte() != 0;
        cacheable = in.readByte() != 0;
        texto = in.readString();
        nombre = in.readString();

        referencia = in.readString();
        denominacion = in.readString();
        // Each nested Parcelable is read with its own class loader, in the order writeToParcel
        // wrote them; a null written by writeParcelable comes back as null.
        plazo = in.readParcelable(TipoPlazo.class.getClassLoader());
        administracion = in.readParcelable(Administracion.class.getClassLoader());
        ambito = in.readParcelable(Ambito.class.getClassLoader());
        subscription = in.readParcelable(Subscription.class.getClassLoader());
        ccaa = in.readParcelable(ComunidadAutonoma.class.getClassLoader());
        provincia = in.readParcelable(Provincia.class.getClassLoader());
        listaMaterias = in.readParcelable(ListaMateria.class.getClassLoader());
        tipoAyuda = in.readParcelable(TipoAyuda.class.getClassLoader());

        final long from = in.readLong();
        desde =  from == -1 ? null : new Date(from);
        final long to = in.readLong();
        hasta =  to == -1 ? null : new Date(to);
    }

    /**
     * Falls back to nombre when texto is null, empty or only whitespace: texto "  " with nombre
     * "Becas" gives "Becas". It returns null when both are missing.
     */
    public String getTitulo() {
        String titulo = texto;
        if (titulo == null || titulo.trim().isEmpty()) {
            titulo = nombre;
        }
        return titulo;
    }

    /**
     * Subscribed only when a Subscription is attached and that Subscription carries an id; one
     * without an id counts as not subscribed.
     */
    public boolean isSubscribed() {
        return getSubscription() != null && getSubscription().getId() != null;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    /**
     * True if the flag is set or the id is positive: id 7 means saved even when the flag is false,
     * while an id of 0 or null relies on the flag alone.
     */
    public boolean isSaved() {
        return saved || (id != null && id > 0);
    }

    public void setSaved(boolean saved) {
        this.saved = saved;
    }

    public boolean isAdvanced() {
        return advanced;
    }

    public void setAdvanced(boolean advanced) {
        this.advanced = advanced;
    }

    public boolean isCacheable() {
        return cacheable;
    }

    public void setCacheable(boolean cacheable) {
        this.cacheable = cacheable;
    }

    public String getTexto() {
        return texto;
    }

    public void setTexto(String texto) {
        this.texto = texto;
    }

    public void setPlazo(TipoPlazo plazo) {
        this.plazo = plazo;
    }

    public TipoPlazo getPlazo() {
        return plazo;
    }

    public Subscription getSubscription() {
        return subscription;
    }

    public void setSubscription(Subscription subscription) {
        this.subscription = subscription;
    }

    public Administracion getAdministracion() {
        return administracion;
    }

    public void setAdministracion(Administracion administracion) {
        this.administracion = administracion;
    }

    public Ambito getAmbito() {
        return ambito;
    }

    public void setAmbito(Ambito ambito) {
        this.ambito = ambito;
    }

    public void setCcaa(ComunidadAutonoma ccaa) {
        this.ccaa = ccaa;
    }

    public void setProvincia(Provincia provincia) {
        this.provincia = provincia;
    }

    public ComunidadAutonoma getCcaa() {
        return ccaa;
    }

    public Provincia getProvincia() {
        return provincia;
    }

    public ListaMateria getListaMaterias() {
        return listaMaterias;
    }

    public void setListaMaterias(ListaMateria listaMaterias) {
        this.listaMaterias = listaMaterias;
    }

    /**
     * Creates the ListaMateria on first use, so callers can add a subject without checking for
     * null.
     */
    public void addListaMaterias(Materia materia) {
        if (listaMaterias == null) {
            listaMaterias = new ListaMateria();
        }
        listaMaterias.add(materia);
    }

    /**
     * Precondition: listaMaterias must already exist, through addListaMaterias or
     * setListaMaterias, because it is not created here.
     */
    public void removeListaMaterias(Materia materia) {
        listaMaterias.remove(materia);
    }

    public Date getDesde() {
        return desde;
    }

    public void setDesde(Date desde) {
        this.desde = desde;
    }

    public Date getHasta() {
        return hasta;
    }

    public void setHasta(Date hasta) {
        this.hasta = hasta;
    }

    public TipoAyuda getTipoAyuda() {
        return tipoAyuda;
    }

    public void setTipoAyuda(TipoAyuda tipoAyuda) {
        this.tipoAyuda = tipoAyuda;
    }

    public String getReferencia() {
        return referencia;
    }

    public void setReferencia(String referencia) {
        this.referencia = referencia;
    }

    public String getDenominacion() {
        return denominacion;
    }

    public void setDenominacion(String denominacion) {
        this.denominacion = denominacion;
    }

    /**
     * A plain search gives an empty string. For an advanced one, parts are joined with ", " in a
     * fixed order: "Ref. X", denominacion, subject descriptions, plazo, tipoAyuda, administracion,
     * ambito, ccaa, provincia. Referencia "123", denominacion "Comercio" and an ambito described
     * as "Nacional" give "Ref. 123, Comercio, Nacional".
     */
    public String getDetail() {
        StringBuilder desc = new StringBuilder("");
        if (!isAdvanced()) {
            return desc.toString();
        }
        if (!TextUtils.isEmpty(getReferencia())) {
            if (desc.length() > 0) {
                desc.append(", ");
            }
            desc.append("Ref. ").append(getReferencia());
        }
        append(getDenominacion(), desc);
        if (getListaMaterias() != null) {
            append(getListaMaterias().getDescriptions(), desc);
        }
        append(getPlazo(), desc);
        append(getTipoAyuda(), desc);
        append(getAdministracion(), desc);
        append(getAmbito(), desc);
        append(getCcaa(), desc);
        append(getProvincia(), desc);
        return desc.toString();
    }

    /**
     * Skips null and whitespace-only text and adds the separator only when the builder already
     * holds something, so the result never starts with a comma.
     */
    private void append(String s, StringBuilder desc) {
        if (s != null && !s.trim().isEmpty()) {
            if (desc.length() > 0) {
                desc.append(", ");
            }
            desc.append(s);
        }
    }

    /**
     * Overload for filter objects: any non-null model adds its descripcion, with no blank check on
     * the description itself.
     */
    private void append(IdDescModel m, StringBuilder desc) {
        if (m != null) {
            if (desc.length() > 0) {
                desc.append(", ");
            }
            desc.append(m.getDescripcion());
        }
    }

    @Override
    public boolean equals(Object o) {
        // When the other object is a plain search with text, equality compares texto with texto;
        // in every other case it falls back to Object identity.
        if (!(o instanceof Busqueda)) {
            return false;
        }
        Busqueda a = (Busqueda) o;
        if (a.getTexto() != null && !a.isAdvanced()) {
            return a.texto.equals(this.texto);
        } else {
            return super.equals(o);
        }
    }

    /**
     * Searches equal by texto hash by texto; the others by identity, as equals falls back to it.
     */
    @Override
    public int hashCode() {
        return texto != null ? texto.hashCode() : super.hashCode();
    }
}
