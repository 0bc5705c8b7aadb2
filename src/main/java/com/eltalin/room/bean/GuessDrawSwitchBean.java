/*
 * Pairs a PaintSelectBean with a PaintQuestionBean in one plain holder with public fields.
 */
package com.eltalin.room.bean;

import guessdraw.PaintQuestionBean;
import guessdraw.PaintSelectBean;

/**
 * @Description 猜画游戏开关
 **/
public class GuessDrawSwitchBean {
    public PaintSelectBean paintSelectBean;
    public PaintQuestionBean paintQuestionBean;
}
