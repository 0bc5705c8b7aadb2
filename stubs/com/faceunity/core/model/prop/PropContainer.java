// Stand-in for FaceUnity's PropContainer (not served; the tree calls it prop.PropContainer, imports
// pointed here): the props loaded into the render kit, in loading order.
package com.faceunity.core.model.prop;

import java.util.ArrayList;
import java.util.List;

public class PropContainer {
    private final List<Prop> props = new ArrayList<>();

    public synchronized List<Prop> getAllProps() {
        return new ArrayList<>(props);
    }

    public synchronized void removeAllProp() {
        props.clear();
    }
}
