/*
 * Single-method contract to fetch maestro data, returning nothing directly.
 */
package es.rendanex.android.lineasayuda.repositories;

public interface MaestroRepository {

    void fetchDataMaestros();
}
