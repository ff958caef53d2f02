/*
 * Builds the fixed list of five tutorial steps in display order, each pairing a drawable with
 * title and body string resources. getFragmentData hands that list to the caller, which shows one
 * page per entry.
 */
package es.rendanex.android.lineasayuda;

import es.rendanex.android.lineasayuda.repositories.models.Tutorial;

import java.util.ArrayList;

/**
 * Clase para los objetos de Tutorial
 *
 */
public class TutoFragments {
    private ArrayList<Tutorial> listadoTutorial;

    /*
     * Pasos del tutorial
     */
    public TutoFragments() {
        // The order of the add calls sets the page order: search, help, save, swipe, then edit.
        listadoTutorial = new ArrayList<>();
        Tutorial tuto1 = new Tutorial();
        tuto1.setImagen(R.drawable.walk_img_search);
        tuto1.setTitle(R.string.title_tuto_step1);
        tuto1.setBody(R.string.body_tuto_step1);
        listadoTutorial.add(tuto1);
        Tutorial tuto2 = new Tutorial();
        tuto2.setImagen(R.drawable.walk_img_help);
        tuto2.setTitle(R.string.title_tuto_step2);
        tuto2.setBody(R.string.body_tuto_step2);
        listadoTutorial.add(tuto2);
        Tutorial tuto3 = new Tutorial();
        tuto3.setImagen(R.drawable.walk_img_save);
        tuto3.setTitle(R.string.title_tuto_step3);
        tuto3.setBody(R.string.body_tuto_step3);
        listadoTutorial.add(tuto3);
        Tutorial tuto4 = new Tutorial();
        tuto4.setImagen(R.drawable.walk_img_swipe);
        tuto4.setTitle(R.string.title_tuto_step4);
        tuto4.setBody(R.string.body_tuto_step4);
        listadoTutorial.add(tuto4);
        Tutorial tuto5 = new Tutorial();
        tuto5.setImagen(R.drawable.walk_img_edit);
        tuto5.setTitle(R.string.title_tuto_step5);
        tuto5.setBody(R.string.body_tuto_step5);
        listadoTutorial.add(tuto5);


    }

    /**
     * Returns the internal list itself rather than a copy, so changes made by the caller alter
     * this object's steps.
     */
    public ArrayList<Tutorial> getFragmentData(){
        return listadoTutorial;
    }
}
