/*
 * Builds a lookup key from a name plus a normalized prefix and suffix, and fixes its hash once in
 * the constructor. Equality and hashCode both use only that cached hash, so keys can be used in
 * hash-based collections. The fields have no setters reachable from outside, so the hash cannot go
 * stale after construction.
 */
package ff.gg.hh.libs.adsbase.js.model;

import libs.adsbase.AdsStrings;
import ff.gg.hh.libs.common.crypto.HashUtils;
import ff.gg.hh.libs.common.utils.StringUtils;

public class AdKey {
    private boolean complete = false;
    private String prefix, suffix;
    private String name;
    private int hash;

    public AdKey(String name, String prefix, String suffix) {
        this.name = name;
        setPrefix(prefix);
        setSuffix(suffix);
        computeHash();
    }

    private void setPrefix(String prefix) {
        this.prefix = StringUtils.normalize(prefix);
    }

    private void setSuffix(String suffix) {
        this.suffix = StringUtils.normalize(suffix);
    }

    /**
     * Appends prefix and then suffix to a fixed base string, skipping whichever is null, then
     * hashes the result and takes the int hashCode of what HashUtils returns.
     */
    private void computeHash() {
        String base = AdsStrings.decodeAdsString116();
        if (this.prefix != null) {
            base += prefix;
        }
        if (this.suffix != null) {
            base += suffix;
        }
        this.hash = HashUtils.hash(base).hashCode();
        // True only when neither part was null after normalizing; a key missing one part still
        // gets a hash from the parts it has.
        this.complete = this.prefix != null && this.suffix != null;
    }

    public String getPrefix() {
        return this.prefix;
    }

    public String getName() {
        return this.name;
    }

    public String getSuffix() {
        return suffix;
    }

    @Override
    public boolean equals(Object obj) {
        boolean ret = false;
        if (obj != null) {
            if (obj == this) {
                ret = true;
            } else if (obj instanceof AdKey) {
                try {
                    // Equality rests on the cached hash alone and the name plays no part. Prefix
                    // "ab" with suffix "c" equals prefix "a" with suffix "bc", since both build
                    // the same base string.
                    ret = ((AdKey) obj).hash == this.hash;
                } catch (Throwable tr) {
                    ret = super.equals(obj);
                }
            }
        }
        return ret;
    }

    @Override
    public int hashCode() {
        return this.hash;
    }
}
