/*
 * Plays a bundled MP3 through AudioUtils in waiting mode twice: to its end, where the player must
 * report completion, and with the thread already interrupted, where play must return without
 * finishing the track.
 */
package net.prilelor;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.prilelor.api.client.audio.AudioPlayer;
import net.prilelor.api.client.audio.AudioUtils;

import org.junit.jupiter.api.Test;

/**
 * Needs a sound line: Surefire points ALSA_CONFIG_PATH at stubs/asoundrc.
 */
class AudioTest {
    @Test
    void playsTrackToItsEndUnlessThreadIsInterrupted() throws Exception {
        AudioPlayer player = new AudioPlayer(getClass().getResourceAsStream("/tone.mp3"));
        AudioUtils track = new AudioUtils(player, true);
        track.play();
        track.close();
        assertTrue(player.isComplete());

        AudioPlayer skipped = new AudioPlayer(getClass().getResourceAsStream("/tone.mp3"));
        Thread.currentThread().interrupt();
        try {
            new AudioUtils(skipped, true).play();
        } finally {
            // Clears the interrupt flag even if play throws, so it cannot leak into later tests on
            // this thread.
            Thread.interrupted();
        }
        assertFalse(skipped.isComplete());
        skipped.close();
    }
}
