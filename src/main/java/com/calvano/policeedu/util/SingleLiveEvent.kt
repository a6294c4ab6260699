/*
 * Delivers each set value once: setValue raises a pending flag, and the wrapping observer clears
 * it atomically before forwarding. Only the first active observer sees the value, and later
 * subscriptions get nothing.
 */
package com.calvano.policeedu.util

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

class SingleLiveEvent<T> : MutableLiveData<T>() {
    private val isPending = AtomicBoolean(false)

    override fun setValue(value: T?) {
        isPending.set(true)
        super.setValue(value)
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, Observer<T> {
            if (isPending.compareAndSet(true, false)) {
                observer.onChanged(it)
            }
        })
    }

    fun call() {
        value = null
    }
}
