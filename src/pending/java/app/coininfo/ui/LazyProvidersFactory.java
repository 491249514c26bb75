package app.coininfo.ui;

import Vf.J_2;
import Vf.P0_2;

import app.coin.response.ChatChoiceStreamResponse;

import coin.identifier.core.api.model.response.ShortCoinInfoWikiResponse;
import coin.identifier.core.navigation.route.search.SearchCoinSource;
import coin.identifier.core.navigation.route.subscription.SubscriptionSource;

import java.security.SecureRandom;

import kotlin.jvm.functions.Function0;

/**
 * One factory for several lazily built values. kind picks the value, so each instance always
 * yields the same sort of object.
 */
public final class LazyProvidersFactory implements Function0 {

    public final int kind;

    public LazyProvidersFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {

            case 0: {
                return Bg.b_2.a(SubscriptionSource.COIN_INFO);
            }
            case 1: {

                return Bg.b_2.a(Boolean.FALSE);
            }
            case 2: {
                return J_2.b("coin.identifier.core.navigation.route.search.SearchCoinSource", SearchCoinSource.values());
            }

            case 3: {
                return new Vf.f_2<>(P0_2.a);
            }

            case 4: {
                return new Vf.f_2<>(ChatChoiceStreamResponse.ChatChoiceStreamResponseSerializer.INSTANCE);
            }

            case 5: {
                return new Vf.f_2<>(ShortCoinInfoWikiResponse.Serializer.INSTANCE);
            }

            // Every kind from 6 up returns a new SecureRandom on each call, not a shared instance.
            default: {

                return new SecureRandom();
            }
        }
    }
}
