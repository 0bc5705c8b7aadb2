/*
 * The choices of the profile editor's option rows: revenue, education, emotional state, and the
 * occupations with the jobs of each.
 */
package com.eltalin.base.network.entity.user;

import java.util.List;

public class PersonalSelectParamsEntity {
    private List<String> revenue;
    private List<String> education;
    private List<String> emotion;
    private List<OccupationDTO> occupation;

    public List<String> getRevenue() {
        return revenue;
    }

    public List<String> getEducation() {
        return education;
    }

    public List<String> getEmotion() {
        return emotion;
    }

    public List<OccupationDTO> getOccupation() {
        return occupation == null ? new java.util.ArrayList<>() : occupation;
    }

    public static class OccupationDTO {
        private String name;
        private List<String> child;

        public String getName() {
            return name;
        }

        public List<String> getChild() {
            return child;
        }
    }
}
