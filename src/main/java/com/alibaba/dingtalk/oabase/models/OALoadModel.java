/*
 * Filled by OAInterface.getLastLoadModel from the JSON saved under "oa_load_model_key".
 */
package com.alibaba.dingtalk.oabase.models;

public class OALoadModel {

    public int oaType;

    public Object orgId;
}
