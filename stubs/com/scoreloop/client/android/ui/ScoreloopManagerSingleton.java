// Stand-in for the score service client: the game's server is not reached. Submitted scores are
// kept in memory, and the current observer is answered on the main looper, as the real client
// answers after its network call.
package com.scoreloop.client.android.ui;

import android.os.Handler;
import android.os.Looper;

import com.scoreloop.client.android.core.model.Score;

import java.util.ArrayList;
import java.util.List;

public class ScoreloopManagerSingleton {
	private static final int STATUS_SUBMITTED = 1;
	private static final ScoreloopManagerSingleton INSTANCE = new ScoreloopManagerSingleton();

	private final List<Score> submittedScores = new ArrayList<Score>();
	private OnScoreSubmitObserver observer;

	public static ScoreloopManagerSingleton get() {
		return INSTANCE;
	}

	public void setOnScoreSubmitObserver(OnScoreSubmitObserver observer) {
		this.observer = observer;
	}

	public void onGamePlayEnded(Score score, Boolean challenge) {
		submittedScores.add(score);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (observer != null) {
					observer.onScoreSubmit(STATUS_SUBMITTED, null);
				}
			}
		});
	}

	public List<Score> getSubmittedScores() {
		return submittedScores;
	}
}
