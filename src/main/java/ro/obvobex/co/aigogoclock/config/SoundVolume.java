/*
 * Holds the global click volume: settings write it, timer taps read it.
 */
package ro.obvobex.co.aigogoclock.config;

public class SoundVolume {

    public static float volume = 0.01f;

}
