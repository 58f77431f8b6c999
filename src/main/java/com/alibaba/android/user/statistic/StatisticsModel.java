package com.alibaba.android.user.statistic;

/** Step and failure codes of the login flows' statistic records. */
public final class StatisticsModel {

    private StatisticsModel() {
    }

    /** One-tap login with the SIM card's number. */
    public static final class PhoneAuth {
        public static final class Step {
            public static final String GET_TOKEN = "1";
            public static final String SERVER_LOGIN = "2";
        }

        public static final class FailCode {
            public static final String GET_TOKEN = "101";
            public static final String SERVER_LOGIN = "102";
        }
    }
}
