/*
 * A swipe-enabled RecyclerView adapter for saved searches (Busqueda). Swiping a row reveals
 * delete, edit and silence buttons, and each tap is passed on to the BusquedaItemListener. In
 * multi-select mode swiping is turned off and checkboxes appear, with checked rows tracked by
 * position in a Multiselector. A long press checks the row it lands on. The subscription state of
 * each search decides whether the silence button shows, which icon and label it uses, and whether
 * the row is dimmed.
 */
package es.rendanex.android.lineasayuda.adapters;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;

import es.rendanex.android.lineasayuda.R;
import es.rendanex.android.lineasayuda.fragments.BusquedaItemListener;
import es.rendanex.android.lineasayuda.repositories.models.Busqueda;

import java.util.ArrayList;
import java.util.List;

public class SearchSubscriptionsListAdapter extends RecyclerSwipeAdapter<SearchSubscriptionsListAdapter.ViewHolder> {
	private List<Busqueda> busquedas;
	private BusquedaItemListener itemListener;
	/**
	 * Checked state is looked up by list position, not by Busqueda.
	 */
	private Multiselector multiselector;

	public SearchSubscriptionsListAdapter(List<Busqueda> busquedas, BusquedaItemListener itemListener) {
		this.busquedas = busquedas;
		this.itemListener = itemListener;
		multiselector = new Multiselector();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_saved_busqueda, parent, false);
		return new ViewHolder(v, itemListener);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		// The title is the first non-empty of texto, nombre and denominacion, or else a default
		// string. Example: empty texto and nombre "Becas" give "Becas".
		Busqueda busqueda = busquedas.get(position);
		if (!TextUtils.isEmpty(busqueda.getTexto())) {
			holder.tituloTV.setText(busqueda.getTexto());
		}
		else if (!TextUtils.isEmpty(busqueda.getNombre())) {
			holder.tituloTV.setText(busqueda.getNombre());
		}
		else if (!TextUtils.isEmpty(busqueda.getDenominacion())) {
			holder.tituloTV.setText(busqueda.getDenominacion());
		}
		else {
			holder.tituloTV.setText(holder.itemView.getContext().getResources().getText(R.string.default_saved_search_title));
		}
		holder.detailTV.setText(busqueda.getDetail());

		// Both colours are reset on every bind before the inactive branch, so a recycled row does
		// not stay dimmed.
		holder.tituloTV.setTextColor(holder.tituloTV.getContext().getResources().getColor(R.color.grey));
		holder.detailTV.setTextColor(holder.detailTV.getContext().getResources().getColor(R.color.grey_title));

		holder.setSelectable(multiselector.isSelectable());
		holder.setActivated(multiselector.isItemChecked(position));

		// There are three cases. An active subscription hides the muted icon and offers the "on"
		// silence action. An inactive subscription dims the text, shows the muted icon and offers
		// the "off" action. With no subscription the silence button is hidden.
		holder.capaSilenciar.setVisibility(View.VISIBLE);
		if (busqueda.getSubscription() != null && busqueda.getSubscription().isActiva()) {
			holder.imgSilenciado.setVisibility(View.INVISIBLE);
			holder.imgSilenciar.setImageResource(R.drawable.searchs_ico_swipe_silent_on);
			holder.txtSilenciar.setText(R.string.swipe_silence_on);
		}
		else if (busqueda.getSubscription() != null) {
			holder.tituloTV.setTextColor(holder.tituloTV.getContext().getResources().getColor(R.color.grey_inactive));
			holder.detailTV.setTextColor(holder.detailTV.getContext().getResources().getColor(R.color.grey_title_inactive));

			holder.imgSilenciado.setVisibility(View.VISIBLE);
			holder.imgSilenciar.setImageResource(R.drawable.searchs_ico_swipe_silent_off);
			holder.txtSilenciar.setText(R.string.swipe_silence_off);
		}
		else {
			holder.imgSilenciado.setVisibility(View.INVISIBLE);
			holder.capaSilenciar.setVisibility(View.GONE);
		}

		// Hands the row to the swipe library's item manager so it tracks the row's open or closed
		// state at this position.
		mItemManger.bindView(holder.itemView, position);
	}

	@Override
	public int getItemCount() {
		return busquedas.size();
	}

	public Busqueda getItem(int position) {
		return busquedas.get(position);
	}

	public void swapItems(List<Busqueda> busquedas) {
		this.busquedas.clear();
		this.busquedas.addAll(busquedas);
		notifyDataSetChanged();
	}

	@Override
	public int getSwipeLayoutResourceId(int position) {
		// Every row uses the same SwipeLayout id, whatever its position.
		return R.id.swipe;
	}

	/**
	 * Each item is found with equals and removed in turn, so later indexes are looked up after
	 * earlier removals have shifted the list.
	 */
	public void removedItems(Busqueda... items) {
		for (Busqueda busqueda : items) {
			int idx = busquedas.indexOf(busqueda);
			busquedas.remove(idx);
			notifyItemRemoved(idx);
		}
	}

	/**
	 * Only tells the view to rebind the row holding an equal Busqueda; the list entry itself is
	 * not replaced.
	 */
	public void changedItem(Busqueda busqueda) {
		int idx = busquedas.indexOf(busqueda);
		notifyItemChanged(idx);
	}

	/**
	 * Leaving multi-select also clears all checks. Both branches rebind every row so that
	 * setSelectable runs on each one.
	 */
	public void setMultiselect(boolean mode) {
		if (mode) {
			multiselector.setSelectable(true);
			notifyDataSetChanged();
		} else {
			multiselector.setSelectable(false);
			multiselector.clear();
			notifyDataSetChanged();
		}
	}

	public boolean isMultiselect() {
		return multiselector.isSelectable();
	}

	/**
	 * Checks every position from 0 to size - 1.
	 */
	public void selectAll() {
		for (int i = 0; i < busquedas.size(); i++) {
			multiselector.setItemChecked(i, true);
		}
		notifyDataSetChanged();
	}

	public void selectNone() {
		multiselector.clear();
		notifyDataSetChanged();
	}

	/**
	 * Returns the checked searches in list order.
	 */
	public List<Busqueda> getSelectedItems() {
		ArrayList<Busqueda> selected = new ArrayList<>();
		for (int i = 0; i < busquedas.size(); i++) {
			if (multiselector.isItemChecked(i)) {
				selected.add(busquedas.get(i));
			}
		}
		return selected;
	}

	class ViewHolder extends CustomViewHolder implements View.OnClickListener, View.OnLongClickListener {
		private BusquedaItemListener itemListener;
		/**
		 * The field initializer runs after super(v) has set itemView, and before the constructor
		 * body uses swipeLayout.
		 */
		public SwipeLayout swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
		public CheckBox selectionCB;
		public TextView tituloTV, detailTV;
		public ImageView imgSilenciado;
		public ImageView imgSilenciar;
		public TextView txtSilenciar;
		public LinearLayout capaEliminar;
		public LinearLayout capaEditar;
		public LinearLayout capaSilenciar;

		public ViewHolder (View v, BusquedaItemListener listener) {
			super(v);
			selectionCB = (CheckBox) v.findViewById(R.id.selection);
			// Checkbox taps go to the same onClick that handles the swipe buttons.
			selectionCB.setOnClickListener(this);
			tituloTV = (TextView) v.findViewById(R.id.busqueda_titulo);
			detailTV = (TextView) v.findViewById(R.id.busqueda_detail);
			imgSilenciado = (ImageView) v.findViewById(R.id.imgSilenciado);
			imgSilenciar = (ImageView) v.findViewById(R.id.imgSilenciar);
			txtSilenciar = (TextView) v.findViewById(R.id.txtSilenciar);

			capaEliminar = (LinearLayout) v.findViewById(R.id.capaEliminar);
			capaEditar = (LinearLayout) v.findViewById(R.id.capaEditar);
			capaSilenciar = (LinearLayout) v.findViewById(R.id.capaSilenciar);

			capaEliminar.setOnClickListener(this);
			capaEditar.setOnClickListener(this);
			capaSilenciar.setOnClickListener(this);


			// The surface is the row's front layer. Taps on it open the search, and long presses
			// on it start selection.
			swipeLayout.getSurfaceView().setOnClickListener(this);
			swipeLayout.getSurfaceView().setOnLongClickListener(this);

			itemListener = listener;
		}

		/**
		 * Entering selection turns swiping off. Leaving it turns swiping back on with drag edges
		 * set, and only the right edge reveals the button bar.
		 */
		public void setSelectable(boolean selectable) {
			if (selectable) {
				swipeLayout.setSwipeEnabled(false);
				selectionCB.setVisibility(View.VISIBLE);
			} else {
				selectionCB.setVisibility(View.GONE);
				swipeLayout.setSwipeEnabled(true);
				swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
				swipeLayout.addDrag(SwipeLayout.DragEdge.Left, null);
				swipeLayout.addDrag(SwipeLayout.DragEdge.Right, swipeLayout.findViewById(R.id.capaBotonera));
				swipeLayout.addDrag(SwipeLayout.DragEdge.Top, null);
				swipeLayout.addDrag(SwipeLayout.DragEdge.Bottom, null);
			}
		}

		public void setActivated(boolean activated) {
			selectionCB.setChecked(activated);
		}

		@Override
		public void onClick(View v) {
			int position = getAdapterPosition();
			// A row being removed or rebound has no position yet, and the tap is dropped.
			if (position == RecyclerView.NO_POSITION) return;
			Busqueda busqueda = getItem(position);
			// Branches are tested in order. A checkbox tap counts only in multi-select mode, and a
			// surface tap opens the search only while swiping is enabled, so in multi-select mode
			// a surface tap does nothing.
			if (v == selectionCB && multiselector.isSelectable()) {
				multiselector.setItemChecked(position, selectionCB.isChecked());
				itemListener.onBusquedaItemSelected(busqueda);
			} else if (v == capaEliminar) {
				itemListener.onDeleteBusquedaClick(busqueda);
				swipeLayout.close();
			} else if (v == capaEditar) {
				itemListener.onEditBusquedaClick(busqueda);
				swipeLayout.close();
			} else if (v == capaSilenciar) {
				itemListener.onSilenceBusquedaClick(busqueda);
				swipeLayout.close(true);
			} else if (swipeLayout.isSwipeEnabled()) {
				itemListener.onBusquedaItemClick(busqueda);
			}
		}

		@Override
		public boolean onLongClick(View v) {
			int position = getAdapterPosition();
			if (position == RecyclerView.NO_POSITION) return false;
			Busqueda busqueda = getItem(position);
			// Checks the row and rebinds it, but does not switch the adapter into selectable mode
			// itself.
			multiselector.setItemChecked(position, true);
			notifyItemChanged(position);
			itemListener.onBusquedaItemSelected(busqueda);
			// Returning false leaves the long press unconsumed, so Android may also deliver a
			// click when the finger lifts.
			return false;
		}
	}

}
