/*
 * Zero-argument factory that switches on a kind fixed at construction: kinds 0 and 1 give Koin
 * parameter holders, 2 to 5 give serializers for an enum or for lists, and every other kind gives
 * a new SecureRandom.
 */
package app.coininfo.ui;

import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.EnumsKt;
import kotlinx.serialization.internal.StringSerializer;

import app.coin.response.ChatChoiceStreamResponse;

import coin.identifier.core.api.model.response.ShortCoinInfoWikiResponse;
import coin.identifier.core.navigation.route.search.SearchCoinSource;
import coin.identifier.core.navigation.route.subscription.SubscriptionSource;

import java.security.SecureRandom;

import kotlin.jvm.functions.Function0;

public final class LazyProvidersFactory implements Function0 {

    public final int kind;

    public LazyProvidersFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {

            case 0: {
                // Wraps the source value so that a Koin lookup receives it as its injection
                // parameter.
                return org.koin.core.parameter.ParametersHolderKt.parametersOf(SubscriptionSource.COIN_INFO);
            }
            case 1: {

                return org.koin.core.parameter.ParametersHolderKt.parametersOf(Boolean.FALSE);
            }
            case 2: {
                return EnumsKt.createSimpleEnumSerializer("coin.identifier.core.navigation.route.search.SearchCoinSource", SearchCoinSource.values());
            }

            case 3: {
                // Kinds 3 to 5 each build a new list serializer around an element serializer, so
                // values are encoded as lists of that element type.
                return new ArrayListSerializer<>(StringSerializer.INSTANCE);
            }

            case 4: {
                return new ArrayListSerializer<>(ChatChoiceStreamResponse.Companion.serializer());
            }

            case 5: {
                return new ArrayListSerializer<>(ShortCoinInfoWikiResponse.Serializer.INSTANCE);
            }

            // Kind 6, kind -1 and any other unmatched value all reach this branch and get a fresh
            // SecureRandom on each call.
            default: {

                return new SecureRandom();
            }
        }
    }
}
