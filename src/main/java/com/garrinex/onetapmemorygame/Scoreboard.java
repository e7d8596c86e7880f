/*
 * Shows a list of high scores for one subject and user name, built from HighScoresList data and
 * drawn through ScoreboardItemFeedAdapter. The constructor inflates the layout and reads the
 * stored high scores, and showScores then fills the list.
 */
package com.garrinex.onetapmemorygame;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class Scoreboard extends ConstraintLayout {

    private Context mContext;

    private TextView tvNoScoresYet;
    private ListView lvScores;

    public Scoreboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        inflate(mContext, R.layout.scoreboard_view, this);

        tvNoScoresYet = findViewById(R.id.tvNoScoresYet);
        lvScores = findViewById(R.id.lvScores);

        // Rows are for display only; the adapter also reports every item as disabled.
        lvScores.setEnabled(false);

        // HighScoresList needs its context set before getInstance is used to read the scores.
        HighScoresList.setContext(mContext);
        HighScoresList.getInstance().readHighScoresList();
    }

    public void showScores(OptionsManager.CardSubjects cardSubject, String userName) {
        ArrayList<ScoreboardItemEntry> itemList = new ArrayList<>();

        ArrayList<Score> scoreArrayList = HighScoresList.getInstance().getScores(cardSubject, userName);

        boolean noScoresYet = true;

        // A null list shows the no-scores text, while a non-null list, even an empty one, hides
        // it.
        if (scoreArrayList != null) {
            tvNoScoresYet.setVisibility(INVISIBLE);

            for (int i = 0; i < scoreArrayList.size(); i++) {
                // Ranks follow the order that getScores returns, starting at 1.
                int rank = i + 1;

                itemList.add(new ScoreboardItemEntry(rank, scoreArrayList.get(i).getSeconds(), scoreArrayList.get(i).getFlips(), scoreArrayList.get(i).getPoints()));
            }

            noScoresYet = false;
        }

        if (noScoresYet) {
            tvNoScoresYet.setVisibility(VISIBLE);
        }

        // Each call sets a new adapter, which replaces the rows from the earlier call.
        lvScores.setAdapter(new ScoreboardItemFeedAdapter<>(this.mContext.getApplicationContext(), R.layout.scoreboard_item_view, itemList));
}
}
