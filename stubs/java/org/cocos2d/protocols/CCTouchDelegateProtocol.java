// Stands in for cocos2d-android (org.cocos2d.protocols.CCTouchDelegateProtocol): what receives touches;
// each method returns true when it handled (claimed) the touch.
package org.cocos2d.protocols;

import android.view.MotionEvent;

public interface CCTouchDelegateProtocol {
    boolean ccTouchesBegan(MotionEvent event);

    boolean ccTouchesMoved(MotionEvent event);

    boolean ccTouchesEnded(MotionEvent event);

    boolean ccTouchesCancelled(MotionEvent event);
}
