package com.vallalix.android.tapzoo.actor;

import com.vallalix.android.tapzoo.model.GameObject;

/**
 * Wraps callbacks with arguments
 * 
 * @param <T>
 *            the type of the argument
 */
public interface ValueCallback<T extends GameObject> {
	/**
	 * Receives the single game object the callback was registered for.
	 */
	void accept(T argument);
}
