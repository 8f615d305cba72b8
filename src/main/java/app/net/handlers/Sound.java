package app.net.handlers;

/**
 * Stand-in for the device's sound output: it records the effect sound asked for last.
 */
public class Sound {
    public String lastPlayed;
    public float lastVolume;

    public void play(String name, float volume) {
        lastPlayed = name;
        lastVolume = volume;
    }
}
