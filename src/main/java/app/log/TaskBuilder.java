package app.log;

import com.google.android.gms.common.api.internal.RemoteCall;

import com.google.android.gms.common.internal.Preconditions;

import com.google.android.gms.common.Feature;

public final class TaskBuilder {

    public Object arguments;

    public Object executeParameter;

    public boolean valid;

    public int flags;

    public static TaskBuilder create() {
        TaskBuilder inst = new TaskBuilder();
        inst.valid = true;
        inst.flags = LogConstants.DEFAULT_FLAGS;
        return inst;
    }

    /**
     * Returns a new builder with the roles swapped: arguments holds this builder and
     * executeParameter holds the Feature array. The result stays valid only if that array is
     * non-null.
     */
    public TaskBuilder build() {
        Preconditions.checkArgument((RemoteCall) executeParameter != null, "execute parameter required");
        // A non-array value here throws ClassCastException.
        Feature[] argObjs = (Feature[]) arguments;

        final boolean defaultValid = valid;
        final int defaultFlags = flags;

        TaskBuilder result = new TaskBuilder();
        result.arguments = this;
        result.executeParameter = argObjs;
        result.valid = argObjs != null && defaultValid;
        result.flags = defaultFlags;
        return result;
    }

}
