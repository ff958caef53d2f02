package es.rendanex.android.lineasayuda.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import es.rendanex.android.lineasayuda.R;
import es.rendanex.android.lineasayuda.fragments.AyudaItemListener;
import es.rendanex.android.lineasayuda.repositories.models.LineaAyuda;
import es.rendanex.android.lineasayuda.views.FrameLoading2;

import java.util.List;

/**
 * Adapter for help lines, with an optional header at position 0 and a loading footer as the last
 * row while hasMore is set. When showHeader is set, adapter positions are one ahead of list
 * indices.
 */
public class AyudasListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private List<LineaAyuda> lineasAyuda;
	private AyudaItemListener itemListener;
    private LineaAyuda lastSaved = null;
	private boolean hasMore = false;
	private boolean showHeader;

	private static final int TYPE_HEADER = 0;  // Declaring Variable to Understand which View is being worked on
	// IF the view under inflation and population is header or Item
	private static final int TYPE_ITEM = 1;
	private static final int TYPE_FOOTER = 2;  // Declaring Variable to Understand which View is being worked on


	public AyudasListAdapter(List<LineaAyuda> lineasAyuda, AyudaItemListener itemListener, boolean showHeader) {
		this.lineasAyuda = lineasAyuda;
		this.itemListener = itemListener;
		this.showHeader = showHeader;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		CustomViewHolder holder;
		//if the view type is header
		if (viewType == TYPE_HEADER) {
			//Inflating the header view
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_list_ayudas, parent, false);
			holder = new HeaderViewHolder(v);
		} else if (viewType == TYPE_FOOTER) {
			//Loading indicator as footer view
			View v = new FrameLoading2(parent.getContext());
			// The footer reuses HeaderViewHolder because it binds no data; onBindViewHolder only
			// fills TYPE_ITEM holders.
			holder = new HeaderViewHolder(v);
		} else {
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_linea_ayuda, parent, false);
			holder = new ViewHolder(v, itemListener);
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		//If the holder is ViewHolderItem than populating the view with data
		if (holder.getItemViewType() == TYPE_ITEM) {
			LineaAyuda lineaAyuda = getItem(position);
			ViewHolder vh = (ViewHolder) holder;
			// Any other tipo id clears the image, so a recycled row does not keep the previous one.
			switch (lineaAyuda.getTipoid()) {
				case "1":
					vh.imgType.setImageResource(R.drawable.gen_ico_helpeuro);
					break;
				case "2":
					vh.imgType.setImageResource(R.drawable.gen_ico_helpstudy);
					break;
				case "3":
					vh.imgType.setImageResource(R.drawable.gen_ico_helpstar);
					break;
				default:
					vh.imgType.setImageDrawable(null);
					break;
			}
			vh.tituloTV.setText(lineaAyuda.getDenominacion().trim());
			vh.organismoTV.setText(lineaAyuda.getOrgano());
			vh.localizacionTV.setText(lineaAyuda.getLocalizacion());
			vh.finPlazoTV.setText(lineaAyuda.getPlazohasta());

			// The holder itself is the listener; ViewHolder.onClick tells share from row clicks by
			// view identity.
			vh.btnShare.setOnClickListener(vh);
		}
	}

	@Override
	public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
		((CustomViewHolder)holder).clearAnimations();
	}

	@Override
	public int getItemCount() {
		// Example: 10 lines, with both header and footer, gives 12 rows.
		int amount = 0;  // Add one for header and one for footer if needed
		if (showHeader) amount++;
		if (hasMore) amount++;
		return lineasAyuda.size() + amount;
	}

	@Override
	public int getItemViewType(int position) {
		if (position == 0 && showHeader) {
			return TYPE_HEADER;
		}
		// The header is checked first, so with both flags set the footer sits at size + 1.
		if (hasMore && position == getItemCount() - 1) {
			return TYPE_FOOTER;
		}
		return TYPE_ITEM;
	}

	public LineaAyuda getItem(int position) {
		// Only valid for item positions. With a header, position 1 maps to list index 0.
		return showHeader ? lineasAyuda.get(position - 1) : lineasAyuda.get(position);
	}

	/**
	 * Refills the list given to the constructor instead of replacing it, so that list's contents
	 * change too.
	 */
	public void swapItems(List<LineaAyuda> lineasAyuda) {
		this.lineasAyuda.clear();
		this.lineasAyuda.addAll(lineasAyuda);
		notifyDataSetChanged();
	}

	public void appendItems(List<LineaAyuda> lineasAyuda) {
		this.lineasAyuda.addAll(lineasAyuda);
		notifyDataSetChanged();
	}

	public void changedItem(LineaAyuda lineaAyuda) {
		lastSaved = lineaAyuda;
		int convIdx = lineasAyuda.indexOf(lineaAyuda);
		if (convIdx != -1) {
			lineasAyuda.set(convIdx, lineaAyuda);
		}
		// The offset is added after indexOf because notifyItemChanged takes adapter positions, not
		// list indices.
		if (showHeader) convIdx += 1;  // Offset of header element
		notifyItemChanged(convIdx);
	}

	/**
	 * Does not notify; the footer row appears or disappears on the next notify call.
	 */
	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	public class ViewHolder extends CustomViewHolder implements View.OnClickListener {
		private AyudaItemListener itemListener;
		public ImageView imgType; // Image which shows line type
        public TextView tituloTV, organismoTV, localizacionTV, finPlazoTV; // Title of line, organization, location and deadline
 		public ImageView btnShare; // Share button

		public ViewHolder (View v, AyudaItemListener listener) {
			super(v);
			imgType = (ImageView) v.findViewById(R.id.imgType);
			tituloTV = (TextView) v.findViewById(R.id.convocatoria_titulo);
			organismoTV = (TextView) v.findViewById(R.id.convocatoria_organismo);
			localizacionTV = (TextView) v.findViewById(R.id.convocatoria_location);
			finPlazoTV = (TextView) v.findViewById(R.id.convocatoria_fin_plazo);

			btnShare = (ImageView) v.findViewById(R.id.btnShare);

			v.setOnClickListener(this);
			itemListener = listener;
		}

		@Override
		public void onClick(View v) {
			// The adapter position includes the header; getItem removes that offset.
			int position = getAdapterPosition();
			// A row rebound after the list changed has no position until the next layout.
			if (position == RecyclerView.NO_POSITION) return;
			LineaAyuda lineaAyuda = getItem(position);
			if (v == btnShare) {
				itemListener.onShareLineaAyudaClick(lineaAyuda);
			}
			else {
				itemListener.onLineaAyudaItemClick(lineaAyuda);
			}
		}
	}

}
