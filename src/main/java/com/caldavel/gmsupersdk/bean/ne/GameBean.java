/*
 * Describes one game entry as listed in AllGameBean's three lists: a numeric id, a name, two
 * download links, an icon, an introduction, an open time and a booking flag. There is no logic
 * beyond plain accessors.
 */
package com.caldavel.gmsupersdk.bean.ne;

public class GameBean {
    /**
     * A primitive int, so a missing id reads as 0 and cannot be told apart from a real id of 0.
     */
    private int id;
    private String gameName;
    private String downUrl;
    /**
     * Kept beside downUrl as its own field, so each link is set and read on its own.
     */
    private String iosDownUrl;
    private String gameBigIcon;
    private String gameIntroduction;
    /**
     * Held as text; no date parsing or time-zone handling happens in this class.
     */
    private String openTime;
    /**
     * An int flag that defaults to 0 when never set.
     */
    private int isBooking;  //是否预约

    public int getIsBooking() {
        return isBooking;
    }

    public void setIsBooking(int isBooking) {
        this.isBooking = isBooking;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public String getIosDownUrl() {
        return iosDownUrl;
    }

    public void setIosDownUrl(String iosDownUrl) {
        this.iosDownUrl = iosDownUrl;
    }

    public String getGameBigIcon() {
        return gameBigIcon;
    }

    public void setGameBigIcon(String gameBigIcon) {
        this.gameBigIcon = gameBigIcon;
    }

    public String getGameIntroduction() {
        return gameIntroduction;
    }

    public void setGameIntroduction(String gameIntroduction) {
        this.gameIntroduction = gameIntroduction;
    }

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }
}
