package gms.broker;

import binder.BaseStub;

public abstract class AbstractBrokerStub extends BaseStub implements BrokerInterface {
    /**
     * Always 0; handed to the base stub with a null first argument.
     */
    public static final int defaultFlags;

    static {
        defaultFlags = 0;
    }

    protected AbstractBrokerStub() {
        super(null, defaultFlags);
    }
}
