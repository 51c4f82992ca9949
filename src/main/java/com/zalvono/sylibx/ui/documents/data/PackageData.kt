/*
 * Describes an app that can be launched from a link: the type fixes an ordered list of candidate
 * package names, and one of them is kept as the preferred name. getPackageIntent asks the
 * PackageManager for a launch intent for the preferred package and, under WithInstalled, falls
 * back to the first listed package that has one. parseUrl turns one of two known URLs into
 * SecureSignin data with the matching preferred package, and any other URL into Empty data.
 */
package com.zalvono.sylibx.ui.documents.data

import android.content.Context
import android.content.Intent

data class PackageData(
    val type: Type,
) {
    enum class Type {
        Empty,
        SecureSignin,
    }

    enum class IntentStrategy {
        OnlyPreferPackage,
        WithInstalled,
    }

    val packageNameList: List<String> = when (type) {
        Type.Empty -> emptyList()
        Type.SecureSignin -> listOf(SECURE_SIGNIN_PACKAGE, SECURE_SIGNIN_CN_PACKAGE)
    }
    var preferPackageName: String = packageNameList.firstOrNull().orEmpty()
        private set

    /**
     * Runs after the property initializers, so packageNameList is already filled; a name outside
     * it is ignored and the first candidate stays preferred, e.g. Empty with any name keeps its
     * default.
     */
    constructor(type: Type, preferPkgName: String) : this(type) {
        if (packageNameList.contains(preferPkgName)) {
            preferPackageName = preferPkgName
        }
    }

    fun getPackageIntent(context: Context, intentStrategy: IntentStrategy): Intent? {
        val packageManager = context.packageManager
        var intent = packageManager.getLaunchIntentForPackage(preferPackageName)
        when (intentStrategy) {
            IntentStrategy.OnlyPreferPackage -> {
                // do nothing
            }
            IntentStrategy.WithInstalled -> {
                if (intent == null) {
                    // Tries packages in list order, so the global package comes before the CN one;
                    // the result is null if none of them is installed with a launch intent.
                    intent = packageNameList.firstNotNullOfOrNull {
                        packageManager.getLaunchIntentForPackage(it)
                    }
                }
            }
        }
        return intent
    }

    fun isEmpty(): Boolean = type == Type.Empty

    companion object {
        const val SECURE_SIGNIN_PACKAGE = "com.zalvono.securesignin"
        const val SECURE_SIGNIN_CN_PACKAGE = "com.zalvono.securesignin.china"

        fun parseUrl(url: String): PackageData {
            return when (url) {
                "https://signin-app.example/download" -> PackageData(Type.SecureSignin, SECURE_SIGNIN_PACKAGE)
                "https://short-link.example/signin-cn" -> PackageData(Type.SecureSignin, SECURE_SIGNIN_CN_PACKAGE)
                else -> PackageData(Type.Empty)
            }
        }
    }
}
