package ro.obvobex.co.aigogoclock.timer;

/**
 * Holds the settings of one timer; mode strings such as "MT", "BYO" and "CAN" select how durations
 * and periods are read.
 */
public class TimerConfig {

    private String caption, info;
    private String subtitle, timeStamp = "";
    private String label;

    private int initialCount, duration, delay;
    private int pending = 0, minutes = 0;
    private int remaining = 0;
    public String mode = "";


    /**
     * Get label
     *
     * @return label
     */
    public String getLabel() {

        return label;
    }

    /**
     * Set initial count
     *
     * @param initialCount given count
     */
    public void setInitialCount(int initialCount) {

        this.initialCount = initialCount;
    }

    /**
     * Set timer caption
     *
     * @param caption given caption
     */
    public void setCaption(String caption) {

        this.caption = caption;
    }

    /**
     * Config is valid; resets duration and remaining when it is not
     *
     * @return boolean
     */
    public boolean isValid(int count, int duration) {

        if ((count <= 0 || duration <= 0)) {

            this.duration = 0;
            this.remaining = 0;
            return false;
        } else {

            return true;
        }
    }

    ;

    /**
     * Get info
     *
     * @return info
     */
    public String getInfo() {

        return info;
    }

    /**
     * Set delay
     *
     * @param delay given value
     */
    public void setDelay(int delay) {

        this.delay = delay;
    }

    /**
     * Get run duration (millis)
     *
     * @return duration
     */
    public int getDurationMillis() {

        return this.minutes * 60 * 1000;
    }

    /**
     * Set run duration
     *
     * @param minutes given duration
     */
    public void setMinutes(int minutes) {

        this.minutes = minutes;
    }

    ;

    /**
     * Set label
     *
     * @param label given value
     */
    public void setLabel(String label) {

        this.label = label;
    }

    ;

    /**
     * Set remaining count
     *
     * @param remaining given value
     */
    public void setRemaining(int remaining) {

        this.remaining = remaining;
    }

    /**
     * Set info
     *
     * @param info given value
     */
    public void setInfo(String info) {

        this.info = info;
    }

    /**
     * Can start
     *
     * @return bool value
     */
    public boolean isActive() {

        // Throws if mode was set to null.
        if (getMode().equals("MT")) {
            return getDurationMillis() > 0;
        } else if (getMode().contains("MT")) {
            return isValid(remaining, duration) && getDurationMillis() > 0;
        } else {
            return isValid(remaining, duration);
        }
    }

    /**
     * Get mode
     *
     * @return mode
     */
    public String getMode() {

        return mode;
    }

    /**
     * Set duration
     *
     * @param duration given duration
     */
    public void setDuration(int duration) {

        this.duration = duration;
    }

    /**
     * Set mode
     *
     * @param mode given mode
     */
    public void setMode(String mode) {

        this.mode = mode;
    }

    public int getRemaining() {
        return remaining;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;

    }

    /**
     * For example, with duration 30 this is 30000 in a "BYO" mode and 1800000 otherwise.
     */
    public int getDuration() {
        // BYO durations are given in seconds, the others in minutes
        return getMode().contains("BYO") ? duration * 1000 : duration * 60 * 1000;
    }

}
