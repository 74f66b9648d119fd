/*
 * Lazily created string-keyed map of arbitrary values: the map is built on the first setTag,
 * getTag returns null until then, and clearTag drops the whole map.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class TagHolder {
    private Map<String, Object> tagMap;

    public TagHolder() {
    }

    public void setTag(String key, Object value) {
        if (tagMap == null) {
            tagMap = new HashMap<>();
        }

        tagMap.put(key, value);
    }

    public Object getTag(String key) {
        return tagMap == null ? null : tagMap.get(key);
    }

    public void clearTag() {
        if (tagMap != null) {
            tagMap = null;
        }
    }
}
