// Stand-in for the IM server's request model: change category statuses.
package com.alibaba.wukong.idl.im.models;

import java.util.List;

public class UpdateCategoryStatusRequest implements java.io.Serializable {
    public List<UpdateCategoryStatusModel> updateCategoryStatusModels;
}
