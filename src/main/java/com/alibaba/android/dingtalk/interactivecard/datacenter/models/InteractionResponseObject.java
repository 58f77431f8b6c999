package com.alibaba.android.dingtalk.interactivecard.datacenter.models;

/** The server's answer to an interaction: the card as it stands after it. */
public class InteractionResponseObject {
    public InteractiveCardObject interactiveCardObject;
}
