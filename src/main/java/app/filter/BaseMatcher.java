package app.filter;

import matcher.MatcherConfig;

import view.ItemViewHolder;

public abstract class BaseMatcher extends ItemViewHolder {

    public final MatcherConfig config;

    public BaseMatcher(final MatcherConfig config) {
        // The config must be non-null; its root is passed to the holder superclass.
        super(config.getRoot());
        this.config = config;
    }

    public abstract boolean accepts(final Object object);

}
