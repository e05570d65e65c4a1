/*
 * Groups three lists of GameBean: trailer games, starting games and high-quality games. Each list
 * is null until its setter runs, so readers must check before iterating.
 */
package com.caldavel.gmsupersdk.bean.ne;

import java.util.List;

public class AllGameBean {
    /**
     * May share GameBean instances with the other lists; nothing here keeps the three lists apart.
     */
    private List<GameBean> trailerGames;
    private List<GameBean> theStartingGames;    //开服名单
    private List<GameBean> highQualityGames;

    public List<GameBean> getTrailerGames() {
        return trailerGames;
    }

    public void setTrailerGames(List<GameBean> trailerGames) {
        this.trailerGames = trailerGames;
    }

    public List<GameBean> getTheStartingGames() {
        return theStartingGames;
    }

    public void setTheStartingGames(List<GameBean> theStartingGames) {
        this.theStartingGames = theStartingGames;
    }

    public List<GameBean> getHighQualityGames() {
        return highQualityGames;
    }

    public void setHighQualityGames(List<GameBean> highQualityGames) {
        this.highQualityGames = highQualityGames;
    }


}
