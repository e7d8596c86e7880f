/*
 * Cycles images through pairs of stacked ImageViews on a timer, one pair per tick. addImageViews
 * groups the given views two by two into faders and addImageIds stores the image ids, and each
 * method shuffles what it adds. Both must run before start, since the timer task reads the fader
 * list and the image array. Each tick takes the next fader and the next image in round-robin
 * order, wrapping each index on its own, and posts the cross-fade to the UI thread.
 */
package com.garrinex.onetapmemorygame;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class SubjectViewAnimator extends View { //cross-fades images on pairs of front/back image views

    private Activity activity;
    private List<FrontBackImageViewFader> frontBackImageViewFaderList;
    private int[] imageIds;
    /**
     * One generator serves the start delay and both shuffles.
     */
    private Random random = new Random();
    /**
     * Next fader and next image to use; start resets both and the timer thread advances them.
     */
    private int currentViewFaderIndex;
    private int currentImageIndex;
    private Timer timer;


    public SubjectViewAnimator(Context context, Activity activity) {
        super(context);
        this.activity = activity;
        frontBackImageViewFaderList = new ArrayList<>();
    }

    /**
     * The Timer runs on its own thread, so only the fade itself is posted to the UI thread. A new
     * start cancels the timer of the one before, and a finishing activity ends the timer's thread.
     */
    public void start() {
        if (timer != null) timer.cancel();
        currentViewFaderIndex = 0;
        currentImageIndex = 0;

        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            public void run() {
                if (activity.isFinishing()) {
                    timer.cancel();
                    return;
                }
                // The fade runs later on the UI thread, so it takes this tick's indices before they
                // move on.
                final int viewFaderIndex = currentViewFaderIndex;
                final int imageIndex = currentImageIndex;
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        frontBackImageViewFaderList.get(viewFaderIndex).fade(imageIds[imageIndex]);
                    }
                });
                // Both indices wrap separately: with 3 faders and 5 images, the ticks pair faders
                // 0,1,2,0,1 with images 0,1,2,3,4, and then fader 2 gets image 0.
                currentViewFaderIndex = (currentViewFaderIndex >= frontBackImageViewFaderList.size() - 1)? 0 : currentViewFaderIndex + 1;
                currentImageIndex = (currentImageIndex < imageIds.length - 1)? currentImageIndex + 1 : 0;
            }
        }, random.nextInt(5000) + 1000, 6000);
    }

    public void addImageViews(List<ImageView> imageViews) {
        // Views are taken in consecutive pairs, front then back; the list needs an even size,
        // because get(i+1) throws on the last view of an odd-sized list.
        for (int i = 0; i < imageViews.size(); i+=2) {
            FrontBackImageViewFader fader = new FrontBackImageViewFader();
            fader.setFrontBackImages(imageViews.get(i), imageViews.get(i+1));
            frontBackImageViewFaderList.add(fader);
        }
        shuffleViews();
    }

    private void shuffleViews() {
        int N = frontBackImageViewFaderList.size();
        // Makes N random swaps, each between two positions that may be the same.
        for (int shuffleCount = 0; shuffleCount < N; shuffleCount++) {
            int Rnd1 = random.nextInt(N);
            int Rnd2 = random.nextInt(N);
            FrontBackImageViewFader tmpViewFader = frontBackImageViewFaderList.get(Rnd1);
            frontBackImageViewFaderList.set(Rnd1, frontBackImageViewFaderList.get(Rnd2));
            frontBackImageViewFaderList.set(Rnd2, tmpViewFader);
        }
    }

    public void addImageIds(List<Integer> imageIds) {
        // Copies into a primitive array, so later changes to the caller's list do not reach it.
        this.imageIds = new int[imageIds.size()];
        for (int i=0; i<imageIds.size(); i++) this.imageIds[i] = imageIds.get(i);
        shuffleImages();
    }

    private void shuffleImages() {
        int N = imageIds.length;
        // Makes 2N random swaps; with an empty list the loop never runs, so nextInt(0) is never
        // called.
        for (int shuffleCount = 0; shuffleCount < N * 2; shuffleCount++) {
            int Rnd1 = random.nextInt(N);
            int Rnd2 = random.nextInt(N);
            int temp = imageIds[Rnd1];
            imageIds[Rnd1] = imageIds[Rnd2];
            imageIds[Rnd2] = temp;
        }
    }

    private class FrontBackImageViewFader {
        ImageView frontImage, backImage;

        void setFrontBackImages(ImageView frontImage, ImageView backImage) {
            this.frontImage = frontImage;
            this.backImage = backImage;
        }

        void fade(int imageResource) {
            // The front view takes the image currently on the back at full opacity, and the back
            // gets the new image at zero opacity. Over 2000 ms the front then fades out while the
            // back fades in, so the old image turns into the new one.
            frontImage.setImageDrawable(backImage.getDrawable());
            frontImage.setAlpha(1f);
            backImage.setAlpha(0f);
            backImage.setImageResource(imageResource);
            frontImage.animate().alpha(0).setDuration(2000);
            backImage.animate().alpha(1).setDuration(2000);
        }
    }

}
