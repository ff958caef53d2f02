/*
 * Holds a search's subscription id and whether it is active, and carries both across Android
 * Parcels. The id is a nullable Integer, so it stays null until setId is called. writeToParcel
 * writes the id and then the flag as one byte. The Parcel constructor reads them back in that same
 * order, so the two methods must change together.
 */
package es.rendanex.android.lineasayuda.repositories.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Server subscription of a saved search.
 */
public class Subscription implements Parcelable {

    private Integer id;
    private boolean activa;

    public Subscription() {}

    public Integer getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isActiva() {
        return activa;
    }

    public void setActiva(boolean activa) {
        this.activa = activa;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        // The flag is stored as 1 for true and 0 for false; on reading, any non-zero byte counts
        // as active.
        dest.writeByte((byte) (activa ? 1 : 0));
    }

    @Override
    public int describeContents() {return 0;}

    public static final Parcelable.Creator<Subscription> CREATOR = new Parcelable.Creator<Subscription>() {
        public Subscription createFromParcel(Parcel in) {return new Subscription(in);}
        public Subscription[] newArray(int size) {return new Subscription[size];}
    };

    protected Subscription(Parcel in) {
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.activa = in.readByte() != 0;
    }
}
