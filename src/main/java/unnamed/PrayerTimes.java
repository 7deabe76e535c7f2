package unnamed;

import java.util.Date;

/**
 * Holds seven times of one day. Each defaults to the construction instant, so an unset time reads
 * as "now" rather than null.
 */
public class PrayerTimes {
    /**
     * @return the imsak
     */
    public Date getImsak() {
        return  imsak;
    }
    /**
     * @param imsak the imsak to set
     */
    public void setImsak(Date imsak) {
        this.imsak = imsak;
    }
    /**
     * @return the gunes
     */
    public Date getSunrise() {
        return  sunrise;
    }
    /**
     * @param sunrise the gunes to set
     */
    public void setSunrise(Date sunrise) {
        this.sunrise = sunrise;
    }
    /**
     * @return the ogle
     */
    public Date getNoon() {
        return  noon;
    }
    /**
     * @param noon the ogle to set
     */
    public void setNoon(Date noon) {
        this.noon = noon;
    }
    /**
     * @return the ikindi
     */
    public Date getAfternoon() {
        return  afternoon;
    }
    /**
     * @param afternoon the ikindi to set
     */
    public void setAfternoon(Date afternoon) {
        this.afternoon = afternoon;
    }
    /**
     * @return the aksam
     */
    public Date getSunset() {
        return  sunset;
    }
    /**
     * @param sunset the aksam to set
     */
    public void setSunset(Date sunset) {
        this.sunset = sunset;
    }
    /**
     * @return the yatsi
     */
    public Date getNight() {
        return  night;
    }
    /**
     * @param night the yatsi to set
     */
    public void setNight(Date night) {
        this.night = night;
    }
    /**
     * @return the gece
     */
    public Date getMidnight() {
        return  midnight;
    }
    /**
     * @param midnight the gece to set
     */
    public void setMidnight(Date midnight) {
        this.midnight = midnight;
    }
    /**
     * Fields are public as well as exposed by accessors, so both paths read the same instance.
     */
    public Date imsak = new Date();
    public Date sunrise = new Date();
    public Date noon = new Date();
    public Date afternoon = new Date();
    public Date sunset = new Date();
    public Date night = new Date();
    public Date midnight = new Date();
}
