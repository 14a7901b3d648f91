/*
 * Relays page positions from swipes to every current subscriber through one shared subject held by
 * an enum singleton.
 */
package de.aldevo.split.core.eventbus

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

enum class ModuleSwipEvent {
    INSTANCE;

    private val pagePosition: PublishSubject<Int> = PublishSubject.create()

    fun onSwipToChangePage(position: Int) {
        pagePosition.onNext(position)
    }

    fun observeOnSwipeToChangePage(): Observable<Int> {
        return pagePosition
    }
}
