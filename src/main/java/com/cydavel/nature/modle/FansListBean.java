/*
 * Describes members, each with avatar, id, level, name, sign and a guanzhu flag; the two outer
 * classes hold no fields, so only Members carries data.
 */
package com.cydavel.nature.modle;

public class FansListBean {

    public static class Data {

        public static class Members {
            private String avator;
            private boolean guanzhu;
            private String id;
            private String level;
            private String name;
            private String sign;

            public String getAvator() {
                return avator;
            }

            public boolean isGuanzhu() {
                return guanzhu;
            }

            /**
             * guanzhu is the only field here with a setter, so a caller can flip it on a member
             * already held in memory without rebuilding the object.
             */
            public void setGuanzhu(boolean guanzhu) {
                this.guanzhu = guanzhu;
            }

            public String getId() {
                return id;
            }

            public String getLevel() {
                return level;
            }

            public String getName() {
                return name;
            }

            public String getSign() {
                return sign;
            }
        }
    }
}
