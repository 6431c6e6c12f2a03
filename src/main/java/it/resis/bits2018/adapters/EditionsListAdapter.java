package it.resis.bits2018.adapters;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import it.resis.bits2018.R;
import it.resis.bits2018.activities.OnEditionItemClickListener;
import it.resis.bits2018.rest.objects.Edition;

/**
 * Shows one card per Edition. The array is kept as given, not copied, and must not be null,
 * because getItemCount reads its length.
 */
public class EditionsListAdapter extends RecyclerView.Adapter<EditionsListAdapter.ViewHolder> {

    private final OnEditionItemClickListener listener;
    private Edition[] dataSet;

    public EditionsListAdapter(Edition[] dataSet, OnEditionItemClickListener listener) {
        this.dataSet = dataSet;
        this.listener = listener;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        CardView cardView = (CardView) inflater.inflate(R.layout.edition_item, parent, false);

        return new ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Get element from your dataset at this position and replace the contents of the view with that element
        holder.title.setText(dataSet[position].name);
        holder.location.setText(dataSet[position].place);
        holder.editionDate.setText(dataSet[position].days);

        // The year is stored as text on the holder. It is not displayed here.
        holder.year = String.valueOf(dataSet[position].year);
        // init data binding
        holder.bind(dataSet[position], listener);
        // Picasso cancels any earlier request aimed at the same ImageView, so a recycled card does
        // not end up with the logo of the item it showed before.
        Picasso.get().load(dataSet[position].logo).into(holder.icon);
    }

    // Return the size of the dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return dataSet.length;
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and you provide access to all the views for a data item in a view holder
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title, location, editionDate;
        public ImageView icon;
        public String status;
        public String year;
        public CardView cardView;

        public ViewHolder(CardView cv) {
            super(cv);
            cardView = cv;
            title = cardView.findViewById(R.id.title);
            location = cardView.findViewById(R.id.location);
            editionDate = cardView.findViewById(R.id.editionDate);
            icon = cardView.findViewById(R.id.icon);
        }

        /**
         * Rebinding replaces the listener, so a recycled card reports the edition it currently
         * shows.
         */
        public void bind(final Edition item, final OnEditionItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(item);
                }
            });
        }
    }
}
