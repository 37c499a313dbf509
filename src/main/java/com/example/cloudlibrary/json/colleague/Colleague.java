package com.example.cloudlibrary.json.colleague;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

/**
 * A page of colleagues with their posts (jsw_api/public/app/colleague_all_post?page=).
 */
public class Colleague {
    @Expose
    private ArrayList<ColleagueContent> content;

    public ArrayList<ColleagueContent> getContent() {
        return content;
    }
}
