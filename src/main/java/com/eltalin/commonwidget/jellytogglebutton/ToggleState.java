/*
 * Where a JellyToggleButton's thumb is: at an end or on its way to the other.
 */
package com.eltalin.commonwidget.jellytogglebutton;

public enum ToggleState {
    LEFT, LEFT_TO_RIGHT, RIGHT, RIGHT_TO_LEFT
}
