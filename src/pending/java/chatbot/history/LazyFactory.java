/*
 * Builds objects on demand: invoke switches on kind and casts factory to the type that case
 * expects. It returns a list adapter wired to view-model or fragment callbacks, a coin photo DAO,
 * a type classifier, serializer descriptors, or a launch banner config read from remote config.
 * Kind and factory must agree, or the cast fails with a ClassCastException. Each invoke builds
 * anew; nothing is cached here.
 */
package chatbot.history;

import kotlin.reflect.KType;

import app.coin.database.CoinPhotoDao_Impl;

import app.config.LaunchBannerConfig;

import account.settings.AccountFragment;
import account.settings.SettingsAdapter;
import account.settings.SettingsItemClickFunction;

import app.auth3.RemoteConfigRepositoryImpl;

import app.click.ExploreSuggestionsAdapter;

import app.home.HomeTabViewModel;

import history.HistoryAdapter;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.Platform_commonKt;

import coin.identifier.app.view.fragment.main.home.ExploreSuggestionClickFunction;
import coin.identifier.app.view.fragment.main.home.HomeTabFragment;
import coin.identifier.app.view.fragment.main.home.ReadMoreFunction;
import coin.identifier.core.database.CoinDatabase_Impl;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.KProperty;

public final class LazyFactory implements Function0 {
     public final int kind;
     /**
      * Typed Object because its real type depends on kind: a fragment, a database, a list of
      * KType, a serial descriptor or a config repository.
      */
     public final Object factory;

     public LazyFactory(Object factory, int kind) {
          this.kind = kind;
          this.factory = factory;
     }

     @Override
     public final Object invoke() {
          // Any kind outside 0 to 5, including negatives, falls to the default branch and builds a
          // LaunchBannerConfig.
          switch(this.kind) {
               case 0:
                    KProperty[] properties = ChatBotHistoryFragment.$$delegatedProperties;
                    ChatBotHistoryFragment historyFragment = (ChatBotHistoryFragment)this.factory;
                    ChatBotHistoryViewModel historyViewModel = historyFragment.getViewModel();
                    // The click callback refers to the view model's onHistoryItemClicked; the
                    // leading 1 matches the single parameter in the signature text.
                    HistoryItemClickFunction historyItemClick = new HistoryItemClickFunction(1, historyViewModel, ChatBotHistoryViewModel.class, "onHistoryItemClicked", "onHistoryItemClicked(Lcoin/identifier/features/chatbot/ui/history/model/HistoryItemUi;)V", 0);
                    HistoryAdapter historyAdapter = new HistoryAdapter(historyItemClick);
                    return historyAdapter;
               case 1:
                    CoinDatabase_Impl database = (CoinDatabase_Impl)this.factory;
                    // Each call wraps the given database in a new DAO rather than reusing one.
                    return new CoinPhotoDao_Impl(database);
               case 2:
                    properties = AccountFragment.$$delegatedProperties;
                    AccountFragment accountFragment = (AccountFragment)this.factory;
                    // Here the fragment itself, not a view model, receives clicks, and the leading
                    // 2 matches onItemClicked's two parameters.
                    SettingsItemClickFunction settingsItemClick = new SettingsItemClickFunction(2, accountFragment, AccountFragment.class, "onItemClicked", "onItemClicked(Landroid/view/View;Lcoin/identifier/features/account/ui/SettingsItemUi;)V", 0);
                    return new SettingsAdapter(settingsItemClick);
               case 3:
                    properties = HomeTabFragment.$$delegatedProperties;
                    HomeTabFragment homeFragment = (HomeTabFragment)this.factory;
                    HomeTabViewModel homeViewModel = homeFragment.getViewModel();
                    ExploreSuggestionClickFunction exploreClick = new ExploreSuggestionClickFunction(1, homeViewModel, HomeTabViewModel.class, "onExploreSuggestionItemClicked", "onExploreSuggestionItemClicked(Lcoin/identifier/features/explore/ui/model/ExploreContentUi$DailyInsight;)V", 0);
                    // The view model is fetched again for the read-more callback, which takes no
                    // parameters, matching the leading 0.
                    HomeTabViewModel readMoreViewModel = homeFragment.getViewModel();
                    ReadMoreFunction readMoreClick = new ReadMoreFunction(0, readMoreViewModel, HomeTabViewModel.class, "onReadMoreSuggestionsClicked", "onReadMoreSuggestionsClicked()V", 0);
                    ExploreSuggestionsAdapter suggestionsAdapter = new ExploreSuggestionsAdapter(exploreClick, readMoreClick);
                    return suggestionsAdapter;
               case 4:
                    List typeList = (List)this.factory;
                    // Only the first type is used; an empty list makes get(0) throw
                    // IndexOutOfBoundsException, and a non-KType element throws
                    // ClassCastException.
                    return ((KType)typeList.get(0)).getClassifier();
               case 5:
                    ArrayList items;
                    PluginGeneratedSerialDescriptor source = (PluginGeneratedSerialDescriptor)this.factory;
                    // items holds the type parameter serializers' descriptors when source.generatedSerializer is set, otherwise null, and compactArray
                    // receives either.
                    if (source.generatedSerializer != null) {
                         KSerializer[] typeSerializers = source.generatedSerializer.typeParametersSerializers();
                         // Sized to the serializer count, so a generic type with two parameters
                         // yields a two-element list of descriptors.
                         items = new ArrayList(typeSerializers.length);
                         for (KSerializer typeSerializer : typeSerializers) {
                              items.add(typeSerializer.getDescriptor());
                         }
                    } else {
                         items = null;
                    }

                    return Platform_commonKt.compactArray(items);
               default:
                    RemoteConfigRepositoryImpl repo = (RemoteConfigRepositoryImpl)this.factory;
                    String schedId;
                    Object specialOfferBannerConfig;
                    // Five values are read from remote config by fixed keys and passed to
                    // LaunchBannerConfig in the order read.
                    boolean isSpecialOfferEnabled = repo.remoteConfig.getBoolean("and_special_offer_prod");
                    schedId = "and_launch_offer_prod";
                    boolean isLaunchOfferEn = repo.remoteConfig.getBoolean(schedId);

                    schedId = "and_launch_offer_count_prod";
                    // The remote value must fit in int range: the cast keeps only the low 32 bits,
                    // so 4294967297 becomes 1; the frequency below is narrowed the same way.
                    int offerScheduleCountV = (int)repo.remoteConfig.getLong(schedId);
                    String frequencyKey = "and_launch_offer_frequency_prod";
                    int offerScheduleFrequencyV = (int)repo.remoteConfig.getLong(frequencyKey);
                    String delayKey = "and_launch_offer_delay_prod";
                    // The delay keeps its full long value, unlike the two int settings.
                    long startDelayMs = repo.remoteConfig.getLong(delayKey);
                    specialOfferBannerConfig = new LaunchBannerConfig(
                         isSpecialOfferEnabled,
                         isLaunchOfferEn,
                         offerScheduleCountV,
                         offerScheduleFrequencyV,
                         startDelayMs
                         );

                    return specialOfferBannerConfig;
          }
     }
}
