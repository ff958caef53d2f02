/*
 * A RecyclerView adapter that lists frequently asked questions, one text row each, with a
 * separator line under every row except the last. Tapping a row reads the question at that row's
 * current adapter position and starts HelpDetalleActivity with the PreguntaFrecuente passed as the
 * "pregunta" extra. The context given to the constructor is used only to start that activity.
 */
package es.rendanex.android.lineasayuda.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import es.rendanex.android.lineasayuda.HelpDetalleActivity;
import es.rendanex.android.lineasayuda.R;
import es.rendanex.android.lineasayuda.repositories.models.PreguntaFrecuente;

import java.util.List;

public class PreguntasListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private List<PreguntaFrecuente> listadoPreguntas;
	private Context context;

	
	public PreguntasListAdapter(Context _context, List<PreguntaFrecuente> _listadoPreguntas) {
		listadoPreguntas = _listadoPreguntas;
		context = _context;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		//Inflating the item view
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pregunta_frecuente, parent, false);
		return new ViewHolder(v);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		//Populating the view with data
		PreguntaFrecuente pregunta = getItem(position);
		ViewHolder vh = (ViewHolder) holder;
		vh.textPregunta.setText(pregunta.getPregunta());
		// Only the last row hides its separator: with 3 questions, position 2 gives 3 == 3. The
		// else branch shows it again because a recycled row may have been the last one before.
		if((position+1) == listadoPreguntas.size())
			vh.separatorPregunta.setVisibility(View.GONE);
		else
			vh.separatorPregunta.setVisibility(View.VISIBLE);
	}

	@Override
	public int getItemCount() {
		return listadoPreguntas.size();
	}
	
	public PreguntaFrecuente getItem(int position) {
		return listadoPreguntas.get(position);
	}
	
	public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView textPregunta;
        public View separatorPregunta;



		public ViewHolder (View v) {
			super(v);
			textPregunta = (TextView) v.findViewById(R.id.textPregunta);
			separatorPregunta = v.findViewById(R.id.separatorPregunta);

			v.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// The position is read at tap time rather than captured at bind time, so it follows
			// rows that have moved.
			int position = getAdapterPosition();
			PreguntaFrecuente pregunta = getItem(position);
			Intent intent = new Intent(context, HelpDetalleActivity.class);
			// This putExtra overload accepts the object only because PreguntaFrecuente is
			// Serializable or Parcelable.
			intent.putExtra("pregunta", pregunta);
			context.startActivity(intent);
		}
	}
}
