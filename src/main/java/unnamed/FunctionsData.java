package unnamed;

import com.alibaba.android.avbase.plugin.MutableData;

import java.util.ArrayList;
import java.util.List;

/** The buttons of a live room's function area, their spacing, and whether the area shows. */
public final class FunctionsData {
    public final List<FunctionItem> functions = new ArrayList<>();
    public boolean noItemMargin;
    public final MutableData<Boolean> visible = new MutableData<>(true);
}
