/*
 * Runs the menu screen, where the player picks a card subject and a card count, then starts play
 * or leaves. Each resume loads the shared OneTapMemoryGame.optionsManager, creating it first if
 * absent. It then rebuilds the sixteen tap buttons in a fixed order, tints the stored subject and
 * count as selected, and hides the subject lock icons. A tap is routed by the button's string tag:
 * numbers set the card count, subject names set the subject, and each change is saved at once. A
 * BillingManager built in onCreate reports purchases to the inner UpdateListener, and a
 * "full_game_upgrade" purchase hides the locks too.
 */
package com.garrinex.onetapmemorygame;

import android.content.Context;
import android.content.Intent;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.garrinex.onetapmemorygame.billingmodule.billing.BillingManager;
import com.garrinex.onetapmemorygame.billingmodule.billing.BillingProvider;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

public class MenuActivity extends AppCompatActivity implements BillingProvider {
	String TAG = "MenuActivity";

	@Override
	protected void attachBaseContext(Context newBase) {
		// Wraps the base context with ViewPump so that layout inflation for this screen passes
		// through its interceptors.
		super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
	}

	@Override
	public boolean isPremiumPurchased() {
		// Always reports no premium purchase, whatever the BillingManager has seen; lock
		// visibility is handled by applyUpgradeBought instead.
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_menu);

		// The listener has to exist before the BillingManager is built, because getUpdateListener
		// just returns this field and would hand over null otherwise.
		mUpdateListener = new UpdateListener();
		mBillingManager = new BillingManager(this, getUpdateListener());
	}

	void showDimensionsToast() {
		// The density_id string is shown only when isTestingApp returns true.
		if (OneTapMemoryGame.optionsManager.isTestingApp()) {
			Toast.makeText(this, "Dimen: " + getResources().getString(R.string.density_id), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Everything below reads the shared optionsManager, so it is created on the first resume
		// before load() is called.
		if (OneTapMemoryGame.optionsManager == null) {
			OneTapMemoryGame.optionsManager = new OptionsManager();
		}

		OneTapMemoryGame.optionsManager.load();

		hideSystemUI();

		// Purchases are queried only once the billing client reports an OK response code; the
		// results arrive through UpdateListener.onPurchasesUpdated.
		if ((mBillingManager != null) && (mBillingManager.getBillingClientResponseCode() == BillingClient.BillingResponse.OK)) {
			mBillingManager.queryPurchases();
		}

		// Buttons are rebuilt on every resume so their tints follow the options that load() just
		// read.
		initializeButtons();

		// Hides all five subject lock icons on every resume, independent of any purchase result.
		applyUpgradeBought();
	}

	@Override
	public BillingManager getBillingManager() {
		return mBillingManager;
	}

	public UpdateListener getUpdateListener() {
		return mUpdateListener;
	}

	@Override
	protected void onDestroy() {
		// Releases the billing manager before the superclass teardown.
		if (mBillingManager != null) {
			mBillingManager.destroy();
		}

		super.onDestroy();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// Immersive mode can be dropped while the window is unfocused, so it is reapplied each
		// time focus returns.
		if (hasFocus) {
			hideSystemUI();
		}
	}

	// This snippet hides the system bars.
	private void hideSystemUI() {
		// Set the IMMERSIVE flag.
		// Set the content to appear under the system bars so that the content
		// doesn't resize when the system bars hide and show.
		getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_FULLSCREEN
		);
	}

	// Shows the system bars by removing all the flags
// except for the ones that make the content appear under the system bars.
	private void showSystemUI() {
		getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
		);
	}

	/**
	 * Sets the five lock overlays to GONE, unlocking flowers, mushrooms, cats, dogs and all; the
	 * animals subject has no lock view here.
	 */
	private void applyUpgradeBought() {
		findViewById(R.id.ivSubjectFlowersLock).setVisibility(View.GONE);
		findViewById(R.id.ivSubjectMushroomsLock).setVisibility(View.GONE);
		findViewById(R.id.ivSubjectCatsLock).setVisibility(View.GONE);
		findViewById(R.id.ivSubjectDogsLock).setVisibility(View.GONE);
		findViewById(R.id.ivSubjectAllLock).setVisibility(View.GONE);
	}

	private void applyInitialReleasePromo() {
		findViewById(R.id.ivSubjectFlowersLock).setVisibility(View.GONE);
		findViewById(R.id.ivSubjectCatsLock).setVisibility(View.GONE);
		findViewById(R.id.ivSubjectDogsLock).setVisibility(View.GONE);
	}

	/**
	 * Six animators filled by initializeSubjectAnimators and indexed animals, flowers, mushrooms,
	 * cats, dogs, all, an order that differs from buttonList.
	 */
	private SubjectViewAnimator[] subjectAnimators;

	private ImageView ivSubjectAll;
	private ImageView ivSubjectAnimals;
	private ImageView ivSubjectFlowers;
	private ImageView ivSubjectCats;
	private ImageView ivSubjectDogs;
	private ImageView ivSubjectMushrooms;
	private ImageView ivCards6;
	private ImageView ivCards8;
	private ImageView ivCards12;
	private ImageView ivCards16;
	private ImageView ivCards20;
	private ImageView ivCards24;
	private ImageView ivCards30;
	private ImageView ivCards36;
	private ImageView ivMenuPlay;
	private ImageView ivMenuBack;

	/**
	 * Holds buttons in the order initButton adds them. Indices 0–5 are the subjects and 6–13 the
	 * card counts, which showPlaySubject and showNumberOfCards rely on. Play and back follow at 14
	 * and 15.
	 */
	private ArrayList<ImageView> buttonList = new ArrayList<ImageView>();

	private void initializeButtons() {
		// Cleared first because onResume calls this again and initButton appends, which keeps the
		// indices 0–15 stable.
		buttonList.clear();

		ivSubjectAnimals = initButton(R.id.ivSubjectAnimals, "animals");
		ivSubjectFlowers = initButton(R.id.ivSubjectFlowers, "flowers");
		ivSubjectCats = initButton(R.id.ivSubjectCats, "cats");
		ivSubjectDogs = initButton(R.id.ivSubjectDogs, "dogs");
		ivSubjectMushrooms = initButton(R.id.ivSubjectMushrooms, "mushrooms");
		ivSubjectAll = initButton(R.id.ivSubjectAll, "all");
		ivCards6 = initButton(R.id.ivCards6, "6");
		ivCards8 = initButton(R.id.ivCards8, "8");
		ivCards12 = initButton(R.id.ivCards12, "12");
		ivCards16 = initButton(R.id.ivCards16, "16");
		ivCards20 = initButton(R.id.ivCards20, "20");
		ivCards24 = initButton(R.id.ivCards24, "24");
		ivCards30 = initButton(R.id.ivCards30, "30");
		ivCards36 = initButton(R.id.ivCards36, "36");
		ivMenuPlay = initButton(R.id.ivMenuPlay, "play");
		ivMenuBack = initButton(R.id.ivMenuBack, "back");

		showSelectedOptionsButtons();
	}

	private ImageView initButton(int id, String tag) {
		ImageView button = findViewById(id);

		button.setTag(tag); // used to determine what to do when tapped/clicked

		Drawable drawable = getResources().getDrawable(R.drawable.scanborder_transparent);
		// Every button starts with the idle tint; showSelectedOptionsButtons applies the selected
		// tint afterwards.
		int src = OneTapMemoryGame.optionsManager.scanColorIdle;
		drawable.setColorFilter(new LightingColorFilter(0xFFFFFFFF - src, getResources().getColor(src)));
		button.setImageDrawable(drawable);

		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				doTapAction((ImageView) view);

			}
		});

		// Appending here fixes each button's index in buttonList to its call order in
		// initializeButtons.
		buttonList.add(button);

		return button;
	}

	private void doTapAction(ImageView view) {
		String action = (String) view.getTag();
		// Card-count tags are digit strings. Tapping ivCards12 gives "12", so the count becomes 12
		// and only the count buttons are re-tinted.
		if (GarrinexTools.isNumeric(action)) {
			OneTapMemoryGame.optionsManager.setSelectedNumberOfCards(Integer.parseInt(action));
			showNumberOfCards(view);
			OneTapMemoryGame.optionsManager.save();
		} else {
			// Play and back are checked before the subject switch; any other tag is treated as a
			// subject name.
			if (action.equals("play")) {
				startActivity(new Intent(this, PlayActivity.class));
			} else if (action.equals("back")) {
				finish();
			} else {
				switch (action) {
					case "animals":
						OneTapMemoryGame.optionsManager.setSelectedSubject(OptionsManager.CardSubjects.ANIMALS);
						break;
					case "flowers":
						OneTapMemoryGame.optionsManager.setSelectedSubject(OptionsManager.CardSubjects.FLOWERS);
						break;
					case "cats":
						OneTapMemoryGame.optionsManager.setSelectedSubject(OptionsManager.CardSubjects.CATS);
						break;
					case "dogs":
						OneTapMemoryGame.optionsManager.setSelectedSubject(OptionsManager.CardSubjects.DOGS);
						break;
					case "mushrooms":
						OneTapMemoryGame.optionsManager.setSelectedSubject(OptionsManager.CardSubjects.MUSHROOMS);
						break;
					case "all":
						OneTapMemoryGame.optionsManager.setSelectedSubject(OptionsManager.CardSubjects.ALL);
						break;
				}

				// Re-tints the six subject buttons from the newly stored subject, then persists
				// the choice.
				showPlaySubject(view);

				OneTapMemoryGame.optionsManager.save();
			}
		}
	}

	private void showSelectedOptionsButtons() {
		ImageView selectedSubjectButton = null;
		// Maps the stored subject and count to their buttons. The stored count has to be one of
		// the eight listed values, or the button passed on below stays null.
		switch (OneTapMemoryGame.optionsManager.getSelectedSubject()) {
			case ANIMALS:
				selectedSubjectButton = ivSubjectAnimals;
				break;
			case FLOWERS:
				selectedSubjectButton = ivSubjectFlowers;
				break;
			case CATS:
				selectedSubjectButton = ivSubjectCats;
				break;
			case DOGS:
				selectedSubjectButton = ivSubjectDogs;
				break;
			case MUSHROOMS:
				selectedSubjectButton = ivSubjectMushrooms;
				break;
			case ALL:
				selectedSubjectButton = ivSubjectAll;
				break;
		}

		ImageView selectedCardsButton = null;
		switch (OneTapMemoryGame.optionsManager.getSelectedNumberOfCards()) {
			case 6:
				selectedCardsButton = ivCards6;
				break;
			case 8:
				selectedCardsButton = ivCards8;
				break;
			case 12:
				selectedCardsButton = ivCards12;
				break;
			case 16:
				selectedCardsButton = ivCards16;
				break;
			case 20:
				selectedCardsButton = ivCards20;
				break;
			case 24:
				selectedCardsButton = ivCards24;
				break;
			case 30:
				selectedCardsButton = ivCards30;
				break;
			case 36:
				selectedCardsButton = ivCards36;
				break;
		}

		showPlaySubject(selectedSubjectButton);
		showNumberOfCards(selectedCardsButton);
	}

	/**
	 * Builds one SubjectViewAnimator per subject. Each gets eight image views and the drawable ids
	 * whose resource names start with the subject's lowercase prefix.
	 */
	private void initializeSubjectAnimators() {
		subjectAnimators = new SubjectViewAnimator[6];
		subjectAnimators[0] = new SubjectViewAnimator(this, this);    //animals
		subjectAnimators[0].addImageViews(getSubjectImageViews("Animals"));
		subjectAnimators[0].addImageIds(GarrinexTools.getDrawableIdsNameStartsWith(this, "animals"));

		subjectAnimators[1] = new SubjectViewAnimator(this, this);    //flowers
		subjectAnimators[1].addImageViews(getSubjectImageViews("Flowers"));
		subjectAnimators[1].addImageIds(GarrinexTools.getDrawableIdsNameStartsWith(this, "flowers"));

		subjectAnimators[2] = new SubjectViewAnimator(this, this);    //mushrooms
		subjectAnimators[2].addImageViews(getSubjectImageViews("Mushrooms"));
		subjectAnimators[2].addImageIds(GarrinexTools.getDrawableIdsNameStartsWith(this, "mushrooms"));

		subjectAnimators[3] = new SubjectViewAnimator(this, this);    //cats
		subjectAnimators[3].addImageViews(getSubjectImageViews("Cats"));
		subjectAnimators[3].addImageIds(GarrinexTools.getDrawableIdsNameStartsWith(this, "cats"));

		subjectAnimators[4] = new SubjectViewAnimator(this, this);    //dogs
		subjectAnimators[4].addImageViews(getSubjectImageViews("Dogs"));
		subjectAnimators[4].addImageIds(GarrinexTools.getDrawableIdsNameStartsWith(this, "dogs"));

		subjectAnimators[5] = new SubjectViewAnimator(this, this);    //all
		subjectAnimators[5].addImageViews(getSubjectImageViews("All"));
		subjectAnimators[5].addImageIds(GarrinexTools.getDrawableIdsNameStartsWith(this, "all"));
	}

	private List<ImageView> getSubjectImageViews(String subject) {
		List<ImageView> list = new ArrayList<>();

		// For i = 1 to 4 this resolves ids such as ivCatsSubject01_front and ivCatsSubject01_back
		// by name, giving eight views as front, back pairs.
		for (int i = 1; i < 5; i++) {
			String frontName = "iv" + subject + "Subject0" + i + "_front";
			String backName = "iv" + subject + "Subject0" + i + "_back";

			list.add(findViewById(getResources().getIdentifier(frontName, "id", getPackageName())));
			list.add(findViewById(getResources().getIdentifier(backName, "id", getPackageName())));
		}

		return list;
	}

	private void showPlaySubject(ImageView ivSubject) {
		// The first six entries of buttonList are the subject buttons. The final call tints
		// ivSubject the same way, since the colour comes from comparing tags with the stored
		// subject.
		for (int i = 0; i < 6; i++) {
			setSubjectButtonSelected(buttonList.get(i), false);
		}

		setSubjectButtonSelected(ivSubject, true);
	}

	private void showNumberOfCards(ImageView ivCards) {
		// Indices 6 through 13 of buttonList are the eight card-count buttons.
		for (int i = 6; i < 14; i++) {
			setCardButtonSelected(buttonList.get(i), false);
		}

		setCardButtonSelected(ivCards, true);
	}

	private void setSubjectButtonSelected(ImageView button, boolean selected) {
		int scanColor;

		// The colour comes from comparing the tag with the stored subject, not from selected:
		// "cats" upper-cases to CATS and matches when CATS is stored. Only subject-tagged buttons
		// may reach here, since valueOf throws on any other name.
		if (OptionsManager.CardSubjects.valueOf(((String) button.getTag()).toUpperCase()) == OneTapMemoryGame.optionsManager.getSelectedSubject()) {
			scanColor = OneTapMemoryGame.optionsManager.scanColorSelected;
		} else {
			scanColor = OneTapMemoryGame.optionsManager.scanColorIdle;
		}

		Drawable drawable = getResources().getDrawable(R.drawable.scanborder_transparent);
		drawable.setColorFilter(new LightingColorFilter(0xFFFFFFFF - scanColor, getResources().getColor(scanColor)));
		button.setImageDrawable(drawable);
	}

	private void setCardButtonSelected(ImageView button, boolean selected) {
		int scanColor;

		// The tag is parsed and compared with the stored count, so "24" gets the selected colour
		// only when 24 is stored; the Integer is unboxed for the == comparison.
		if (Integer.valueOf((String) button.getTag()) == OneTapMemoryGame.optionsManager.getSelectedNumberOfCards()) {
			scanColor = OneTapMemoryGame.optionsManager.scanColorSelected;
		} else {
			scanColor = OneTapMemoryGame.optionsManager.scanColorIdle;
		}

		Drawable drawable = getResources().getDrawable(R.drawable.scanborder_transparent);
		drawable.setColorFilter(new LightingColorFilter(0xFFFFFFFF - scanColor, getResources().getColor(scanColor)));
		button.setImageDrawable(drawable);
	}

	private BillingManager mBillingManager;

	private UpdateListener mUpdateListener;

	/**
	 * UpdateListener calls this when billing setup completes; the body does nothing.
	 */
	public void onBillingManagerSetupFinished() {

	}

	/**
	 * Listener to the updates that happen when purchases list was updated or consumption of the
	 * item was finished
	 */
	private class UpdateListener implements BillingManager.BillingUpdatesListener {
		@Override
		public void onBillingClientSetupFinished() {
			MenuActivity.this.onBillingManagerSetupFinished();
		}

		@Override
		public void onConsumeFinished(final String token, @BillingClient.BillingResponse final int result) {

			// Consumption results are only logged; an OK result provisions nothing beyond the log
			// line.
			Log.d(TAG, "Consumption finished. Purchase token: " + token + ", result: " + result);

			if (result == BillingClient.BillingResponse.OK) {
				Log.d(TAG, "Consumption successful. Provisioning.");
			}

			Log.d(TAG, "End consumption flow.");
		}

		@Override
		public void onPurchasesUpdated(List<Purchase> purchases) {
			// Only the "full_game_upgrade" sku has an effect, which is to hide the subject locks;
			// other skus are ignored.
			for (Purchase purchase : purchases) {
				switch (purchase.getSku()) {
					case "full_game_upgrade":
						applyUpgradeBought();
						break;
				}
			}
		}
	}
}
