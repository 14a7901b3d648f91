/*
 * Declares the app's Dagger component, which joins the app, network, repository and database
 * modules under the Singleton scope, so each @Singleton binding is created once per component
 * instance. Each inject method lets an instance that Dagger does not construct itself, such as an
 * activity, fragment or view model, ask the component to fill its @Inject fields. Callers obtain
 * the component and call the matching inject with themselves before reading any injected field.
 */
package de.aldevo.split.common.di

import dagger.Component

import de.aldevo.split.MainActivity
import de.aldevo.split.SplashScreenActivity
import de.aldevo.split.common.utils.HttpAccessTokenInterceptor
import de.aldevo.split.core.ui.instance_selection.InstanceSelectionActivity
import de.aldevo.split.core.ui.intro.IntroActivity
import de.aldevo.split.core.ui.intro.LearnIntroPagerFragment
import de.aldevo.split.core.ui.intro.fragments.IntroFragment
import de.aldevo.split.core.ui.module_selection.ModuleFragment
import de.aldevo.split.core.ui.module_selection.ModuleSelectionActivity
import de.aldevo.split.core.viewmodel.CoreStructureViewModel
import de.aldevo.split.modules.faq.ui.article_detail.ArticleDetailActivity
import de.aldevo.split.modules.faq.ui.profile.AboutActivity
import de.aldevo.split.modules.faq.ui.profile.ProfileFragment
import de.aldevo.split.modules.faq.ui.search.ui.SearchFragment
import de.aldevo.split.modules.faq.ui.search.ui.SearchTagActivity
import de.aldevo.split.modules.faq.ui.search.viewmodels.SearchViewModel
import de.aldevo.split.modules.faq.ui.topic.ArticleFragment
import de.aldevo.split.modules.faq.ui.topic.SubTopicActivity
import de.aldevo.split.modules.faq.ui.topic.SubTopicFragment
import de.aldevo.split.modules.faq.ui.topic.TopicFragment
import de.aldevo.split.modules.faq.ui.tutorial.TutorialActivity
import de.aldevo.split.modules.faq.viewmodels.FAQViewModel
import de.aldevo.split.modules.learning.ui.articles.learning_article_detail.LearnArticleDetailActivity
import de.aldevo.split.modules.learning.ui.intro.LearnIntroActivity
import de.aldevo.split.modules.learning.ui.lessons.LessonsFragment
import de.aldevo.split.modules.learning.ui.lessons.SubLessonActivity
import de.aldevo.split.modules.learning.ui.lessons.exam.CardTestActivity
import de.aldevo.split.modules.learning.ui.profile.AvatarSelectActivity
import de.aldevo.split.modules.learning.ui.profile.AvatarSelectFragment
import de.aldevo.split.modules.learning.ui.profile.LearningProfileActivity
import de.aldevo.split.modules.learning.ui.reward.RewardCutSceneActivity
import de.aldevo.split.modules.learning.ui.reward.cut_scene.RewardActivity
import de.aldevo.split.modules.learning.ui.reward.cut_scene.RewardCutSceneViewPagerFragment
import de.aldevo.split.modules.learning.viewmodels.LearningViewModel

import javax.inject.Singleton

/**
 * Component provides all injectable classes
 */
@Singleton
@Component(modules = [AppModule::class, ApiModule::class, RepositoryModule::class, DBModule::class])
interface AppComponent {

    fun inject(mainActivity: MainActivity)
    fun inject(splashScreenActivity: SplashScreenActivity)

    fun inject(httpAccessTokenInterceptor: HttpAccessTokenInterceptor)

    //Core
    fun inject(instanceSelectionActivity: InstanceSelectionActivity)
    fun inject(introActivity: IntroActivity)
    fun inject(learnIntroPagerFragment: LearnIntroPagerFragment)
    fun inject(introFragment: IntroFragment)
    fun inject(moduleFragment: ModuleFragment)
    fun inject(moduleSelectionActivity: ModuleSelectionActivity)
    //viewmodels
    fun inject(coreStructureViewModel: CoreStructureViewModel)

    //FAQ
    fun inject(articleDetailActivity: ArticleDetailActivity)
    fun inject(aboutActivity: AboutActivity)
    fun inject(profileFragment: ProfileFragment)
    //search
    fun inject(searchFragment: SearchFragment)
    fun inject(searchTagActivity: SearchTagActivity)
    /**
     * Listing a view model here means its fields are injected after it already exists; Dagger does
     * not construct it through this method.
     */
    fun inject(searchViewModel: SearchViewModel)
    //topics
    fun inject(articleFragment: ArticleFragment)
    /**
     * Parameter names do not matter to Dagger; only the parameter type chooses which members
     * injector runs.
     */
    fun inject(supTopicActivity: SubTopicActivity)
    fun inject(supTopicFragment: SubTopicFragment)
    fun inject(topicFragment: TopicFragment)

    //tutorial
    fun inject(tutorialActivity: TutorialActivity)
    //viewmodels
    fun inject(faqViewModel: FAQViewModel)

    //Learning
    //articles
    fun inject(learningArticleDetailActivity: LearnArticleDetailActivity)
    fun inject(learnIntroActivity: LearnIntroActivity)
    // lessons
    fun inject(lessonsFragment: LessonsFragment)
    fun inject(subLessonActivity: SubLessonActivity)
    //tests
    fun inject(cardTestActivity: CardTestActivity)

    //profile
    fun inject(avatarSelectActivity: AvatarSelectActivity)
    fun inject(avatarSelectFragment: AvatarSelectFragment)
    fun inject(learningProfileActivity: LearningProfileActivity)

    //rewards
    fun inject(rewardCutSceneActivity: RewardCutSceneActivity)
    fun inject(rewardActivity: RewardActivity)
    fun inject(cutSceneViewPagerFragment: RewardCutSceneViewPagerFragment)
    //viewmodel
    fun inject(learningViewModel: LearningViewModel)
}
