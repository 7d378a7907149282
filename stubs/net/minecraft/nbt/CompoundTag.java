// Stand-in for Minecraft's CompoundTag, not the real class: named tags in a map.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new HashMap<>();

    /** Contains the key. */
    public boolean m_128441_(String key) {
        return tags.containsKey(key);
    }

    /** The tag under the key, or null. */
    public Tag m_128423_(String key) {
        return tags.get(key);
    }

    /** Puts the tag under the key and returns the one it replaced. */
    public Tag m_128365_(String key, Tag value) {
        // Stores null; Minecraft's put throws.
        return tags.put(key, value);
    }
}
