package com.vallalix.android.tapzoo.model;

/**
 * The crossbreeding nests; they cost and behave like the breeding slots.
 */
public class CrossbreedSlotList extends BreedingSlots {
}
