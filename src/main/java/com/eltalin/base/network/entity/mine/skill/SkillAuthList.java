/*
 * The skills that may be authenticated (api/skill/getCertifyList): each its label, icon, kind (types 1 voice,
 * 2 level, 3 video), category and whether the user's authentication was admitted.
 */
package com.eltalin.base.network.entity.mine.skill;

import java.util.List;

public class SkillAuthList {
    private List<ChildBean> list;

    public List<ChildBean> getList() {
        return list;
    }

    public static class ChildBean {
        private String label;
        private String icon;
        private int types;
        private int categoryId;
        private boolean admit;

        public String getLabel() {
            return label;
        }

        public String getIcon() {
            return icon;
        }

        public int getTypes() {
            return types;
        }

        public int getCategoryId() {
            return categoryId;
        }

        public boolean isAdmit() {
            return admit;
        }
    }
}
