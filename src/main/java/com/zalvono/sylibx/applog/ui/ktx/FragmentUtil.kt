/*
 * Stores a FragmentArguments object in a Bundle under one fixed key and reads it back with a safe
 * cast. It also runs fragment transactions on an activity's support fragment manager. The add and
 * replace helpers build one transaction, optionally put it on the back stack, then commit either
 * normally or allowing state loss. The Activity? overloads forward only to an AppCompatActivity
 * and report through their Boolean whether they did.
 */
package com.zalvono.sylibx.applog.ui.ktx

import android.app.Activity
import android.os.Bundle
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.zalvono.sylibx.applog.ui.interfaces.FragmentArguments

/**
 * Reuses a given bundle so its other extras are kept, and stores this object under "arguments",
 * the key both getArgument helpers read.
 */
fun FragmentArguments.toBundle(bundle: Bundle? = null): Bundle {
    val allBundle = bundle ?: Bundle()
    allBundle.putSerializable("arguments", this)
    return allBundle
}

/**
 * Yields null when there are no arguments, no "arguments" entry, or an entry that is not a T.
 */
inline fun <reified T : FragmentArguments> Fragment.getArgument(): T? {
    return arguments?.getSerializable("arguments") as? T
}

inline fun <reified T : FragmentArguments> Bundle?.getArgument(): T? {
    return this?.getSerializable("arguments") as? T
}

fun AppCompatActivity.addFragment(fragment: Fragment, @IdRes containerId: Int, tag: String? = null, withBackStack: Boolean = true, allowStateLose: Boolean = false) {
    supportFragmentManager.beginTransaction().also {
        it.add(containerId, fragment, tag)
        if (withBackStack)
            it.addToBackStack(null)
    }.also {
        if (allowStateLose)
            it.commitAllowingStateLoss()
        else
            it.commit()
    }
}

fun AppCompatActivity.replaceFragment(fragment: Fragment, @IdRes containerId: Int, withBackStack: Boolean = true, allowStateLose: Boolean = false) {
    supportFragmentManager.beginTransaction().also {
        it.replace(containerId, fragment)
        if (withBackStack)
            it.addToBackStack(null)
    }.also {
        if (allowStateLose)
            it.commitAllowingStateLoss()
        else
            it.commit()
    }
}

/**
 * The first fragment is added without a back-stack entry, then each later one replaces it in its
 * own committed transaction named after its class. With three fragments, back presses go from the
 * third to the second to the first. Throws when none are passed.
 */
fun AppCompatActivity.stackFragments(@IdRes containerId: Int, vararg fragments: Fragment) {
    if (fragments.isNotEmpty()) {
        supportFragmentManager.beginTransaction().add(containerId, fragments[0]).commit()
        for (i in 1 until fragments.size) {
            supportFragmentManager.beginTransaction().replace(containerId, fragments[i])
                .addToBackStack(fragments[i].javaClass.simpleName)
                .commit()
        }
    } else {
        throw IllegalArgumentException("At least one fragment is required")
    }
}

fun Activity?.addFragment(fragment: Fragment, @IdRes containerId: Int, tag: String? = null, withBackStack: Boolean = true, allowStateLose: Boolean = false): Boolean {
    if (this is AppCompatActivity) {
        addFragment(fragment, containerId, tag, withBackStack, allowStateLose)
        return true
    }
    return false
}

fun Activity?.replaceFragment(fragment: Fragment, @IdRes containerId: Int, withBackStack: Boolean = true, allowStateLose: Boolean = false): Boolean {
    if (this is AppCompatActivity) {
        replaceFragment(fragment, containerId, withBackStack, allowStateLose)
        return true
    }
    return false
}
