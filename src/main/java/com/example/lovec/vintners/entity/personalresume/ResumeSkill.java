/*
 * Holds a skill's name, level and time as strings behind getters only; nothing here assigns them,
 * so a fresh instance returns nulls.
 */
package com.example.lovec.vintners.entity.personalresume;

import java.io.Serializable;

/**
 * One entry of the résumé's Skill list.
 */
public class ResumeSkill implements Serializable {
    private String name;
    private String level;
    private String time;

    public String getName() {
        return name;
    }

    public String getLevel() {
        return level;
    }

    public String getTime() {
        return time;
    }
}
