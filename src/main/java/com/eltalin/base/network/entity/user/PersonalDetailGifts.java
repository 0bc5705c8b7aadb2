/*
 * One gift that a user received, as the gift page lists it (name, icon, how many).
 */
package com.eltalin.base.network.entity.user;

public class PersonalDetailGifts extends GiftListEneity.GiftListDTO {
}
