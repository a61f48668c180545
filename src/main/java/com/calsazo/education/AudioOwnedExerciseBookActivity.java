/*
 * Shows the audio exercises tied to the question id from the intent, using EventBus in both
 * directions. onCreate registers, then posts an AudioExerciseQueryEvent. The reply arrives as an
 * AudioExerciseListEvent on the main thread and fills the list. A missing result shows a toast and
 * closes the screen.
 */
package com.calsazo.education;

import android.os.Bundle;

import com.education.studyking.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.adapter.ExerciseAdapter;
import com.calsazo.education.event.AudioExerciseListEvent;
import com.calsazo.education.event.AudioExerciseQueryEvent;
import com.calsazo.education.model.AudioExerciseModel;
import com.calsazo.education.util.ListStateManager;
import com.calsazo.network.NetworkUtil;
import com.calsazo.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class AudioOwnedExerciseBookActivity extends BaseFragmentActivity {

    private ExerciseAdapter exerciseAdapter = null;
    private PullToRefreshListView listView;
    private ListStateManager<PullToRefreshListView> refreshHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration must come before the query is posted so the reply event can be received.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_audio_owned_exercise);
        listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // Pulling is disabled because the list is filled once from the event.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        refreshHelper = new ListStateManager<PullToRefreshListView>(listView, this, ListStateManager.TYPE_AUDIO_EXERCISE);
        refreshHelper.setState(ListStateManager.STATE_INITIAL);
        if (!NetworkUtil.isConnected(this)) {
            // Replaces the initial state when offline. The query is still posted.
            refreshHelper.setState(ListStateManager.STATE_NO_NETWORK);
        }
        exerciseAdapter = new ExerciseAdapter(this);
        AudioExerciseQueryEvent questionEvent = new AudioExerciseQueryEvent();
        questionEvent.questionId = getIntent().getStringExtra("questionId");
        EventBus.getDefault().post(questionEvent);
    }

    /**
     * The onEventMainThread name makes EventBus deliver this event on the UI thread, so views can
     * be touched here.
     */
    public void onEventMainThread(AudioExerciseListEvent event) {
        ArrayList<AudioExerciseModel.AudioExercise> exercises = event.exercises;
        // A null exercise list, for example after a failed query, shows a toast and ends the
        // activity.
        if (exercises != null && exerciseAdapter != null) {
            exerciseAdapter.setData(exercises);
            listView.setAdapter(exerciseAdapter);
        } else {
            ToastUtil.show(this, "数据获取失败");
            finish();
        }
    }

    @Override
    public int titleRes() {
        return R.string.title_audio_owned_exercisebook;
    }

    @Override
    protected void onDestroy() {
        // Unregistering releases the bus's reference to this activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
