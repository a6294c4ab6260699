/*
 * Wraps a player so that it reports seeking within the current media item as unavailable, and
 * forwards every other call and command query to the wrapped player. Both overrides must agree so
 * that callers checking either way get the same answer.
 */
package com.calvano.policeedu.extension

import com.google.android.exoplayer2.ForwardingPlayer
import com.google.android.exoplayer2.Player

class ExtForwardingPlayer(player: Player) : ForwardingPlayer(player) {

    override fun isCommandAvailable(command: Int): Boolean {
            return when (command) {
                Player.COMMAND_SEEK_IN_CURRENT_MEDIA_ITEM -> {
                    false
                }
                else
                -> {
                    super.isCommandAvailable(command)
                }
            }
    }

    override fun getAvailableCommands(): Player.Commands {
        return super.getAvailableCommands().buildUpon()
            .remove(Player.COMMAND_SEEK_IN_CURRENT_MEDIA_ITEM)
            .build()
    }
}
