/*
 * A Runnable that bundles five tasks behind one type, chosen by kind, each casting the untyped
 * target to the type it needs. The tasks are fading in the subscription view pager, cancelling a
 * ScheduledFuture, running an f_2 task for a Context on a new executor, calling AFa1tSDK.g on an
 * AFc1dSDK, and asking FirebaseInstallations to register or refresh. A target that does not match
 * its kind fails with ClassCastException only when run executes.
 */
package app.subscription.ui;

import kotlin.reflect.KProperty;

import android.content.Context;

import com.appsflyer.internal.AFa1tSDK;
import com.appsflyer.internal.AFc1dSDK;
import com.google.firebase.installations.FirebaseInstallations;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import K.f_2;

public final class TaskRunnable implements Runnable {

    public final Object target;

    // Selects which of the bundled tasks runs.
    public final int kind;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                KProperty<Object>[] properties = DynamicSubscriptionFragment.$$delegatedProperties;
                ((DynamicSubscriptionFragment) this.target).fadeInViewPager();
                return;
            // cancel(true) also interrupts the future's task if it is already running.
            case 1:
                ((ScheduledFuture) this.target).cancel(true);
                return;
            case 2:
                // Builds a new executor on every run, with zero core threads, at most one thread
                // and an unbounded queue. Because keep-alive is zero, its single worker ends as
                // soon as the queue is empty.
                new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue()).execute(new f_2((Context) this.target, 2));
                return;
            case 3:
                AFa1tSDK.g((AFc1dSDK) this.target);
                return;
            // Any kind above 3 treats target as FirebaseInstallations and calls
            // doRegistrationOrRefresh with false.
            default:
                ((FirebaseInstallations) this.target).doRegistrationOrRefresh(false);
                return;
        }
    }

    public TaskRunnable(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }
}
