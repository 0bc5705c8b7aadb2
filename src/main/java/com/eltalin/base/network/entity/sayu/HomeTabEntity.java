/*
 * A tab of the home page (api/sayu/listType): its id (-100 the nearby tab), label and whether it shows.
 */
package com.eltalin.base.network.entity.sayu;

import java.io.Serializable;

public class HomeTabEntity implements Serializable {
    public int id;
    public String label;
    public boolean show;
}
