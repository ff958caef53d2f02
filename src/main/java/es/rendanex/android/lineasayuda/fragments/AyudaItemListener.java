/*
 * Callbacks that tell a host a LineaAyuda item was clicked, or that saving or sharing it was
 * requested.
 */
package es.rendanex.android.lineasayuda.fragments;

import es.rendanex.android.lineasayuda.repositories.models.LineaAyuda;

public interface AyudaItemListener {

    void onLineaAyudaItemClick(LineaAyuda lineaAyuda);

    void onSaveLineaAyudaClick(LineaAyuda lineaAyuda);

    void onShareLineaAyudaClick(LineaAyuda lineaAyuda);
}
