/*
 * Shows the stored top scores as a list, or a no-scores message when there are none. The
 * constructor inflates the board's layout into itself, gives HighScoresList the context and then
 * reads the stored list once. Each call to showTopScores builds fresh entries from
 * HighScoresList.getInstance().getTopScores() and replaces the list's adapter.
 */
package com.garrinex.onetapmemorygame;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class TopScoresBoard extends ConstraintLayout {
    private Context mContext;
    private ListView lvTopScores;
    private TextView tvNoScoresYet;

    public TopScoresBoard(Context context, final AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        inflate(mContext, R.layout.top_scores_board_view, this);

        tvNoScoresYet = findViewById(R.id.tvNoScoresYet);
        lvTopScores = findViewById(R.id.lvTopScores);
        // Disabled so the rows cannot be selected.
        lvTopScores.setEnabled(false);

        // read the current scores list
        HighScoresList.setContext(mContext);
        HighScoresList.getInstance().readHighScoresList();
    }

    public void showTopScores(){
        ArrayList<TopScoresItemEntry> topScoresItems = new ArrayList<>();
        ArrayList<Score> scores = HighScoresList.getInstance().getTopScores();

        boolean noScoresYet = false;
        // A null or empty list shows the message and still gives the adapter an empty list, which
        // clears rows from an earlier call.
        if (scores == null ||scores.size() <= 0) {
            noScoresYet = true;
        } else {
            tvNoScoresYet.setVisibility(View.INVISIBLE);
            for (int i = 0; i < scores.size(); i++) {
                // Ranks are 1-based by list position: the third score gets rank 3.
                int rank = i + 1;
                // The stored subject number must match a CardSubjects value, or valueOf gives null
                // and TopScoresItemEntry throws.
                OptionsManager.CardSubjects subject = OptionsManager.CardSubjects.valueOf(scores.get(i).getCardSubject());
                topScoresItems.add(new TopScoresItemEntry(rank, subject, scores.get(i).getNumberOfCards(), scores.get(i).getPoints()));
            }
        }

        if (noScoresYet) {
            tvNoScoresYet.setVisibility(View.VISIBLE);
        }

        lvTopScores.setAdapter(new TopScoresItemFeedAdapter<>(mContext.getApplicationContext(), R.layout.top_scores_board_item_view, topScoresItems));
    }

}
