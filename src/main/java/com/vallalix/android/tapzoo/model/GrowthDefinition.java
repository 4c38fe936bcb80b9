/*
 * Base for definitions that grow over time and pay out on harvest. It stores the grow time, the
 * harvest money and experience, and the animation frame count. The back-step flag and the
 * animation directory are left to subclasses, and getImageNames uses that directory to list the
 * frames through TextureLoader.
 */
package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.util.TextureLoader;

import java.util.List;

/**
 * A definition with a growth timer, harvest rewards and an animation of numberOfImages frames.
 */
public abstract class GrowthDefinition extends PurchasableDefinition {
    private final int minutesToGrow;
    private final int harvestMoney;
    private final int harvestExperience;
    private final String imageBaseName;
    private final int numberOfImages;

    public GrowthDefinition(String name, int requiredExperienceLevel, int experienceFromBuying,
            String thumbnailImagePath, CurrencyAmount buyPrice, int height, int width,
            int minutesToGrow, int harvestMoney, int harvestExperience, String imageBaseName,
            int numberOfImages, int maxToPurchase, CurrencyAmount sellPrice) {
        // Always passes false as the sellable flag, so getSellPrice returns zero for every
        // subclass that does not override it.
        super(name, requiredExperienceLevel, experienceFromBuying, thumbnailImagePath, buyPrice,
                height, width, maxToPurchase, sellPrice, false);
        this.minutesToGrow = minutesToGrow;
        this.harvestMoney = harvestMoney;
        this.harvestExperience = harvestExperience;
        this.imageBaseName = imageBaseName;
        this.numberOfImages = numberOfImages;
    }

    public abstract boolean hasBackStep();

    public abstract String getAnimationDirectory();

    public int getMinutesToGrow() {
        return minutesToGrow;
    }

    /**
     * A negative minutesToGrow gives a negative duration.
     */
    public long getGrowDurationMillis() {
        // The 60L forces long arithmetic: 90 minutes gives 5,400,000 ms. Integer.MAX_VALUE minutes
        // does not overflow.
        return getMinutesToGrow() * 60L * 1000;
    }

    public int getHarvestMoney() {
        return harvestMoney;
    }

    public int getHarvestExperience() {
        return harvestExperience;
    }

    public int getNumberOfImages() {
        return numberOfImages;
    }

    public String getImageBaseName() {
        return imageBaseName;
    }

    public List<String> getImageNames() {
        // Each call fetches the shared TextureLoader and lists the frames again. The count passed
        // is one less than numberOfImages, so 8 images gives 7.
        TextureLoader textureLoader = TextureLoader.getInstance();
        // The frame names come from getAnimationDirectory, so subclasses decide where the frames
        // live.
        return textureLoader.frameNames(getAnimationDirectory(), getNumberOfImages() - 1, "-", 0);
    }
}
