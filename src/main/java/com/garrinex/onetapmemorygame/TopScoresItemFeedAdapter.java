package com.garrinex.onetapmemorygame;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.List;

/**
 * Reads its own list, not ArrayAdapter's storage (super gets no items), so getCount and getView
 * must both use scoreboardItems.
 */
public class TopScoresItemFeedAdapter<T extends TopScoresItemEntry> extends ArrayAdapter {

    private static final String TAG = "TopScoresFeedAdapter";

    private final int layoutResource;
    private final LayoutInflater layoutInflater;
    private List<T> scoreboardItems;
    private Context context;

    /**
     * The list is kept by reference, and its elements are cast to T when read.
     */
    public TopScoresItemFeedAdapter(@NonNull Context context, @LayoutRes int resource, List scoreboardItems) {
        super(context, resource);
        this.context = context;
        this.layoutResource = resource;
        this.layoutInflater = LayoutInflater.from(context);
        this.scoreboardItems = scoreboardItems;
    }

    /**
     * Every row is disabled so rows cannot be tapped or highlighted. This matches
     * lvTopScores.setEnabled(false).
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public int getCount() {
        return scoreboardItems.size();
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // called by the layout manager to display each item in view
        // parent is the listview that these views will eventualy be added to

        View view;
        // ViewHolder caches the findViewById lookups in the view's tag. A recycled convertView
        // must have been created here so its tag is a ViewHolder.
        ViewHolder viewHolder;
        if (convertView == null) {
            Log.d(TAG, "getView: called with null convertView");
            // layoutInflater turns our XML file into objects that the OS can manipulate
            // we need to tell it the resource, the parent view that the inflated layout will be added to
            // false - that the inflated layout shouldn't be added to the parent view, as the adapter will worry about that
            view = layoutInflater.inflate(layoutResource, parent, false);

            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            Log.d(TAG, "getView: provided a convertView");
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }

        TopScoresItemEntry topScoresItem = scoreboardItems.get(position);
        viewHolder.ivRank.setImageResource(topScoresItem.getRankImageId());
        viewHolder.ivCardSubject.setImageResource(topScoresItem.getCardSubjectImageId());

        // Uses the default locale's grouping, e.g. 12345 becomes "12,345" in English locales.
        NumberFormat numberFormat = NumberFormat.getIntegerInstance();
        viewHolder.tvNumberOfCards.setText(numberFormat.format(topScoresItem.getNumberOfCards()));
        viewHolder.tvScore.setText(numberFormat.format(topScoresItem.getScore()));

        return view;
    }


    private class ViewHolder {
        final ImageView ivRank;
        final ImageView ivCardSubject;
        final TextView tvScore;
        final TextView tvNumberOfCards;

        ViewHolder(View v) {
           this.ivRank = v.findViewById(R.id.ivRank);
           this.ivCardSubject = v.findViewById(R.id.ivCardSubject);
           this.tvScore = v.findViewById(R.id.tvScore);
           this.tvNumberOfCards = v.findViewById(R.id.tvNumberOfCards);
        }
    }
}
