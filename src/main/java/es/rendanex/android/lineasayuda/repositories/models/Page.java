package es.rendanex.android.lineasayuda.repositories.models;

import java.util.List;

/**
 * One page of results with its paging data. Gson fills info by field name.
 */
public class Page<T> {

    private PageInfo info;
    private List<T> results;

    public PageInfo getInfo() {
        return info;
    }

    public List<T> getResults() {
        return results;
    }

    public void setResults(List<T> results) {
        this.results = results;
    }
}
