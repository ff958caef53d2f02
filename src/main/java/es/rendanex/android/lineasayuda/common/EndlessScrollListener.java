package es.rendanex.android.lineasayuda.common;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Asks for the next page, once per page, when the last row comes into view, up to the total pages
 * given by setTotalPages.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    private final LinearLayoutManager layoutManager;
    private int currentPage = 1;
    private int totalPages = 1;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    /**
     * Comes with each first page, so the count starts again from page 1.
     */
    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
        this.currentPage = 1;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (currentPage < totalPages
                && layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 1) {
            currentPage++;
            onLoadMore(currentPage);
        }
    }

    public abstract void onLoadMore(int page);
}
