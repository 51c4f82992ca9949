/*
 * Lets a screen open the player selection UI on demand.
 */
package com.zalvono.dsaudio.activity

interface PlayerChooser {
    fun showPlayerChooser()
}
