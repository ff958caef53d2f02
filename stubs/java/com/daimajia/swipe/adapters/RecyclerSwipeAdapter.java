// Stand-in for the swipe library's RecyclerSwipeAdapter (com.daimajia.swipe.adapters), written from the app's calls.
package com.daimajia.swipe.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.daimajia.swipe.SwipeLayout;

import java.util.HashSet;
import java.util.Set;

/**
 * Remembers which positions are open, so a recycled row shows its own position's state.
 */
public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected ItemManager mItemManger = new ItemManager();

    public abstract int getSwipeLayoutResourceId(int position);

    public class ItemManager {
        private final Set<Integer> openPositions = new HashSet<>();

        public void bindView(View itemView, int position) {
            SwipeLayout swipeLayout = (SwipeLayout) itemView.findViewById(getSwipeLayoutResourceId(position));
            swipeLayout.setOpenListener(null);
            if (openPositions.contains(position)) {
                swipeLayout.open();
            } else {
                swipeLayout.close(false);
            }
            swipeLayout.setOpenListener(open -> {
                if (open) {
                    openPositions.add(position);
                } else {
                    openPositions.remove(position);
                }
            });
        }
    }
}
