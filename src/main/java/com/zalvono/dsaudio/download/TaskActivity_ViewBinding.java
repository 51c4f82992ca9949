/*
 * Connects a TaskActivity to its recycler view and toolbar, and later releases them. The
 * constructors look up the views and write them into the activity's fields; unbind clears those
 * fields and works only once.
 */
package com.zalvono.dsaudio.download;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvono.dsaudio.R;

public class TaskActivity_ViewBinding implements Unbinder {
	private TaskActivity target;

	@UiThread
	public TaskActivity_ViewBinding(TaskActivity target) {
		// Without a source view, the window's decor view is searched, so the activity's content
		// must already be set.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public TaskActivity_ViewBinding(TaskActivity target, View source) {
		this.target = target;

		target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
		target.mToolBar = Utils.findRequiredViewAsType(source, com.zalvono.DSaudio.R.id.toolbar, "field 'mToolBar'", Toolbar.class);
	}

	@Override
	public void unbind() {
		TaskActivity target = this.target;
		// target is nulled first, so a second unbind throws instead of running again.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mRecyclerView = null;
		target.mToolBar = null;
	}
}
