/*
 * Loads the crossbreeding recipes once from a CSV asset and answers lookups over them. The lazily
 * created singleton parses every row in its constructor, resolves the offspring and both parent
 * names through AnimalTypeRegistry, and keeps the recipes in file order. Every query is a linear
 * scan of that list. Offspring lookups return the first recipe whose offspring matches, and parent
 * lookups accept the two parents in either order.
 */
package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.util.CsvRow;
import com.vallalix.android.tapzoo.util.CsvTable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * The crossbreeding recipes, from Parameters/CrossbreedRecipes.csv (offspring, firstParent,
 * secondParent, by animal type name).
 */
public class CrossbreedManager {
    private static CrossbreedManager instance;
    /**
     * Filled only in the constructor, in CSV row order; that order decides which recipe wins when
     * two share an offspring or a parent pair.
     */
    private final List<CrossbreedRecipe> recipes = new ArrayList<CrossbreedRecipe>();

    CrossbreedManager() {
        AnimalTypeRegistry registry = AnimalTypeRegistry.getInstance();
        for (CsvRow row : CsvTable.parseAssetRows("Parameters/CrossbreedRecipes.csv")) {
            recipes.add(new CrossbreedRecipe(registry.getType(row.getString("offspring")),
                    registry.getType(row.getString("firstParent")),
                    registry.getType(row.getString("secondParent"))));
        }
    }

    /**
     * Synchronized so that two threads calling at once cannot both see null and parse the file
     * twice.
     */
    public static synchronized CrossbreedManager getInstance() {
        if (instance == null) {
            instance = new CrossbreedManager();
        }
        return instance;
    }

    /**
     * The recipe that produces the given type, or null if it is not crossbred.
     */
    public CrossbreedRecipe getRecipe(AnimalType offspring) {
        // The first match wins, so a second recipe for the same offspring is never returned.
        for (CrossbreedRecipe recipe : recipes) {
            if (recipe.getOffspring().equals(offspring)) {
                return recipe;
            }
        }
        return null;
    }

    public CrossbreedRecipe getRecipeFor(AnimalType offspring) {
        return getRecipe(offspring);
    }

    /**
     * Whether the type is the offspring of a recipe.
     */
    public boolean isLinked(AnimalType type) {
        return getRecipe(type) != null;
    }

    public boolean isCrossbred(AnimalType type) {
        return isLinked(type);
    }

    /**
     * Whether the type is a parent in some recipe.
     */
    public boolean isCrossbreedable(AnimalType type) {
        // Rebuilds the parent list on every call, so each check scans all recipes.
        return getParentTypes().contains(type);
    }

    /**
     * The offspring of the two parents, in either order, or null if they make none.
     */
    public AnimalType getOffspring(AnimalType one, AnimalType two) {
        // With recipes (A from B and C) and then (D from C and B), asking for C and B returns A,
        // because hasParents ignores order and the first recipe matches.
        for (CrossbreedRecipe recipe : recipes) {
            if (recipe.hasParents(one, two)) {
                return recipe.getOffspring();
            }
        }
        return null;
    }

    /**
     * An animal can't be crossbred with itself.
     */
    public Collection<AnimalType> getConflicts(AnimalType type) {
        // The returned list is immutable and holds only the given type.
        return Collections.singletonList(type);
    }

    /**
     * Every parent type, once each, in recipe order.
     */
    public List<AnimalType> getParentTypes() {
        List<AnimalType> parents = new ArrayList<AnimalType>();
        for (CrossbreedRecipe recipe : recipes) {
            // Both parents go through the same duplicate check, so a type that is a parent in
            // several recipes, or both parents of one, appears once, at its first position.
            for (AnimalType parent : new AnimalType[] { recipe.getFirstParent(), recipe.getSecondParent() }) {
                if (!parents.contains(parent)) {
                    parents.add(parent);
                }
            }
        }
        return parents;
    }
}
