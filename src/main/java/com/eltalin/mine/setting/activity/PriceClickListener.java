/*
 * Handles clicks on price sub-rows. The view's tags lead back to the item and PriceInfosDTO. Type
 * "5" opens the free-duration page, and a non-real person gets the real-person tip. Otherwise a
 * gear picker opens on the current price, and the picked label is matched against setGears to send
 * the price code to the server. Any exception, such as a missing tag or index, is swallowed, so
 * the click does nothing.
 */
package com.eltalin.mine.setting.activity;

import android.text.TextUtils;
import android.view.View;

import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.mine.skill.SkillApplyingItem;
import com.eltalin.mine.R;

import java.util.LinkedHashMap;
import java.util.Map;

import picker.OptionPicker;

import navigation.WebNavigator;

class PriceClickListener implements View.OnClickListener {
    final ChatSettingActivity activity;

    PriceClickListener(ChatSettingActivity activity) {
        this.activity = activity;
    }

    /**
     * Finds the first gear whose label equals the picked text and sends its key as the price for
     * the DTO's type. If no label matches, no request is sent, and selectCode is not used.
     */
    private void setPriceFromGear(LinkedHashMap<String, String> setGears,
                                  SkillApplyingItem.PriceInfosDTO priceInfosDTO, String text, String selectCode) {
        for (Map.Entry<String, String> entry : setGears.entrySet()) {
            if (TextUtils.equals(entry.getValue(), text)) {
                BizLayer.getInstance().getAccountModule()
                        .setPriceByType(priceInfosDTO.getType(), entry.getKey(), new PriceSetCallback(this));
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // Both tags are set in convert: list_index is the sub-row index and list_data is the
            // adapter position.
            final int index = (int) v.getTag(R.id.list_index);
            int dataPosition = (int) v.getTag(R.id.list_data);
            SkillApplyingItem item = activity.skillAdapter.getData().get(dataPosition);
            final SkillApplyingItem.PriceInfosDTO priceInfosDTO = item.getExtra().getPriceInfos().get(index);
            if ("5".equals(priceInfosDTO.getType())) {
                WebNavigator.openUrl(activity.getString(R.string.user_free_duration));
                return;
            }
            // The placeholder item has types -3; confirming the tip sends a non-real person to the
            // anchor application.
            if (!activity.isRealPerson) {
                SkillApplyingItem placeholderItem = new SkillApplyingItem();
                placeholderItem.setTypes(-3);
                activity.showSkillOpenTip(placeholderItem, "真人认证之后可以开启");
            } else {
                OptionPicker gearPickerDialog = OptionPicker.with(activity.mActivity).setOptions(priceInfosDTO.getList());
                gearPickerDialog.setSelected(priceInfosDTO.getPrice());
                gearPickerDialog.show();
                final LinkedHashMap<String, String> setGears = priceInfosDTO.getSetGears();
                gearPickerDialog.setOnSelectListener((text, selectCode) -> setPriceFromGear(setGears, priceInfosDTO, text, selectCode));
            }
        } catch (Exception ignored) {}
    }
}
