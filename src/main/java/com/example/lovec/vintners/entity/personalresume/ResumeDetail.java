package com.example.lovec.vintners.entity.personalresume;

import java.io.Serializable;
import java.util.List;

/**
 * A user's résumé as resumedetail sends it.
 */
public class ResumeDetail implements Serializable {
    private String resumeschoolname;
    private String resumesubmajor;
    private String resumedegree;
    private List<ResumeSkill> resumeskill;
    private List<ResumeLanguage> resumelanguage;

    public String getResumeschoolname() {
        return resumeschoolname;
    }

    public String getResumesubmajor() {
        return resumesubmajor;
    }

    public String getResumedegree() {
        return resumedegree;
    }

    public List<ResumeSkill> getResumeskill() {
        return resumeskill;
    }

    public List<ResumeLanguage> getResumelanguage() {
        return resumelanguage;
    }
}
