/*
 * Declares the app's Room database: nine entity tables covering core, FAQ and learning data, plus
 * type converters that Room applies to field types with no column type of their own. Room builds
 * the concrete class and hands out one DAO per area through the three abstract methods. The
 * version is 1 and the schema is not exported, so a change to any entity's columns needs a version
 * bump and a migration before an existing database file can be opened.
 */
package de.aldevo.split.common.datasource

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

import de.aldevo.split.core.datasource.db.CoreStructureDao
import de.aldevo.split.core.datasource.model.Instance
import de.aldevo.split.core.datasource.model.Module
import de.aldevo.split.modules.faq.datasource.db.FAQDao
import de.aldevo.split.modules.faq.datasource.models.Blocks.BlockTypeConverter
import de.aldevo.split.modules.faq.datasource.models.articles.Article
import de.aldevo.split.modules.faq.datasource.models.articles.ArticleTypeConverter
import de.aldevo.split.modules.faq.datasource.models.articles.Block
import de.aldevo.split.modules.faq.datasource.models.articles.IntTypeConverter
import de.aldevo.split.modules.faq.datasource.models.articles.attachment.Attachment
import de.aldevo.split.modules.faq.datasource.models.articles.attachment.AttachmentTypeConverter
import de.aldevo.split.modules.faq.datasource.models.categories.Category
import de.aldevo.split.modules.faq.datasource.models.categories.CategoryTypeConverter
import de.aldevo.split.modules.faq.datasource.models.tags.Tag
import de.aldevo.split.modules.faq.datasource.models.tags.TagTypeConverter
import de.aldevo.split.modules.faq.datasource.models.topten.TopTenArticle
import de.aldevo.split.modules.learning.datasource.db.LearningDao
import de.aldevo.split.modules.learning.datasource.models.Article.LearnArticleTypeConverter
import de.aldevo.split.modules.learning.datasource.models.Article.ProgressStatusTypeConverter
import de.aldevo.split.modules.learning.datasource.models.lessons.Lesson

/**
 * Local database of the app, built by DBModule.
 */
@Database(
    entities = [Instance::class, Module::class, Category::class, Article::class, Tag::class,
        Block::class, Attachment::class, TopTenArticle::class, Lesson::class],
    version = 1,
    exportSchema = false
)
/**
 * Converters listed here apply to every entity and DAO in this database, so one converter serves
 * each table that stores the same type.
 */
@TypeConverters(
    IntTypeConverter::class, ArticleTypeConverter::class, CategoryTypeConverter::class,
    TagTypeConverter::class, BlockTypeConverter::class, AttachmentTypeConverter::class,
    LearnArticleTypeConverter::class, ProgressStatusTypeConverter::class
)
abstract class SplitCMSDatabase : RoomDatabase() {

    /**
     * Room returns the DAO for the instances and modules tables; CoreStructureDao_Impl is its
     * implementation.
     */
    abstract fun coreStructureDao(): CoreStructureDao

    abstract fun faqDao(): FAQDao

    abstract fun learningDao(): LearningDao
}
