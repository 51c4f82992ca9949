package androidx.core.app;

/**
 * A JobIntentService that survives the SecurityException some devices throw when a finished job's
 * work is taken from the queue: the work is then treated as done. It lives in androidx's package
 * because dequeueWork is package-private there.
 */
public abstract class SynoSafeJobIntentService extends JobIntentService {
    @Override
    GenericWorkItem dequeueWork() {
        try {
            return super.dequeueWork();
        } catch (SecurityException e) {
            // Null reads as an empty queue, so the job finishes instead of the exception ending
            // the service.
            return null;
        }
    }
}
