package ro.obvobex.co.aigogoclock.manager;

import android.media.SoundPool;
import android.os.Build;

public class SoundManager {

    /**
     * The pool is static, so it outlives reset() and is shared by every instance.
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
     * Only drops the singleton; the SoundPool already built stays in use.
     */
    public static void reset() {

        instance = null;
    }

    public SoundPool getSoundPool() {

        // Created lazily once; later calls return the same pool.
        if (soundPool == null) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                soundPool = new SoundPool.Builder().build();
            } else {

                soundPool = new SoundPool(5, 0, 0);
            }
        }

        return soundPool;
    }
}
