/*
 * Holds one immutable recipe, an offspring type and its two parent types, and lets
 * CrossbreedManager match a pair of parents against it in either order.
 */
package com.vallalix.android.tapzoo.model;

/**
 * Two parent animal types that crossbreed into an offspring type.
 */
public class CrossbreedRecipe {
    private final AnimalType offspring;
    private final AnimalType firstParent;
    private final AnimalType secondParent;

    public CrossbreedRecipe(AnimalType offspring, AnimalType firstParent, AnimalType secondParent) {
        this.offspring = offspring;
        this.firstParent = firstParent;
        this.secondParent = secondParent;
    }

    public AnimalType getOffspring() {
        return offspring;
    }

    public AnimalType getFirstParent() {
        return firstParent;
    }

    public AnimalType getSecondParent() {
        return secondParent;
    }

    boolean hasParents(AnimalType one, AnimalType two) {
        // A recipe with parents B and C matches (B, C) and (C, B) but not (B, B).
        return (firstParent.equals(one) && secondParent.equals(two))
                || (firstParent.equals(two) && secondParent.equals(one));
    }
}
