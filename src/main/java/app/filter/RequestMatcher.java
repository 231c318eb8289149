/*
 * Keeps the config in a second field and moves matching to evaluate, which also takes a function;
 * the final accepts always returns false.
 */
package app.filter;

import kotlin.jvm.functions.Function1;


public abstract class RequestMatcher<B> extends BaseMatcher<B> {

    public final B matcherConfig;

    public RequestMatcher(final B config) {
        super(config);
        this.matcherConfig = config;
    }

    public abstract boolean evaluate(final Function1 fun, final Object object);

    @Override
    public final boolean accepts(final Object object) {
        return false;
    }

}
