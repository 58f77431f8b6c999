/*
 * Turns a RecommendResponseModelList of IDL profiles into UserProfileObject entries, converting
 * each one through UserProfileObject.fromIDLModel and skipping null entries.
 */
package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.android.dingtalk.userbase.idl.RecommendResponseModelList;
import com.alibaba.android.dingtalk.userbase.idl.UserProfileModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The recommended contacts, as profiles. */
public class RecommendResponseObjectList implements Serializable {
    public List<UserProfileObject> recommendResponseObjectList;

    public static RecommendResponseObjectList fromIdl(RecommendResponseModelList model) {
        // A null model gives null, but any non-null model gives a non-null list, which is empty
        // when the model's list is null.
        if (model == null) {
            return null;
        }
        RecommendResponseObjectList object = new RecommendResponseObjectList();
        object.recommendResponseObjectList = new ArrayList<>();
        if (model.recommendResponseModelList != null) {
            for (UserProfileModel profile : model.recommendResponseModelList) {
                // Null profiles are dropped, so [a, null, b] yields two entries and the result
                // never holds null.
                if (profile != null) {
                    object.recommendResponseObjectList.add(UserProfileObject.fromIDLModel(profile));
                }
            }
        }
        return object;
    }
}
