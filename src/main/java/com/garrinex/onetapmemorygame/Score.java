/*
 * Holds one finished game's result and orders results by points, highest first.
 */
package com.garrinex.onetapmemorygame;

class Score implements Comparable {

    private int mCardSubject;
    private int mNumberOfCards;
    private int mSeconds;
    private int mFlips;
    private int mPoints;

    Score(int cardSubject, int numberOfCards, int seconds, int flips, int points) {
        this.mCardSubject = cardSubject;
        this.mNumberOfCards = numberOfCards;
        this.mSeconds = seconds;
        this.mFlips = flips;
        this.mPoints = points;

        // Zero points means none were supplied, so points are computed from cards, flips and
        // seconds; a nonzero value is kept as given.
        if (mPoints == 0) {
            calculateScore(numberOfCards);
        }

    }

    public int getCardSubject() { return mCardSubject; }

    public int getNumberOfCards() { return mNumberOfCards; }

    int getSeconds() { return mSeconds; }

    int getFlips() { return mFlips; }

    int getPoints() { return mPoints; }

    /**
     * For example, 16 cards, 20 flips and 50 seconds give (48 + 38.4 + 160) × 16 × 16/6 ≈
     * 10513.07, which rounds to 10513. Because this is float math, zero flips or seconds yields
     * infinity, which Math.round turns into Integer.MAX_VALUE.
     */
    private void calculateScore(int numberOfCards) {
        // Points = ((numberOfCards*3)+((numberOfCards*3)/flips*numberOfCards) + (500/seconds * numberOfCards))* numberOfCards*(numberOfCards/6)

        mPoints = Math.round(((numberOfCards * 3F) + ((numberOfCards * 3F) / mFlips * numberOfCards) + (500F / mSeconds * numberOfCards)) * numberOfCards * (numberOfCards / 6F));
    }

    /**
     * Returns the other score's points minus this one's, so sorting puts higher scores first: this
     * at 100 against 250 gives 150, which places this after.
     */
    @Override
    public int compareTo(Object o) {
        return (((Score) o).getPoints() - this.mPoints);
        }
}
