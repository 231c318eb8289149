/*
 * Singleton options value for a Google API client that carries no settings; equality and hashing
 * ignore instance state, so every DefaultOptions compares equal to every other and all share one
 * hash.
 */
package app.auth;

import com.google.android.gms.common.internal.Objects;

import com.google.android.gms.common.api.Api;

import java.util.Arrays;

public final class DefaultOptions
implements Api.ApiOptions.Optional {

    public static final DefaultOptions INSTANCE = new DefaultOptions();

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        } else if (!(object instanceof DefaultOptions)) {
            return false;
        } else {
            // Each comparison is between two nulls and so always holds; any two instances are
            // equal.
            return Objects.equal(null, null)
                    && Objects.equal(null, null)
                    && Objects.equal(null, null)
                    && Objects.equal(null, null)
                    && Objects.equal(null, null);
        }
    }

    @Override
    public int hashCode() {
        Object[] temp = new Object[]{Boolean.FALSE, Boolean.FALSE, null, Boolean.FALSE, Boolean.FALSE, null, null, null, null};
        return Arrays.hashCode(temp);
    }

}
