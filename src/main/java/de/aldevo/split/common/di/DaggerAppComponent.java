/*
 * Builds and holds the app's dependency graph with Dagger and hands its objects to Android
 * screens, view models and the HTTP interceptor. Builder collects four modules and checks them,
 * then initialize() wraps each module factory in a DoubleCheck provider. Providers are chained in
 * dependency order: the database provider feeds three DAO providers, and the API service, DAO and
 * NetworkUtils providers feed the repository providers. Nothing is created until some inject
 * method calls get() on a provider, so the objects appear lazily. After that first call, each
 * provider keeps returning the same object for the life of this component.
 */
package de.aldevo.split.common.di;

import android.content.SharedPreferences;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import de.aldevo.split.MainActivity;
import de.aldevo.split.MainActivity_MembersInjector;
import de.aldevo.split.SplashScreenActivity;
import de.aldevo.split.SplashScreenActivity_MembersInjector;
import de.aldevo.split.common.datasource.SplitCMSDatabase;
import de.aldevo.split.common.utils.HttpAccessTokenInterceptor;
import de.aldevo.split.common.utils.HttpAccessTokenInterceptor_MembersInjector;
import de.aldevo.split.common.utils.NetworkUtils;
import de.aldevo.split.core.datasource.api.CoreApiService;
import de.aldevo.split.core.datasource.api.OAuth2ApiService;
import de.aldevo.split.core.datasource.db.CoreStructureDao;
import de.aldevo.split.core.datasource.repository.CoreStructureRepository;
import de.aldevo.split.core.datasource.repository.OAuth2Repository;
import de.aldevo.split.core.ui.instance_selection.InstanceSelectionActivity;
import de.aldevo.split.core.ui.instance_selection.InstanceSelectionActivity_MembersInjector;
import de.aldevo.split.core.ui.intro.IntroActivity;
import de.aldevo.split.core.ui.intro.IntroActivity_MembersInjector;
import de.aldevo.split.core.ui.intro.LearnIntroPagerFragment;
import de.aldevo.split.core.ui.intro.LearnIntroPagerFragment_MembersInjector;
import de.aldevo.split.core.ui.intro.fragments.IntroFragment;
import de.aldevo.split.core.ui.intro.fragments.IntroFragment_MembersInjector;
import de.aldevo.split.core.ui.module_selection.ModuleFragment;
import de.aldevo.split.core.ui.module_selection.ModuleFragment_MembersInjector;
import de.aldevo.split.core.ui.module_selection.ModuleSelectionActivity;
import de.aldevo.split.core.ui.module_selection.ModuleSelectionActivity_MembersInjector;
import de.aldevo.split.core.viewmodel.CoreStructureViewModel;
import de.aldevo.split.core.viewmodel.CoreStructureViewModel_MembersInjector;
import de.aldevo.split.modules.faq.datasource.api.FAQApiService;
import de.aldevo.split.modules.faq.datasource.db.FAQDao;
import de.aldevo.split.modules.faq.datasource.repository.FAQRepository;
import de.aldevo.split.modules.faq.ui.article_detail.ArticleDetailActivity;
import de.aldevo.split.modules.faq.ui.article_detail.ArticleDetailActivity_MembersInjector;
import de.aldevo.split.modules.faq.ui.profile.AboutActivity;
import de.aldevo.split.modules.faq.ui.profile.AboutActivity_MembersInjector;
import de.aldevo.split.modules.faq.ui.profile.ProfileFragment;
import de.aldevo.split.modules.faq.ui.profile.ProfileFragment_MembersInjector;
import de.aldevo.split.modules.faq.ui.search.datasource.api.SearchApiService;
import de.aldevo.split.modules.faq.ui.search.datasource.repository.SearchRepository;
import de.aldevo.split.modules.faq.ui.search.ui.SearchFragment;
import de.aldevo.split.modules.faq.ui.search.ui.SearchFragment_MembersInjector;
import de.aldevo.split.modules.faq.ui.search.ui.SearchTagActivity;
import de.aldevo.split.modules.faq.ui.search.ui.SearchTagActivity_MembersInjector;
import de.aldevo.split.modules.faq.ui.search.viewmodels.SearchViewModel;
import de.aldevo.split.modules.faq.ui.search.viewmodels.SearchViewModel_MembersInjector;
import de.aldevo.split.modules.faq.ui.topic.ArticleFragment;
import de.aldevo.split.modules.faq.ui.topic.ArticleFragment_MembersInjector;
import de.aldevo.split.modules.faq.ui.topic.SubTopicActivity;
import de.aldevo.split.modules.faq.ui.topic.SubTopicActivity_MembersInjector;
import de.aldevo.split.modules.faq.ui.topic.SubTopicFragment;
import de.aldevo.split.modules.faq.ui.topic.SubTopicFragment_MembersInjector;
import de.aldevo.split.modules.faq.ui.topic.TopicFragment;
import de.aldevo.split.modules.faq.ui.topic.TopicFragment_MembersInjector;
import de.aldevo.split.modules.faq.ui.tutorial.TutorialActivity;
import de.aldevo.split.modules.faq.ui.tutorial.TutorialActivity_MembersInjector;
import de.aldevo.split.modules.faq.viewmodels.FAQViewModel;
import de.aldevo.split.modules.faq.viewmodels.FAQViewModel_MembersInjector;
import de.aldevo.split.modules.learning.datasource.api.LearningApiService;
import de.aldevo.split.modules.learning.datasource.db.LearningDao;
import de.aldevo.split.modules.learning.datasource.repository.LearningRepository;
import de.aldevo.split.modules.learning.ui.articles.learning_article_detail.LearnArticleDetailActivity;
import de.aldevo.split.modules.learning.ui.articles.learning_article_detail.LearnArticleDetailActivity_MembersInjector;
import de.aldevo.split.modules.learning.ui.intro.LearnIntroActivity;
import de.aldevo.split.modules.learning.ui.intro.LearnIntroActivity_MembersInjector;
import de.aldevo.split.modules.learning.ui.lessons.LessonsFragment;
import de.aldevo.split.modules.learning.ui.lessons.LessonsFragment_MembersInjector;
import de.aldevo.split.modules.learning.ui.lessons.SubLessonActivity;
import de.aldevo.split.modules.learning.ui.lessons.SubLessonActivity_MembersInjector;
import de.aldevo.split.modules.learning.ui.lessons.exam.CardTestActivity;
import de.aldevo.split.modules.learning.ui.lessons.exam.CardTestActivity_MembersInjector;
import de.aldevo.split.modules.learning.ui.profile.AvatarSelectActivity;
import de.aldevo.split.modules.learning.ui.profile.AvatarSelectActivity_MembersInjector;
import de.aldevo.split.modules.learning.ui.profile.AvatarSelectFragment;
import de.aldevo.split.modules.learning.ui.profile.AvatarSelectFragment_MembersInjector;
import de.aldevo.split.modules.learning.ui.profile.LearningProfileActivity;
import de.aldevo.split.modules.learning.ui.profile.LearningProfileActivity_MembersInjector;
import de.aldevo.split.modules.learning.ui.reward.RewardCutSceneActivity;
import de.aldevo.split.modules.learning.ui.reward.RewardCutSceneActivity_MembersInjector;
import de.aldevo.split.modules.learning.ui.reward.cut_scene.RewardActivity;
import de.aldevo.split.modules.learning.ui.reward.cut_scene.RewardActivity_MembersInjector;
import de.aldevo.split.modules.learning.ui.reward.cut_scene.RewardCutSceneViewPagerFragment;
import de.aldevo.split.modules.learning.ui.reward.cut_scene.RewardCutSceneViewPagerFragment_MembersInjector;
import de.aldevo.split.modules.learning.viewmodels.LearningViewModel;
import de.aldevo.split.modules.learning.viewmodels.LearningViewModel_MembersInjector;

import javax.inject.Provider;

/**
 * One instance owns one set of cached objects, because each DoubleCheck provider caches per
 * component; building a second component creates a second SharedPreferences handle, database and
 * set of repositories.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Used by every activity and fragment injector, by the CoreStructureViewModel injector and by
   * the interceptor injector. All of them therefore get the same SharedPreferences object.
   */
  private Provider<SharedPreferences> provideSharedPreferencesProvider;

  private Provider<CoreApiService> provideCoreStrutureApiServiceProvider;

  /**
   * Shared by the instances, FAQ and learning DAO providers, so all three DAOs come from whichever
   * database object this provider first returns.
   */
  private Provider<SplitCMSDatabase> provideSplitCMSDatabaseProvider;

  private Provider<CoreStructureDao> provideInstancesDaoProvider;

  /**
   * Passed into the core structure, FAQ and learning repository providers, so these three
   * repositories share one NetworkUtils object.
   */
  private Provider<NetworkUtils> provideNetworkUtilsProvider;

  /**
   * Depends on the core API service, instances DAO and NetworkUtils providers; the first get()
   * here may create all of them plus the database.
   */
  private Provider<CoreStructureRepository> provideCoreStructureRepositoryProvider;

  private Provider<OAuth2ApiService> provideOauth2ApiServiceProvider;

  /**
   * Built only from the OAuth2 API service provider; it has no DAO or NetworkUtils input.
   */
  private Provider<OAuth2Repository> provideOAuth2RepositoryProvider;

  private Provider<FAQApiService> provideFAQApiServiceProvider;

  private Provider<FAQDao> provideFAQDaoProvider;

  private Provider<FAQRepository> provideFAQRepositoryProvider;

  private Provider<SearchApiService> provideSearchApiServiceProvider;

  /**
   * Receives only the search API service provider, unlike the FAQ and learning repositories, which
   * also get a DAO and NetworkUtils.
   */
  private Provider<SearchRepository> provideSearchRepositoryProvider;

  private Provider<LearningApiService> provideLearningApiServiceProvider;

  private Provider<LearningDao> provideLearningDaoProvider;

  private Provider<LearningRepository> provideLearningRepositoryProvider;

  /**
   * Private, so Builder.build() is the only way in, and only after build() has filled or rejected
   * the missing modules.
   */
  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Entry point. A typical chain is builder().appModule(a).dBModule(d).build(), with the other two
   * modules defaulted.
   */
  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // DoubleCheck.provider runs the wrapped factory at most once per component. The first get()
    // stores the result under double-checked locking, and later calls, from any thread, return
    // that stored object.
    this.provideSharedPreferencesProvider = DoubleCheck.provider(
        AppModule_ProvideSharedPreferencesFactory.create(builder.appModule));
    this.provideCoreStrutureApiServiceProvider = DoubleCheck.provider(
        ApiModule_ProvideCoreStrutureApiServiceFactory.create(builder.apiModule));
    this.provideSplitCMSDatabaseProvider = DoubleCheck.provider(
        DBModule_ProvideSplitCMSDatabaseFactory.create(builder.dBModule));
    // Takes the database provider rather than a database, so opening the database is deferred
    // until a DAO is first needed.
    this.provideInstancesDaoProvider = DoubleCheck.provider(DBModule_ProvideInstancesDaoFactory
        .create(builder.dBModule, provideSplitCMSDatabaseProvider));
    this.provideNetworkUtilsProvider = DoubleCheck.provider(
        AppModule_ProvideNetworkUtilsFactory.create(builder.appModule));
    // Receives providers, not instances, so it resolves the API service, DAO and NetworkUtils only
    // when the repository itself is first requested. Because all inputs are cached, repeated
    // requests never rebuild any of them.
    this.provideCoreStructureRepositoryProvider =
        DoubleCheck.provider(
            RepositoryModule_ProvideCoreStructureRepositoryFactory.create(
                builder.repositoryModule,
                provideCoreStrutureApiServiceProvider,
                provideInstancesDaoProvider,
                provideNetworkUtilsProvider));
    // Created from the same ApiModule instance as the core, FAQ, search and learning API services.
    this.provideOauth2ApiServiceProvider = DoubleCheck.provider(
        ApiModule_ProvideOauth2ApiServiceFactory.create(builder.apiModule));
    this.provideOAuth2RepositoryProvider = DoubleCheck.provider(
        RepositoryModule_ProvideOAuth2RepositoryFactory.create(builder.repositoryModule,
            provideOauth2ApiServiceProvider));
    this.provideFAQApiServiceProvider = DoubleCheck.provider(
        ApiModule_ProvideFAQApiServiceFactory.create(builder.apiModule));
    // Second consumer of the shared database provider; if the core DAO already opened the
    // database, this reuses it.
    this.provideFAQDaoProvider = DoubleCheck.provider(
        DBModule_ProvideFAQDaoFactory.create(builder.dBModule, provideSplitCMSDatabaseProvider));
    // Mirrors the core structure repository wiring, with the FAQ API service and FAQ DAO plus the
    // shared NetworkUtils.
    this.provideFAQRepositoryProvider = DoubleCheck.provider(
        RepositoryModule_ProvideFAQRepositoryFactory.create(
            builder.repositoryModule,
            provideFAQApiServiceProvider,
            provideFAQDaoProvider,
            provideNetworkUtilsProvider));
    this.provideSearchApiServiceProvider = DoubleCheck.provider(
        ApiModule_ProvideSearchApiServiceFactory.create(builder.apiModule));
    this.provideSearchRepositoryProvider = DoubleCheck.provider(
        RepositoryModule_ProvideSearchRepositoryFactory.create(builder.repositoryModule,
            provideSearchApiServiceProvider));
    // Learning wiring follows the same pattern as FAQ: API service, DAO from the shared database,
    // then a repository combining both with NetworkUtils.
    this.provideLearningApiServiceProvider = DoubleCheck.provider(
        ApiModule_ProvideLearningApiServiceFactory.create(builder.apiModule));
    this.provideLearningDaoProvider = DoubleCheck.provider(
        DBModule_ProvideLearningDaoFactory.create(builder.dBModule, provideSplitCMSDatabaseProvider));
    // Last assignment in initialize(); it depends on three fields set above, so it must stay after
    // them.
    this.provideLearningRepositoryProvider =
        DoubleCheck.provider(
            RepositoryModule_ProvideLearningRepositoryFactory.create(
                builder.repositoryModule,
                provideLearningApiServiceProvider,
                provideLearningDaoProvider,
                provideNetworkUtilsProvider));
  }

  /**
   * Each public inject overload only forwards to a private injector of the same type. Java chooses
   * the overload from the argument's compile-time type, so a caller must pass the exact declared
   * class to get that screen's fields filled.
   */
  @Override
  public void inject(SplashScreenActivity activity) {
    injectSplashScreenActivity(activity);
  }

  @Override
  public void inject(IntroActivity activity) {
    injectIntroActivity(activity);
  }

  @Override
  public void inject(InstanceSelectionActivity activity) {
    injectInstanceSelectionActivity(activity);
  }

  @Override
  public void inject(ModuleSelectionActivity activity) {
    injectModuleSelectionActivity(activity);
  }

  @Override
  public void inject(MainActivity activity) {
    injectMainActivity(activity);
  }

  @Override
  public void inject(ArticleDetailActivity activity) {
    injectArticleDetailActivity(activity);
  }

  @Override
  public void inject(TutorialActivity activity) {
    injectTutorialActivity(activity);
  }

  @Override
  public void inject(SubTopicActivity activity) {
    injectSubTopicActivity(activity);
  }

  @Override
  public void inject(SearchTagActivity activity) {
    injectSearchTagActivity(activity);
  }

  @Override
  public void inject(SubLessonActivity activity) {
    injectSubLessonActivity(activity);
  }

  @Override
  public void inject(LearnArticleDetailActivity activity) {
    injectLearnArticleDetailActivity(activity);
  }

  @Override
  public void inject(AvatarSelectActivity activity) {
    injectAvatarSelectActivity(activity);
  }

  @Override
  public void inject(LearningProfileActivity activity) {
    injectLearningProfileActivity(activity);
  }

  @Override
  public void inject(CardTestActivity activity) {
    injectCardTestActivity(activity);
  }

  @Override
  public void inject(RewardActivity activity) {
    injectRewardActivity(activity);
  }

  @Override
  public void inject(LearnIntroActivity activity) {
    injectLearnIntroActivity(activity);
  }

  @Override
  public void inject(RewardCutSceneActivity activity) {
    injectRewardCutSceneActivity(activity);
  }

  @Override
  public void inject(AboutActivity activity) {
    injectAboutActivity(activity);
  }

  /**
   * Fragment overloads work like the activity ones. Every fragment receives only the shared
   * SharedPreferences.
   */
  @Override
  public void inject(SearchFragment fragment) {
    injectSearchFragment(fragment);
  }

  @Override
  public void inject(ModuleFragment fragment) {
    injectModuleFragment(fragment);
  }

  @Override
  public void inject(TopicFragment fragment) {
    injectTopicFragment(fragment);
  }

  @Override
  public void inject(SubTopicFragment fragment) {
    injectSubTopicFragment(fragment);
  }

  @Override
  public void inject(LessonsFragment fragment) {
    injectLessonsFragment(fragment);
  }

  @Override
  public void inject(ProfileFragment fragment) {
    injectProfileFragment(fragment);
  }

  @Override
  public void inject(AvatarSelectFragment fragment) {
    injectAvatarSelectFragment(fragment);
  }

  @Override
  public void inject(LearnIntroPagerFragment fragment) {
    injectLearnIntroPagerFragment(fragment);
  }

  @Override
  public void inject(IntroFragment fragment) {
    injectIntroFragment(fragment);
  }

  @Override
  public void inject(ArticleFragment fragment) {
    injectArticleFragment(fragment);
  }

  @Override
  public void inject(RewardCutSceneViewPagerFragment fragment) {
    injectRewardCutSceneViewPagerFragment(fragment);
  }

  /**
   * View model overloads differ from screens: most of them receive a repository instead of
   * SharedPreferences, which triggers that repository's lazy creation chain.
   */
  @Override
  public void inject(CoreStructureViewModel model) {
    injectCoreStructureViewModel(model);
  }

  @Override
  public void inject(FAQViewModel model) {
    injectFAQViewModel(model);
  }

  @Override
  public void inject(SearchViewModel model) {
    injectSearchViewModel(model);
  }

  @Override
  public void inject(LearningViewModel model) {
    injectLearningViewModel(model);
  }

  /**
   * The interceptor is filled by the caller through this method like the screens are. It therefore
   * reads the same SharedPreferences object that activities and CoreStructureViewModel write to.
   */
  @Override
  public void inject(HttpAccessTokenInterceptor interceptor) {
    injectHttpAccessTokenInterceptor(interceptor);
  }

  /**
   * Calling get() here creates SharedPreferences through AppModule on the first injection
   * anywhere, and returns the cached object on later ones. The returned instance is ignored by
   * inject(), so the return value only allows chaining.
   */
  private SplashScreenActivity injectSplashScreenActivity(SplashScreenActivity instance) {
    SplashScreenActivity_MembersInjector.injectPrefs(instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  private IntroActivity injectIntroActivity(IntroActivity instance) {
    IntroActivity_MembersInjector.injectPrefs(instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  /**
   * Same single-field pattern as the other screen injectors: only the prefs member is set, and
   * nothing is read back from the instance.
   */
  private InstanceSelectionActivity injectInstanceSelectionActivity(
      InstanceSelectionActivity instance) {
    InstanceSelectionActivity_MembersInjector.injectPrefs(instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  private ModuleSelectionActivity injectModuleSelectionActivity(ModuleSelectionActivity instance) {
    ModuleSelectionActivity_MembersInjector.injectPrefs(instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  private MainActivity injectMainActivity(MainActivity instance) {
    MainActivity_MembersInjector.injectPrefs(instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  private ArticleDetailActivity injectArticleDetailActivity(ArticleDetailActivity instance) {
    ArticleDetailActivity_MembersInjector.injectPrefs(instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  private TutorialActivity injectTutorialActivity(TutorialActivity instance) {
    TutorialActivity_MembersInjector.injectPrefs(instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  private SubTopicActivity injectSubTopicActivity(SubTopicActivity instance) {
    SubTopicActivity_MembersInjector.injectPrefs(instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  private SearchTagActivity injectSearchTagActivity(SearchTagActivity instance) {
    SearchTagActivity_MembersInjector.injectPrefs(instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  private SubLessonActivity injectSubLessonActivity(SubLessonActivity instance) {
    SubLessonActivity_MembersInjector.injectPrefs(instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  /**
   * Learning screens get the same SharedPreferences as FAQ and core screens, not a separate one
   * per module.
   */
  private LearnArticleDetailActivity injectLearnArticleDetailActivity(
      LearnArticleDetailActivity instance) {
    LearnArticleDetailActivity_MembersInjector.injectPrefs(instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  private AvatarSelectActivity injectAvatarSelectActivity(AvatarSelectActivity instance) {
    AvatarSelectActivity_MembersInjector.injectPrefs(instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  private LearningProfileActivity injectLearningProfileActivity(
      LearningProfileActivity instance) {
    LearningProfileActivity_MembersInjector.injectPrefs(instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  private CardTestActivity injectCardTestActivity(CardTestActivity instance) {
    CardTestActivity_MembersInjector.injectPrefs(instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  private RewardActivity injectRewardActivity(RewardActivity instance) {
    RewardActivity_MembersInjector.injectPrefs(instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  private LearnIntroActivity injectLearnIntroActivity(LearnIntroActivity instance) {
    LearnIntroActivity_MembersInjector.injectPrefs(instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  private RewardCutSceneActivity injectRewardCutSceneActivity(
      RewardCutSceneActivity instance) {
    RewardCutSceneActivity_MembersInjector.injectPrefs(instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  private AboutActivity injectAboutActivity(AboutActivity instance) {
    AboutActivity_MembersInjector.injectPrefs(instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  /**
   * Fragment injectors use the identical single-call pattern. A fragment and its hosting activity
   * end up holding the same SharedPreferences object.
   */
  private SearchFragment injectSearchFragment(SearchFragment instance) {
    SearchFragment_MembersInjector.injectPrefs(instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  private ModuleFragment injectModuleFragment(ModuleFragment instance) {
    ModuleFragment_MembersInjector.injectPrefs(instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  private TopicFragment injectTopicFragment(TopicFragment instance) {
    TopicFragment_MembersInjector.injectPrefs(instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  private SubTopicFragment injectSubTopicFragment(SubTopicFragment instance) {
    SubTopicFragment_MembersInjector.injectPrefs(instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  private LessonsFragment injectLessonsFragment(LessonsFragment instance) {
    LessonsFragment_MembersInjector.injectPrefs(instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  private ProfileFragment injectProfileFragment(ProfileFragment instance) {
    ProfileFragment_MembersInjector.injectPrefs(instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  private AvatarSelectFragment injectAvatarSelectFragment(AvatarSelectFragment instance) {
    AvatarSelectFragment_MembersInjector.injectPrefs(instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  /**
   * The pager fragment is injected on its own through its inject overload, not through its parent
   * activity's injector.
   */
  private LearnIntroPagerFragment injectLearnIntroPagerFragment(
      LearnIntroPagerFragment instance) {
    LearnIntroPagerFragment_MembersInjector.injectPrefs(instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  private IntroFragment injectIntroFragment(IntroFragment instance) {
    IntroFragment_MembersInjector.injectPrefs(instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  private ArticleFragment injectArticleFragment(ArticleFragment instance) {
    ArticleFragment_MembersInjector.injectPrefs(instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  private RewardCutSceneViewPagerFragment injectRewardCutSceneViewPagerFragment(
      RewardCutSceneViewPagerFragment instance) {
    RewardCutSceneViewPagerFragment_MembersInjector.injectPrefs(instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  /**
   * Sets three members in order: repository, OAuth2 repository, prefs. The first get() may open
   * the database and create the core API service and NetworkUtils. The second creates the OAuth2
   * API service. The third reuses SharedPreferences if any screen was injected earlier.
   */
  private CoreStructureViewModel injectCoreStructureViewModel(CoreStructureViewModel instance) {
    CoreStructureViewModel_MembersInjector.injectRepository(instance, provideCoreStructureRepositoryProvider.get());
    CoreStructureViewModel_MembersInjector.injectOAuth2Repo(instance, provideOAuth2RepositoryProvider.get());
    CoreStructureViewModel_MembersInjector.injectPrefs(instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  /**
   * The first call creates the FAQ API service, the FAQ DAO and, if no other DAO has done so yet,
   * the shared database.
   */
  private FAQViewModel injectFAQViewModel(FAQViewModel instance) {
    FAQViewModel_MembersInjector.injectRepository(instance, provideFAQRepositoryProvider.get());
    return instance;
  }

  /**
   * Only the search API service is created on the first call, so injecting this view model never
   * opens the database.
   */
  private SearchViewModel injectSearchViewModel(SearchViewModel instance) {
    SearchViewModel_MembersInjector.injectRepository(instance, provideSearchRepositoryProvider.get());
    return instance;
  }

  /**
   * Like the FAQ injector, this may be the call that first opens the shared database, depending on
   * which view model is injected first.
   */
  private LearningViewModel injectLearningViewModel(LearningViewModel instance) {
    LearningViewModel_MembersInjector.injectRepository(instance, provideLearningRepositoryProvider.get());
    return instance;
  }

  /**
   * Sets only the prefs member, so the interceptor depends on no repository or API service in this
   * graph.
   */
  private HttpAccessTokenInterceptor injectHttpAccessTokenInterceptor(
      HttpAccessTokenInterceptor instance) {
    HttpAccessTokenInterceptor_MembersInjector.injectPrefs(instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  /**
   * Holds the four modules until build(). Each setter replaces any earlier value, so the last call
   * for a module wins.
   */
  public static final class Builder {
    private AppModule appModule;

    private ApiModule apiModule;

    private RepositoryModule repositoryModule;

    private DBModule dBModule;

    private Builder() {
    }

    /**
     * Checks run in a fixed order: AppModule, then the two defaults, then DBModule. If both
     * required modules are missing, the exception names AppModule. If only DBModule is missing,
     * RepositoryModule and ApiModule have already been stored on this builder before it throws.
     * Each successful call returns a new component that shares the same module objects.
     */
    public AppComponent build() {
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      // RepositoryModule and ApiModule can be created with no arguments, so they are optional.
      // AppModule and DBModule have no such fallback and must be supplied.
      if (repositoryModule == null) {
        this.repositoryModule = new RepositoryModule();
      }
      if (apiModule == null) {
        this.apiModule = new ApiModule();
      }
      if (dBModule == null) {
        throw new IllegalStateException(DBModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }

    public Builder appModule(AppModule appModule) {
      // checkNotNull throws NullPointerException immediately on null. This way a missing module
      // surfaces only as build()'s IllegalStateException, never as a stored null.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    /**
     * Optional. If it is never called, build() creates a default ApiModule, which all five API
     * service factories then share.
     */
    public Builder apiModule(ApiModule apiModule) {
      this.apiModule = Preconditions.checkNotNull(apiModule);
      return this;
    }

    /**
     * Optional. A RepositoryModule set here replaces the default for all five repository
     * factories.
     */
    public Builder repositoryModule(RepositoryModule repositoryModule) {
      this.repositoryModule = Preconditions.checkNotNull(repositoryModule);
      return this;
    }

    /**
     * Required. Every DAO and the database factory read builder.dBModule, and build() throws if it
     * is still null.
     */
    public Builder dBModule(DBModule dBModule) {
      this.dBModule = Preconditions.checkNotNull(dBModule);
      return this;
    }
  }
}
