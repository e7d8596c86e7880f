/*
 * A lazily created singleton holds every score in memory, grouped by user name, and mirrors it to
 * a private text file. setContext must be called before reading or saving, because both open the
 * file through the stored context. readHighScoresList replaces memory with the file, and addScore
 * rewrites the whole file from memory. A caller therefore reads first and adds second, or earlier
 * scores on disk are lost.
 */
package com.garrinex.onetapmemorygame;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The one place scores are kept. They are saved in the app's private file high_scores.txt, one
 * score a line: user name, subject, number of cards, seconds, flips and points, split by tabs.
 */
public class HighScoresList {
    private static final String TAG = "HighScoresList";
    private static final String FILE_NAME = "high_scores.txt";

    /**
     * The app has one local player, under whose name every game is saved and shown.
     */
    static final String LOCAL_USER_NAME = "player";

    /**
     * The application context is kept, so this static field does not hold on to the activity that
     * passed it in.
     */
    private static Context mContext;
    private static HighScoresList instance;

    /**
     * LinkedHashMap keeps users in the order they were first added, which is also the order they
     * are written to the file.
     */
    private final Map<String, List<Score>> scoresByUser = new LinkedHashMap<>();

    static void setContext(Context context) {
        mContext = context.getApplicationContext();
    }

    static HighScoresList getInstance() {
        if (instance == null) {
            instance = new HighScoresList();
        }
        return instance;
    }

    /**
     * Replaces the scores in memory with the saved ones. Nothing saved yet leaves the list empty.
     */
    void readHighScoresList() {
        // Clearing first makes a second read replace what is in memory instead of doubling it.
        scoresByUser.clear();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(mContext.openFileInput(FILE_NAME), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] fields = line.split("\t");
                // The stored points are given, so Score keeps them instead of computing them again.
                add(fields[0], new Score(Integer.parseInt(fields[1]), Integer.parseInt(fields[2]),
                        Integer.parseInt(fields[3]), Integer.parseInt(fields[4]), Integer.parseInt(fields[5])));
            }
        } catch (FileNotFoundException e) {
            // FileNotFoundException is a subclass of IOException, so it has to be caught first. It
            // is the normal case on the first run.
            Log.d(TAG, "No high scores saved yet");
        } catch (IOException e) {
            Log.e(TAG, "Reading the high scores failed", e);
        }
    }

    /**
     * Adds a finished game's score under the user's name and saves the whole list.
     */
    void addScore(String userName, Score score) {
        add(userName, score);
        // MODE_PRIVATE without MODE_APPEND replaces the file, so every user's scores in memory are
        // written out again each time.
        try (Writer writer = new OutputStreamWriter(mContext.openFileOutput(FILE_NAME, Context.MODE_PRIVATE), StandardCharsets.UTF_8)) {
            for (Map.Entry<String, List<Score>> user : scoresByUser.entrySet()) {
                for (Score s : user.getValue()) {
                    writer.write(user.getKey() + "\t" + s.getCardSubject() + "\t" + s.getNumberOfCards() + "\t"
                            + s.getSeconds() + "\t" + s.getFlips() + "\t" + s.getPoints() + "\n");
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "Saving the high scores failed", e);
        }
    }

    private void add(String userName, Score score) {
        if (!scoresByUser.containsKey(userName)) {
            scoresByUser.put(userName, new ArrayList<Score>());
        }
        scoresByUser.get(userName).add(score);
    }

    /**
     * The user's ten best scores of the subject, best first, or null when there are none.
     */
    ArrayList<Score> getScores(OptionsManager.CardSubjects cardSubject, String userName) {
        ArrayList<Score> scores = new ArrayList<>();
        if (scoresByUser.containsKey(userName)) {
            for (Score score : scoresByUser.get(userName)) {
                // Subjects are stored as ints, so the enum is compared by its value; a score saved
                // with CATS.getValue() matches only CATS.
                if (score.getCardSubject() == cardSubject.getValue()) {
                    scores.add(score);
                }
            }
        }
        // No matching scores gives null here, while getTopScores gives an empty list.
        return scores.isEmpty() ? null : best(scores, 10);
    }

    /**
     * The five best scores of all users and subjects, best first.
     */
    ArrayList<Score> getTopScores() {
        ArrayList<Score> scores = new ArrayList<>();
        for (List<Score> userScores : scoresByUser.values()) {
            scores.addAll(userScores);
        }
        return best(scores, 5);
    }

    private ArrayList<Score> best(ArrayList<Score> scores, int count) {
        // Sorting uses Score's natural order on a fresh list, so the stored lists keep their
        // order. With 12 scores and a count of 10, the first 10 are copied; with 3 scores, all 3
        // are copied.
        Collections.sort(scores);
        return new ArrayList<>(scores.subList(0, Math.min(count, scores.size())));
    }
}
