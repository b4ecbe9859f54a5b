/*
 * Adds a possibly null Subscription to a CompositeSubscription and skips null.
 */
package app.resources2

import rx.Subscription
import rx.subscriptions.CompositeSubscription

fun CompositeSubscription.addIfNotNull(subscription: Subscription?){
    if(subscription!=null){
      add(subscription)
    }
}
