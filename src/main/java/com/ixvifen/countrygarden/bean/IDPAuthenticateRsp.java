package com.ixvifen.countrygarden.bean;

/** The SSO server's answer to an authentication: its data holds the token. */
public class IDPAuthenticateRsp {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private String tokenId;

        public String getTokenId() {
            return tokenId;
        }

        public void setTokenId(String tokenId) {
            this.tokenId = tokenId;
        }
    }
}
