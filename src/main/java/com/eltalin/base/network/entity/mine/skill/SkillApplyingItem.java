/*
 * A row of the skill review (api/skill/getReview): its types (-5 the notice services, whose extra
 * lists each service's price info: type "5" the WeChat official account, state on when it is
 * followed).
 */
package com.eltalin.base.network.entity.mine.skill;

import java.util.List;

public class SkillApplyingItem {
    private int types;
    private ExtraDTO extra;

    public int getTypes() {
        return types;
    }

    public ExtraDTO getExtra() {
        return extra;
    }

    public static class ExtraDTO {
        private List<PriceInfosDTO> priceInfos;

        public List<PriceInfosDTO> getPriceInfos() {
            return priceInfos;
        }
    }

    public static class PriceInfosDTO {
        private String type;
        private boolean state;

        public String getType() {
            return type;
        }

        public boolean getState() {
            return state;
        }
    }
}
