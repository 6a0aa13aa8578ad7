package net.prilelor.api.client.audio;

import java.io.InputStream;

import javazoom.jl.decoder.JavaLayerException;
import javazoom.jl.player.Player;

/**
 * Plays one MP3 stream on the default audio device.
 */
public class AudioPlayer extends Player {
    public AudioPlayer(InputStream stream) throws JavaLayerException {
        super(stream);
    }
}
