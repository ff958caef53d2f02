package es.rendanex.android.lineasayuda.adapters;

import android.view.View;

/**
 * Holder for the header and footer views added to the recyclerview.
 */
public class HeaderViewHolder extends CustomViewHolder {

    /**
     * Binds no data; the view is shown as created.
     */
    public HeaderViewHolder(View itemView) {
        super(itemView);
    }
}
