/*
 * Login payload that holds a MemberInfoBean with name, token, money and point.
 */
package com.cydavel.nature.modle.item;

public class LoginData {
    private MemberInfoBean memberInfo;

    public MemberInfoBean getMemberInfo() {
        return memberInfo;
    }

    /**
     * money and point are strings, so parse them before any arithmetic; all four fields are null
     * until filled.
     */
    public static class MemberInfoBean {
        private String money;
        private String name;
        private String point;
        private String token;

        public String getMoney() {
            return money;
        }

        public String getName() {
            return name;
        }

        public String getPoint() {
            return point;
        }

        public String getToken() {
            return token;
        }
    }
}
