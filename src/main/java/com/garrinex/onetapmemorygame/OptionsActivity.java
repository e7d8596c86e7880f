/*
 * Runs the options screen, where the player picks one of eight scan colours and toggles sound.
 * Each resume rebuilds ten tap buttons, tints the stored colour as selected and shows the sound
 * checkbox state. Taps are routed by each button's string tag. Colour and sound changes are
 * written to the shared OneTapMemoryGame.optionsManager and saved at once. This screen reads that
 * shared manager without creating it, so it has to exist before the activity resumes.
 */
package com.garrinex.onetapmemorygame;

import android.content.Context;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

public class OptionsActivity extends AppCompatActivity {

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_options);

		// The checkbox is fetched once here and gets no click listener; the sound border button
		// toggles it.
		ivOptionsOtherPlaySoundsCheckBox = findViewById(R.id.ivOptionsOtherPlaySoundsCheckBox);
	}

	void showDimensionsToast() {
		if (OneTapMemoryGame.optionsManager.isTestingApp()) {
			Toast.makeText(this, "Dimen: " + getResources().getString(R.string.density_id), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		hideSystemUI();

		// Buttons are built before showSelections, which reads the colour button fields that
		// initializeButtons assigns.
		initializeButtons();

		showSelections();

		showCheckBoxes();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		if (hasFocus) {
			// Immersive mode can be dropped while the window is unfocused, so it is reapplied each
			// time focus returns.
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

	private ImageView ivOptionsBack;
	private ImageView ivButtonColorRedBorder;
	private ImageView ivButtonColorOrangeBorder;
	private ImageView ivButtonColorYellowBorder;
	private ImageView ivButtonColorGreenBorder;
	private ImageView ivButtonColorBlueBorder;
	private ImageView ivButtonColorPurpleBorder;
	private ImageView ivButtonColorWhiteBorder;
	private ImageView ivButtonColorBlackBorder;
	private ImageView ivOptionsOtherPlaySoundsBorder;

	private ImageView ivOptionsOtherPlaySoundsCheckBox;

	/**
	 * Filled in initButton order: the eight colour borders at 0–7, sound at 8 and back at 9.
	 */
	private ArrayList<ImageView> buttonList = new ArrayList<ImageView>();

	private void initializeButtons() {
		// Cleared first because onResume calls this again and initButton appends; otherwise index
		// 0–9 would point at stale buttons.
		buttonList.clear();

		ivButtonColorRedBorder = initButton(R.id.ivButtonColorRedBorder, "red");
		ivButtonColorOrangeBorder = initButton(R.id.ivButtonColorOrangeBorder, "orange");
		ivButtonColorYellowBorder = initButton(R.id.ivButtonColorYellowBorder, "yellow");
		ivButtonColorGreenBorder = initButton(R.id.ivButtonColorGreenBorder, "green");
		ivButtonColorBlueBorder = initButton(R.id.ivButtonColorBlueBorder, "blue");
		ivButtonColorPurpleBorder = initButton(R.id.ivButtonColorPurpleBorder, "purple");
		ivButtonColorWhiteBorder = initButton(R.id.ivButtonColorWhiteBorder, "white");
		ivButtonColorBlackBorder = initButton(R.id.ivButtonColorBlackBorder, "black");

		ivOptionsOtherPlaySoundsBorder = initButton(R.id.ivOptionsOtherPlaySoundsBorder, "sound");

		ivOptionsBack = initButton(R.id.ivOptionsBack, "back");
	}

	private ImageView initButton(int id, String tag) {
		ImageView button = findViewById(id);

		button.setTag(tag); // used to determine what to do when tapped/clicked

		Drawable drawable = getResources().getDrawable(R.drawable.scanborder_transparent);
		int src = OneTapMemoryGame.optionsManager.scanColorIdle;
		drawable.setColorFilter(new LightingColorFilter(0xFFFFFFFF - src, getResources().getColor(src)));
		button.setImageDrawable(drawable);

		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				doTapAction((ImageView) view);
			}
		});

		buttonList.add(button);

		return button;
	}

	private void showSelections() {
		// Highlights only the stored colour's button; setButtonColor also stores and saves that
		// same colour again.
		switch (OneTapMemoryGame.optionsManager.getScanColor()) {
			case RED:
				setButtonColor(ivButtonColorRedBorder, OptionsManager.ScanColors.RED);
				break;
			case ORANGE:
				setButtonColor(ivButtonColorOrangeBorder, OptionsManager.ScanColors.ORANGE);
				break;
			case YELLOW:
				setButtonColor(ivButtonColorYellowBorder, OptionsManager.ScanColors.YELLOW);
				break;
			case GREEN:
				setButtonColor(ivButtonColorGreenBorder, OptionsManager.ScanColors.GREEN);
				break;
			case BLUE:
				setButtonColor(ivButtonColorBlueBorder, OptionsManager.ScanColors.BLUE);
				break;
			case PURPLE:
				setButtonColor(ivButtonColorPurpleBorder, OptionsManager.ScanColors.PURPLE);
				break;
			case WHITE:
				setButtonColor(ivButtonColorWhiteBorder, OptionsManager.ScanColors.WHITE);
				break;
			case BLACK:
				setButtonColor(ivButtonColorBlackBorder, OptionsManager.ScanColors.BLACK);
				break;
		}
	}

	private void doTapAction(ImageView view) {
		String action = (String) view.getTag();

		// Tags are those set in initializeButtons; an unmatched tag falls through to the save
		// below with no change.
		switch (action) {
			case "red":
				setButtonColor(view, OptionsManager.ScanColors.RED);
				break;
			case "orange":
				setButtonColor(view, OptionsManager.ScanColors.ORANGE);
				break;
			case "yellow":
				setButtonColor(view, OptionsManager.ScanColors.YELLOW);
				break;
			case "green":
				setButtonColor(view, OptionsManager.ScanColors.GREEN);
				break;
			case "blue":
				setButtonColor(view, OptionsManager.ScanColors.BLUE);
				break;
			case "purple":
				setButtonColor(view, OptionsManager.ScanColors.PURPLE);
				break;
			case "white":
				setButtonColor(view, OptionsManager.ScanColors.WHITE);
				break;
			case "black":
				setButtonColor(view, OptionsManager.ScanColors.BLACK);
				break;
			case "sound":
				setPlaySounds();
				break;
			case "back":
				finish();
				break;
		}

		// Runs after every tap, including back after finish() has been requested.
		OneTapMemoryGame.optionsManager.save();
	}

	private void setButtonColor(ImageView button, OptionsManager.ScanColors scanColor) {
		OneTapMemoryGame.optionsManager.setScanColor(scanColor);
		OneTapMemoryGame.optionsManager.save();

		// Resets all ten buttons, sound and back included, to the idle tint, then gives only the
		// chosen button the selected tint.
		for (int i = 0; i < 10; i++) {
			showButtonColorSelected(buttonList.get(i), false);
		}

		showButtonColorSelected(button, true);
	}

	private void showButtonColorSelected(ImageView button, boolean selected) {
		Drawable drawable = getResources().getDrawable(R.drawable.scanborder_transparent);
		// Here selected decides the colour directly, unlike the menu screen, which compares tags
		// with stored options.
		int src = selected ? OneTapMemoryGame.optionsManager.scanColorSelected : OneTapMemoryGame.optionsManager.scanColorIdle;
		drawable.setColorFilter(new LightingColorFilter(0xFFFFFFFF - src, getResources().getColor(src)));
		button.setImageDrawable(drawable);
	}

	private void setPlaySounds() {
		// Flips the stored flag, so true becomes false and the reverse, then saves and redraws the
		// checkbox to match.
		OneTapMemoryGame.optionsManager.setPlaySounds(!OneTapMemoryGame.optionsManager.isPlaySounds());
		OneTapMemoryGame.optionsManager.save();
		showCheckBoxes();
	}

	private void showCheckBoxes() {
		// Shows the checked image when sounds are on and the unchecked image otherwise.
		ivOptionsOtherPlaySoundsCheckBox.setImageResource(OneTapMemoryGame.optionsManager.isPlaySounds() ? R.drawable.icon_checkbox_checked : R.drawable.icon_checkbox_unchecked);
	}
}
