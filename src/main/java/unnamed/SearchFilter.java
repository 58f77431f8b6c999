package unnamed;

import com.alibaba.android.search.model.BaseModel;

/** The results already listed by the page around a contact search, by user. */
public interface SearchFilter {
    /** The listed result of the user, or null. */
    BaseModel findModel(long uid);
}
