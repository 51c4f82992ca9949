package com.zalvono.sylib.syapi.webapi.work;

import com.zalvono.sylib.syapi.webapi.work.data.WorkStageEvent;
import com.zalvono.sylib.syapi.webapi.work.environment.WorkEnvironment;
import com.zalvono.sylib.syapi.webapi.work.handler.WorkStatusHandler;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The work is the building block of the layer of any Web API implementation. A work has two main duties: (1) send requests to the interfaces of concrete implementation, and (2) publish the needed request result to the outer
 * layers or the event-passing loop.
 * <br>
 * The work is a sub-idea of composite design pattern, i.e., it can be composited, or it can composite others. A work, by nature, is blocked while executing the method {@link #doWork()}.
 * <br />
 * Therefore, any work will publish the work stage event during its life-cycle, i.e., {@link #getObserverWorkStageEvent()} and {@link #getObservableWorkStageEvent()}. Those are for event-passing loop if user wants to communicate with
 * outside at any time during the life-cycle.
 */
public abstract class AbstractWork<Result> {

	private WorkEnvironment mWorkEnvironment;

	private boolean mIsPreValidateDone = false;
	private boolean mIsSuccessForPreValidate;

	private boolean mIsSuccess;
	private Exception mException;

	private final UUID mID;

	private Subject<WorkStageEvent<Result>> mSubjectStageEvent;
	private AtomicBoolean mIsAborted;

	public AbstractWork(WorkEnvironment workEnvironment) {
		// Atomic so abort() from another thread is seen by the thread running the work.
		mIsAborted = new AtomicBoolean();
		mSubjectStageEvent = BehaviorSubject.create();
		mWorkEnvironment = workEnvironment;
		mID = UUID.randomUUID();
	}

	protected final WorkEnvironment getWorkEnvironment() {
		return mWorkEnvironment;
	}

	public final UUID getID() {
		return mID;
	}

	protected boolean onPreValidate() {
		return true;
	}

	/**
	 * It is used only when the work fails, e.g., the onWork() throws non-network exception, and the consumer is with {@link WorkStatusHandler handler} for handling error.
	 */
	protected void onSetException(WorkStatusHandler<Result> workStatusHandler) {
		workStatusHandler.setException(getException());
	}

	/**
	 * It is used only when the work succeeds, and the consumer is with {@link WorkStatusHandler handler} for handling result.
	 */
	protected void onSetResult(WorkStatusHandler<Result> workStatusHandler) {

	}

	public void doPreValidate() {
		boolean isSuccess = onPreValidate();
		setSuccessForPreValidate(isSuccess);
		setPreValidateDone();
	}

	/**
	 * Runs the work and publishes its stage events. If a handler is given, it takes the result when the work succeeds or takes the
	 * exception when the work fails.
	 */
	public final void doWork(WorkStatusHandler workStatusHandler) {
		// Prevalidation runs once per instance; a repeated doWork() reuses the first result.
		if (!isPreValidateDone()) doPreValidate();

		UUID taskID = getID();

		notifyWorkStageEvent(WorkStageEvent.generateInstanceForBeforeDoing(taskID));

		// When prevalidation fails, onWork() is skipped. With no exception set, the work still
		// emits a Result event, with getResult().
		if (isSuccessForPreValidate()) {
			notifyWorkStageEvent(WorkStageEvent.generateInstanceForInDoing(taskID));
			onWork();
		}

		notifyWorkStageEvent(WorkStageEvent.generateInstanceForAfterDoing(taskID));

		// Success or failure here depends only on whether an exception is set, not on isSuccess().
		if (!isWithException()) {
			notifyWorkStageEvent(WorkStageEvent.generateInstanceForResult(taskID, getResult()));

			if (workStatusHandler != null) onSetResult(workStatusHandler);
		} else {
			notifyWorkStageEvent(WorkStageEvent.generateInstanceForError(taskID, getException()));

			if (workStatusHandler != null) onSetException(workStatusHandler);
		}
	}

	/**
	 * The blocked execution for the work. For the blocked execution with parameter, use {@link #doWork(WorkStatusHandler)}.
	 */
	public final void doWork() {
		doWork(null);
	}

	public Result getResult() {
		return null;
	}

	/**
	 * User must implement the method.
	 */
	protected abstract void onWork();

	protected void onAborted() {

	}

	private final boolean isPreValidateDone() {
		return mIsPreValidateDone;
	}

	private final void setPreValidateDone() {
		mIsPreValidateDone = true;
	}

	private final boolean isSuccessForPreValidate() {
		return mIsSuccessForPreValidate;
	}

	protected final void setSuccessForPreValidate(boolean isSuccess) {
		mIsSuccessForPreValidate = isSuccess;
	}

	public final boolean isSuccess() {
		return mIsSuccess;
	}

	protected final void setSuccess(boolean isSuccess) {
		mIsSuccess = isSuccess;
	}

	public final boolean isAborted() {
		return mIsAborted.get();
	}

	/**
	 * The work cannot be really canceled. The method will set the flag into true, marking this work as being canceled. User can decide what to do depending the flag by called {@link #isAborted()}.
	 */
	public final void abort() {
		mIsAborted.set(true);
		// The flag is set before onAborted(), so overrides already see isAborted() as true.
		onAborted();
	}

	public boolean isWithException() {
		return mException != null;
	}

	public Exception getException() {
		return mException;
	}

	protected void setException(Exception exception) {
		mException = exception;
		// Setting any exception, even null, also clears success.
		setSuccess(false);
	}

	public Observer<WorkStageEvent<Result>> getObserverWorkStageEvent() {
		return mSubjectStageEvent;
	}

	public Observable<WorkStageEvent<Result>> getObservableWorkStageEvent() {
		return mSubjectStageEvent;
	}

	@SuppressWarnings({"rawtypes", "unchecked"})
	protected final void notifyWorkStageEvent(WorkStageEvent workStageEvent) {
		mSubjectStageEvent.onNext(workStageEvent);
	}

}
