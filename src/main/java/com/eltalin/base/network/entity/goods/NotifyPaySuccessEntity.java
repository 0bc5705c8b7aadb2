/*
 * Holds one public flag, isFirstRecharge. @Keep stops code shrinkers from renaming or removing the
 * class.
 */
package com.eltalin.base.network.entity.goods;

import androidx.annotation.Keep;

@Keep
public class NotifyPaySuccessEntity {
    public boolean isFirstRecharge;
}
