/*
 * Holds one row of the top scores board: the rank, card count and points as given, plus drawable
 * ids chosen from the rank and the card subject. Ranks 1 to 5 each pick a star icon, and each
 * CardSubjects value picks one sample image.
 */
package com.garrinex.onetapmemorygame;

public class TopScoresItemEntry {
    private int mRank;
    private int mRankImageId;
    private int mCardSubjectImageId;
    private OptionsManager.CardSubjects mSubject;
    private int mNumberOfCards;
    private int mScore;

    /**
     * Leaves both image ids at 0, which is never a valid drawable id.
     */
    public TopScoresItemEntry() {
        mRank = 0;
        mScore = 0;
    }
    public TopScoresItemEntry(int rank, OptionsManager.CardSubjects cardSubject, int numberOfCards, int score) {
        this.mRank = rank;
        // Ranks outside 1 to 5 leave mRankImageId at 0, so no star image is chosen for them;
        // TopScoresBoard passes rank i + 1 for every stored score.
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
        }
        // cardSubject must not be null, because a switch on null throws. Each subject is shown by
        // one fixed sample image.
        switch (cardSubject) {
            case ANIMALS:
                this.mCardSubjectImageId = R.drawable.animals_zebra_240x240;
                break;
            case FLOWERS:
                this.mCardSubjectImageId = R.drawable.flowers_unknown_04_240x240;
                break;
            case CATS:
                this.mCardSubjectImageId = R.drawable.cats_brown_tabby_kitten_240x240;
                break;
            case DOGS:
                this.mCardSubjectImageId = R.drawable.dogs_welsh_corgi_240x240;
                break;
            case MUSHROOMS:
                this.mCardSubjectImageId = R.drawable.mushrooms_unknown_010_240x240;
                break;
            case ALL:
                this.mCardSubjectImageId = R.drawable.subject_all;
                break;
        }
        this.mNumberOfCards = numberOfCards;
        this.mScore = score;

    }

    public int getRank() {
        return mRank;
    }

    public int getRankImageId() {
        return mRankImageId;
    }

    public int getCardSubjectImageId() {
        return mCardSubjectImageId;
    }

    public int getNumberOfCards() {
        return mNumberOfCards;
    }

    public int getScore() {
        return mScore;
    }
}
