/*
 * Combines the placement and purchase contracts into one type that an implementer fulfils
 * together.
 */
package com.vallalix.android.tapzoo.placement;

import com.vallalix.android.tapzoo.purchase.Purchaser;

public interface ItemPlacer extends ObjectPlacer, Purchaser {
}
