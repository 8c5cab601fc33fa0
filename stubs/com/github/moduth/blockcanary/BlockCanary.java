// Stand-in for com.github.moduth.blockcanary.BlockCanary (BlockCanary 1.x): a small main-thread
// watchdog. It times every message the main looper dispatches, through the looper's message
// logging (">>>>> Dispatching" / "<<<<< Finished" lines), and reports each one slower than
// BlockCanaryContext.getConfigBlockThreshold() to the Android log.
package com.github.moduth.blockcanary;

import android.content.Context;
import android.os.Debug;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.util.Printer;

public final class BlockCanary {

    private static final String TAG = "BlockCanary";
    private static final String DISPATCHING = ">>>>> Dispatching";
    private static final String FINISHED = "<<<<< Finished";

    private static BlockCanary sInstance;

    private final Context mContext;
    private final BlockCanaryContext mConfig;
    private final Printer mMonitor = new LooperMonitor();
    private boolean mStarted;
    private int mBlockCount;

    private BlockCanary(Context context, BlockCanaryContext config) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mConfig = config;
    }

    /**
     * Sets the watchdog up with these settings; start() then begins watching.
     */
    public static BlockCanary install(Context context, BlockCanaryContext blockCanaryContext) {
        if (context == null || blockCanaryContext == null) {
            throw new IllegalArgumentException("BlockCanary needs a context and a BlockCanaryContext");
        }
        synchronized (BlockCanary.class) {
            if (sInstance != null) {
                sInstance.stopMonitor();
            }
            sInstance = new BlockCanary(context, blockCanaryContext);
            return sInstance;
        }
    }

    /**
     * Installs the timing printer on the main looper.
     */
    public void start() {
        if (!mStarted) {
            mStarted = true;
            Looper.getMainLooper().setMessageLogging(mMonitor);
            Log.i(TAG, "watching the main thread of " + mContext.getPackageName() + ", threshold "
                    + mConfig.getConfigBlockThreshold() + " ms");
        }
    }

    private void stopMonitor() {
        if (mStarted) {
            mStarted = false;
            Looper.getMainLooper().setMessageLogging(null);
        }
    }

    private void onBlock(long duration, long threadDuration, String message) {
        mBlockCount++;
        Log.w(TAG, "main thread blocked " + duration + " ms (thread time " + threadDuration + " ms, threshold "
                + mConfig.getConfigBlockThreshold() + " ms, block #" + mBlockCount + ", uid " + mConfig.getUid()
                + ", network " + mConfig.getNetworkType() + ") " + message);
    }

    /**
     * The looper prints one line before and one after each message it dispatches.
     */
    private class LooperMonitor implements Printer {
        private long mStart = -1;
        private long mThreadStart;
        private String mDispatching;

        @Override
        public void println(String x) {
            if (x == null) {
                return;
            }
            if (x.startsWith(DISPATCHING)) {
                mStart = SystemClock.uptimeMillis();
                mThreadStart = SystemClock.currentThreadTimeMillis();
                mDispatching = x;
            } else if (x.startsWith(FINISHED) && mStart >= 0) {
                long duration = SystemClock.uptimeMillis() - mStart;
                long threadDuration = SystemClock.currentThreadTimeMillis() - mThreadStart;
                mStart = -1;
                // Time spent stopped in a debugger is not a block.
                if (duration > mConfig.getConfigBlockThreshold() && !Debug.isDebuggerConnected()) {
                    onBlock(duration, threadDuration, mDispatching);
                }
            }
        }
    }
}
