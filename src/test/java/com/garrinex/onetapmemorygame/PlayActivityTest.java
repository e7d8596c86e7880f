/*
 * Drives the play screen under Robolectric: each test reaches it from the start screen through the
 * menu, taps cards in its grid and advances the paused main looper so that delayed turn-backs run.
 * A card is read by the resource id its drawable was loaded from, so card_back means face down and
 * any other id is the picture shown.
 */
package com.garrinex.onetapmemorygame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.widget.GridLayout;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowToneGenerator;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PlayActivityTest {

    /**
     * Builds a new start and menu screen on every call and sets subject and card count on the
     * shared options manager before tapping play, so the play screen is created after they are
     * set.
     */
    private static PlayActivity play(OptionsManager.CardSubjects subject, int cards) throws Exception {
        MenuActivity menu = Screens.open(Screens.start(), R.id.ivStartMenu);
        OneTapMemoryGame.optionsManager.setSelectedSubject(subject);
        OneTapMemoryGame.optionsManager.setSelectedNumberOfCards(cards);
        return Screens.open(menu, R.id.ivMenuPlay);
    }

    private static ImageView card(PlayActivity play, int card) {
        return (ImageView) ((GridLayout) play.findViewById(R.id.glPlayCards)).getChildAt(card);
    }

    private static int picture(PlayActivity play, int card) {
        return shadowOf(card(play, card).getDrawable()).getCreatedFromResId();
    }

    /**
     * Runs the tasks posted with delays up to that time, and Robolectric moves
     * SystemClock.elapsedRealtime forward with it, which the score test uses as play time.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Turns the cards two by two to learn them, then turns every pair, tapping each pair's first
     * card twice. Returns the flips a player made.
     */
    private static int playWholeGame(PlayActivity play, int cards) {
        // Learning pass: each pair of neighbours is opened and read before idle(1) lets a mismatch
        // turn back, while neighbours that happen to match stay open.
        int[] pictures = new int[cards];
        for (int i = 0; i < cards; i += 2) {
            card(play, i).performClick();
            card(play, i + 1).performClick();
            pictures[i] = picture(play, i);
            pictures[i + 1] = picture(play, i + 1);
            idle(1);
        }
        // Every learning tap is a flip, and each later pair adds two, so the repeated tap on an
        // already open card must not count; with 6 cards and no chance matches that is 6 + 3 × 2 =
        // 12.
        int flips = cards;
        for (int i = 0; i < cards; i++) {
            for (int j = i + 1; j < cards; j++) {
                // Only pairs still face down are played, so a pair matched in the learning pass,
                // or already matched for an earlier i, is skipped.
                if (pictures[i] == pictures[j] && picture(play, i) == R.drawable.card_back) {
                    card(play, i).performClick();
                    card(play, i).performClick();
                    card(play, j).performClick();
                    flips += 2;
                }
            }
        }
        return flips;
    }

    @Test
    public void wholeGameDealsPairsOfTheSubjectAndSavesItsScore() throws Exception {
        PlayActivity play = play(OptionsManager.CardSubjects.CATS, 6);
        long started = SystemClock.elapsedRealtime();
        idle(20);

        int flips = playWholeGame(play, 6);

        // Counts how often each picture id was dealt: six cards must form three pairs, so every
        // count is 2 and map order does not matter.
        Map<Integer, Integer> dealt = new HashMap<>();
        for (int i = 0; i < 6; i++) {
            assertTrue(play.getResources().getResourceEntryName(picture(play, i)).startsWith("cats_"));
            dealt.merge(picture(play, i), 1, Integer::sum);
        }
        assertEquals(Arrays.asList(2, 2, 2), new ArrayList<>(dealt.values()));
        assertTrue(play.isFinishing());

        int seconds = (int) ((SystemClock.elapsedRealtime() - started) / 1000);
        Score saved = HighScoresList.getInstance().getScores(OptionsManager.CardSubjects.CATS, HighScoresList.LOCAL_USER_NAME).get(0);
        assertEquals(flips, saved.getFlips());
        assertEquals(seconds, saved.getSeconds());
        // With 0 as the last argument, Score works its points out by the rule checked in the last
        // test, so this recomputes what the saved score must hold.
        assertEquals(new Score(OptionsManager.CardSubjects.CATS.getValue(), 6, seconds, flips, 0).getPoints(), saved.getPoints());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(saved.getPoints() + " points"));
        assertEquals(1, HighScoresList.getInstance().getTopScores().size());
    }

    @Test
    public void mismatchTurnsBothBackAndTapsWhileTheyWaitDoNothing() throws Exception {
        PlayActivity play = play(OptionsManager.CardSubjects.DOGS, 36);
        int first = 0;
        card(play, first).performClick();
        card(play, first + 1).performClick();
        // Opens neighbouring pairs until one mismatches; a matching pair stays open, so the next
        // two cards are tried without waiting.
        while (picture(play, first) == picture(play, first + 1)) {
            first += 2;
            card(play, first).performClick();
            card(play, first + 1).performClick();
        }
        assertNotEquals(R.drawable.card_back, picture(play, first + 1));
        // The first opened card keeps the highlighted frame while the mismatch waits.
        assertEquals(Screens.color(R.color.color_scan_orange_highlighted), Screens.frameColor(card(play, first).getBackground()));
        // A tap on another face-down card while the two wait leaves it face down.
        card(play, 35).performClick();
        assertEquals(R.drawable.card_back, picture(play, 35));

        idle(1);

        assertEquals(R.drawable.card_back, picture(play, first));
        assertEquals(R.drawable.card_back, picture(play, first + 1));
        assertEquals(Screens.color(R.color.color_scan_orange_idle), Screens.frameColor(card(play, first).getBackground()));
    }

    @Test
    public void matchSoundPlaysOnlyWithSoundsOn() throws Exception {
        // Eight cards make four pairs, so four tones: one per match, whether it was found in the
        // learning pass or later.
        playWholeGame(play(OptionsManager.CardSubjects.FLOWERS, 8), 8);
        assertEquals(4, ShadowToneGenerator.getPlayedTones().size());

        ShadowToneGenerator.reset();
        OneTapMemoryGame.optionsManager.setPlaySounds(false);
        OneTapMemoryGame.optionsManager.save();
        playWholeGame(play(OptionsManager.CardSubjects.FLOWERS, 8), 8);
        assertEquals(0, ShadowToneGenerator.getPlayedTones().size());
    }

    @Test
    public void everySubjectDealsTheLargestGame() throws Exception {
        for (OptionsManager.CardSubjects subject : OptionsManager.CardSubjects.values()) {
            assertEquals(36, ((GridLayout) play(subject, 36).findViewById(R.id.glPlayCards)).getChildCount());
        }
    }

    @Test
    public void scorePointsFollowTheRuleAndSortHighestFirst() {
        // Points follow the rule when the last argument is 0 and are taken as given otherwise;
        // 2822 is the rule's value for 12 cards, 100 seconds and 20 flips.
        assertEquals(2822, new Score(0, 12, 100, 20, 0).getPoints());
        assertEquals(1234, new Score(0, 12, 100, 20, 1234).getPoints());

        List<Score> scores = new ArrayList<>(Arrays.asList(new Score(0, 6, 1, 1, 10), new Score(0, 6, 1, 1, 30), new Score(0, 6, 1, 1, 20)));
        Collections.sort(scores);
        assertEquals(Arrays.asList(30, 20, 10), Arrays.asList(scores.get(0).getPoints(), scores.get(1).getPoints(), scores.get(2).getPoints()));
    }
}
