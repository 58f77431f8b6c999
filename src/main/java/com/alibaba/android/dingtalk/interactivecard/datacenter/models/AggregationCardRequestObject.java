package com.alibaba.android.dingtalk.interactivecard.datacenter.models;

import java.util.ArrayList;
import java.util.List;

/** A card made of several cards: its own id and the requests of its parts. */
public class AggregationCardRequestObject extends CardRequestObject {
    public List<CardRequestObject> cardRequestObjectList = new ArrayList<>();
}
