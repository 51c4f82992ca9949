package com.zalvono.sylib.utilities.contextprovider

import android.content.Context
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write

/**
 * Utility to provide a app's context everywhere without checking its nullability via [get].
 */
object SynoContextProvider {
    private var sContext: Context? = null

    private val mLock = ReentrantReadWriteLock()

    /**
     * To manually set the Context. Don not call this method if you don't know how it works.
     * This should be called only by a ContentProvider implement with the same concept in
     * its onCreate() method.
     */
    internal fun setContext(context: Context?) {
        // The write lock makes the new value visible to later getOrNull calls on other threads.
        mLock.write { sContext = context }
    }

    /**
     * You must call this function to get Context
     * otherwise other thread may not read the lately update
     */
    @JvmStatic
    fun getOrNull() : Context? {
        // Falls back to the stored context when its applicationContext is null. The read lock is
        // released before the write below runs, because a held read lock cannot be upgraded to a
        // write lock.
        return mLock.read {
            sContext?.applicationContext ?: sContext
        }?.also { ctx ->
            // Cache the application context in place of the stored one.
            mLock.write { sContext = ctx }
        }
    }

    @JvmStatic
    @Throws(IllegalStateException::class)
    fun get() : Context {
        return getOrNull() ?: throw IllegalStateException("SynoContextProvider is NULL")
    }
}
