package ro.obvobex.co.aigogoclock.manager;

import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

public class SoundManager {

    /**
     * The pool is static, so it is shared by every instance; reset() releases it.
     */
    private static SoundPool soundPool;
    private static SoundManager instance;

    public SoundManager() {

    }

    public static synchronized SoundManager getInstance() {

        if (instance == null) {
            instance = new SoundManager();
        }

        return instance;
    }

    /**
     * Drops the singleton and releases the SoundPool with its loaded sounds; the next
     * getSoundPool() builds a new one.
     */
    public static void reset() {

        instance = null;
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
    }

    public SoundPool getSoundPool() {

        // Created lazily once; later calls return the same pool.
        if (soundPool == null) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                soundPool = new SoundPool.Builder().setMaxStreams(5).build();
            } else {

                soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
            }
        }

        return soundPool;
    }
}
