/*
 * Holds one tutorial step as three int values, each read and set through its own getter and
 * setter, with no checks or defaults beyond zero.
 */
package es.rendanex.android.lineasayuda.repositories.models;

/**
 * One tutorial step: resource ids of its image, title and body.
 */
public class Tutorial {

    private int imagen;
    private int title;
    private int body;

    public int getImagen() {
        return imagen;
    }

    public void setImagen(int imagen) {
        this.imagen = imagen;
    }

    public int getTitle() {
        return title;
    }

    public void setTitle(int title) {
        this.title = title;
    }

    public int getBody() {
        return body;
    }

    public void setBody(int body) {
        this.body = body;
    }
}
