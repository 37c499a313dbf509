/*
 * Carries a full résumé: identity, contact, education, salary and work-year values as strings, two
 * code-and-name pairs for industry and function, lists of skills, languages and jobs, and a fav
 * flag. Only fav has a setter. No other field is assigned anywhere in the class, so on a fresh
 * instance the getters return null and isFav returns false.
 */
package com.example.lovec.vintners.entity.personalresume;

import java.io.Serializable;
import java.util.List;

/**
 * A user's résumé as resumedetail sends it.
 */
public class ResumeDetail implements Serializable {
    private String userid;
    /**
     * fav is a primitive boolean, so it reads false rather than null when absent; setFav changes
     * this instance in place for every holder of the reference.
     */
    private boolean fav;
    private String resumerealname;
    private String resumegender;
    private String resumebirthday;
    /**
     * Work years, salary, degree and birthday are kept as text; the class neither parses nor
     * checks them, so comparisons need parsing first.
     */
    private String resumeworkyear;
    private String resumelocation;
    private String resumebirthplace;
    private String resumecardtype;
    private String resumeidnumber;
    private String resumemobile;
    private String resumeemail;
    private String resumeintroduction;
    private String resumeschoolname;
    private String resumesubmajor;
    private String resumedegree;
    private String resumesalary;
    /**
     * Industry and function each come as a pair, a type value and a matching name value, read by
     * separate getters; nothing here keeps the two halves consistent.
     */
    private String resumeindustrytype;
    private String resumeindustrytypename;
    private String resumefuntype;
    private String resumefuntypename;
    /**
     * These lists may be null. Their element types are Serializable, so Java serialization of the
     * whole résumé works as long as the list instances are serializable too.
     */
    private List<ResumeSkill> resumeskill;
    private List<ResumeLanguage> resumelanguage;
    private List<ResumeWork> resumework;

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

    public List<ResumeWork> getResumework() {
        return resumework;
    }

    public String getResumesalary() {
        return resumesalary;
    }

    public String getResumeindustrytype() {
        return resumeindustrytype;
    }

    public String getResumeindustrytypename() {
        return resumeindustrytypename;
    }

    public String getResumefuntype() {
        return resumefuntype;
    }

    public String getResumefuntypename() {
        return resumefuntypename;
    }

    public String getResumerealname() {
        return resumerealname;
    }

    public String getResumegender() {
        return resumegender;
    }

    public String getResumebirthday() {
        return resumebirthday;
    }

    public String getResumeworkyear() {
        return resumeworkyear;
    }

    public String getResumelocation() {
        return resumelocation;
    }

    public String getResumebirthplace() {
        return resumebirthplace;
    }

    public String getResumecardtype() {
        return resumecardtype;
    }

    public String getResumeidnumber() {
        return resumeidnumber;
    }

    public String getResumemobile() {
        return resumemobile;
    }

    public String getResumeemail() {
        return resumeemail;
    }

    public String getResumeintroduction() {
        return resumeintroduction;
    }

    public String getUserid() {
        return userid;
    }

    public boolean isFav() {
        return fav;
    }

    public void setFav(boolean fav) {
        this.fav = fav;
    }
}
