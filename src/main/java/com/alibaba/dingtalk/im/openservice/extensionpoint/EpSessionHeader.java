package com.alibaba.dingtalk.im.openservice.extensionpoint;

public class EpSessionHeader {

    public static class Host {
        public Object getActivity() {
            return null;
        }

        public void removeHeader() {
            
        }

        public void addHeader() {
            
        }
    }
}
