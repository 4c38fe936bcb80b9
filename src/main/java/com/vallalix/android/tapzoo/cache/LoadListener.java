/*
 * Callback through which an animation loader hands itself to its listeners once it has finished
 * loading.
 */
package com.vallalix.android.tapzoo.cache;

public interface LoadListener {

    void onLoaded(AnimationLoader animation);
    
}
