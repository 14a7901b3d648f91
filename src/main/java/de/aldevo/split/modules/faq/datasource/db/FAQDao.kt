/*
 * Room data access for the locally cached FAQ content: categories, articles with their blocks,
 * attachments and tags, and top-ten entries. Inserts replace an existing row with the same primary
 * key, so saving fresh server data overwrites old rows. Most reads are scoped to an instance id,
 * but those keyed only by article id, and the tag and text-block searches, span every instance.
 * Methods returning Single query when subscribed, while the InDBDirectly ones return plain values
 * at once and must run off the main thread, which Room enforces by default.
 */
package de.aldevo.split.modules.faq.datasource.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.OnConflictStrategy.REPLACE
import androidx.room.Query
import androidx.room.Update

import de.aldevo.split.modules.faq.datasource.models.articles.Article
import de.aldevo.split.modules.faq.datasource.models.articles.Block
import de.aldevo.split.modules.faq.datasource.models.articles.attachment.Attachment
import de.aldevo.split.modules.faq.datasource.models.categories.Category
import de.aldevo.split.modules.faq.datasource.models.tags.Tag
import de.aldevo.split.modules.faq.datasource.models.topten.TopTenArticle

import io.reactivex.Single

@Dao
interface FAQDao {

    /**
     * Sub-categories share the categories table with their parents, so this and insertSubCategory
     * store identically, and querySubCategorys tells them apart by parent_id.
     */
    @Insert(onConflict = REPLACE)
    fun insertCategory(category: Category)

    @Insert(onConflict = REPLACE)
    fun insertSubCategory(category: Category)

    @Insert(onConflict = REPLACE)
    fun insertArticle(article: Article)

    @Insert(onConflict = REPLACE)
    fun insertTag(tag: Tag)

    @Insert(onConflict = REPLACE)
    fun insertAttachment(attachment: Attachment)

    @Insert(onConflict = REPLACE)
    fun insertBlock(block: Block)

    @Insert(onConflict = REPLACE)
    fun insertTopTenArticle(article: TopTenArticle)

    /**
     * Room deletes the row whose primary key matches the given entity, and other fields are not
     * compared.
     */
    @Delete
    fun deleteCategory(category: Category)

    @Delete
    fun deleteArticle(article: Article)

    @Delete
    fun deleteTopten(toptenArticle: TopTenArticle)

    /**
     * Updates the row matched by primary key. With IGNORE, a constraint conflict skips the row
     * instead of failing, and a missing row changes nothing.
     */
    @Update(onConflict = OnConflictStrategy.IGNORE)
    fun updateCategory(category: Category)

    @Update(onConflict = OnConflictStrategy.IGNORE)
    fun updateArticle(article: Article)

    /**
     * Although named for one flag, this and updateIsReadArticle write every column of the article,
     * so the passed object must carry current values for all of them.
     */
    @Update
    fun updateIsFavoriteArticle(article: Article)

    @Update
    fun updateIsReadArticle(article: Article)

    /**
     * Touches only isRead. Passing 1 makes the article appear in queryListOfReadArticles, which
     * selects isRead = 1.
     */
    @Query("UPDATE articles SET isRead = :isRead WHERE instance_id = :instanceId AND id = :articleId")
    fun queryUpdateIsReadArticle(instanceId:Int, articleId: Int, isRead:Int)

    @Update
    fun updateTopTenArticle(article: TopTenArticle)

    @Query("SELECT * FROM categories WHERE instance_id = :instanceId")
    fun queryCategorys(instanceId:Int): Single<List<Category>>

    /**
     * A Single of one row fails with Room's EmptyResultSetException when nothing matches, while
     * the list queries emit an empty list.
     */
    @Query("SELECT * FROM categories WHERE instance_id = :instanceId AND id = :categoryId")
    fun queryCategoryById(instanceId: Int, categoryId: Int) : Single<Category>

    @Query("SELECT * FROM categories WHERE instance_id = :instanceId AND parent_id = :parentId")
    fun querySubCategorys(instanceId:Int, parentId:Int): Single<List<Category>>

    @Query("SELECT * FROM categories WHERE article_id = :articleId")
    fun queryListOfSubCategoryInArticle(articleId: Int): Single<List<Category>>

    @Query("SELECT * FROM articles WHERE instance_id = :instanceId")
    fun queryListOfArticles(instanceId: Int): Single<List<Article>>

    @Query("SELECT * FROM articles WHERE instance_id = :instanceId AND parent_id = :parentId")
    fun queryListOfArticleFromParentId(instanceId:Int, parentId:Int): Single<List<Article>>

    @Query("SELECT * FROM articles WHERE instance_id = :instanceId AND id = :articleId")
    fun queryArticleById(instanceId: Int, articleId: Int): Single<Article>

    @Query("SELECT * FROM articles WHERE instance_id = :instanceId AND isFav = 1")
    fun queryListOfFavoriteArticles(instanceId: Int): Single<List<Article>>

    @Query("SELECT * FROM articles WHERE instance_id = :instanceId AND isRead = 1")
    fun queryListOfReadArticles(instanceId: Int): Single<List<Article>>

    /**
     * Returns only published entries whose period text matches exactly.
     */
    @Query("SELECT * FROM topten WHERE instance_id = :instanceId AND period = :period AND published = 1")
    fun queryListOfTopTenArticles(instanceId: Int, period:String): Single<List<TopTenArticle>>

    /**
     * Returns null when no entry exists for that article and period.
     */
    @Query("SELECT * FROM topten WHERE instance_id = :instanceId AND id = :articleId AND period = :period")
    fun queryTopTenArticleByIdInDBDirectly(instanceId: Int, articleId: Int, period:String) : TopTenArticle?

    @Query("SELECT * FROM blocks WHERE article_id = :articleId")
    fun queryListOfBlocksInArticle(articleId: Int) : Single<List<Block>>

    @Query("SELECT * FROM attachments WHERE article_id = :articleId")
    fun queryListOfAttachmentsInArticle(articleId: Int) : Single<List<Attachment>>

    @Query("SELECT * FROM tags WHERE article_id = :articleId")
    fun queryListOfTagsInArticle(articleId: Int) : Single<List<Tag>>

    /**
     * The pattern is built as '%' + term + '%', so "pay" matches any published title containing
     * it. SQLite LIKE ignores ASCII case, and any % or _ inside the term acts as a wildcard.
     */
    @Query("SELECT * FROM articles WHERE instance_id = :instanceId AND published == 1 AND (title LIKE '%' || :searchTerm || '%')")
    fun querySearchSingleTerm(instanceId: Int, searchTerm: String) : Single<List<Article>>

    /**
     * Root categories are marked by parent_id -1.
     */
    @Query("SELECT * FROM categories WHERE instance_id = :instanceId AND parent_id = -1")
    fun queryRootCategoryInDBDirectly(instanceId: Int) : List<Category>

    @Query("SELECT * FROM articles WHERE instance_id = :instanceId AND id = :articleId")
    fun queryArticleByIdInDBDirectly(instanceId: Int, articleId: Int): Article?

    @Query("SELECT * FROM categories WHERE instance_id = :instanceId AND id = :categoryId")
    fun queryCategoryByIdInDBDirectly(instanceId: Int, categoryId: Int): Category?

    @Query("SELECT * FROM articles WHERE instance_id = :instanceId")
    fun queryListOfArticlesInDBDirectly(instanceId: Int): List<Article>

    /**
     * Uses the same substring pattern as querySearchSingleTerm, over tag names.
     */
    @Query("SELECT * FROM tags WHERE (name LIKE '%' || :searchTerm || '%')")
    fun queryTagsWithSearchTermInDBDirectly(searchTerm: String): List<Tag>

    @Query("SELECT * FROM blocks WHERE type == 'text'")
    fun queryTextBlockInDBDirectly(): List<Block>
}
