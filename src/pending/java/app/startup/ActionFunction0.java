/*
 * Packs several unrelated no-argument actions into one Function0, and the selector given at
 * construction decides which cast of target runs. Cases 0 and 2 build and return objects (a
 * TalriFenDaoImpl, a CollectionsAdapter), while the other cases act on target and return Unit.
 */
package app.startup;

import kotlin.reflect.KProperty;

import app.camera3.BaseCameraFragment;

import app.coin.database.TalriFenDaoImpl;

import app.coins.collections.ActionFunction;

import app.coins.collections.MyCoinsCollectionsTabFragment;

import collections.ui.CollectionsAdapter;

import coin.identifier.core.database.CoinDatabase_Impl;

import coin.identifier.features.coin_info.ui.CoinInfoFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ActionFunction0 implements Function0 {
    public final int selector;
    public final Object target;

    /**
     * Argument order is target, then selector. A target of the wrong type for its selector fails
     * with ClassCastException only when invoke runs.
     */
    public ActionFunction0(Object obj, int i) {
        this.selector = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        Object obj = this.target;
        switch (this.selector) {
            case 0:
                return new TalriFenDaoImpl((CoinDatabase_Impl) obj);
            case 1: {
                KProperty<Object>[] kPropertyArr = CoinInfoFragment.delegatedProperties;
                ((CoinInfoFragment) obj).getViewModel().handleAction();
                return Unit.INSTANCE;
            }
            case 2: {
                KProperty<Object>[] kPropertyArr = MyCoinsCollectionsTabFragment.delegatedProperties;
                // The adapter gets its own ActionFunction, with selector 0, wrapped around the
                // same fragment.
                return new CollectionsAdapter(new ActionFunction((MyCoinsCollectionsTabFragment) obj, 0));
            }
            case 3:
                ((BaseCameraFragment) obj).getPermissionLauncher().launch("android.permission.CAMERA");
                return Unit.INSTANCE;
            default:
                ((androidx.room.InvalidationTracker) obj).getClass();
                return Unit.INSTANCE;
        }
    }
}
