/*
 * Keeps point counts for five sources (fb, mail, twitter, pinterest, offer) as package-private
 * ints with accessors, and sums them on request.
 */
package com.app.genorocity.objects;

public class RewardPoints {
    int fbPoints;
    int mailPoints;
    int twitterPoints;
    int pinterestPoints;
    int offerPoints;

    public int getFbPoints() {
        return fbPoints;
    }

    public void setFbPoints(int fbPoints) {
        this.fbPoints = fbPoints;
    }

    public int getMailPoints() {
        return mailPoints;
    }

    public void setMailPoints(int mailPoints) {
        this.mailPoints = mailPoints;
    }

    public int getTwitterPoints() {
        return twitterPoints;
    }

    public void setTwitterPoints(int twitterPoints) {
        this.twitterPoints = twitterPoints;
    }

    public int getPinterestPoints() {
        return pinterestPoints;
    }

    public void setPinterestPoints(int pinterestPoints) {
        this.pinterestPoints = pinterestPoints;
    }

    public int getOfferPoints() {
        return offerPoints;
    }

    public void setOfferPoints(int offerPoints) {
        this.offerPoints = offerPoints;
    }

    /**
     * Adds the five counts in int arithmetic, e.g. 10 + 5 + 0 + 0 + 20 = 35. A sum above
     * Integer.MAX_VALUE wraps to a negative number instead of failing.
     */
    public int getTotlaPoints() {
        return fbPoints + mailPoints + twitterPoints + pinterestPoints + offerPoints;
    }
}
