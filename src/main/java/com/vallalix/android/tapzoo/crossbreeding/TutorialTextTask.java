/*
 * GL task that writes each line into the matching label and shows it, then blanks and hides the
 * remaining labels, so shorter text clears lines left over from earlier calls.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.opengl.GLResourceHelper;

class TutorialTextTask implements GLResourceHelper.GLResourceTask {
    final TutorialLayer layer;
    final String[] lines;
    TutorialTextTask(TutorialLayer layer, String[] lines) {
        this.layer = layer;
        this.lines = lines;
    }

    @Override
    public void perform(GL10 gl) {
        for (int i = 0; i < lines.length; i++) {
            layer.labels[i].setString(lines[i]);
            layer.labels[i].setVisible(true);
        }
        for (int i = lines.length; i < layer.labels.length; i++) {
            // Uses a single space as the blank value, the same string the labels are created with.
            layer.labels[i].setString(" ");
            layer.labels[i].setVisible(false);
        }
    }
}
