/*
 * Adds to BasePresenter a replaceable composite in which subclasses hold subscriptions.
 */
package app.mvp

import rx.subscriptions.CompositeSubscription

abstract class SubscribingPresenter<T : BaseView> : BasePresenter<T>() {
    protected var subscriptions = CompositeSubscription()
}
