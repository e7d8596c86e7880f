/*
 * Robolectric tests of the score path: saving through HighScoresList, its ranking, cut-off and
 * read-back, and how the high-scores screen and the start screen list the results. The Screens
 * helper starts and opens the activities.
 */
package com.garrinex.onetapmemorygame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HighScoresTest {

    /**
     * Every saved score has 12 cards and 20 flips; only the subject, seconds and points vary.
     */
    private static void save(OptionsManager.CardSubjects subject, int seconds, int points) {
        HighScoresList.getInstance().addScore(HighScoresList.LOCAL_USER_NAME, new Score(subject.getValue(), 12, seconds, 20, points));
    }

    private static List<String> row(ListView list, int position, int... textIds) {
        // Asks the adapter for a fresh row view, as the list does when it shows a row.
        View row = list.getAdapter().getView(position, null, list);
        List<String> texts = new ArrayList<>();
        // The rank icon is compared by the resource id it was created from, which Robolectric's
        // shadow records.
        texts.add(String.valueOf(shadowOf(((ImageView) row.findViewById(R.id.ivRank)).getDrawable()).getCreatedFromResId()));
        for (int id : textIds) {
            texts.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return texts;
    }

    @Test
    public void highScoresScreenListsThePickedSubjectBestFirst() throws Exception {
        StartActivity start = Screens.start();
        save(OptionsManager.CardSubjects.CATS, 75, 900);
        save(OptionsManager.CardSubjects.CATS, 30, 2000);
        // The DOGS score has the most points but must not appear, because CATS is the picked
        // subject.
        save(OptionsManager.CardSubjects.DOGS, 10, 5000);
        OneTapMemoryGame.optionsManager.setSelectedSubject(OptionsManager.CardSubjects.CATS);

        HighScoresActivity highScores = Screens.open(start, R.id.ivStartHighScores);
        ListView list = highScores.findViewById(R.id.lvScores);
        assertEquals(2, list.getAdapter().getCount());
        // Row 0 is the 2000-point game: 30 seconds shows as "0:30" and the points get a grouping
        // comma. Row 1 is the 900-point game, with 75 s shown as "1:15".
        assertEquals(List.of(String.valueOf(R.drawable.icon_star1), "0:30", "20", "2,000"), row(list, 0, R.id.tvTime, R.id.tvFlips, R.id.tvScore));
        assertEquals(List.of(String.valueOf(R.drawable.icon_star2), "1:15", "20", "900"), row(list, 1, R.id.tvTime, R.id.tvFlips, R.id.tvScore));
        assertEquals(View.INVISIBLE, highScores.findViewById(R.id.tvNoScoresYet).getVisibility());
        highScores.findViewById(R.id.ivHighScoresBack).performClick();
        assertTrue(highScores.isFinishing());

        // A subject with no saved games must show the empty message and an empty list.
        OneTapMemoryGame.optionsManager.setSelectedSubject(OptionsManager.CardSubjects.MUSHROOMS);
        HighScoresActivity none = Screens.open(start, R.id.ivStartHighScores);
        assertEquals(View.VISIBLE, none.findViewById(R.id.tvNoScoresYet).getVisibility());
        assertEquals(0, ((ListView) none.findViewById(R.id.lvScores)).getAdapter().getCount());
    }

    @Test
    public void startScreenShowsTheBestFiveOfAllOrNoScoresYet() {
        StartActivity empty = Screens.start();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tvNoScoresYet).getVisibility());

        for (int points = 100; points <= 700; points += 100) {
            // Points 200, 400 and 600 go to ANIMALS and 100, 300, 500 and 700 go to ALL. The top
            // five are therefore 700, 600, 500, 400 and 300, drawn from both subjects.
            save(points % 200 == 0 ? OptionsManager.CardSubjects.ANIMALS : OptionsManager.CardSubjects.ALL, 60, points);
        }
        StartActivity start = Screens.start();
        ListView list = start.findViewById(R.id.lvTopScores);
        assertEquals(5, list.getAdapter().getCount());
        assertEquals(List.of(String.valueOf(R.drawable.icon_star1), "12", "700"), row(list, 0, R.id.tvNumberOfCards, R.id.tvScore));
        View second = list.getAdapter().getView(1, null, list);
        // The second row is the 600-point ANIMALS game, which shows this animals picture as its
        // subject icon.
        assertEquals(R.drawable.animals_zebra_240x240, shadowOf(((ImageView) second.findViewById(R.id.ivCardSubject)).getDrawable()).getCreatedFromResId());
        assertEquals(View.INVISIBLE, start.findViewById(R.id.tvNoScoresYet).getVisibility());
    }

    @Test
    public void highScoresListRanksCutsAndReadsBackWhatItSaved() {
        Screens.start();
        HighScoresList highScores = HighScoresList.getInstance();
        // With nothing saved, the result is null rather than an empty list.
        assertNull(highScores.getScores(OptionsManager.CardSubjects.CATS, HighScoresList.LOCAL_USER_NAME));
        for (int points = 1; points <= 12; points++) {
            save(OptionsManager.CardSubjects.CATS, 60, points * 10);
        }
        // Another user's score must count in the top five but not in this player's list.
        highScores.addScore("someone else", new Score(OptionsManager.CardSubjects.CATS.getValue(), 6, 1, 1, 999));

        // Reading back from the file shows that the save wrote everything, including the other
        // user's score.
        highScores.readHighScoresList();

        ArrayList<Score> cats = highScores.getScores(OptionsManager.CardSubjects.CATS, HighScoresList.LOCAL_USER_NAME);
        assertEquals(10, cats.size());
        // Twelve scores of 10 to 120 points, cut to ten, leave 120 down to 30.
        assertEquals(120, cats.get(0).getPoints());
        assertEquals(30, cats.get(9).getPoints());
        assertEquals(60, cats.get(0).getSeconds());
        assertNull(highScores.getScores(OptionsManager.CardSubjects.DOGS, HighScoresList.LOCAL_USER_NAME));
        ArrayList<Score> top = highScores.getTopScores();
        assertEquals(5, top.size());
        assertEquals(999, top.get(0).getPoints());
        // The top five are 999 from the other user, then 120, 110, 100 and 90.
        assertEquals(90, top.get(4).getPoints());
    }
}
