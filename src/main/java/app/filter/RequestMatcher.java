package app.filter;

import functions.Function1;

import matcher.MatcherConfig;

public abstract class RequestMatcher extends BaseMatcher {

    public final MatcherConfig matcherConfig;

    public RequestMatcher(final MatcherConfig config) {
        super(config);
        // The same config is also held in BaseMatcher.config.
        this.matcherConfig = config;
    }

    public abstract boolean evaluate(final Function1 fun, final Object object);

    /**
     * Always false and final, so subclasses decide through evaluate instead.
     */
    @Override
    public final boolean accepts(final Object object) {
        return false;
    }

}
