/*
 * Holds one voice prompt: a kilometre mark, its text and whether it has already played, with
 * accessors and a toString.
 */
package com.belmemex.mountaineerin.beans;

public class Voice {
    /**
     * 每千米语音
     */
    private int kilometre;
    /**
     * 描叙
     */
    private String desc;

    /**
     * 是否已经播放过
     */
    private boolean alreadyPlayed;

    public Voice() {
    }

    /**
     * Takes all three fields at once; the no-argument constructor leaves kilometre 0, desc null
     * and alreadyPlayed false.
     */
    public Voice(int kilometre, String desc, boolean alreadyPlayed) {
        this.kilometre = kilometre;
        this.desc = desc;
        this.alreadyPlayed = alreadyPlayed;
    }

    public int getKilometre() {
        return kilometre;
    }

    public void setKilometre(int kilometre) {
        this.kilometre = kilometre;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * The flag is read and written only through getAlreadyPlayed and setAlreadyPlayed; nothing
     * here resets it on its own.
     */
    public boolean getAlreadyPlayed() {
        return alreadyPlayed;
    }

    public void setAlreadyPlayed(boolean alreadyPlayed) {
        this.alreadyPlayed = alreadyPlayed;
    }

    @Override
    public String toString() {
        return "Voice = {" +
                " kilometre = " + kilometre +
                "," + "desc = " + desc +
                "," + "alreadyPlayed = " + alreadyPlayed + '}';
    }
}
