package com.alritra.gamesdk.model;

import java.util.List;

/** (placeholder, being written) */
public class QuestionInfo {
    public List<QuestionDetail> data;

    public static class QuestionDetail {
        public String qcontent;
        public String Id;
        public String lcontent;
        public String type;
        public String ActionTime;
    }
}
