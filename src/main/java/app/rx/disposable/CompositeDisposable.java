/*
 * Synchronized container of Disposables that can dispose them all at once. Entries live in a
 * lazily created OpenHashSet guarded by this object's monitor, while a volatile flag lets callers
 * skip the lock once the container is terminated. After dispose the set is dropped and every later
 * add disposes its argument at once; clear empties the set the same way but leaves the container
 * open.
 */
package app.rx.disposable;

import io.reactivex.internal.disposables.DisposableContainer;

import io.reactivex.internal.util.OpenHashSet;

import io.reactivex.internal.util.ExceptionHelper;

import io.reactivex.exceptions.Exceptions;

import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.internal.functions.ObjectHelper;

import java.util.ArrayList;
import java.util.List;

public final class CompositeDisposable implements Disposable, DisposableContainer {
    /**
     * Null until the first add, and reset to null by dispose and clear.
     */
    public OpenHashSet disposables;
    public volatile boolean disposed;

    public CompositeDisposable() {
    }

    @Override
    public boolean add(Disposable disposable) {
        ObjectHelper.requireNonNull(disposable, "disposable is null");
        // The unlocked read is a fast path; the flag is checked again under the lock because
        // dispose may run in between.
        if(!this.disposed) {
            synchronized(this) {
                if(!this.disposed) {
                    OpenHashSet set = this.disposables;
                    if(set == null) {
                        set = new OpenHashSet();
                        this.disposables = set;
                    }

                    set.add(disposable);
                    return true;
                }
            }
        }

        // Reached only after disposal, so the argument is disposed immediately and never stored.
        disposable.dispose();
        return false;
    }

    @Override
    public boolean remove(Disposable disposable) {
        // Disposes the entry only if delete actually removed it; absent entries are left alone.
        if(this.delete(disposable)) {
            disposable.dispose();
            return true;
        }
        return false;
    }

    @Override
    public void dispose() {
        if(!this.disposed) {
            OpenHashSet set;
            synchronized(this) {
                if(this.disposed) {
                    return;
                }

                this.disposed = true;
                set = this.disposables;
                // The set is detached under the lock and disposed outside it, so the entries'
                // dispose calls do not run while the monitor is held.
                this.disposables = null;
            }

            disposeAll(set);
        }
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }

    @Override
    public boolean delete(Disposable disposable) {
        // Removes without disposing; returns false when terminated, when nothing was ever added,
        // or when the entry is absent.
        ObjectHelper.requireNonNull(disposable, "disposables is null");
        if(this.disposed) {
            return false;
        } else {
            synchronized(this) {
                if(this.disposed) {
                    return false;
                }

                OpenHashSet set = this.disposables;
                if(set == null) {
                    return false;
                }

                return set.remove(disposable);
            }
        }
    }

    /**
     * Disposes the current entries but leaves disposed false, so the container accepts new adds
     * afterwards.
     */
    public void clear() {
        if(!this.disposed) {
            OpenHashSet set;
            synchronized(this) {
                if(this.disposed) {
                    return;
                }

                set = this.disposables;
                this.disposables = null;
            }

            disposeAll(set);
        }
    }

    /**
     * Every entry is disposed even when earlier ones throw; each error is reported, then one
     * failure goes through ExceptionHelper.wrapOrThrow and several are thrown together as a
     * CompositeException.
     */
    public static void disposeAll(OpenHashSet set) {
        if(set != null) {
            List errorList = null;
            Object[] keys = set.keys();
            for(Object key : keys) {
                // The instanceof check also skips any null slots in the key array.
                if(key instanceof Disposable) {
                    try {
                        ((Disposable) key).dispose();
                    } catch (Throwable error) {
                        // Fatal errors are rethrown at once, leaving later entries undisposed;
                        // only non-fatal ones are collected.
                        Exceptions.throwIfFatal(error);
                        if(errorList == null) {
                            errorList = new ArrayList<>();
                        }

                        errorList.add(error);
                    }
                }
            }

            if(errorList != null) {
                if(errorList.size() == 1) {
                    throw ExceptionHelper.wrapOrThrow((Throwable) errorList.get(0));
                }

                throw new CompositeException(errorList);
            }
        }
    }
}
