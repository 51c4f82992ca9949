/*
 * Carries one work-stage notification keyed by a work id. Each static factory fixes the stage type
 * and sets only that stage's payload, leaving the rest null or zero. There are no setters, so an
 * event does not change after it is made. generateInstanceForChild copies a child's payload into a
 * new event under the parent id, so listeners read it through the same getters.
 */
package com.zalvono.sylib.syapi.webapi.work.data;

import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * One stage of a work's life-cycle, tagged with the id of the work that sent it. A child event
 * wraps the event of a child work under the parent's id.
 */
public class WorkStageEvent<Result> {
    private final UUID mWorkId;
    private final WorkStageType mWorkStageType;
    private Result mResult;
    private Exception mException;
    private Map<String, List<String>> mHeaders;
    private long mContentLength;
    private long mProgress;
    /**
     * -1 for an event that wraps no child; only generateInstanceForChild sets a real index.
     */
    private int mChildIndex = -1;
    /**
     * The wrapped event; it is raw, so a child of any result type fits.
     */
    private WorkStageEvent mChildEvent;

    /**
     * Private, so every event comes from a factory that pairs its type with the matching payload.
     */
    private WorkStageEvent(UUID workId, WorkStageType workStageType) {
        mWorkId = workId;
        mWorkStageType = workStageType;
    }

    public static <Result> WorkStageEvent<Result> generateInstanceForBeforeDoing(UUID workId) {
        return new WorkStageEvent<>(workId, WorkStageType.BeforeDoing);
    }

    public static <Result> WorkStageEvent<Result> generateInstanceForInDoing(UUID workId) {
        return new WorkStageEvent<>(workId, WorkStageType.InDoing);
    }

    public static <Result> WorkStageEvent<Result> generateInstanceForAfterDoing(UUID workId) {
        return new WorkStageEvent<>(workId, WorkStageType.AfterDoing);
    }

    public static <Result> WorkStageEvent<Result> generateInstanceForResult(UUID workId, Result result) {
        WorkStageEvent<Result> event = new WorkStageEvent<>(workId, WorkStageType.Result);
        event.mResult = result;
        return event;
    }

    public static <Result> WorkStageEvent<Result> generateInstanceForError(UUID workId, Exception exception) {
        WorkStageEvent<Result> event = new WorkStageEvent<>(workId, WorkStageType.Error);
        event.mException = exception;
        return event;
    }

    public static <Result> WorkStageEvent<Result> generateInstanceForHttpResponse(UUID workId, Map<String, List<String>> headers) {
        WorkStageEvent<Result> event = new WorkStageEvent<>(workId, WorkStageType.HttpResponse);
        event.mHeaders = headers;
        return event;
    }

    /**
     * Only this stage sets a content length; on other events getContentLength returns 0 unless
     * they wrap a GetContentLength child.
     */
    public static <Result> WorkStageEvent<Result> generateInstanceForGetContentLength(UUID workId, long contentLength) {
        WorkStageEvent<Result> event = new WorkStageEvent<>(workId, WorkStageType.GetContentLength);
        event.mContentLength = contentLength;
        return event;
    }

    /**
     * Likewise, progress is nonzero only on Progress events or on children that wrap one.
     */
    public static <Result> WorkStageEvent<Result> generateInstanceForProgress(UUID workId, long progress) {
        WorkStageEvent<Result> event = new WorkStageEvent<>(workId, WorkStageType.Progress);
        event.mProgress = progress;
        return event;
    }

    /**
     * Wraps a child's event under the parent's id. The child's type, result, error, content length
     * and progress show through, so a parent's listener sees a child's error or progress as its own.
     */
    public static WorkStageEvent generateInstanceForChild(int childIndex, UUID parentWorkId, WorkStageEvent childEvent) {
        // The type comes from the child, so a child's Error reaches the parent's listener as an
        // Error under the parent's work id. A wrapped child may itself be a wrapper, and its
        // copied fields carry through each level.
        WorkStageEvent event = new WorkStageEvent<>(parentWorkId, childEvent.getWorkStageType());
        event.mChildIndex = childIndex;
        event.mChildEvent = childEvent;
        // Copied instead of read through mChildEvent, because the getters return only these
        // fields.
        event.mResult = childEvent.mResult;
        event.mException = childEvent.mException;
        event.mHeaders = childEvent.mHeaders;
        event.mContentLength = childEvent.mContentLength;
        event.mProgress = childEvent.mProgress;
        return event;
    }

    public WorkStageType getWorkStageType() {
        return mWorkStageType;
    }

    public Result getResult() {
        return mResult;
    }

    public Exception getException() {
        return mException;
    }

    public long getContentLength() {
        return mContentLength;
    }

    public long getProgress() {
        return mProgress;
    }
}
