/*
 * Orders purchasable definitions first by price currency, placing the higher currency ordinal
 * first, then by ascending price amount within one currency. compare casts its raw arguments to T
 * without a check.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import com.vallalix.android.tapzoo.model.PurchasableDefinition;

import java.util.Comparator;

public class ItemComparator<T extends PurchasableDefinition> implements Comparator {

    public int compareItems(T o1, T o2) {

        int result;
        if (o1.getPriceCurrency() != o2.getPriceCurrency()) {
            // For example, ordinals 0 and 1 give 1, which puts the item with ordinal 1 first.
            result = o2.getPriceCurrency().ordinal() - o1.getPriceCurrency().ordinal(); 
        } else {
            long diff = o1.getPriceAmount() - o2.getPriceAmount();
            // The long difference is reduced to its sign, so large prices cannot overflow the int
            // result.
            result = (diff > 0 ? 1 : (diff < 0 ? -1 : 0));
        }
        
        return result;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareItems((T) o1,(T) o2); 
    }
}
