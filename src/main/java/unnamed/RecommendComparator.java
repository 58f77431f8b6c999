package unnamed;

import com.alibaba.android.search.model.BaseModel;

import java.util.Comparator;

/** Recommendations by weight, highest first; then the most recently dealt with. */
final class RecommendComparator implements Comparator<BaseModel> {
    @Override
    public int compare(BaseModel lhs, BaseModel rhs) {
        int byWeight = Double.compare(rhs.getWeight(), lhs.getWeight());
        return byWeight != 0 ? byWeight : Long.compare(rhs.getModifyTime(), lhs.getModifyTime());
    }
}
