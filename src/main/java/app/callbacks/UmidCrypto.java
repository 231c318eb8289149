package app.callbacks;

import io.reactivex.disposables.CompositeDisposable;

import kotlin.jvm.functions.Function0;

/** Makes a view model's disposable group when it is first used. */
public final class UmidCrypto implements Function0<Object> {
    public static final UmidCrypto INSTANCE = new UmidCrypto();

    private UmidCrypto() {
    }

    @Override
    public Object invoke() {
        return new CompositeDisposable();
    }
}
