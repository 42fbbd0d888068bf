/*
 * Holds four fixed values (name, prefix, suffix, version) and moves them in and out of an Android
 * Bundle. toBundle writes under the same short keys "n", "f", "s" and "v" that the Bundle
 * constructor reads, so a Bundle round trip gives back equal values. get5 passes the prefix joined
 * to the name to MsdUtil.sd5. toString always returns "{}", so no field shows in the string form.
 */
package com.braronix.sdk.utils.info;

import android.os.Bundle;

import com.braronix.sdk.utils.MsdUtil;

public class sd {

    private final String name;
    private final String prefix;
    private final String suffix;
    private final int version;

    public sd(String name, String prefix, String suffix, int version) {
        this.name = name;
        this.prefix = prefix;
        this.suffix = suffix;
        this.version = version;
    }

    /**
     * A missing key falls back to an empty string, or to -1 for the version.
     */
    public sd(Bundle bundle) {
        this.name = bundle.getString("n", "");
        this.prefix = bundle.getString("f", "");
        this.suffix = bundle.getString("s", "");
        this.version = bundle.getInt("v", -1);
    }



    /**
     * The prefix comes first: prefix "a" with name "b" gives "ab". A null field from the
     * four-argument constructor is joined as the text "null".
     */
    public String get5() {
        return MsdUtil.sd5(prefix + name);
    }

    public String getN() {
        return name;
    }

    public int getV() {
        return version;
    }

    public String gets() {
        return suffix;
    }

    /**
     * These keys must stay the same as the ones the Bundle constructor reads.
     */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("n", name);
        bundle.putString("f", prefix);
        bundle.putString("s", suffix);
        bundle.putInt("v", version);

        return bundle;
    }


    @Override
    public String toString() {
        return "{}";
    }
}
