/*
 * Contract to load help info, or all entries from a sinceId.
 */
package es.rendanex.android.lineasayuda.repositories;

public interface HelpRepository {

    void fetchInfo();

    void fetchAll(int sinceId);

}
