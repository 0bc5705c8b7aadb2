/*
 * The voice part of a skill application (its info's element, a JSON string): the voice's length in seconds.
 */
package com.eltalin.base.network.entity.mine.skill;

public class ElementVoice {
    public int duration;
}
