/*
 * Shows ScoreboardItemEntry rows in a ListView, binding each entry's rank image, time, flips and
 * formatted score into a row inflated from the given layout. Rows are recycled through a
 * ViewHolder stored as each row's tag. Every row reports itself as disabled, so the list takes no
 * taps.
 */
package com.garrinex.onetapmemorygame;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.List;

public class ScoreboardItemFeedAdapter<T extends ScoreboardItemEntry> extends ArrayAdapter<T> {
    private static final String TAG = "ScoreboardFeedAdapter";

    private final LayoutInflater layoutInflater;
    private final int layoutResource;

    private Context context;

    private List<T> scoreboardItems;

    public ScoreboardItemFeedAdapter(Context context, int layoutResource, List<T> scoreboardItems) {
        // The list is kept in scoreboardItems rather than handed to ArrayAdapter, so getCount and
        // getView read from that field, and ArrayAdapter's own add or remove methods do not change
        // what is shown.
        super(context, layoutResource);

        this.context = context;
        this.layoutResource = layoutResource;
        this.layoutInflater = LayoutInflater.from(this.context);
        this.scoreboardItems = scoreboardItems;
    }

    /**
     * Together with isEnabled, this makes every row non-selectable, which matches the disabled
     * ListView in Scoreboard.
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


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder viewHolder;

        // A new row is inflated and its child views are looked up once; recycled rows reuse the
        // holder saved in their tag.
        if (convertView == null) {
            Log.d(TAG, "getView: called with null convertView");
            convertView = layoutInflater.inflate(layoutResource, parent, false);

            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            Log.d(TAG, "getView: provided a convertView");
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final T currentScore = scoreboardItems.get(position);

        viewHolder.ivRank.setImageResource(currentScore.getRankImageId());
        // Seconds are widened to long before being multiplied by 1000, so the millisecond value is
        // computed in long arithmetic.
        viewHolder.tvTime.setText(GarrinexTools.millisToTimeString(currentScore.getSeconds() * 1000L));
        viewHolder.tvFlips.setText(Integer.toString(currentScore.getFlips()));

        // Uses the default locale's digit grouping, so 10513 shows as 10,513 in an English locale.
        viewHolder.tvScore.setText(NumberFormat.getIntegerInstance().format(currentScore.getScore()));

        return convertView;
    }

    private class ViewHolder {
        final ImageView ivRank;
        final TextView tvTime;
        final TextView tvFlips;
        final TextView tvScore;

        ViewHolder(View v) {
            this.ivRank = v.findViewById(R.id.ivRank);
            this.tvTime = v.findViewById(R.id.tvTime);
            this.tvFlips = v.findViewById(R.id.tvFlips);
            this.tvScore = v.findViewById(R.id.tvScore);
        }
    }
}
