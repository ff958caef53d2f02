package es.rendanex.android.lineasayuda.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The abstract items all viewholders inherit from
 */
public abstract class CustomViewHolder extends RecyclerView.ViewHolder {

	public CustomViewHolder(View itemView) {
		super(itemView);
	}

	/**
	 * Called from onViewDetachedFromWindow; does nothing unless overridden.
	 */
	public void clearAnimations() {} // Default implementation

}
