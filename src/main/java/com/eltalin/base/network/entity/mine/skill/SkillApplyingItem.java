/*
 * A row of the skill review (api/skill/getReview): its types (-1 identity, -2 the real-person avatar, 0 the
 * real-name check, 1-3 the voice/level/video skills; -3 the call prices, -4 the custom greetings, -5 the notice
 * services and call switches, whose extra lists each entry's price info: type "5" the WeChat official account,
 * state on when it is followed), its label, review status (0 none, 1 in review, 2 refused, 3 passed), price and
 * whether it is shown (isShow 1). Rows of types -3 to -5 are edit rows (item type 1) that list their price infos.
 */
package com.eltalin.base.network.entity.mine.skill;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.LinkedHashMap;
import java.util.List;

public class SkillApplyingItem implements MultiItemEntity {
    private int types;
    private ExtraDTO extra;
    private String label;
    private String icon;
    private int categoryId;
    private int status;
    private int price;
    private int maxPrice;
    private String unit;
    private int isShow;

    @Override
    public int getItemType() {
        return types <= -3 ? 1 : 0;
    }

    public int getTypes() {
        return types;
    }

    public void setTypes(int types) {
        this.types = types;
    }

    public ExtraDTO getExtra() {
        return extra;
    }

    public String getLabel() {
        return label;
    }

    public String getIcon() {
        return icon;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public int getStatus() {
        return status;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getMaxPrice() {
        return maxPrice;
    }

    public String getUnit() {
        return unit;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public static class ExtraDTO {
        private String tip;
        private List<PriceInfosDTO> priceInfos;

        public String getTip() {
            return tip;
        }

        public List<PriceInfosDTO> getPriceInfos() {
            return priceInfos;
        }
    }

    /** One entry of an edit row: a price (its gears: price code to label), a custom greeting kind or a switch. */
    public static class PriceInfosDTO {
        private String type;
        private boolean state;
        private String name;
        private String description;
        private String icon;
        private String price;
        private String priceUnit;
        private String unit;
        private boolean upload;
        private List<String> list;
        private LinkedHashMap<String, String> setGears;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public boolean getState() {
            return state;
        }

        public void setState(boolean state) {
            this.state = state;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getPrice() {
            return price;
        }

        public String getPriceUnit() {
            return priceUnit;
        }

        public String getUnit() {
            return unit;
        }

        public boolean isUpload() {
            return upload;
        }

        public List<String> getList() {
            return list;
        }

        public LinkedHashMap<String, String> getSetGears() {
            return setGears;
        }
    }
}
