package net.prilelor.api.client.audio;

import javazoom.jl.decoder.JavaLayerException;

import net.prilelor.Launcher;

/**
 * Plays a track and waits for it, or plays it on a thread of its own.
 */
public final class AudioUtils {
    private final AudioPlayer player;
    private final boolean wait;

    public AudioUtils(AudioPlayer player, boolean wait) {
        this.player = player;
        this.wait = wait;
    }

    /**
     * Returns at once, without playing, when the calling thread has been interrupted.
     */
    public void play() throws JavaLayerException {
        if (Thread.currentThread().isInterrupted()) {
            return;
        }
        if (wait) {
            player.play();
            // Java Sound clears an interrupt that lands while it writes, so a track closed before
            // its end marks the thread interrupted again.
            if (!player.isComplete()) {
                Thread.currentThread().interrupt();
            }
        } else {
            new Thread(() -> {
                try {
                    player.play();
                } catch (JavaLayerException e) {
                    Launcher.logger.error(e.getMessage(), e);
                }
            }, "Audio").start();
        }
    }

    public void close() {
        player.close();
    }
}
