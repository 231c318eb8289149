/*
 * Base login view model that starts RetrofitClient requests and keeps each subscription in one
 * lazily created CompositeDisposable. onCleared disposes that container, so no handler runs after
 * the model is gone. Results reach the UI either through liveData or through callbacks supplied by
 * the caller, with each handler wrapped in a ConsumerAdapter.
 */
package app.callbacks

import android.content.Context
import androidx.lifecycle.ViewModel
import app.util3.SynchronizedLazyImpl
import app.observers.SourceObserver
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.functions.Functions
import io.reactivex.android.schedulers.AndroidSchedulers
import m.ssgdfm.com.api.RetrofitClient
import m.ssgdfm.com.data.intro.Intro

abstract class LoginViewModel : ViewModel() {
	
	/**
	 * Holds an Intro after loadIntro succeeds and null after it fails.
	 */
	val liveData: androidx.lifecycle.MutableLiveData<Any?> = androidx.lifecycle.MutableLiveData<Any?>()
	
	@JvmField
	val disposables = SynchronizedLazyImpl(UmidCrypto.INSTANCE)
	
	/**
	 * Reading value here creates the container if nothing was ever added, then disposes it.
	 */
	protected override fun onCleared() {
		(disposables.value as CompositeDisposable).dispose()
	}
	
	fun getDisposables() : CompositeDisposable {
		return this.disposables.value as CompositeDisposable
	}
	
	fun createRequest(onSuccess: Function1<Any, Unit>, resultClass: Class<*>, onFailure: Function1<Any, Unit>?, context: Context) : ResponseHandler {
		return ResponseHandler(onSuccess, resultClass, onFailure, this, context)
	}
	
	/**
	 * Results are observed on the main thread; UserDataHandler updates the stored login state and
	 * then calls callback with true.
	 */
	fun loadUserData(skipSync: Boolean = false, trackAnalytics: Boolean = false, callback: Function1<Any, Unit>? = null) {
		getDisposables()
				.add(RetrofitClient.getInstance()
						.createUserDataObservable()
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(
								ConsumerAdapter(
										UserDataHandler(skipSync, trackAnalytics, callback),
										10
								),
								SourceObserver(4),
								Functions.EMPTY_ACTION
						)
				)
	}
	
	/**
	 * This chain has no observeOn, so its handlers run on the thread the observable emits on.
	 * Success passes through a ResponseHandler built by createRequest and errors through
	 * MultiActionHandler; both share onFailure, which clears liveData.
	 */
	fun loadIntro(context: Context) {
		val onFailure = IntroResultHandler(this, 1)
		val disposableGroup = this.getDisposables()
		val observable = RetrofitClient.getInstance()
				.createIntroObservable()
		val request = createRequest(
				IntroResultHandler(this, 0),
				Intro::class.java,
				onFailure,
				context
		)
		val onNext = ConsumerAdapter(
				request,
				11
		)
		val errorHandler = MultiActionHandler(
				Intro::class.java,
				onFailure,
				this,
				context
		)
		disposableGroup.add(
				observable.subscribe(
						onNext,
						ConsumerAdapter(
								errorHandler,
								12
						),
						Functions.EMPTY_ACTION
				)
		)
	}
	
	/**
	 * Success goes to EasyLoginHandler and errors to ForwardingCallback, and both are given the
	 * same callback.
	 */
	fun registerEasyLogin(easy: String, callback: (Any?) -> Any?) {
		val disposableGroup = this.getDisposables()
		val observable = RetrofitClient.getInstance()
				.createRegisterEasyLoginObservable(easy)
				.observeOn(AndroidSchedulers.mainThread())
		val easyLoginHandler = EasyLoginHandler(easy, callback, 1)
		val onNext = ConsumerAdapter(
				easyLoginHandler,
				7
		)
		val forwarding = ForwardingCallback(callback, 1)
		disposableGroup.add(
				observable.subscribe(
						onNext,
						ConsumerAdapter(
								forwarding,
								8
						),
						Functions.EMPTY_ACTION
				)
		)
	}
}
