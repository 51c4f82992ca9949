/*
 * Lists the shared download tasks, each showing the song's title, a state text and, while it runs,
 * a progress bar. The user can cancel a task that is waiting or running, or clear the finished
 * ones from the menu. The screen listens to TaskManager only between onResume and onPause, and
 * each change puts a new snapshot of the tasks into the adapter on the UI thread, because changes
 * arrive from the download worker thread.
 */
package com.zalvono.dsaudio.download;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvono.dsaudio.R;
import com.zalvono.dsaudio.databinding.DownloadItemBinding;
import com.zalvono.dsaudio.databinding.DownloadTaskBinding;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import dagger.android.support.DaggerAppCompatActivity;

/**
 * The download tasks: each song with its state and progress; a tap on the cancel icon cancels a
 * waiting or running download.
 */
public class TaskActivity extends DaggerAppCompatActivity implements TaskManager.OnTaskChangeListener {
    @Inject
    TaskManager taskManager;

    private final TaskAdapter mAdapter = new TaskAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout's toolbar is the action bar.
        setTheme(R.style.AppTheme_NoActionBar);
        // The theme is set before super.onCreate and setContentView so that the window is built
        // without its own action bar.
        super.onCreate(savedInstanceState);
        DownloadTaskBinding binding = DownloadTaskBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbarContainer.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle(R.string.download_title);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is registered only while the screen is visible; the immediate refresh picks
        // up changes made while it was paused.
        taskManager.registerListener(this);
        onTaskChanged();
    }

    @Override
    protected void onPause() {
        taskManager.unregisterListener(this);
        super.onPause();
    }

    @Override
    public void onTaskChanged() {
        // Listeners are also called from the download worker, so the adapter is changed only on
        // the UI thread; getTasks returns a copy, so the adapter's list stays fixed until the next
        // call.
        runOnUiThread(() -> mAdapter.setTasks(taskManager.getTasks()));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.download_task, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_clear_finished) {
            // Removes done, failed and canceled tasks; TaskManager's notification of the change
            // then refreshes this list.
            taskManager.clearFinished();
            return true;
        } else if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private class TaskAdapter extends RecyclerView.Adapter<TaskHolder> {
        private List<TaskManager.Task> mTasks = new ArrayList<>();

        void setTasks(List<TaskManager.Task> tasks) {
            mTasks = tasks;
            // Rebinds every row, because the status and progress of any task can change in place.
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public TaskHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TaskHolder(DownloadItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull TaskHolder holder, int position) {
            TaskManager.Task task = mTasks.get(position);
            DownloadItemBinding binding = holder.binding;
            binding.SongItemTitle.setText(task.song.getTitle());
            binding.SongItemSubTitle.setText(task.song.getTipMaster());
            binding.SongItemProgress.setProgress(task.getProgress());
            // Only waiting and running tasks can be canceled; for the others the icon is INVISIBLE
            // rather than GONE, so the row layout keeps its space.
            boolean active = task.getStatus() == TaskManager.Status.WAITING || task.getStatus() == TaskManager.Status.RUNNING;
            binding.SongItemProgress.setVisibility(task.getStatus() == TaskManager.Status.RUNNING ? View.VISIBLE : View.GONE);
            binding.SongItemTime.setText(statusText(task));
            binding.SongItemShortCut.setImageResource(R.drawable.bt_cancel);
            binding.SongItemShortCut.setVisibility(active ? View.VISIBLE : View.INVISIBLE);
            binding.SongItemShortCut.setContentDescription(getString(R.string.download_cancel));
            // The lambda captures this row's task; cancel only marks it CANCELED, and the worker
            // stops writing at its next check.
            binding.SongItemShortCut.setOnClickListener(v -> taskManager.cancel(task));
        }

        @Override
        public int getItemCount() {
            return mTasks.size();
        }
    }

    private String statusText(TaskManager.Task task) {
        switch (task.getStatus()) {
            case RUNNING:
                return task.getProgress() + "%";
            case DONE:
                return getString(R.string.download_done);
            case FAILED:
                return getString(R.string.download_failed, task.getError());
            case CANCELED:
                return getString(R.string.download_canceled);
            // WAITING falls through to this default.
            default:
                return getString(R.string.download_waiting);
        }
    }

    static class TaskHolder extends RecyclerView.ViewHolder {
        final DownloadItemBinding binding;

        TaskHolder(DownloadItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
