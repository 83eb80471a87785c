package com.cydavel.nature.modle;

import java.util.List;

/**
 * Comment-section response. data carries a like count held as a string, a list of likers that
 * holds only avatars, and a list of comments. Each comment holds an avatar, grade, int level,
 * nickname and time.
 */
public class CommentBean {
    private DataBean data;
    private DefultOther.OtherBean other;

    public DataBean getData() {
        return data;
    }

    public DefultOther.OtherBean getOther() {
        return other;
    }

    public static class DataBean {
        /**
         * Held as a string, not a number, so any arithmetic needs parsing first.
         */
        private String dianZanNum;
        private List<DianZanUserBean> dianZanUser;
        private List<PingLunList> pingLunList;

        public String getDianZanNum() {
            return dianZanNum;
        }

        public List<DianZanUserBean> getDianZanUser() {
            return dianZanUser;
        }

        public List<PingLunList> getPingLunList() {
            return pingLunList;
        }

        public static class DianZanUserBean {
            private String avator;

            public String getAvator() {
                return avator;
            }
        }

        public static class PingLunList {
            private String avator;
            private String grade;
            /**
             * An int, unlike the other comment fields, so it reads 0 when never set.
             */
            private int level;
            private String nickName;
            private String time;

            public String getAvator() {
                return avator;
            }

            public String getGrade() {
                return grade;
            }

            public int getLevel() {
                return level;
            }

            public String getNickName() {
                return nickName;
            }

            public String getTime() {
                return time;
            }
        }
    }
}
