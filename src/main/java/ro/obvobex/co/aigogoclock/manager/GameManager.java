package ro.obvobex.co.aigogoclock.manager;

import ro.obvobex.co.aigogoclock.timer.TimerConfig;

public class GameManager {

    private static GameManager instance;

    /**
     * The config of the current game, as last saved by the settings screen.
     */
    private TimerConfig config;

    /**
     * Created on first call. Synchronized, so two threads making the first call at once still get
     * one instance. getConfig stays null until the first saveConfig.
     */
    public static synchronized GameManager getInstance() {

        if (instance == null) {
            instance = new GameManager();
        }

        return instance;
    }

    public void saveConfig(TimerConfig config) {

        this.config = config;
    }

    public TimerConfig getConfig() {

        return config;
    }
}
