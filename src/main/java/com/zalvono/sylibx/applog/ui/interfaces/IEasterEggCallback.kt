/*
 * A fun interface, so a lambda can stand in for it, with one callback that receives remainCount on
 * each click.
 */
package com.zalvono.sylibx.applog.ui.interfaces

fun interface IEasterEggCallback {
    fun onClicked(remainCount: Int)
}
