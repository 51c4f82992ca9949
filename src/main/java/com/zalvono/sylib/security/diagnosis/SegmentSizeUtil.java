package com.zalvono.sylib.security.diagnosis;

import com.zalvono.sylib.security.KsHelper;
import com.zalvono.sylib.security.data.KsCipherData;
import com.zalvono.sylib.security.util.Logger;

import java.util.Arrays;
import java.util.HashMap;

public class SegmentSizeUtil {

    /**
     * Return value when the search ends without finding the largest working size below the upper bound.
     */
    public static final int MORE_THAN_UPPER_BOUND = -1;
    /**
     * Return value when the {@link Controller} is canceled.
     */
    public static final int CANCELED = -2;
    /**
     * Return value when other task is running.
     */
    public static final int OTHER_TASK_IS_RUNNING = -3;
    /**
     * Return value when exception.
     */
    public static final int FAILED = -4;

    private static boolean mTaskRunning = false;
    private static Throwable mLastThrowable = null;

    public static Throwable getLastThrowable() {
        return mLastThrowable;
    }

    /**
     * @return
     *      the largest working size, or {@link #OTHER_TASK_IS_RUNNING}, {@link #MORE_THAN_UPPER_BOUND},
     *      {@link #CANCELED} or {@link #FAILED}
     */
    public static int findMaxSegmentSize(KsHelper ksHelper, int upperBound) {
        return findMaxSegmentSize(ksHelper, upperBound, null);
    }

    /**
     * @return
     *      the largest working size, or {@link #OTHER_TASK_IS_RUNNING}, {@link #MORE_THAN_UPPER_BOUND},
     *      {@link #CANCELED} or {@link #FAILED}
     */
    public static int findMaxSegmentSize(KsHelper ksHelper, int upperBound, Controller controller) {
        // This unsynchronized check is a quick early exit. The check inside the lock is the one
        // that keeps two searches from running at once.
        if( mTaskRunning) {
            return OTHER_TASK_IS_RUNNING;
        } else {
            synchronized (SegmentSizeUtil.class) {
                if (mTaskRunning) {
                    return OTHER_TASK_IS_RUNNING;
                }

                mTaskRunning = true;
            }
        }

        if(null == controller) {
            controller = new Controller();
        }

        HashMap<Integer, Boolean> record = new HashMap<>();
        int lower = 0;
        int upper = upperBound;
        int last = -1;
        // This value is reset for each search and set only when a search ends with FAILED.
        mLastThrowable = null;

        try {
            while (true) {
                if(controller.isCanceled()) {
                    return CANCELED;
                }

                // binary search
                int cur = (lower + upper) / 2;

                // Integer division stops cur from moving once upper - lower is 1 or less. If cur
                // repeats, every size checked up to upperBound has worked, so the answer lies
                // above the bound.
                if(last == cur) {
                    return MORE_THAN_UPPER_BOUND;
                }

                // the answer is a size that works while the next larger one fails
                if (tryEncryptDecrypt(ksHelper, cur, record)) {
                    // A size that works while cur + 1 fails is the largest working size, so the
                    // search can stop here without narrowing the range further.
                    if (tryEncryptDecrypt(ksHelper, cur + 1, record)) {
                        lower = cur;
                    } else {
                        return cur;
                    }
                } else {
                    // When cur fails but cur - 1 works, cur - 1 is the answer. For cur = 0, this
                    // calls with -1, and the array allocation throws, so the result becomes
                    // FAILED.
                    if (tryEncryptDecrypt(ksHelper, cur - 1, record)) {
                        return cur - 1;
                    } else {
                        upper = cur;
                    }
                }

                last = cur;
            }

        } catch (Throwable th) {
            mLastThrowable = th;
            return FAILED;
        } finally {
            // Releasing the flag in finally frees it on every return, including CANCELED and
            // FAILED.
            synchronized (SegmentSizeUtil.class) {
                mTaskRunning = false;
            }
        }
    }

    /**
     * @param dataSize in bytes
     */
    private static boolean tryEncryptDecrypt(KsHelper ksHelper, int dataSize, HashMap<Integer, Boolean> record) {
        // Each size is tested at most once per search, since neighbouring sizes are probed again
        // as the range narrows.
        if(record.get(dataSize) != null) {
            return record.get(dataSize);
        }

        byte[] data = new byte[dataSize];
        Arrays.fill(data, (byte) 0);

        KsCipherData cipherData = ksHelper.encrypt(data);
        byte[] dataDec = ksHelper.decrypt(cipherData);

        boolean result = true;
        if(cipherData == null || dataDec == null) {
            Logger.w("Diagnosis", "[" + dataSize + "] Encrypt: " + (cipherData == null ? "fail" : "OK") + " Decrypt: " + (dataDec == null ? "fail" : "OK"));
            result = false;
        } else {
            if (Arrays.equals(data, dataDec) == false) {
                Logger.w("Diagnosis", "[" + dataSize + "] decrypt not equal");
                result = false;
            } else {
                Logger.i("Diagnosis", "[" + dataSize + "] OK");
            }
        }
        record.put(dataSize, result);
        return result;
    }

    /**
     * The search polls this flag once before each probe, so a cancel takes effect only between
     * encrypt/decrypt rounds.
     */
    public static class Controller {
        private boolean mCanceled = false;
        public void cancel() {
            mCanceled = true;
        }
        public boolean isCanceled() {
            return mCanceled;
        }
    }
}
