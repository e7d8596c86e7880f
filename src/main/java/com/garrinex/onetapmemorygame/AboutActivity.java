/*
 * A plain screen whose only control is Back: tapping the tinted image finishes the activity and
 * returns to the screen that opened it. The system bars are hidden and the button is tinted in
 * onResume rather than onCreate, so both are redone every time the screen comes back to the front.
 */
package com.garrinex.onetapmemorygame;

import android.content.Context;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * Shows the game's name and a line about it, with a Back control.
 */
public class AboutActivity extends AppCompatActivity {

	@Override
	protected void attachBaseContext(Context newBase) {
		// The wrap must happen here, before onCreate inflates the layout, so that the inflation
		// goes through ViewPump.
		super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_about);
	}

	@Override
	protected void onResume() {
		super.onResume();

		hideSystemUI();

		ImageView button = findViewById(R.id.ivAboutBack);
		button.setTag("back");

		Drawable drawable = getResources().getDrawable(R.drawable.scanborder_transparent);
		// scanColorIdle is a colour resource id, not a colour, and getColor resolves it. Because
		// this runs on every resume, a colour picked in Options after this screen first opened
		// still shows on return.
		int src = OneTapMemoryGame.optionsManager.scanColorIdle;
		drawable.setColorFilter(new LightingColorFilter(0xFFFFFFFF - src, getResources().getColor(src)));
		button.setImageDrawable(drawable);

		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// Focus can come back with the bars showing, for instance after the notification shade
		// closes, so they are hidden again.
		if (hasFocus) {
			hideSystemUI();
		}
	}

	private void hideSystemUI() {
		// With IMMERSIVE the bars stay hidden until the user swipes. The LAYOUT flags lay the
		// content out as if the bars were gone, so showing them does not resize the screen.
		getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_FULLSCREEN
		);
	}
}
