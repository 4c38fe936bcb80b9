// Stands in for cocos2d-android (org.cocos2d.nodes.CCLabel): a sprite keeping its text; with
// no fonts, its size is estimated from the text length and the font size.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGRect;

public class CCLabel extends CCSprite {
    private final float fontSize;
    private String text;

    protected CCLabel(String text, float fontSize) {
        this.fontSize = fontSize;
        setString(text);
    }

    /**
     * fontName is ignored here, while cocos2d-android renders the text in that font.
     */
    public static CCLabel makeLabel(String text, String fontName, float fontSize) {
        return new CCLabel(text, fontSize);
    }

    public void setString(String text) {
        this.text = text;
        CCTexture2D texture = new CCTexture2D(Math.max(1, text.length()) * fontSize * 0.6f, fontSize * 1.2f);
        setTexture(texture);
        setTextureRect(CGRect.make(0, 0, texture.getWidth(), texture.getHeight()));
    }

    public String getString() {
        return text;
    }
}
