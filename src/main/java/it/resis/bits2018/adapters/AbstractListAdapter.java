package it.resis.bits2018.adapters;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import it.resis.bits2018.R;
import it.resis.bits2018.activities.OnAbstractItemClickListener;
import it.resis.bits2018.rest.objects.Abstract;

/**
 * Shows one card per Abstract. The array is kept as given, not copied, so changes to it appear
 * only after the adapter is notified. dataSet must not be null, because getItemCount reads its
 * length.
 */
public class AbstractListAdapter extends RecyclerView.Adapter<AbstractListAdapter.ViewHolder> {

    private final OnAbstractItemClickListener listener;
    private Abstract[] dataSet;

    public AbstractListAdapter(Abstract[] dataSet, OnAbstractItemClickListener listener) {
        this.dataSet = dataSet;
        this.listener = listener;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public AbstractListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        CardView cardView = (CardView) inflater.inflate(R.layout.abstract_item, parent, false);

        return new ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Get element from your dataset at this position and replace the contents of the view with that element
        holder.title.setText(dataSet[position].title);
        holder.location.setText(dataSet[position].location);
        // name and surname fill the two arguments of the name_surname format string.
        holder.author.setText(holder.author.getContext().getString(R.string.name_surname, dataSet[position].name, dataSet[position].surname));
        holder.session.setText(dataSet[position].session);
        // The star is filled when the abstract is a best poster and outlined otherwise.
        holder.star.setImageResource(dataSet[position].getBestPoster() ? R.drawable.ic_star_yellow : R.drawable.ic_star_outline);
        // INVISIBLE rather than GONE keeps the star's space, so card layout does not shift between
        // items that can and cannot be voted on.
        holder.star.setVisibility(dataSet[position].voteEnabled() ? View.VISIBLE : View.INVISIBLE);

        // init data binding
        holder.bind(dataSet[position], listener);
    }

    // Return the size of the dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return dataSet.length;
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and you provide access to all the views for a data item in a view holder
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title, location, author;
        public TextView session;
        public AppCompatImageView star;
        public CardView cardView;

        public ViewHolder(CardView cv) {
            super(cv);
            cardView = cv;
            title = cardView.findViewById(R.id.title);
            // Field names do not match the ids. location is shown in the editionDate view and
            // session in the location view.
            location = cardView.findViewById(R.id.editionDate);
            author = cardView.findViewById(R.id.author);
            session = cardView.findViewById(R.id.location);
            star = cardView.findViewById(R.id.star);
        }

        /**
         * Holders are recycled, so the click listener is replaced on every bind. That way a tap
         * reports the item now shown, not one bound earlier.
         */
        public void bind(final Abstract item, final OnAbstractItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(item);
                }
            });
        }
    }
}
