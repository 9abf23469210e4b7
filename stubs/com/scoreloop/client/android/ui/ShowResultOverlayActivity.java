// Stand-in for the score service client's result overlay: shows the score and the level last
// submitted, and closes on a tap or Back.
package com.scoreloop.client.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scoreloop.client.android.core.model.Score;

public class ShowResultOverlayActivity extends Activity {
	private static final int MODE_SCORE = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String score = "";
		String level = "";
		for (Score s : ScoreloopManagerSingleton.get().getSubmittedScores()) {
			String value = String.valueOf(s.getResult().intValue());
			if (s.getMode() == MODE_SCORE) {
				score = value;
			} else {
				level = value;
			}
		}
		TextView result = new TextView(this);
		result.setGravity(Gravity.CENTER);
		result.setTextSize(24);
		result.setText("Score: " + score + "\nLevel: " + level);
		result.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setContentView(result);
	}
}
