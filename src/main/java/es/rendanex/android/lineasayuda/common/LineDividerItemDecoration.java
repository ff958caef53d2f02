package es.rendanex.android.lineasayuda.common;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;

/**
 * A divider line between the rows of a vertical list.
 */
public class LineDividerItemDecoration extends DividerItemDecoration {

    public LineDividerItemDecoration(Context context) {
        super(context, VERTICAL);
    }
}
