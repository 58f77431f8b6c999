/*
 * Pairs a parameter name with integer values; the constructor leaves valueMap unset.
 */
package unnamed;

import java.util.Map;

public final class ConfParamHolder {
    public Map<Integer, Integer> valueMap;
    public String name;
    public Integer[] values;

    public ConfParamHolder(String name, Integer[] values) {
        this.name = name;
        this.values = values;
    }
}
