/*
 * Holds one displayed scoreboard row: the rank, the star image for that rank, the time in seconds,
 * the flips and the points.
 */
package com.garrinex.onetapmemorygame;

public class ScoreboardItemEntry {

    private int mRank;
    private int mRankImageId;
    private int mSeconds;
    private int mFlips;
    private int mScore;

    /**
     * Gives an all-zero entry, and mRankImageId is also 0 by the int field default.
     */
    public ScoreboardItemEntry() {
        mRank = 0;
        mSeconds = 0;
        mFlips = 0;
        mScore = 0;
    }

    public ScoreboardItemEntry(int rank, int seconds, int flips, int score) {
        this.mRank = rank;

        // Ranks 1 to 10 each get their own star drawable; any other rank, such as 0 or 11, leaves
        // mRankImageId at 0.
        switch (mRank) {
            case 1:
                mRankImageId = R.drawable.icon_star1;
                break;
            case 2:
                mRankImageId = R.drawable.icon_star2;
                break;
            case 3:
                mRankImageId = R.drawable.icon_star3;
                break;
            case 4:
                mRankImageId = R.drawable.icon_star4;
                break;
            case 5:
                mRankImageId = R.drawable.icon_star5;
                break;
            case 6:
                mRankImageId = R.drawable.icon_star6;
                break;
            case 7:
                mRankImageId = R.drawable.icon_star7;
                break;
            case 8:
                mRankImageId = R.drawable.icon_star8;
                break;
            case 9:
                mRankImageId = R.drawable.icon_star9;
                break;
            case 10:
                mRankImageId = R.drawable.icon_star10;
                break;
            default:
                break;
        }

        this.mSeconds = seconds;

        this.mFlips = flips;

        this.mScore = score;
    }

    public int getRank() { return mRank; }

    /**
     * Returns 0 when the rank is outside 1 to 10.
     */
    public int getRankImageId() { return mRankImageId; }

    public int getSeconds() { return mSeconds; }

    public int getFlips() { return mFlips;
    }

    public int getScore() { return mScore; }
}
