package com.zalvono.sylib.syapi.webapi.work;

import com.zalvono.sylib.syapi.webapi.net.exceptions.WorkException;
import com.zalvono.sylib.syapi.webapi.work.data.WorkStageEvent;
import com.zalvono.sylib.syapi.webapi.work.environment.WorkEnvironment;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The sequential design is a structure of sequential invocation. Therefore, the execution is blocked.
 * <p>
 * User can flexibly control flow with this work. Implementation of the method {@link #onDoneRequestWork(int, AbstractWork)} is the part of controlling flow. Moreover, users can decide which work to do next by building work with conditions.
 */
public abstract class AbstractSequentialWork<Result> extends AbstractWork<Result> {

	private boolean mShouldStopWhenError = true;
	private boolean mDidStopWhenError = false;
	private List<Exception> mExceptionList = new ArrayList<>();

	private AbstractWork mCurrentWork;

	public AbstractSequentialWork(WorkEnvironment workEnvironment) {
		super(workEnvironment);
	}

	@Override
	protected void onWork() {
		// Exceptions from an earlier run are dropped so each run reports only its own child
		// failures.
		mExceptionList.clear();

		onPrePrepare();
		int workCount = getWorkCount();
		final UUID parentWorkId = getID();
		AbstractWork work = null;
		mCurrentWork = null;
		for (int workIndex = 0; workIndex < workCount; workIndex++) {
			// The previous child, or null for the first one, is passed in so the next child can be
			// built from its outcome.
			work = onPrepareRequestWork(workIndex, work);

			mCurrentWork = work;
			if (work != null) {
				Observer<WorkStageEvent<Result>> observerWorkStageEvent = getObserverWorkStageEvent();
				final int childIndex = workIndex;
				// never() keeps the forwarding stream from completing, so a child's completion
				// cannot complete the parent's subject. Child errors are still forwarded.
				work.getObservableWorkStageEvent()
						.concatWith(Observable.<WorkStageEvent<Result>>never())
						.map(new Function<WorkStageEvent, WorkStageEvent>() {
							@Override
							public WorkStageEvent apply(WorkStageEvent workStageEvent) throws Exception {
								return WorkStageEvent.generateInstanceForChild(childIndex, parentWorkId, workStageEvent);
							}
						})
						.subscribe(new Consumer<WorkStageEvent<Result>>() {
							@Override
							public void accept(WorkStageEvent<Result> workStageEvent) throws Exception {
								observerWorkStageEvent.onNext(workStageEvent);
							}
						}, new Consumer<Throwable>() {
							@Override
							public void accept(Throwable throwable) throws Exception {
								observerWorkStageEvent.onError(throwable);
							}
						});
				work.doWork();
			}
			// A null child from onPrepareRequestWork() contributes no exception here.
			if (work != null && work.isWithException()) appendException(work.getException());

			boolean isSuccess = onDoneRequestWork(workIndex, work);
			// Stops after the first child judged unsuccessful or after an abort; the flag then
			// marks the collected exceptions as partial.
			boolean toContinue = !isAborted() && isSuccess;
			if (!toContinue) {
				mDidStopWhenError = true;
				break;
			}
		}
		mCurrentWork = null;

		if (!mExceptionList.isEmpty()) {
			setException(new WorkException(mExceptionList, mDidStopWhenError));
		}
	}

	protected abstract int getWorkCount();

	protected void onPrePrepare() {
	}

	protected abstract AbstractWork onPrepareRequestWork(int workIndex, AbstractWork work);

	/**
	 * This method is called after the {@link #onPrepareRequestWork(int, AbstractWork)} is called with the index and the work. User can handle the next behavior outside.
	 */
	protected boolean onDoneRequestWork(int workIndex, AbstractWork work) {
		return true;
	}

	protected final void appendException(Exception exception) {
		mExceptionList.add(exception);
	}

	@Override
	protected void onAborted() {
		super.onAborted();
		// Read once into a local, since onWork() may clear the field on another thread.
		AbstractWork currentWork = mCurrentWork;
		if (currentWork != null) {
			currentWork.abort();
		}
	}

}
