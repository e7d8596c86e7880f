/*
 * Plays one game from deal to save. onCreate reads the subject and card count from the shared
 * options, deals the shuffled deck into a near-square grid and starts the clock. Each tap goes
 * through turnCard, which keeps the state of the open pair in firstTurnedCard and cardTurned. A
 * mismatch posts a delayed turn-back on the handler and blocks taps until it runs. The last pair
 * leads to finishGame, which saves the score and closes the screen, and onDestroy drops any
 * pending turn-back.
 */
package com.garrinex.onetapmemorygame;

import android.content.Context;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.Toast;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The memory game. The selected number of cards lie face down in a grid, each picture twice. Two
 * turned cards with the same picture stay up, two different ones turn back after a pause. The
 * last pair ends the game, and its Score is saved in the HighScoresList.
 */
public class PlayActivity extends AppCompatActivity {

	/**
	 * How long two unmatched cards stay visible before they turn face down again.
	 */
	private static final long TURN_BACK_DELAY_MILLIS = 1000;

	private OptionsManager.CardSubjects subject;
	private int numberOfCards;
	private ImageView[] cards;
	private int[] cardPictures;
	/**
	 * True for every card showing its picture: found pairs, and any open card not yet turned back.
	 */
	private boolean[] cardTurned;
	/**
	 * -1 while no card of the current pair is open; otherwise the index of the pair's first card.
	 */
	private int firstTurnedCard = -1;
	/**
	 * Set during the turn-back pause so that no third card can be turned.
	 */
	private boolean turningBack = false;
	private int flips = 0;
	private int pairsFound = 0;
	private long startMillis;
	private ToneGenerator toneGenerator;
	private final Handler handler = new Handler();

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_play);

		subject = OneTapMemoryGame.optionsManager.getSelectedSubject();
		numberOfCards = OneTapMemoryGame.optionsManager.getSelectedNumberOfCards();
		toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);

		dealCards();

		// The clock starts after dealing, and elapsedRealtime is not changed when the user sets
		// the wall clock.
		startMillis = SystemClock.elapsedRealtime();
	}

	@Override
	protected void onResume() {
		super.onResume();

		hideSystemUI();
	}

	@Override
	protected void onDestroy() {
		// Removing the pending turn-back keeps it from touching views after the activity is gone.
		// The tone generator is released because it holds native audio resources.
		handler.removeCallbacksAndMessages(null);
		toneGenerator.release();

		super.onDestroy();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		if (hasFocus) {
			hideSystemUI();
		}
	}

	private void hideSystemUI() {
		getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_FULLSCREEN
		);
	}

	/**
	 * Takes half as many different pictures as there are cards, each twice, shuffled. ALL draws
	 * from the pictures of every other subject together.
	 */
	private void dealCards() {
		List<Integer> pictures = new ArrayList<>();
		for (OptionsManager.CardSubjects cardSubject : OptionsManager.CardSubjects.values()) {
			// ALL is never used as a name prefix. It gathers the pictures of every other subject,
			// while a single subject such as CATS takes only drawables whose names start with
			// "cats".
			if (cardSubject != OptionsManager.CardSubjects.ALL && (subject == OptionsManager.CardSubjects.ALL || subject == cardSubject)) {
				pictures.addAll(GarrinexTools.getDrawableIdsNameStartsWith(this, cardSubject.name().toLowerCase()));
			}
		}
		Collections.shuffle(pictures);

		List<Integer> deck = new ArrayList<>();
		// Each of the first numberOfCards / 2 shuffled pictures goes into the deck twice, so 16
		// cards take 8 pictures. The subject needs at least that many drawables.
		for (int i = 0; i < numberOfCards / 2; i++) {
			deck.add(pictures.get(i));
			deck.add(pictures.get(i));
		}
		Collections.shuffle(deck);

		GridLayout grid = findViewById(R.id.glPlayCards);
		// For 16 cards this gives 4 columns and (16 + 3) / 4 = 4 rows; for 24 cards, ceil(4.9) = 5
		// columns and (24 + 4) / 5 = 5 rows. On a 1080 x 1920 screen, 5 by 5 gives a side of
		// min(216, 384) = 216 px with 18 px padding.
		int columns = (int) Math.ceil(Math.sqrt(numberOfCards));
		int rows = (numberOfCards + columns - 1) / columns;
		grid.setColumnCount(columns);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int size = Math.min(metrics.widthPixels / columns, metrics.heightPixels / rows);

		cards = new ImageView[numberOfCards];
		cardPictures = new int[numberOfCards];
		cardTurned = new boolean[numberOfCards];
		for (int i = 0; i < numberOfCards; i++) {
			// Copied to a final so that each listener keeps its own index.
			final int card = i;
			cardPictures[i] = deck.get(i);
			cards[i] = new ImageView(this);
			cards[i].setPadding(size / 12, size / 12, size / 12, size / 12);
			cards[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					turnCard(card);
				}
			});
			grid.addView(cards[i], size, size);
			showCard(i);
		}
	}

	private void showCard(int card) {
		cards[card].setImageResource(cardTurned[card] ? cardPictures[card] : R.drawable.card_back);

		Drawable drawable = getResources().getDrawable(R.drawable.scanborder_transparent);
		// Open cards get the highlighted frame and face-down cards the idle frame, both in the
		// colour chosen in Options.
		int src = cardTurned[card] ? OneTapMemoryGame.optionsManager.scanColorHighlighted : OneTapMemoryGame.optionsManager.scanColorIdle;
		drawable.setColorFilter(new LightingColorFilter(0xFFFFFFFF - src, getResources().getColor(src)));
		cards[card].setBackground(drawable);
	}

	/**
	 * A tap on a face-down card turns it and counts a flip. Taps on turned cards, and while a
	 * mismatch waits to turn back, do nothing.
	 */
	private void turnCard(final int card) {
		if (cardTurned[card] || turningBack) return;

		// Every card turned counts, so each pair costs two flips.
		flips++;
		cardTurned[card] = true;
		showCard(card);

		if (firstTurnedCard < 0) {
			firstTurnedCard = card;
			return;
		}

		// The first index is kept in a final for the delayed runnable. The state is reset so that
		// the next tap starts a new pair.
		final int first = firstTurnedCard;
		firstTurnedCard = -1;
		if (cardPictures[first] == cardPictures[card]) {
			pairsFound++;
			if (OneTapMemoryGame.optionsManager.isPlaySounds()) {
				toneGenerator.startTone(ToneGenerator.TONE_PROP_ACK);
			}
			// For 16 cards, the eighth match ends the game.
			if (pairsFound == numberOfCards / 2) {
				finishGame();
			}
		} else {
			// turnCard returns early while this is set, so taps during the next second are
			// ignored.
			turningBack = true;
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					cardTurned[first] = false;
					cardTurned[card] = false;
					showCard(first);
					showCard(card);
					turningBack = false;
				}
			}, TURN_BACK_DELAY_MILLIS);
		}
	}

	private void finishGame() {
		// Whole seconds, rounded down: 75.9 s is saved as 75.
		int seconds = (int) ((SystemClock.elapsedRealtime() - startMillis) / 1000);
		Score score = new Score(subject.getValue(), numberOfCards, seconds, flips, 0);

		// The context is set before getInstance and the read, and the file is read before adding,
		// because addScore rewrites the whole file from memory.
		HighScoresList.setContext(this);
		HighScoresList highScoresList = HighScoresList.getInstance();
		highScoresList.readHighScoresList();
		highScoresList.addScore(HighScoresList.LOCAL_USER_NAME, score);

		// The points shown come from the Score, not from the 0 passed above. A time of 75 seconds
		// shows as "1:15".
		Toast.makeText(this, getString(R.string.game_finished, score.getPoints(), GarrinexTools.millisToTimeString(seconds * 1000L)), Toast.LENGTH_LONG).show();
		finish();
	}
}
