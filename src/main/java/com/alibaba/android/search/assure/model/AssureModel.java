package com.alibaba.android.search.assure.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.android.search.model.BaseModel;

/**
 * A result the user picked for a keyword, kept so the same keyword (or a prefix of it) finds it
 * first next time. Each kind (contact, group, function) parses its own result data into the
 * search model it shows as.
 */
public abstract class AssureModel implements Parcelable {
    public enum AssureType {
        Contact,
        Group,
        Function,
        Unknown
    }

    protected final AssureType type;
    protected final String keyWord;
    protected boolean isQuery;
    protected BaseModel baseModel;

    protected AssureModel(AssureType type, String keyWord) {
        this.type = type;
        this.keyWord = keyWord;
    }

    /** A copy of source filed under another keyword (a prefix of its own). */
    protected AssureModel(String keyWord, AssureModel source) {
        this.type = source.type;
        this.keyWord = keyWord;
        this.isQuery = source.isQuery;
        this.baseModel = source.baseModel;
    }

    protected AssureModel(Parcel in) {
        this.type = AssureType.values()[in.readInt()];
        this.keyWord = in.readString();
        this.isQuery = in.readInt() != 0;
    }

    /** The kind the server's type number names: 1 contact, 2 group, 3 function. */
    public static AssureType getAssureTypeFromSvr(int serverType) {
        switch (serverType) {
            case 1:
                return AssureType.Contact;
            case 2:
                return AssureType.Group;
            case 3:
                return AssureType.Function;
            default:
                return AssureType.Unknown;
        }
    }

    /** Builds baseModel from the result data. */
    public abstract void parseBaseModel();

    public AssureType getType() {
        return type;
    }

    public boolean isGroup() {
        return type == AssureType.Group;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public BaseModel getBaseModel() {
        return baseModel;
    }

    /** Marks the model as made for a query (a keyword prefix) rather than picked. */
    public void setIsQuery(boolean isQuery) {
        this.isQuery = isQuery;
    }

    public boolean isQuery() {
        return isQuery;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type.ordinal());
        dest.writeString(keyWord);
        dest.writeInt(isQuery ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
