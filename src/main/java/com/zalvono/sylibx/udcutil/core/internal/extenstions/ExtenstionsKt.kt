/*
 * Returns the application context, or the receiver itself when applicationContext is null.
 */
@file:JvmName("ExtenstionsKt")

package com.zalvono.sylibx.udcutil.core.internal.extenstions

import android.content.Context

internal val Context.appContext: Context
    get() = this.applicationContext ?: this
