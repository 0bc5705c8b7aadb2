/*
 * The thunder push offer (api/sayu/getInFirst): pushes left today and how many people one reaches.
 */
package com.eltalin.base.network.entity.sayu.sayhi;

public class SayHiAndThunderInFirst {
    private int times;
    private int randomNum;

    public int getTimes() {
        return times;
    }

    public int getRandomNum() {
        return randomNum;
    }
}
