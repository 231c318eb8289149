package tracking

import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.subjects.PublishSubject

/** The times of the back presses that reach the main screen's root page. */
class BackPressTracker {
    private val presses = PublishSubject.create<Long>()

    fun record(timeMillis: Long) = presses.onNext(timeMillis)

    fun trackOnBackPress(scheduler: Scheduler): Observable<Long> = presses.observeOn(scheduler)
}
