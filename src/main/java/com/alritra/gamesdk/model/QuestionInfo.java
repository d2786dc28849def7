package com.alritra.gamesdk.model;

import java.util.List;

/**
 * 问题详情: the customer-service server's answer for one question (userDetail, userComment).
 * Every entry carries the question (qcontent, Id) and one line of its talk (lcontent, type
 * "1" the player / "2" the service, ActionTime). Gson fills it by these exact names.
 */
public class QuestionInfo {
    /**
     * Gson leaves this null when the reply has no data; entries sharing an Id are lines of the
     * same question.
     */
    public List<QuestionDetail> data;

    public static class QuestionDetail {
        public String qcontent;
        public String Id;
        public String lcontent;
        public String type;
        public String ActionTime;
    }
}
