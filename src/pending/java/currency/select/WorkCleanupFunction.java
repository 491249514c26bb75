/*
 * Selects one of five parameterless actions by functionId, with captured holding the object that
 * action works on. Id 0 builds a currency list adapter wired to a SelectCurrencyFragment's view
 * model. Id 1 builds an OfficialSetRepository over a CoinDatabase_Impl. Id 2 cancels the pending
 * jobs of a WorkManagerImpl and schedules its work again. Id 3 returns an iterator over a List,
 * and any other id calls a Callable. Every Throwable thrown by an action leaves invoke unchanged.
 */
package currency.select;

import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.Schedulers;

import androidx.work.impl.background.systemjob.JobSchedulerExtKt;
import androidx.work.impl.background.systemjob.SystemJobScheduler;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.os.Build;

import androidx.work.impl.WorkDatabase;

import coin.identifier.core.database.CoinDatabase_Impl;

import adapter.CurrencyListAdapter;

import dao.OfficialSetRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.reflect.KProperty;

/**
 * Runs one of several actions chosen by functionId. captured must have the matching type: id 2
 * needs a WorkManagerImpl, id 3 a List, and other ids a Callable.
 */
public final class WorkCleanupFunction implements Function0 {
    public final int functionId;
    public final Object captured;

    public WorkCleanupFunction(Object obj, int i) {
        this.functionId = i;
        this.captured = obj;
    }

    private Object createCurrencyListAdapter() {
        KProperty[] kPropertyArr = SelectCurrencyFragment.$$delegatedProperties;
        // Clicks on currency items call onCurrencyItemClicked on the fragment's view model.
        return new CurrencyListAdapter(new SelectCurrencyFragment.SelectedItemHandler(1, ((SelectCurrencyFragment) this.captured).getViewModel(), SelectCurrencyViewModel.class, "onCurrencyItemClicked", "onCurrencyItemClicked(Lcoin/identifier/features/currency/ui/SelectCurrencyUi$Item;)V", 0));
    }

    private Object createTalriFenRepository() {
        return new OfficialSetRepository((CoinDatabase_Impl) this.captured);
    }

    private Object rescheduleWork() {
        WorkManagerImpl workManager = (WorkManagerImpl) this.captured;
        // A null captured throws NullPointerException here, before any job is touched.
        workManager.getClass();
        int i = Build.VERSION.SDK_INT;
        String str = SystemJobScheduler.TAG;
        Context context = workManager.getApplicationContext();
        // On API level 34 and above, everything reachable through getWmJobScheduler(context) is cancelled
        // before the JobScheduler pass.
        if (i >= 34) {
            JobSchedulerExtKt.getWmJobScheduler(context).cancelAll();
        }
        // Looks up the platform JobScheduler service by its name string.
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService("jobscheduler");
        ArrayList arrayListE = SystemJobScheduler.getPendingJobs(context, jobScheduler);
        // getPendingJobs may return null, and null is treated like an empty list, so nothing is
        // cancelled.
        if (arrayListE != null && !arrayListE.isEmpty()) {
            for (JobInfo jobInfo : (ArrayList<JobInfo>) arrayListE) {
                // One cancel call per pending job, by that job's id.
                SystemJobScheduler.cancelJobById(jobScheduler, jobInfo.getId());
            }
        }
        // The database and Schedulers.schedule steps run only after all jobs have been cancelled.
        WorkDatabase workDatabase = workManager.getWorkDatabase();
        // Resets the recorded scheduling state of work specs, so the next step treats them as not
        // yet scheduled.
        workDatabase.workSpecDao().resetScheduledState();
        // Hands the work back to the configured schedulers, using the WorkManager configuration
        // and this database.
        Schedulers.schedule(workManager.getConfiguration(), workDatabase, workManager.getSchedulers());
        return Unit.INSTANCE;
    }

    private Object iterateList() {
        // Each invoke returns a new iterator; nothing in the list is read ahead of time.
        return ((List) this.captured).iterator();
    }

    private Object callCallable() throws Exception {
        return ((Callable) this.captured).call();
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        try {
            switch (this.functionId) {
                case 0:
                    return createCurrencyListAdapter();
                case 1:
                    return createTalriFenRepository();
                case 2:
                    return rescheduleWork();
                case 3:
                    return iterateList();
                default:
                    return callCallable();
            }
        } catch (Throwable throwable) {
            // The outer throw is never reached because rethrow always throws. It only lets the
            // catch block end without returning a value.
            throw rethrow(throwable);
        }
    }

    // Rethrows checked exceptions from Callable.call() without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original Throwable is thrown with its own
        // type and stack trace.
        throw (T) thrown;
    }
}
