/*
 * Stores and reads the FAQ module's categories, articles, top-ten entries, tags, blocks and
 * attachments in a Room-managed SQLite database, implementing FAQDao. The constructor builds one
 * prepared-statement adapter per kind of write, and each write method wraps a single adapter call
 * in its own transaction, so a failure rolls back. Reads come in two forms. Methods returning a
 * Single defer the query until subscription, while the InDBDirectly methods query at once on the
 * caller's thread and return plain values. Nested lists inside rows are stored as JSON text
 * through six shared type converters: the bind methods write it, and the row mappers parse it back
 * when building model objects.
 */
package de.aldevo.split.modules.faq.datasource.db;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.aldevo.split.modules.faq.datasource.models.Blocks.BlockTypeConverter;
import de.aldevo.split.modules.faq.datasource.models.articles.Article;
import de.aldevo.split.modules.faq.datasource.models.articles.ArticleTypeConverter;
import de.aldevo.split.modules.faq.datasource.models.articles.Block;
import de.aldevo.split.modules.faq.datasource.models.articles.IntTypeConverter;
import de.aldevo.split.modules.faq.datasource.models.articles.attachment.Attachment;
import de.aldevo.split.modules.faq.datasource.models.articles.attachment.AttachmentTypeConverter;
import de.aldevo.split.modules.faq.datasource.models.categories.Category;
import de.aldevo.split.modules.faq.datasource.models.categories.CategoryTypeConverter;
import de.aldevo.split.modules.faq.datasource.models.tags.Tag;
import de.aldevo.split.modules.faq.datasource.models.tags.TagTypeConverter;
import de.aldevo.split.modules.faq.datasource.models.topten.TopTenArticle;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Every field is final and set once in the constructor, so the class keeps no changing state of
 * its own. Anything that changes between calls lives in the database or in the pooled statements
 * the adapters and RoomSQLiteQuery hand out.
 */
public final class FAQDao_Impl implements FAQDao {

    /**
     * All adapters, the shared statement and every query run against this database. A transaction
     * begun on it in a write method also covers the statement the adapter issues on the same
     * thread, which is why each write does its begin, insert and end on one thread.
     */
    private final RoomDatabase __db;

    /**
     * Insert adapters. Each one pairs an INSERT OR REPLACE text with a bind method, compiles the
     * statement on first use and reuses it across calls to insert. The bind method must fill the
     * placeholders in exactly the column order its createQuery lists.
     */
    private final EntityInsertionAdapter __insertionAdapterOfCategory;
    private final EntityInsertionAdapter __insertionAdapterOfArticle;
    private final EntityInsertionAdapter __insertionAdapterOfTopTenArticle;
    private final EntityInsertionAdapter __insertionAdapterOfTag;
    private final EntityInsertionAdapter __insertionAdapterOfBlock;
    private final EntityInsertionAdapter __insertionAdapterOfAttachment;
    /**
     * Delete adapters bind only the key column, so every other field of the passed entity is
     * ignored. Deleting an entity whose key matches no row changes nothing and raises no error.
     */
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfCategory;
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfArticle;
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfTopTenArticle;
    /**
     * Update adapters rewrite every column of the row matched by key with the values of the passed
     * entity. Any field that is null on that entity overwrites the stored value with NULL, so
     * callers must pass fully populated objects.
     */
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfCategory;
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfArticle;
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfTopTenArticle;
    /**
     * A single compiled UPDATE reused by queryUpdateIsReadArticle. It is acquired and released
     * around each call rather than held, so two overlapping calls each get a usable statement.
     */
    private final SharedSQLiteStatement __preparedStmtOfQueryUpdateIsReadArticle;

    /**
     * Converters that turn nested lists into JSON text and back. One instance of each is shared by
     * every bind method and row mapper in this class. The bind closures read these fields only
     * when they run, so they are ready before any adapter is used.
     */
    private final ArticleTypeConverter __articleTypeConverter = new ArticleTypeConverter();
    private final CategoryTypeConverter __categoryTypeConverter = new CategoryTypeConverter();
    /**
     * The int converter handles thumbnail_dimensions only, a list of Integer values stored as one
     * JSON text column in both articles and topten.
     */
    private final IntTypeConverter __intTypeConverter = new IntTypeConverter();
    private final TagTypeConverter __tagTypeConverter = new TagTypeConverter();
    private final BlockTypeConverter __blockTypeConverter = new BlockTypeConverter();
    private final AttachmentTypeConverter __attachmentTypeConverter = new AttachmentTypeConverter();

    /**
     * Builds every adapter and the shared statement against the given database. No SQL runs here:
     * each adapter compiles its statement when it is first acquired by an insert, handle or
     * acquire call.
     */
    public FAQDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // Category rows. createQuery lists ten columns in the exact order in which the bind method
        // fills placeholders 1 to 10, so adding or moving a column means changing both together,
        // and the update adapter further down as well.
        this.__insertionAdapterOfCategory = new EntityInsertionAdapter<Category>(__db) {
            public String createQuery() {
                // INSERT OR REPLACE means that when a Category conflicts with a stored row's key
                // or a unique constraint, SQLite deletes that row and stores this one in full.
                // That lets insertCategory and insertSubCategory act as upserts, but any columns
                // the new object leaves null are lost.
                return "INSERT OR REPLACE INTO `categories`(`id`,`instance_id`,`parent_id`,`article_id`,`name`,`createdAt`,`updatedAt`,`thumbnail`,`articles`,`topics`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            // Placeholders are 1-based, as in SQLite's own binding. Position 1 is id, and the
            // numbers rise in step with the column list above.
            public void bind(SupportSQLiteStatement stmt, Category value) {
                // id is bound as a primitive with no null check. Every boxed or reference field
                // below is tested first, so a Java null becomes SQL NULL instead of a
                // NullPointerException when a boxed Integer is unboxed for bindLong.
                stmt.bindLong(1, value.getId());
                // instance_id is boxed, so a category may be stored without an instance. Such a
                // row is never returned by the instance-filtered queries, because instance_id = ?
                // is never true against NULL.
                if (value.getInstance_id() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, value.getInstance_id());
                }

                // parent_id decides where the category sits in the tree: querySubCategorys matches
                // it against a parent id, and queryRootCategoryInDBDirectly looks for the value
                // -1. A NULL here matches neither.
                if (value.getParent_id() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, value.getParent_id());
                }

                // article_id ties a category to an article. queryListOfSubCategoryInArticle finds
                // categories by this column.
                if (value.getArticle_id() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, value.getArticle_id());
                }

                // Text fields go through bindString, and null becomes NULL. Dates such as
                // createdAt and updatedAt are stored as text exactly as the object holds them,
                // with no parsing here.
                if (value.getName() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getName());
                }

                if (value.getCreatedAt() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getCreatedAt());
                }

                if (value.getUpdatedAt() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getUpdatedAt());
                }

                if (value.getThumbnail() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getThumbnail());
                }

                // The articles list is serialised to JSON and stored in one text column. If the
                // converter returns null, the column gets NULL; what the converter returns for an
                // empty or null list is up to that class.
                final String _tmp;
                _tmp = __articleTypeConverter.listToJson(value.getArticles());
                if (_tmp == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, _tmp);
                }

                // topics holds child categories as JSON, so a category can carry a nested copy of
                // its subtree inside its own row, apart from the separate rows linked by
                // parent_id. Nothing in this class keeps the two in step.
                final String _tmp_1;
                _tmp_1 = __categoryTypeConverter.listToJson(value.getTopics());
                if (_tmp_1 == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, _tmp_1);
                }
            }
        };
        // Article rows: 19 columns bound in order. Positions 4 and 5 take isRead and isFav as
        // plain ints. The other numeric fields are boxed and may be NULL; positions 16 to 19 hold
        // JSON lists.
        this.__insertionAdapterOfArticle = new EntityInsertionAdapter<Article>(__db) {
            public String createQuery() {
                // Same replace-on-conflict rule as for categories. Re-inserting an article fetched
                // from the server replaces the whole row, including any isRead and isFav values
                // stored locally, with whatever the new object carries.
                return "INSERT OR REPLACE INTO `articles`(`id`,`instance_id`,`parent_id`,`isRead`,`isFav`,`title`,`created`,`updated`,`published`,`publishedAt`,`thumbnail`,`thumbnail_dimensions`,`duration`,`author`,`read`,`tags`,`categories`,`blocks`,`attachments`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // The same binding order is repeated in the article update adapter. Both must agree
            // with the column list, or values land in the wrong columns without any error.
            public void bind(SupportSQLiteStatement stmt, Article value) {
                stmt.bindLong(1, value.getId());
                if (value.getInstance_id() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, value.getInstance_id());
                }

                if (value.getParent_id() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, value.getParent_id());
                }

                // isRead and isFav have no null branch because their getters return primitives,
                // which bindLong widens to long.
                stmt.bindLong(4, value.isRead());

                stmt.bindLong(5, value.isFav());

                if (value.getTitle() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getTitle());
                }

                if (value.getCreated() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getCreated());
                }

                if (value.getUpdated() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getUpdated());
                }

                // published is a Long. The search and top-ten queries select on published = 1, so
                // an article stored here with 0, NULL or any other value is left out of
                // querySearchSingleTerm.
                if (value.getPublished() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindLong(9, value.getPublished());
                }

                if (value.getPublishedAt() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getPublishedAt());
                }

                if (value.getThumbnail() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getThumbnail());
                }

                // thumbnail_dimensions is a list of integers packed into one JSON text column. A
                // null list or a null converter result is stored as NULL.
                final String _tmp;
                _tmp = __intTypeConverter.listToJson(value.getThumbnail_dimensions());
                if (_tmp == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, _tmp);
                }

                // duration is a boxed Long and may be NULL; the mappers restore NULL as null
                // rather than 0.
                if (value.getDuration() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindLong(13, value.getDuration());
                }

                if (value.getAuthor() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getAuthor());
                }

                // read is a separate nullable column from isRead. The two are written and read
                // independently; queryUpdateIsReadArticle and queryListOfReadArticles touch only
                // isRead.
                if (value.getRead() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindLong(15, value.getRead());
                }

                // Tags, categories, blocks and attachments are kept as JSON inside the article
                // row. The tags, blocks and attachments tables are filled only by their own insert
                // methods, so the JSON copy and the table rows change independently of each other.
                final String _tmp_1;
                _tmp_1 = __tagTypeConverter.listToJson(value.getTags());
                if (_tmp_1 == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, _tmp_1);
                }

                // categories here is the article's embedded list, written through the same
                // converter that Category uses for topics.
                final String _tmp_2;
                _tmp_2 = __categoryTypeConverter.listToJson(value.getCategories());
                if (_tmp_2 == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, _tmp_2);
                }

                // blocks JSON uses the converter imported from the Blocks package, while the
                // single-row Block entity in the blocks table is bound field by field by its own
                // adapter.
                final String _tmp_3;
                _tmp_3 = __blockTypeConverter.listToJson(value.getBlocks());
                if (_tmp_3 == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, _tmp_3);
                }

                final String _tmp_4;
                _tmp_4 = __attachmentTypeConverter.listToJson(value.getAttachments());
                if (_tmp_4 == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, _tmp_4);
                }
            }
        };
        // TopTenArticle rows mirror Article's columns but add topten_id as column 1 and period as
        // column 5. That shifts every later position by two: for example, title is 6 for Article
        // but 8 here.
        this.__insertionAdapterOfTopTenArticle = new EntityInsertionAdapter<TopTenArticle>(__db) {
            public String createQuery() {
                // nullif(?, 0) sends NULL when topten_id is 0 and the value itself otherwise: 0
                // becomes NULL, while 7 stays 7. For an INTEGER PRIMARY KEY column, SQLite then
                // assigns a fresh rowid to the NULL case, so new entries can be built with
                // topten_id 0.
                return "INSERT OR REPLACE INTO `topten`(`topten_id`,`id`,`instance_id`,`parent_id`,`period`,`isRead`,`isFav`,`title`,`created`,`updated`,`published`,`publishedAt`,`thumbnail`,`thumbnail_dimensions`,`duration`,`author`,`read`,`tags`,`categories`,`blocks`,`attachments`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Unlike the article adapter, this bind starts with two unconditional bindLong calls,
            // because both topten_id and the article id are primitives.
            public void bind(SupportSQLiteStatement stmt, TopTenArticle value) {
                // topten_id is bound exactly as given. The nullif in the SQL, not this line,
                // decides whether a 0 reaches the table.
                stmt.bindLong(1, value.getTopten_id());
                // id is the article id, stored apart from topten_id.
                // queryTopTenArticleByIdInDBDirectly looks rows up by this id together with
                // instance and period, not by topten_id.
                stmt.bindLong(2, value.getId());
                if (value.getInstance_id() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, value.getInstance_id());
                }

                if (value.getParent_id() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, value.getParent_id());
                }

                // period is bound as text and becomes the filter key for both top-ten queries. A
                // null period stores NULL, which neither query can match, since period = ? is
                // never true against NULL.
                if (value.getPeriod() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getPeriod());
                }

                // isRead and isFav are copied into the topten row. Later changes to the articles
                // row do not reach this copy unless the top-ten entry is written again.
                stmt.bindLong(6, value.isRead());

                stmt.bindLong(7, value.isFav());

                if (value.getTitle() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getTitle());
                }

                if (value.getCreated() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getCreated());
                }

                if (value.getUpdated() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getUpdated());
                }

                // published here is what queryListOfTopTenArticles filters on: only rows stored
                // with exactly 1 appear in the list.
                if (value.getPublished() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindLong(11, value.getPublished());
                }

                if (value.getPublishedAt() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getPublishedAt());
                }

                if (value.getThumbnail() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getThumbnail());
                }

                final String _tmp;
                _tmp = __intTypeConverter.listToJson(value.getThumbnail_dimensions());
                if (_tmp == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, _tmp);
                }

                if (value.getDuration() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindLong(15, value.getDuration());
                }

                if (value.getAuthor() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getAuthor());
                }

                if (value.getRead() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindLong(17, value.getRead());
                }

                // The four JSON columns follow at positions 18 to 21, in the same order and with
                // the same converters as the article adapter.
                final String _tmp_1;
                _tmp_1 = __tagTypeConverter.listToJson(value.getTags());
                if (_tmp_1 == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, _tmp_1);
                }

                final String _tmp_2;
                _tmp_2 = __categoryTypeConverter.listToJson(value.getCategories());
                if (_tmp_2 == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, _tmp_2);
                }

                final String _tmp_3;
                _tmp_3 = __blockTypeConverter.listToJson(value.getBlocks());
                if (_tmp_3 == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, _tmp_3);
                }

                final String _tmp_4;
                _tmp_4 = __attachmentTypeConverter.listToJson(value.getAttachments());
                if (_tmp_4 == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, _tmp_4);
                }
            }
        };
        // Tag rows link to an article through the nullable article_id. queryListOfTagsInArticle
        // reads them back by that column, and queryTagsWithSearchTermInDBDirectly by name.
        this.__insertionAdapterOfTag = new EntityInsertionAdapter<Tag>(__db) {
            public String createQuery() {
                // Replace on conflict again: storing a Tag whose key already exists overwrites the
                // whole tag, including its article link.
                return "INSERT OR REPLACE INTO `tags`(`id`,`article_id`,`name`,`author`,`created`) VALUES (?,?,?,?,?)";
            }

            public void bind(SupportSQLiteStatement stmt, Tag value) {
                stmt.bindLong(1, value.getId());
                // A Tag without article_id is stored with NULL there and can then be found only by
                // the name search, never by article.
                if (value.getArticle_id() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, value.getArticle_id());
                }

                if (value.getName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getName());
                }

                if (value.getAuthor() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getAuthor());
                }

                if (value.getCreated() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getCreated());
                }
            }
        };
        // Block rows carry article_id, an order value and a type string.
        // queryTextBlockInDBDirectly selects the rows whose type equals 'text'.
        this.__insertionAdapterOfBlock = new EntityInsertionAdapter<Block>(__db) {
            public String createQuery() {
                // order is an SQL keyword, which is why it is quoted with backticks here. Without
                // the quotes the statement would fail to compile.
                return "INSERT OR REPLACE INTO `blocks`(`id`,`article_id`,`order`,`type`) VALUES (?,?,?,?)";
            }

            public void bind(SupportSQLiteStatement stmt, Block value) {
                stmt.bindLong(1, value.getId());
                if (value.getArticle_id() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, value.getArticle_id());
                }

                // order is a boxed number; NULL is kept so the reading side can tell a missing
                // order from 0.
                if (value.getOrder() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, value.getOrder());
                }

                // type is free text. The text-block query compares it with 'text' exactly, so the
                // casing and spelling stored here decide whether a block is found.
                if (value.getType() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getType());
                }
            }
        };
        // Attachment rows hold a name and url per article. No update or delete adapter exists for
        // attachments in this class, so insertAttachment's replace-on-conflict is its only way to
        // change one.
        this.__insertionAdapterOfAttachment = new EntityInsertionAdapter<Attachment>(__db) {
            public String createQuery() {
                return "INSERT OR REPLACE INTO `attachments`(`id`,`article_id`,`name`,`url`) VALUES (?,?,?,?)";
            }

            // Four placeholders: id, the nullable article_id, then name and url as text, each NULL
            // when absent.
            public void bind(SupportSQLiteStatement stmt, Attachment value) {
                stmt.bindLong(1, value.getId());
                if (value.getArticle_id() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, value.getArticle_id());
                }

                if (value.getName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getName());
                }

                if (value.getUrl() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getUrl());
                }
            }
        };
        // Deletion by id only; the Category's other fields play no part in matching.
        this.__deletionAdapterOfCategory = new EntityDeletionOrUpdateAdapter<Category>(__db) {
            public String createQuery() {
                return "DELETE FROM `categories` WHERE `id` = ?";
            }

            public void bind(SupportSQLiteStatement stmt, Category value) {
                // Only placeholder 1 is bound, because the DELETE text has a single parameter.
                stmt.bindLong(1, value.getId());
            }
        };
        // Article deletion matches on id alone, across all instances. Two articles with the same
        // id in different instances cannot both exist if id is the table key, and this statement
        // does not check instance_id.
        this.__deletionAdapterOfArticle = new EntityDeletionOrUpdateAdapter<Article>(__db) {
            public String createQuery() {
                return "DELETE FROM `articles` WHERE `id` = ?";
            }

            public void bind(SupportSQLiteStatement stmt, Article value) {
                stmt.bindLong(1, value.getId());
            }
        };
        // Top-ten rows are deleted by topten_id, not by article id, so the entity passed in must
        // carry the key it was stored under. One still holding the 0 it was inserted with matches
        // only a row whose key really is 0.
        this.__deletionAdapterOfTopTenArticle = new EntityDeletionOrUpdateAdapter<TopTenArticle>(__db) {
            public String createQuery() {
                return "DELETE FROM `topten` WHERE `topten_id` = ?";
            }

            public void bind(SupportSQLiteStatement stmt, TopTenArticle value) {
                // getTopten_id is bound as is, without the nullif used on insert, so 0 here stays
                // 0.
                stmt.bindLong(1, value.getTopten_id());
            }
        };
        // UPDATE OR IGNORE: if the new values would break a constraint, SQLite skips that row and
        // reports no error. updateCategory can therefore leave the row as it was without the
        // caller noticing.
        this.__updateAdapterOfCategory = new EntityDeletionOrUpdateAdapter<Category>(__db) {
            public String createQuery() {
                // The SET list also assigns id. Because the WHERE placeholder is bound from the
                // same getId, the key is rewritten with its own value and never moves.
                return "UPDATE OR IGNORE `categories` SET `id` = ?,`instance_id` = ?,`parent_id` = ?,`article_id` = ?,`name` = ?,`createdAt` = ?,`updatedAt` = ?,`thumbnail` = ?,`articles` = ?,`topics` = ? WHERE `id` = ?";
            }

            // Placeholders 1 to 10 follow the insert adapter's order exactly; only placeholder 11,
            // the WHERE key, is extra.
            public void bind(SupportSQLiteStatement stmt, Category value) {
                stmt.bindLong(1, value.getId());
                if (value.getInstance_id() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, value.getInstance_id());
                }

                if (value.getParent_id() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, value.getParent_id());
                }

                if (value.getArticle_id() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, value.getArticle_id());
                }

                if (value.getName() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getName());
                }

                if (value.getCreatedAt() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getCreatedAt());
                }

                if (value.getUpdatedAt() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getUpdatedAt());
                }

                if (value.getThumbnail() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getThumbnail());
                }

                final String _tmp;
                _tmp = __articleTypeConverter.listToJson(value.getArticles());
                if (_tmp == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, _tmp);
                }

                final String _tmp_1;
                _tmp_1 = __categoryTypeConverter.listToJson(value.getTopics());
                if (_tmp_1 == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, _tmp_1);
                }

                // Placeholder 11 is the WHERE key. It must stay last and must equal the id bound
                // at position 1; for a Category with id 42, both are 42, and only that row
                // changes.
                stmt.bindLong(11, value.getId());
            }
        };
        // Rewrites all 19 article columns for the row whose id matches. updateArticle,
        // updateIsFavoriteArticle and updateIsReadArticle all use this adapter, so each one writes
        // the whole entity, not just one flag.
        this.__updateAdapterOfArticle = new EntityDeletionOrUpdateAdapter<Article>(__db) {
            public String createQuery() {
                // OR IGNORE again: a constraint conflict skips the row silently, and the
                // surrounding transaction still commits.
                return "UPDATE OR IGNORE `articles` SET `id` = ?,`instance_id` = ?,`parent_id` = ?,`isRead` = ?,`isFav` = ?,`title` = ?,`created` = ?,`updated` = ?,`published` = ?,`publishedAt` = ?,`thumbnail` = ?,`thumbnail_dimensions` = ?,`duration` = ?,`author` = ?,`read` = ?,`tags` = ?,`categories` = ?,`blocks` = ?,`attachments` = ? WHERE `id` = ?";
            }

            // Same binding order as the article insert adapter, plus the key once more at position
            // 20.
            public void bind(SupportSQLiteStatement stmt, Article value) {
                stmt.bindLong(1, value.getId());
                if (value.getInstance_id() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, value.getInstance_id());
                }

                if (value.getParent_id() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, value.getParent_id());
                }

                // isRead and isFav are written from the object, so an Article whose flags were
                // never loaded writes its default values over the stored ones.
                stmt.bindLong(4, value.isRead());

                stmt.bindLong(5, value.isFav());

                if (value.getTitle() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getTitle());
                }

                if (value.getCreated() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getCreated());
                }

                if (value.getUpdated() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getUpdated());
                }

                // published is overwritten too; a stale object can flip an article in or out of
                // the published search results.
                if (value.getPublished() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindLong(9, value.getPublished());
                }

                if (value.getPublishedAt() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getPublishedAt());
                }

                if (value.getThumbnail() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getThumbnail());
                }

                final String _tmp;
                _tmp = __intTypeConverter.listToJson(value.getThumbnail_dimensions());
                if (_tmp == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, _tmp);
                }

                if (value.getDuration() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindLong(13, value.getDuration());
                }

                if (value.getAuthor() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getAuthor());
                }

                if (value.getRead() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindLong(15, value.getRead());
                }

                final String _tmp_1;
                _tmp_1 = __tagTypeConverter.listToJson(value.getTags());
                if (_tmp_1 == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, _tmp_1);
                }

                final String _tmp_2;
                _tmp_2 = __categoryTypeConverter.listToJson(value.getCategories());
                if (_tmp_2 == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, _tmp_2);
                }

                final String _tmp_3;
                _tmp_3 = __blockTypeConverter.listToJson(value.getBlocks());
                if (_tmp_3 == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, _tmp_3);
                }

                final String _tmp_4;
                _tmp_4 = __attachmentTypeConverter.listToJson(value.getAttachments());
                if (_tmp_4 == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, _tmp_4);
                }

                // Placeholder 20 selects the row. An Article whose id is not stored makes handle
                // change zero rows, without error.
                stmt.bindLong(20, value.getId());
            }
        };
        // Unlike the other two update adapters, this one uses UPDATE OR ABORT. A constraint
        // violation throws, the surrounding transaction in updateTopTenArticle is never marked
        // successful, and the change is rolled back.
        this.__updateAdapterOfTopTenArticle = new EntityDeletionOrUpdateAdapter<TopTenArticle>(__db) {
            public String createQuery() {
                // Twenty-one SET columns plus the WHERE key make 22 placeholders; topten_id is set
                // to itself, as id is for the other tables.
                return "UPDATE OR ABORT `topten` SET `topten_id` = ?,`id` = ?,`instance_id` = ?,`parent_id` = ?,`period` = ?,`isRead` = ?,`isFav` = ?,`title` = ?,`created` = ?,`updated` = ?,`published` = ?,`publishedAt` = ?,`thumbnail` = ?,`thumbnail_dimensions` = ?,`duration` = ?,`author` = ?,`read` = ?,`tags` = ?,`categories` = ?,`blocks` = ?,`attachments` = ? WHERE `topten_id` = ?";
            }

            // Positions follow the top-ten insert adapter: topten_id first, article id second,
            // period fifth, and the four JSON lists last.
            public void bind(SupportSQLiteStatement stmt, TopTenArticle value) {
                // Here topten_id is bound directly, with no nullif, so an entity holding 0 writes
                // and matches 0 literally.
                stmt.bindLong(1, value.getTopten_id());
                stmt.bindLong(2, value.getId());
                if (value.getInstance_id() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, value.getInstance_id());
                }

                if (value.getParent_id() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, value.getParent_id());
                }

                if (value.getPeriod() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getPeriod());
                }

                stmt.bindLong(6, value.isRead());

                stmt.bindLong(7, value.isFav());

                if (value.getTitle() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getTitle());
                }

                if (value.getCreated() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getCreated());
                }

                if (value.getUpdated() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getUpdated());
                }

                if (value.getPublished() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindLong(11, value.getPublished());
                }

                if (value.getPublishedAt() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getPublishedAt());
                }

                if (value.getThumbnail() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getThumbnail());
                }

                final String _tmp;
                _tmp = __intTypeConverter.listToJson(value.getThumbnail_dimensions());
                if (_tmp == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, _tmp);
                }

                if (value.getDuration() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindLong(15, value.getDuration());
                }

                if (value.getAuthor() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getAuthor());
                }

                if (value.getRead() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindLong(17, value.getRead());
                }

                final String _tmp_1;
                _tmp_1 = __tagTypeConverter.listToJson(value.getTags());
                if (_tmp_1 == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, _tmp_1);
                }

                final String _tmp_2;
                _tmp_2 = __categoryTypeConverter.listToJson(value.getCategories());
                if (_tmp_2 == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, _tmp_2);
                }

                final String _tmp_3;
                _tmp_3 = __blockTypeConverter.listToJson(value.getBlocks());
                if (_tmp_3 == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, _tmp_3);
                }

                final String _tmp_4;
                _tmp_4 = __attachmentTypeConverter.listToJson(value.getAttachments());
                if (_tmp_4 == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, _tmp_4);
                }

                // Placeholder 22 selects by topten_id. An entity whose topten_id is 0 updates
                // nothing unless a row actually has key 0.
                stmt.bindLong(22, value.getTopten_id());
            }
        };
        // Updates only the isRead column, matched by instance and article id together. A row with
        // NULL instance_id is never matched, because NULL = ? is never true.
        this.__preparedStmtOfQueryUpdateIsReadArticle = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                // The placeholders appear as isRead, instance_id, id in that order, which is the
                // order queryUpdateIsReadArticle must bind them in.
                String _query = "UPDATE articles SET isRead = ? WHERE instance_id = ? AND id = ?";
                return _query;
            }
        };
    }

    /**
     * Stores or replaces one category row; the Category fields that are null become NULL columns.
     */
    @Override
    public void insertCategory(Category category) {
        // Every write here follows the same order: begin, run the adapter, mark success, end in
        // finally. If the adapter throws, setTransactionSuccessful is skipped and endTransaction
        // rolls the change back. If the caller already holds a transaction on this thread, this
        // one nests inside it, and a failure here makes the outer one roll back as well.
        __db.beginTransaction();
        try {
            // insert acquires the adapter's pooled statement, binds the entity, executes it and
            // releases the statement again; the new row id it could report is not used.
            __insertionAdapterOfCategory.insert(category);
            // Marking success must come after the insert and inside the try. Moving it earlier
            // would commit even when the insert throws.
            __db.setTransactionSuccessful();
        } finally {
            // endTransaction runs on success and on failure alike; it commits only if
            // setTransactionSuccessful was reached.
            __db.endTransaction();
        }
    }

    /**
     * Stores or replaces one articles row. Its tags, blocks and attachments tables are not
     * touched; only the JSON copies inside the row are written.
     */
    @Override
    public void insertArticle(Article article) {
        __db.beginTransaction();
        try {
            // A conflict on the article key replaces the old row in full, so local isRead and
            // isFav values survive only if the passed Article already carries them.
            __insertionAdapterOfArticle.insert(article);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Stores one top-ten entry. A topten_id of 0 is turned into NULL by the SQL, so repeated
     * inserts of fresh entries do not collide on key 0.
     */
    @Override
    public void insertTopTenArticle(TopTenArticle article) {
        __db.beginTransaction();
        try {
            // Each call inserts a single row; building a whole top-ten list means one call, and
            // one transaction, per entry.
            __insertionAdapterOfTopTenArticle.insert(article);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Stores or replaces one tag in the tags table, independent of the JSON tag list inside its
     * article.
     */
    @Override
    public void insertTag(Tag tag) {
        __db.beginTransaction();
        try {
            // The tag is linked to its article only through the article_id the caller set on it.
            __insertionAdapterOfTag.insert(tag);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Uses the same adapter as insertCategory, so a subcategory is just another categories row.
     * What makes it a child is the parent_id the caller set: with parent_id 12,
     * querySubCategorys(instance, 12) returns it.
     */
    @Override
    public void insertSubCategory(Category category) {
        __db.beginTransaction();
        try {
            // Same replace rule as insertCategory: storing a subcategory whose id matches an
            // existing category overwrites that category, wherever it sat in the tree.
            __insertionAdapterOfCategory.insert(category);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Stores or replaces one block row, keyed by its id and tied to an article through article_id.
     */
    @Override
    public void insertBlock(Block block) {
        __db.beginTransaction();
        try {
            // Blocks are inserted one at a time, each in its own transaction; storing an article's
            // blocks means one call per block.
            __insertionAdapterOfBlock.insert(block);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Stores or replaces one attachment row for an article.
     */
    @Override
    public void insertAttachment(Attachment attachment) {
        __db.beginTransaction();
        try {
            // Replace on conflict lets a fresh download of the same attachment id update its name
            // and url.
            __insertionAdapterOfAttachment.insert(attachment);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Issues one DELETE by category id. It does not remove subcategory rows that point at this
     * category through parent_id, nor JSON copies of it inside other rows.
     */
    @Override
    public void deleteCategory(Category category) {
        __db.beginTransaction();
        try {
            // handle returns the number of rows deleted; the value is dropped here, so a missing
            // row is indistinguishable from a successful delete.
            __deletionAdapterOfCategory.handle(category);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * One DELETE by article id. The tags, blocks, attachments and topten rows that refer to this
     * article are left alone by this method.
     */
    @Override
    public void deleteArticle(Article article) {
        __db.beginTransaction();
        try {
            // The Article's other fields are ignored; only getId reaches the statement.
            __deletionAdapterOfArticle.handle(article);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Removes one topten row by topten_id. The articles row with the same article id is
     * unaffected, since the two tables are written separately.
     */
    @Override
    public void deleteTopten(TopTenArticle topten) {
        __db.beginTransaction();
        try {
            // The passed entity must carry the key that the database assigned, typically one read
            // back through a top-ten query, not a freshly built object.
            __deletionAdapterOfTopTenArticle.handle(topten);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Writes all category columns for the row with this id. Under OR IGNORE a constraint conflict
     * skips the update, and the transaction still commits.
     */
    @Override
    public void updateCategory(Category category) {
        __db.beginTransaction();
        try {
            // The number of changed rows returned by handle is dropped, so callers cannot tell a
            // missing row from a successful update.
            __updateAdapterOfCategory.handle(category);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Full-row article update keyed by id, sharing its adapter with the two flag-named update
     * methods below.
     */
    @Override
    public void updateArticle(Article article) {
        __db.beginTransaction();
        try {
            // Zero rows change when the id is not stored; no insert happens in that case.
            __updateAdapterOfArticle.handle(article);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * It writes every column from the passed Article, not only the favourite flag. The caller must
     * pass a fully loaded article, for example one from queryArticleByIdInDBDirectly with isFav
     * changed, or the other columns take whatever the object holds.
     */
    @Override
    public void updateIsFavoriteArticle(Article article) {
        __db.beginTransaction();
        try {
            // The same adapter call as updateArticle and updateIsReadArticle; the three methods
            // differ only in name.
            __updateAdapterOfArticle.handle(article);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Full-row top-ten update keyed by topten_id, under OR ABORT, so a constraint violation
     * surfaces as an exception after the rollback.
     */
    @Override
    public void updateTopTenArticle(TopTenArticle article) {
        __db.beginTransaction();
        try {
            // If handle throws, the exception leaves this method after endTransaction has rolled
            // back the change.
            __updateAdapterOfTopTenArticle.handle(article);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Writes the whole Article through the full-row adapter. To flip only the isRead column by
     * key, queryUpdateIsReadArticle below does that without needing a loaded object.
     */
    @Override
    public void updateIsReadArticle(Article article) {
        __db.beginTransaction();
        try {
            // Because every column is written, an Article built with only id and isRead set would
            // null out its title, JSON lists and the other columns.
            __updateAdapterOfArticle.handle(article);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Sets isRead on one article identified by instance and id, leaving every other column as it
     * is.
     */
    @Override
    public void queryUpdateIsReadArticle(int instanceid, int id, int isread) {
        // The shared statement is acquired before the transaction and released in the same
        // finally, after endTransaction, so it goes back even when the update throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfQueryUpdateIsReadArticle.acquire();
        // A transaction around a single UPDATE keeps the pattern of the adapter writes and lets a
        // caller's outer transaction include it.
        __db.beginTransaction();
        try {
            // Binding follows the SQL's placeholder order, not the parameter order: isread goes to
            // 1, instanceid to 2 and id to 3. For (instanceid 4, id 55, isread 1) this runs UPDATE
            // articles SET isRead = 1 WHERE instance_id = 4 AND id = 55.
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, isread);
            _argIndex = 2;
            _stmt.bindLong(_argIndex, instanceid);
            _argIndex = 3;
            _stmt.bindLong(_argIndex, id);
            // The count of changed rows is discarded. No match leaves the table unchanged, and the
            // transaction still commits.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            // endTransaction comes before release, so the statement is not handed back while the
            // transaction still uses it.
            __db.endTransaction();
            __preparedStmtOfQueryUpdateIsReadArticle.release(_stmt);
        }
    }

    /**
     * Emits every category of one instance, roots and subcategories alike, as a list.
     */
    @Override
    public Single<List<Category>> queryCategorys(int instanceid) {
        // The instance is bound now, but nothing runs yet; the query executes each time the
        // returned Single is subscribed.
        final String _sql = "SELECT * FROM categories WHERE instance_id = ?";
        // acquire takes a pooled query object sized for one argument. The count must match the
        // placeholders in _sql, or binding index 1 fails.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, instanceid);
        // The Callable captures _statement, so every subscription queries with the instance id
        // bound here; changing it means calling the method again.
        Callable<List<Category>> callable = new Callable<List<Category>>() {
            @Override
            public List<Category> call() throws Exception {
                // Runs on the subscribing thread, so the caller picks the scheduler. Room rejects
                // queries on the main thread unless the database was built to allow them.
                final Cursor _cursor = __db.query(_statement);
                try {
                    // Column positions are looked up once, before the row loop.
                    // getColumnIndexOrThrow raises IllegalArgumentException if a column is
                    // missing, and the Single delivers that as an error.
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfInstanceId = _cursor.getColumnIndexOrThrow("instance_id");
                    final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parent_id");
                    final int _cursorIndexOfArticleId = _cursor.getColumnIndexOrThrow("article_id");
                    final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
                    final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
                    final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
                    final int _cursorIndexOfThumbnail = _cursor.getColumnIndexOrThrow("thumbnail");
                    final int _cursorIndexOfArticles = _cursor.getColumnIndexOrThrow("articles");
                    final int _cursorIndexOfTopics = _cursor.getColumnIndexOrThrow("topics");
                    // The list is sized from the row count so it does not grow while rows are
                    // added. With no matching rows the loop never runs, and an empty list, not
                    // null, is emitted.
                    final List<Category> _result = new ArrayList<Category>(_cursor.getCount());
                    // The cursor starts before the first row; each moveToNext advances one row and
                    // returns false after the last.
                    while (_cursor.moveToNext()) {
                        final Category _item;
                        final long _tmpId;
                        // id is read as a primitive long; a NULL id would arrive as 0.
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final Integer _tmpInstance_id;
                        // isNull is checked first because getInt returns 0 for a NULL column,
                        // which would turn a missing instance id into 0.
                        if (_cursor.isNull(_cursorIndexOfInstanceId)) {
                            _tmpInstance_id = null;
                        } else {
                            _tmpInstance_id = _cursor.getInt(_cursorIndexOfInstanceId);
                        }
                        final Integer _tmpParent_id;
                        if (_cursor.isNull(_cursorIndexOfParentId)) {
                            _tmpParent_id = null;
                        } else {
                            _tmpParent_id = _cursor.getInt(_cursorIndexOfParentId);
                        }
                        final Integer _tmpArticle_id;
                        if (_cursor.isNull(_cursorIndexOfArticleId)) {
                            _tmpArticle_id = null;
                        } else {
                            _tmpArticle_id = _cursor.getInt(_cursorIndexOfArticleId);
                        }
                        final String _tmpName;
                        // getString returns null for a NULL column, so the string fields need no
                        // separate check.
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        final String _tmpCreatedAt;
                        _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
                        final String _tmpUpdatedAt;
                        _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
                        final String _tmpThumbnail;
                        _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
                        final List<Article> _tmpArticles;
                        final String _tmp;
                        // The JSON column is read as text and parsed by the converter. The nested
                        // articles come back as new objects, not linked to rows of the articles
                        // table.
                        _tmp = _cursor.getString(_cursorIndexOfArticles);
                        _tmpArticles = __articleTypeConverter.jsonToList(_tmp);
                        final List<Category> _tmpTopics;
                        final String _tmp_1;
                        _tmp_1 = _cursor.getString(_cursorIndexOfTopics);
                        // topics is parsed with the category converter, the same one used when it
                        // was written, so the nested children round-trip as the same list shape.
                        _tmpTopics = __categoryTypeConverter.jsonToList(_tmp_1);
                        // The argument order must follow the Category constructor exactly; the ten
                        // values are passed in the table's column order.
                        _item = new Category(_tmpId,_tmpInstance_id,_tmpParent_id,_tmpArticle_id,_tmpName,_tmpCreatedAt,_tmpUpdatedAt,_tmpThumbnail,_tmpArticles,_tmpTopics);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closing in finally frees the cursor even when mapping or a converter throws
                    // partway through the rows.
                    _cursor.close();
                }
            }

            // The pooled query is released only when this Callable is garbage-collected, not after
            // call(). That keeps the bound statement usable for every re-subscription of the same
            // Single.
            @Override
            protected void finalize() {
                _statement.release();
            }
        };
        // fromCallable defers the work: each subscriber triggers a fresh query, and an exception
        // from call() reaches the subscriber as onError.
        return Single.fromCallable(callable);
    }

    /**
     * Emits the direct children of one category within an instance. Passing parentid -1 returns
     * the same rows as queryRootCategoryInDBDirectly, but through a Single.
     */
    @Override
    public Single<List<Category>> querySubCategorys(int instanceid, int parentid) {
        // Only direct children match: a grandchild has its own parent's id in parent_id, so a tree
        // walk needs one query per level.
        final String _sql = "SELECT * FROM categories WHERE instance_id = ? AND parent_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, instanceid);
        _argIndex = 2;
        // Arguments are bound in placeholder order: instance at 1, parent at 2. Swapping them
        // would search for children of the wrong id in the wrong instance.
        _statement.bindLong(_argIndex, parentid);
        Callable<List<Category>> callable = new Callable<List<Category>>() {
            @Override
            public List<Category> call() throws Exception {
                // The query runs anew on each subscription, so children inserted after the Single
                // was created still appear when it is subscribed later.
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfInstanceId = _cursor.getColumnIndexOrThrow("instance_id");
                    final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parent_id");
                    final int _cursorIndexOfArticleId = _cursor.getColumnIndexOrThrow("article_id");
                    final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
                    final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
                    final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
                    final int _cursorIndexOfThumbnail = _cursor.getColumnIndexOrThrow("thumbnail");
                    final int _cursorIndexOfArticles = _cursor.getColumnIndexOrThrow("articles");
                    final int _cursorIndexOfTopics = _cursor.getColumnIndexOrThrow("topics");
                    final List<Category> _result = new ArrayList<Category>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Category _item;
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final Integer _tmpInstance_id;
                        if (_cursor.isNull(_cursorIndexOfInstanceId)) {
                            _tmpInstance_id = null;
                        } else {
                            _tmpInstance_id = _cursor.getInt(_cursorIndexOfInstanceId);
                        }
                        final Integer _tmpParent_id;
                        if (_cursor.isNull(_cursorIndexOfParentId)) {
                            _tmpParent_id = null;
                        } else {
                            _tmpParent_id = _cursor.getInt(_cursorIndexOfParentId);
                        }
                        final Integer _tmpArticle_id;
                        if (_cursor.isNull(_cursorIndexOfArticleId)) {
                            _tmpArticle_id = null;
                        } else {
                            _tmpArticle_id = _cursor.getInt(_cursorIndexOfArticleId);
                        }
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        final String _tmpCreatedAt;
                        _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
                        final String _tmpUpdatedAt;
                        _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
                        final String _tmpThumbnail;
                        _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
                        final List<Article> _tmpArticles;
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfArticles);
                        _tmpArticles = __articleTypeConverter.jsonToList(_tmp);
                        final List<Category> _tmpTopics;
                        final String _tmp_1;
                        _tmp_1 = _cursor.getString(_cursorIndexOfTopics);
                        _tmpTopics = __categoryTypeConverter.jsonToList(_tmp_1);
                        _item = new Category(_tmpId,_tmpInstance_id,_tmpParent_id,_tmpArticle_id,_tmpName,_tmpCreatedAt,_tmpUpdatedAt,_tmpThumbnail,_tmpArticles,_tmpTopics);
                        _result.add(_item);
                    }
                    // Row order is whatever SQLite returns, since the query has no ORDER BY; sort
                    // in the caller if display order matters.
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // As in queryCategorys, the release waits for garbage collection so the Single can be
            // re-subscribed.
            @Override
            protected void finalize() {
                _statement.release();
            }
        };
        return Single.fromCallable(callable);
    }

    /**
     * Expects one row. The Single fails with EmptyResultSetException when none matches, unlike
     * queryCategoryByIdInDBDirectly, which returns null.
     */
    @Override
    public Single<Category> queryCategoryById(int instanceid, int categoryid) {
        // Instance and id must both match. A category stored with NULL instance_id cannot be found
        // here even if its id is right.
        final String _sql = "SELECT * FROM categories WHERE instance_id = ? AND id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, instanceid);
        _argIndex = 2;
        _statement.bindLong(_argIndex, categoryid);
        // The Callable is typed to a single Category instead of a list, so the mapping below reads
        // at most one row.
        Callable<Category> callable = new Callable<Category>() {
            @Override
            public Category call() throws Exception {
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfInstanceId = _cursor.getColumnIndexOrThrow("instance_id");
                    final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parent_id");
                    final int _cursorIndexOfArticleId = _cursor.getColumnIndexOrThrow("article_id");
                    final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
                    final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
                    final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
                    final int _cursorIndexOfThumbnail = _cursor.getColumnIndexOrThrow("thumbnail");
                    final int _cursorIndexOfArticles = _cursor.getColumnIndexOrThrow("articles");
                    final int _cursorIndexOfTopics = _cursor.getColumnIndexOrThrow("topics");
                    final Category _result;
                    // moveToFirst reads only the first row; if several rows share the instance and
                    // id, the rest are ignored.
                    if(_cursor.moveToFirst()) {
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final Integer _tmpInstance_id;
                        if (_cursor.isNull(_cursorIndexOfInstanceId)) {
                            _tmpInstance_id = null;
                        } else {
                            _tmpInstance_id = _cursor.getInt(_cursorIndexOfInstanceId);
                        }
                        final Integer _tmpParent_id;
                        if (_cursor.isNull(_cursorIndexOfParentId)) {
                            _tmpParent_id = null;
                        } else {
                            _tmpParent_id = _cursor.getInt(_cursorIndexOfParentId);
                        }
                        final Integer _tmpArticle_id;
                        if (_cursor.isNull(_cursorIndexOfArticleId)) {
                            _tmpArticle_id = null;
                        } else {
                            _tmpArticle_id = _cursor.getInt(_cursorIndexOfArticleId);
                        }
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        final String _tmpCreatedAt;
                        _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
                        final String _tmpUpdatedAt;
                        _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
                        final String _tmpThumbnail;
                        _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
                        final List<Article> _tmpArticles;
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfArticles);
                        _tmpArticles = __articleTypeConverter.jsonToList(_tmp);
                        final List<Category> _tmpTopics;
                        final String _tmp_1;
                        _tmp_1 = _cursor.getString(_cursorIndexOfTopics);
                        _tmpTopics = __categoryTypeConverter.jsonToList(_tmp_1);
                        _result = new Category(_tmpId,_tmpInstance_id,_tmpParent_id,_tmpArticle_id,_tmpName,_tmpCreatedAt,_tmpUpdatedAt,_tmpThumbnail,_tmpArticles,_tmpTopics);
                    } else {
                        // The null result is only a marker for the check below; it never reaches a
                        // subscriber.
                        _result = null;
                    }
                    // Turning the empty case into an exception makes the Single emit onError
                    // instead of a null value, which RxJava 2 does not allow.
                    if (_result == null) {
                        // The message holds the SQL text with its placeholders, not the bound
                        // values, so it names the query but not the instance or id that missed.
                        throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        };
        // Each subscription repeats the lookup, so a category inserted later will be found on a
        // later subscribe.
        return Single.fromCallable(callable);
    }

    /**
     * Runs the query at once on the calling thread and returns the first matching Category, or
     * null.
     */
    @Override
    public Category queryCategoryByIdInDBDirectly(int instanceid, int categoryid) {
        // Same SQL as queryCategoryById; only the delivery differs: a direct return here versus a
        // Single there.
        final String _sql = "SELECT * FROM categories WHERE instance_id = ? AND id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, instanceid);
        _argIndex = 2;
        _statement.bindLong(_argIndex, categoryid);
        // The query runs on the caller's thread, so this method must not be called where blocking
        // is unwelcome, and Room refuses the main thread unless allowed.
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfInstanceId = _cursor.getColumnIndexOrThrow("instance_id");
            final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parent_id");
            final int _cursorIndexOfArticleId = _cursor.getColumnIndexOrThrow("article_id");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
            final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
            final int _cursorIndexOfThumbnail = _cursor.getColumnIndexOrThrow("thumbnail");
            final int _cursorIndexOfArticles = _cursor.getColumnIndexOrThrow("articles");
            final int _cursorIndexOfTopics = _cursor.getColumnIndexOrThrow("topics");
            final Category _result;
            // No row gives null rather than an exception; with several rows, only the first is
            // mapped.
            if(_cursor.moveToFirst()) {
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final Integer _tmpInstance_id;
                if (_cursor.isNull(_cursorIndexOfInstanceId)) {
                    _tmpInstance_id = null;
                } else {
                    _tmpInstance_id = _cursor.getInt(_cursorIndexOfInstanceId);
                }
                final Integer _tmpParent_id;
                if (_cursor.isNull(_cursorIndexOfParentId)) {
                    _tmpParent_id = null;
                } else {
                    _tmpParent_id = _cursor.getInt(_cursorIndexOfParentId);
                }
                final Integer _tmpArticle_id;
                if (_cursor.isNull(_cursorIndexOfArticleId)) {
                    _tmpArticle_id = null;
                } else {
                    _tmpArticle_id = _cursor.getInt(_cursorIndexOfArticleId);
                }
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final String _tmpCreatedAt;
                _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
                final String _tmpUpdatedAt;
                _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
                final String _tmpThumbnail;
                _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
                final List<Article> _tmpArticles;
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfArticles);
                _tmpArticles = __articleTypeConverter.jsonToList(_tmp);
                final List<Category> _tmpTopics;
                final String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfTopics);
                _tmpTopics = __categoryTypeConverter.jsonToList(_tmp_1);
                _result = new Category(_tmpId,_tmpInstance_id,_tmpParent_id,_tmpArticle_id,_tmpName,_tmpCreatedAt,_tmpUpdatedAt,_tmpThumbnail,_tmpArticles,_tmpTopics);
            } else {
                _result = null;
            }
            // A null return means no match, so callers must check it before use.
            return _result;
        } finally {
            // The cursor is closed first, so it is finished before the query object goes back to
            // the pool.
            _cursor.close();
            // Released here rather than in finalize, because nothing can run this query again once
            // the method returns.
            _statement.release();
        }
    }

    /**
     * Root categories are those with parent_id exactly -1. Given rows with parent -1, parent 8 and
     * parent NULL in instance 3, only the first is returned.
     */
    @Override
    public List<Category> queryRootCategoryInDBDirectly(int instanceid) {
        // -1 is written into the SQL text itself, so only one placeholder, the instance, is bound.
        final String _sql = "SELECT * FROM categories WHERE instance_id = ? AND parent_id = -1";
        // Argument count 1 matches that single placeholder.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, instanceid);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfInstanceId = _cursor.getColumnIndexOrThrow("instance_id");
            final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parent_id");
            final int _cursorIndexOfArticleId = _cursor.getColumnIndexOrThrow("article_id");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
            final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
            final int _cursorIndexOfThumbnail = _cursor.getColumnIndexOrThrow("thumbnail");
            final int _cursorIndexOfArticles = _cursor.getColumnIndexOrThrow("articles");
            final int _cursorIndexOfTopics = _cursor.getColumnIndexOrThrow("topics");
            final List<Category> _result = new ArrayList<Category>(_cursor.getCount());
            // No ORDER BY, so roots come in table order; an instance with no roots yields an empty
            // list.
            while (_cursor.moveToNext()) {
                final Category _item;
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final Integer _tmpInstance_id;
                if (_cursor.isNull(_cursorIndexOfInstanceId)) {
                    _tmpInstance_id = null;
                } else {
                    _tmpInstance_id = _cursor.getInt(_cursorIndexOfInstanceId);
                }
                final Integer _tmpParent_id;
                if (_cursor.isNull(_cursorIndexOfParentId)) {
                    _tmpParent_id = null;
                } else {
                    _tmpParent_id = _cursor.getInt(_cursorIndexOfParentId);
                }
                final Integer _tmpArticle_id;
                if (_cursor.isNull(_cursorIndexOfArticleId)) {
                    _tmpArticle_id = null;
                } else {
                    _tmpArticle_id = _cursor.getInt(_cursorIndexOfArticleId);
                }
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final String _tmpCreatedAt;
                _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
                final String _tmpUpdatedAt;
                _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
                final String _tmpThumbnail;
                _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
                final List<Article> _tmpArticles;
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfArticles);
                _tmpArticles = __articleTypeConverter.jsonToList(_tmp);
                final List<Category> _tmpTopics;
                final String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfTopics);
                _tmpTopics = __categoryTypeConverter.jsonToList(_tmp_1);
                _item = new Category(_tmpId,_tmpInstance_id,_tmpParent_id,_tmpArticle_id,_tmpName,_tmpCreatedAt,_tmpUpdatedAt,_tmpThumbnail,_tmpArticles,_tmpTopics);
                _result.add(_item);
            }
            // The list is returned after the loop ends but before the finally block runs, so the
            // cursor is closed and the query released after the result is complete.
            return _result;
        } finally {
            _cursor.close();
            // Release happens on every path, including a thrown exception from a converter.
            _statement.release();
        }
    }

    /**
     * All articles of one instance, regardless of published, isFav or isRead, delivered through a
     * Single.
     */
    @Override
    public Single<List<Article>> queryListOfArticles(int instanceid) {
        // No published filter here, so drafts stored with published 0 are included, unlike in
        // querySearchSingleTerm.
        final String _sql = "SELECT * FROM articles WHERE instance_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, instanceid);
        Callable<List<Article>> callable = new Callable<List<Article>>() {
            @Override
            public List<Article> call() throws Exception {
                // A fresh cursor on each subscription reflects whatever the table holds at that
                // moment.
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfInstanceId = _cursor.getColumnIndexOrThrow("instance_id");
                    final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parent_id");
                    // Nineteen column indexes are resolved up front, one per Article constructor
                    // argument.
                    final int _cursorIndexOfIsRead = _cursor.getColumnIndexOrThrow("isRead");
                    final int _cursorIndexOfIsFav = _cursor.getColumnIndexOrThrow("isFav");
                    final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
                    final int _cursorIndexOfCreated = _cursor.getColumnIndexOrThrow("created");
                    final int _cursorIndexOfUpdated = _cursor.getColumnIndexOrThrow("updated");
                    final int _cursorIndexOfPublished = _cursor.getColumnIndexOrThrow("published");
                    final int _cursorIndexOfPublishedAt = _cursor.getColumnIndexOrThrow("publishedAt");
                    final int _cursorIndexOfThumbnail = _cursor.getColumnIndexOrThrow("thumbnail");
                    final int _cursorIndexOfThumbnailDimensions = _cursor.getColumnIndexOrThrow("thumbnail_dimensions");
                    final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
                    final int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("author");
                    final int _cursorIndexOfRead = _cursor.getColumnIndexOrThrow("read");
                    final int _cursorIndexOfTags = _cursor.getColumnIndexOrThrow("tags");
                    final int _cursorIndexOfCategories = _cursor.getColumnIndexOrThrow("categories");
                    final int _cursorIndexOfBlocks = _cursor.getColumnIndexOrThrow("blocks");
                    final int _cursorIndexOfAttachments = _cursor.getColumnIndexOrThrow("attachments");
                    // An instance with no articles gives an empty list, not an error.
                    final List<Article> _result = new ArrayList<Article>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Article _item;
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final Integer _tmpInstance_id;
                        if (_cursor.isNull(_cursorIndexOfInstanceId)) {
                            _tmpInstance_id = null;
                        } else {
                            _tmpInstance_id = _cursor.getInt(_cursorIndexOfInstanceId);
                        }
                        final Integer _tmpParent_id;
                        if (_cursor.isNull(_cursorIndexOfParentId)) {
                            _tmpParent_id = null;
                        } else {
                            _tmpParent_id = _cursor.getInt(_cursorIndexOfParentId);
                        }
                        // isRead and isFav are read with getInt and no null check, so a NULL
                        // stored there maps to 0.
                        final int _tmpIsRead;
                        _tmpIsRead = _cursor.getInt(_cursorIndexOfIsRead);
                        final int _tmpIsFav;
                        _tmpIsFav = _cursor.getInt(_cursorIndexOfIsFav);
                        final String _tmpTitle;
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        final String _tmpCreated;
                        _tmpCreated = _cursor.getString(_cursorIndexOfCreated);
                        final String _tmpUpdated;
                        _tmpUpdated = _cursor.getString(_cursorIndexOfUpdated);
                        // published, duration and read are boxed, so NULL comes back as null
                        // rather than 0.
                        final Long _tmpPublished;
                        if (_cursor.isNull(_cursorIndexOfPublished)) {
                            _tmpPublished = null;
                        } else {
                            _tmpPublished = _cursor.getLong(_cursorIndexOfPublished);
                        }
                        final String _tmpPublishedAt;
                        _tmpPublishedAt = _cursor.getString(_cursorIndexOfPublishedAt);
                        final String _tmpThumbnail;
                        _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
                        // thumbnail_dimensions is parsed back from JSON into a list of Integer by
                        // the int converter.
                        final List<Integer> _tmpThumbnail_dimensions;
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfThumbnailDimensions);
                        _tmpThumbnail_dimensions = __intTypeConverter.jsonToList(_tmp);
                        final Long _tmpDuration;
                        if (_cursor.isNull(_cursorIndexOfDuration)) {
                            _tmpDuration = null;
                        } else {
                            _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
                        }
                        final String _tmpAuthor;
                        _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
                        // read uses the same isNull-then-getInt pattern as the ids, keeping a
                        // missing value distinct from 0.
                        final Integer _tmpRead;
                        if (_cursor.isNull(_cursorIndexOfRead)) {
                            _tmpRead = null;
                        } else {
                            _tmpRead = _cursor.getInt(_cursorIndexOfRead);
                        }
                        // Each JSON column is parsed by its own converter. The order tags,
                        // categories, blocks, attachments matches the last four parameters of the
                        // Article constructor.
                        final List<Tag> _tmpTags;
                        final String _tmp_1;
                        _tmp_1 = _cursor.getString(_cursorIndexOfTags);
                        _tmpTags = __tagTypeConverter.jsonToList(_tmp_1);
                        final List<Category> _tmpCategories;
                        final String _tmp_2;
                        _tmp_2 = _cursor.getString(_cursorIndexOfCategories);
                        _tmpCategories = __categoryTypeConverter.jsonToList(_tmp_2);
                        final List<Block> _tmpBlocks;
                        final String _tmp_3;
                        _tmp_3 = _cursor.getString(_cursorIndexOfBlocks);
                        _tmpBlocks = __blockTypeConverter.jsonToList(_tmp_3);
                        final List<Attachment> _tmpAttachments;
                        final String _tmp_4;
                        _tmp_4 = _cursor.getString(_cursorIndexOfAttachments);
                        _tmpAttachments = __attachmentTypeConverter.jsonToList(_tmp_4);
                        // Nineteen arguments in column order; a mismatch with the Article
                        // constructor would compile only if the types line up, so swapped fields
                        // of equal type would go unnoticed.
                        _item = new Article(_tmpId,_tmpInstance_id,_tmpParent_id,_tmpIsRead,_tmpIsFav,_tmpTitle,_tmpCreated,_tmpUpdated,_tmpPublished,_tmpPublishedAt,_tmpThumbnail,_tmpThumbnail_dimensions,_tmpDuration,_tmpAuthor,_tmpRead,_tmpTags,_tmpCategories,_tmpBlocks,_tmpAttachments);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        };
        // Nothing is read until subscription; an unsubscribed Single never touches the database.
        return Single.fromCallable(callable);
    }

    /**
     * Same rows as queryListOfArticles, but returned immediately on the caller's thread as a plain
     * list, with the pooled query released before returning.
     */
    @Override
    public List<Article> queryListOfArticlesInDBDirectly(int instanceid) {
        // The SQL matches the Single variant; only the threading and the release point differ.
        final String _sql = "SELECT * FROM articles WHERE instance_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, instanceid);
        // Runs now, on this thread; a long table means a blocking call of matching length.
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfInstanceId = _cursor.getColumnIndexOrThrow("instance_id");
            final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parent_id");
            final int _cursorIndexOfIsRead = _cursor.getColumnIndexOrThrow("isRead");
            final int _cursorIndexOfIsFav = _cursor.getColumnIndexOrThrow("isFav");
            final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            final int _cursorIndexOfCreated = _cursor.getColumnIndexOrThrow("created");
            final int _cursorIndexOfUpdated = _cursor.getColumnIndexOrThrow("updated");
            final int _cursorIndexOfPublished = _cursor.getColumnIndexOrThrow("published");
            final int _cursorIndexOfPublishedAt = _cursor.getColumnIndexOrThrow("publishedAt");
            final int _cursorIndexOfThumbnail = _cursor.getColumnIndexOrThrow("thumbnail");
            final int _cursorIndexOfThumbnailDimensions = _cursor.getColumnIndexOrThrow("thumbnail_dimensions");
            final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
            final int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("author");
            final int _cursorIndexOfRead = _cursor.getColumnIndexOrThrow("read");
            final int _cursorIndexOfTags = _cursor.getColumnIndexOrThrow("tags");
            final int _cursorIndexOfCategories = _cursor.getColumnIndexOrThrow("categories");
            final int _cursorIndexOfBlocks = _cursor.getColumnIndexOrThrow("blocks");
            final int _cursorIndexOfAttachments = _cursor.getColumnIndexOrThrow("attachments");
            // Presized from the row count; an empty result returns an empty list.
            final List<Article> _result = new ArrayList<Article>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Article _item;
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final Integer _tmpInstance_id;
                if (_cursor.isNull(_cursorIndexOfInstanceId)) {
                    _tmpInstance_id = null;
                } else {
                    _tmpInstance_id = _cursor.getInt(_cursorIndexOfInstanceId);
                }
                final Integer _tmpParent_id;
                if (_cursor.isNull(_cursorIndexOfParentId)) {
                    _tmpParent_id = null;
                } else {
                    _tmpParent_id = _cursor.getInt(_cursorIndexOfParentId);
                }
                final int _tmpIsRead;
                _tmpIsRead = _cursor.getInt(_cursorIndexOfIsRead);
                final int _tmpIsFav;
                _tmpIsFav = _cursor.getInt(_cursorIndexOfIsFav);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                final String _tmpCreated;
                _tmpCreated = _cursor.getString(_cursorIndexOfCreated);
                final String _tmpUpdated;
                _tmpUpdated = _cursor.getString(_cursorIndexOfUpdated);
                final Long _tmpPublished;
                if (_cursor.isNull(_cursorIndexOfPublished)) {
                    _tmpPublished = null;
                } else {
                    _tmpPublished = _cursor.getLong(_cursorIndexOfPublished);
                }
                final String _tmpPublishedAt;
                _tmpPublishedAt = _cursor.getString(_cursorIndexOfPublishedAt);
                final String _tmpThumbnail;
                _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
                final List<Integer> _tmpThumbnail_dimensions;
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfThumbnailDimensions);
                _tmpThumbnail_dimensions = __intTypeConverter.jsonToList(_tmp);
                final Long _tmpDuration;
                if (_cursor.isNull(_cursorIndexOfDuration)) {
                    _tmpDuration = null;
                } else {
                    _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
                }
                final String _tmpAuthor;
                _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
                final Integer _tmpRead;
                if (_cursor.isNull(_cursorIndexOfRead)) {
                    _tmpRead = null;
                } else {
                    _tmpRead = _cursor.getInt(_cursorIndexOfRead);
                }
                final List<Tag> _tmpTags;
                final String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfTags);
                _tmpTags = __tagTypeConverter.jsonToList(_tmp_1);
                final List<Category> _tmpCategories;
                final String _tmp_2;
                _tmp_2 = _cursor.getString(_cursorIndexOfCategories);
                _tmpCategories = __categoryTypeConverter.jsonToList(_tmp_2);
                final List<Block> _tmpBlocks;
                final String _tmp_3;
                _tmp_3 = _cursor.getString(_cursorIndexOfBlocks);
                _tmpBlocks = __blockTypeConverter.jsonToList(_tmp_3);
                final List<Attachment> _tmpAttachments;
                final String _tmp_4;
                _tmp_4 = _cursor.getString(_cursorIndexOfAttachments);
                _tmpAttachments = __attachmentTypeConverter.jsonToList(_tmp_4);
                _item = new Article(_tmpId,_tmpInstance_id,_tmpParent_id,_tmpIsRead,_tmpIsFav,_tmpTitle,_tmpCreated,_tmpUpdated,_tmpPublished,_tmpPublishedAt,_tmpThumbnail,_tmpThumbnail_dimensions,_tmpDuration,_tmpAuthor,_tmpRead,_tmpTags,_tmpCategories,_tmpBlocks,_tmpAttachments);
                _result.add(_item);
            }
            // Returned after every row has been mapped; closing and release follow in finally.
            return _result;
        } finally {
            _cursor.close();
            // Released straight after use; this query object is never reused by this method.
            _statement.release();
        }
    }

    /**
     * Emits the articles whose parent_id equals the given value within one instance. An article
     * whose parent_id is NULL never matches any value passed here.
     */
    @Override
    public Single<List<Article>> queryListOfArticleFromParentId(int instanceid, int parent_id) {
        // The filter has no published condition, so unpublished articles under the parent are
        // included.
        final String _sql = "SELECT * FROM articles WHERE instance_id = ? AND parent_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, instanceid);
        _argIndex = 2;
        // parent_id is bound second, after the instance, in placeholder order.
        _statement.bindLong(_argIndex, parent_id);
        Callable<List<Article>> callable = new Callable<List<Article>>() {
            @Override
            public List<Article> call() throws Exception {
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfInstanceId = _cursor.getColumnIndexOrThrow("instance_id");
                    final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parent_id");
                    final int _cursorIndexOfIsRead = _cursor.getColumnIndexOrThrow("isRead");
                    final int _cursorIndexOfIsFav = _cursor.getColumnIndexOrThrow("isFav");
                    final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
                    final int _cursorIndexOfCreated = _cursor.getColumnIndexOrThrow("created");
                    final int _cursorIndexOfUpdated = _cursor.getColumnIndexOrThrow("updated");
                    final int _cursorIndexOfPublished = _cursor.getColumnIndexOrThrow("published");
                    final int _cursorIndexOfPublishedAt = _cursor.getColumnIndexOrThrow("publishedAt");
                    final int _cursorIndexOfThumbnail = _cursor.getColumnIndexOrThrow("thumbnail");
                    final int _cursorIndexOfThumbnailDimensions = _cursor.getColumnIndexOrThrow("thumbnail_dimensions");
                    final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
                    final int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("author");
                    final int _cursorIndexOfRead = _cursor.getColumnIndexOrThrow("read");
                    final int _cursorIndexOfTags = _cursor.getColumnIndexOrThrow("tags");
                    final int _cursorIndexOfCategories = _cursor.getColumnIndexOrThrow("categories");
                    final int _cursorIndexOfBlocks = _cursor.getColumnIndexOrThrow("blocks");
                    final int _cursorIndexOfAttachments = _cursor.getColumnIndexOrThrow("attachments");
                    // With no children the Single emits an empty list rather than an error.
                    final List<Article> _result = new ArrayList<Article>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Article _item;
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final Integer _tmpInstance_id;
                        if (_cursor.isNull(_cursorIndexOfInstanceId)) {
                            _tmpInstance_id = null;
                        } else {
                            _tmpInstance_id = _cursor.getInt(_cursorIndexOfInstanceId);
                        }
                        final Integer _tmpParent_id;
                        if (_cursor.isNull(_cursorIndexOfParentId)) {
                            _tmpParent_id = null;
                        } else {
                            _tmpParent_id = _cursor.getInt(_cursorIndexOfParentId);
                        }
                        final int _tmpIsRead;
                        _tmpIsRead = _cursor.getInt(_cursorIndexOfIsRead);
                        final int _tmpIsFav;
                        _tmpIsFav = _cursor.getInt(_cursorIndexOfIsFav);
                        final String _tmpTitle;
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        final String _tmpCreated;
                        _tmpCreated = _cursor.getString(_cursorIndexOfCreated);
                        final String _tmpUpdated;
                        _tmpUpdated = _cursor.getString(_cursorIndexOfUpdated);
                        final Long _tmpPublished;
                        if (_cursor.isNull(_cursorIndexOfPublished)) {
                            _tmpPublished = null;
                        } else {
                            _tmpPublished = _cursor.getLong(_cursorIndexOfPublished);
                        }
                        final String _tmpPublishedAt;
                        _tmpPublishedAt = _cursor.getString(_cursorIndexOfPublishedAt);
                        final String _tmpThumbnail;
                        _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
                        final List<Integer> _tmpThumbnail_dimensions;
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfThumbnailDimensions);
                        _tmpThumbnail_dimensions = __intTypeConverter.jsonToList(_tmp);
                        final Long _tmpDuration;
                        if (_cursor.isNull(_cursorIndexOfDuration)) {
                            _tmpDuration = null;
                        } else {
                            _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
                        }
                        final String _tmpAuthor;
                        _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
                        final Integer _tmpRead;
                        if (_cursor.isNull(_cursorIndexOfRead)) {
                            _tmpRead = null;
                        } else {
                            _tmpRead = _cursor.getInt(_cursorIndexOfRead);
                        }
                        final List<Tag> _tmpTags;
                        final String _tmp_1;
                        _tmp_1 = _cursor.getString(_cursorIndexOfTags);
                        _tmpTags = __tagTypeConverter.jsonToList(_tmp_1);
                        final List<Category> _tmpCategories;
                        final String _tmp_2;
                        _tmp_2 = _cursor.getString(_cursorIndexOfCategories);
                        _tmpCategories = __categoryTypeConverter.jsonToList(_tmp_2);
                        final List<Block> _tmpBlocks;
                        final String _tmp_3;
                        _tmp_3 = _cursor.getString(_cursorIndexOfBlocks);
                        _tmpBlocks = __blockTypeConverter.jsonToList(_tmp_3);
                        final List<Attachment> _tmpAttachments;
                        final String _tmp_4;
                        _tmp_4 = _cursor.getString(_cursorIndexOfAttachments);
                        _tmpAttachments = __attachmentTypeConverter.jsonToList(_tmp_4);
                        _item = new Article(_tmpId,_tmpInstance_id,_tmpParent_id,_tmpIsRead,_tmpIsFav,_tmpTitle,_tmpCreated,_tmpUpdated,_tmpPublished,_tmpPublishedAt,_tmpThumbnail,_tmpThumbnail_dimensions,_tmpDuration,_tmpAuthor,_tmpRead,_tmpTags,_tmpCategories,_tmpBlocks,_tmpAttachments);
                        _result.add(_item);
                    }
                    // Row order is unspecified without ORDER BY.
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        };
        return Single.fromCallable(callable);
    }

    /**
     * A single-row lookup by instance and article id that fails with EmptyResultSetException when
     * nothing matches. queryArticleByIdInDBDirectly is the synchronous counterpart that returns
     * null instead.
     */
    @Override
    public Single<Article> queryArticleById(int instanceid, int articleid) {
        // Both the instance and the id must match; the same article id in another instance is not
        // found.
        final String _sql = "SELECT * FROM articles WHERE instance_id = ? AND id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, instanceid);
        _argIndex = 2;
        _statement.bindLong(_argIndex, articleid);
        Callable<Article> callable = new Callable<Article>() {
            @Override
            public Article call() throws Exception {
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfInstanceId = _cursor.getColumnIndexOrThrow("instance_id");
                    final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parent_id");
                    final int _cursorIndexOfIsRead = _cursor.getColumnIndexOrThrow("isRead");
                    final int _cursorIndexOfIsFav = _cursor.getColumnIndexOrThrow("isFav");
                    final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
                    final int _cursorIndexOfCreated = _cursor.getColumnIndexOrThrow("created");
                    final int _cursorIndexOfUpdated = _cursor.getColumnIndexOrThrow("updated");
                    final int _cursorIndexOfPublished = _cursor.getColumnIndexOrThrow("published");
                    final int _cursorIndexOfPublishedAt = _cursor.getColumnIndexOrThrow("publishedAt");
                    final int _cursorIndexOfThumbnail = _cursor.getColumnIndexOrThrow("thumbnail");
                    final int _cursorIndexOfThumbnailDimensions = _cursor.getColumnIndexOrThrow("thumbnail_dimensions");
                    final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
                    final int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("author");
                    final int _cursorIndexOfRead = _cursor.getColumnIndexOrThrow("read");
                    final int _cursorIndexOfTags = _cursor.getColumnIndexOrThrow("tags");
                    final int _cursorIndexOfCategories = _cursor.getColumnIndexOrThrow("categories");
                    final int _cursorIndexOfBlocks = _cursor.getColumnIndexOrThrow("blocks");
                    final int _cursorIndexOfAttachments = _cursor.getColumnIndexOrThrow("attachments");
                    final Article _result;
                    // Only the first matching row is mapped.
                    if(_cursor.moveToFirst()) {
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final Integer _tmpInstance_id;
                        if (_cursor.isNull(_cursorIndexOfInstanceId)) {
                            _tmpInstance_id = null;
                        } else {
                            _tmpInstance_id = _cursor.getInt(_cursorIndexOfInstanceId);
                        }
                        final Integer _tmpParent_id;
                        if (_cursor.isNull(_cursorIndexOfParentId)) {
                            _tmpParent_id = null;
                        } else {
                            _tmpParent_id = _cursor.getInt(_cursorIndexOfParentId);
                        }
                        final int _tmpIsRead;
                        _tmpIsRead = _cursor.getInt(_cursorIndexOfIsRead);
                        final int _tmpIsFav;
                        _tmpIsFav = _cursor.getInt(_cursorIndexOfIsFav);
                        final String _tmpTitle;
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        final String _tmpCreated;
                        _tmpCreated = _cursor.getString(_cursorIndexOfCreated);
                        final String _tmpUpdated;
                        _tmpUpdated = _cursor.getString(_cursorIndexOfUpdated);
                        final Long _tmpPublished;
                        if (_cursor.isNull(_cursorIndexOfPublished)) {
                            _tmpPublished = null;
                        } else {
                            _tmpPublished = _cursor.getLong(_cursorIndexOfPublished);
                        }
                        final String _tmpPublishedAt;
                        _tmpPublishedAt = _cursor.getString(_cursorIndexOfPublishedAt);
                        final String _tmpThumbnail;
                        _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
                        final List<Integer> _tmpThumbnail_dimensions;
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfThumbnailDimensions);
                        _tmpThumbnail_dimensions = __intTypeConverter.jsonToList(_tmp);
                        final Long _tmpDuration;
                        if (_cursor.isNull(_cursorIndexOfDuration)) {
                            _tmpDuration = null;
                        } else {
                            _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
                        }
                        final String _tmpAuthor;
                        _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
                        final Integer _tmpRead;
                        if (_cursor.isNull(_cursorIndexOfRead)) {
                            _tmpRead = null;
                        } else {
                            _tmpRead = _cursor.getInt(_cursorIndexOfRead);
                        }
                        final List<Tag> _tmpTags;
                        final String _tmp_1;
                        _tmp_1 = _cursor.getString(_cursorIndexOfTags);
                        _tmpTags = __tagTypeConverter.jsonToList(_tmp_1);
                        final List<Category> _tmpCategories;
                        final String _tmp_2;
                        _tmp_2 = _cursor.getString(_cursorIndexOfCategories);
                        _tmpCategories = __categoryTypeConverter.jsonToList(_tmp_2);
                        final List<Block> _tmpBlocks;
                        final String _tmp_3;
                        _tmp_3 = _cursor.getString(_cursorIndexOfBlocks);
                        _tmpBlocks = __blockTypeConverter.jsonToList(_tmp_3);
                        final List<Attachment> _tmpAttachments;
                        final String _tmp_4;
                        _tmp_4 = _cursor.getString(_cursorIndexOfAttachments);
                        _tmpAttachments = __attachmentTypeConverter.jsonToList(_tmp_4);
                        _result = new Article(_tmpId,_tmpInstance_id,_tmpParent_id,_tmpIsRead,_tmpIsFav,_tmpTitle,_tmpCreated,_tmpUpdated,_tmpPublished,_tmpPublishedAt,_tmpThumbnail,_tmpThumbnail_dimensions,_tmpDuration,_tmpAuthor,_tmpRead,_tmpTags,_tmpCategories,_tmpBlocks,_tmpAttachments);
                    } else {
                        _result = null;
                    }
                    // An empty result becomes an exception here, because a Single cannot emit
                    // null.
                    if (_result == null) {
                        // Subscribers receive this as onError and must handle it; the SQL in the
                        // message shows the placeholders, not the ids.
                        throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        };
        return Single.fromCallable(callable);
    }

    /**
     * Returns the matching Article at once or null, on the caller's thread. This is useful for
     * read-modify-write before updateIsFavoriteArticle or updateIsReadArticle, which write every
     * column.
     */
    @Override
    public Article queryArticleByIdInDBDirectly(int instanceid, int articleid) {
        // Same SQL as queryArticleById.
        final String _sql = "SELECT * FROM articles WHERE instance_id = ? AND id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, instanceid);
        _argIndex = 2;
        _statement.bindLong(_argIndex, articleid);
        // The query executes here, before the try, so if it fails the cursor never exists; the
        // statement is then not released on that path.
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfInstanceId = _cursor.getColumnIndexOrThrow("instance_id");
            final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parent_id");
            final int _cursorIndexOfIsRead = _cursor.getColumnIndexOrThrow("isRead");
            final int _cursorIndexOfIsFav = _cursor.getColumnIndexOrThrow("isFav");
            final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            final int _cursorIndexOfCreated = _cursor.getColumnIndexOrThrow("created");
            final int _cursorIndexOfUpdated = _cursor.getColumnIndexOrThrow("updated");
            final int _cursorIndexOfPublished = _cursor.getColumnIndexOrThrow("published");
            final int _cursorIndexOfPublishedAt = _cursor.getColumnIndexOrThrow("publishedAt");
            final int _cursorIndexOfThumbnail = _cursor.getColumnIndexOrThrow("thumbnail");
            final int _cursorIndexOfThumbnailDimensions = _cursor.getColumnIndexOrThrow("thumbnail_dimensions");
            final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
            final int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("author");
            final int _cursorIndexOfRead = _cursor.getColumnIndexOrThrow("read");
            final int _cursorIndexOfTags = _cursor.getColumnIndexOrThrow("tags");
            final int _cursorIndexOfCategories = _cursor.getColumnIndexOrThrow("categories");
            final int _cursorIndexOfBlocks = _cursor.getColumnIndexOrThrow("blocks");
            final int _cursorIndexOfAttachments = _cursor.getColumnIndexOrThrow("attachments");
            final Article _result;
            // No row means a null return, not an exception.
            if(_cursor.moveToFirst()) {
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final Integer _tmpInstance_id;
                if (_cursor.isNull(_cursorIndexOfInstanceId)) {
                    _tmpInstance_id = null;
                } else {
                    _tmpInstance_id = _cursor.getInt(_cursorIndexOfInstanceId);
                }
                final Integer _tmpParent_id;
                if (_cursor.isNull(_cursorIndexOfParentId)) {
                    _tmpParent_id = null;
                } else {
                    _tmpParent_id = _cursor.getInt(_cursorIndexOfParentId);
                }
                final int _tmpIsRead;
                _tmpIsRead = _cursor.getInt(_cursorIndexOfIsRead);
                final int _tmpIsFav;
                _tmpIsFav = _cursor.getInt(_cursorIndexOfIsFav);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                final String _tmpCreated;
                _tmpCreated = _cursor.getString(_cursorIndexOfCreated);
                final String _tmpUpdated;
                _tmpUpdated = _cursor.getString(_cursorIndexOfUpdated);
                final Long _tmpPublished;
                if (_cursor.isNull(_cursorIndexOfPublished)) {
                    _tmpPublished = null;
                } else {
                    _tmpPublished = _cursor.getLong(_cursorIndexOfPublished);
                }
                final String _tmpPublishedAt;
                _tmpPublishedAt = _cursor.getString(_cursorIndexOfPublishedAt);
                final String _tmpThumbnail;
                _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
                final List<Integer> _tmpThumbnail_dimensions;
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfThumbnailDimensions);
                _tmpThumbnail_dimensions = __intTypeConverter.jsonToList(_tmp);
                final Long _tmpDuration;
                if (_cursor.isNull(_cursorIndexOfDuration)) {
                    _tmpDuration = null;
                } else {
                    _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
                }
                final String _tmpAuthor;
                _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
                final Integer _tmpRead;
                if (_cursor.isNull(_cursorIndexOfRead)) {
                    _tmpRead = null;
                } else {
                    _tmpRead = _cursor.getInt(_cursorIndexOfRead);
                }
                final List<Tag> _tmpTags;
                final String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfTags);
                _tmpTags = __tagTypeConverter.jsonToList(_tmp_1);
                final List<Category> _tmpCategories;
                final String _tmp_2;
                _tmp_2 = _cursor.getString(_cursorIndexOfCategories);
                _tmpCategories = __categoryTypeConverter.jsonToList(_tmp_2);
                final List<Block> _tmpBlocks;
                final String _tmp_3;
                _tmp_3 = _cursor.getString(_cursorIndexOfBlocks);
                _tmpBlocks = __blockTypeConverter.jsonToList(_tmp_3);
                final List<Attachment> _tmpAttachments;
                final String _tmp_4;
                _tmp_4 = _cursor.getString(_cursorIndexOfAttachments);
                _tmpAttachments = __attachmentTypeConverter.jsonToList(_tmp_4);
                _result = new Article(_tmpId,_tmpInstance_id,_tmpParent_id,_tmpIsRead,_tmpIsFav,_tmpTitle,_tmpCreated,_tmpUpdated,_tmpPublished,_tmpPublishedAt,_tmpThumbnail,_tmpThumbnail_dimensions,_tmpDuration,_tmpAuthor,_tmpRead,_tmpTags,_tmpCategories,_tmpBlocks,_tmpAttachments);
            } else {
                _result = null;
            }
            // Callers must null-check; the nested JSON lists inside a found article may be null
            // too, depending on the converters.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Emits the favourite articles of one instance.
     */
    @Override
    public Single<List<Article>> queryListOfFavoriteArticles(int instanceid) {
        // Filters on isFav = 1 exactly, so a flag stored as 2 or any other non-zero value is not
        // returned; writers must store 1 for a favourite.
        final String _sql = "SELECT * FROM articles WHERE instance_id = ? AND isFav = 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, instanceid);
        Callable<List<Article>> callable = new Callable<List<Article>>() {
            @Override
            public List<Article> call() throws Exception {
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfInstanceId = _cursor.getColumnIndexOrThrow("instance_id");
                    final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parent_id");
                    final int _cursorIndexOfIsRead = _cursor.getColumnIndexOrThrow("isRead");
                    final int _cursorIndexOfIsFav = _cursor.getColumnIndexOrThrow("isFav");
                    final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
                    final int _cursorIndexOfCreated = _cursor.getColumnIndexOrThrow("created");
                    final int _cursorIndexOfUpdated = _cursor.getColumnIndexOrThrow("updated");
                    final int _cursorIndexOfPublished = _cursor.getColumnIndexOrThrow("published");
                    final int _cursorIndexOfPublishedAt = _cursor.getColumnIndexOrThrow("publishedAt");
                    final int _cursorIndexOfThumbnail = _cursor.getColumnIndexOrThrow("thumbnail");
                    final int _cursorIndexOfThumbnailDimensions = _cursor.getColumnIndexOrThrow("thumbnail_dimensions");
                    final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
                    final int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("author");
                    final int _cursorIndexOfRead = _cursor.getColumnIndexOrThrow("read");
                    final int _cursorIndexOfTags = _cursor.getColumnIndexOrThrow("tags");
                    final int _cursorIndexOfCategories = _cursor.getColumnIndexOrThrow("categories");
                    final int _cursorIndexOfBlocks = _cursor.getColumnIndexOrThrow("blocks");
                    final int _cursorIndexOfAttachments = _cursor.getColumnIndexOrThrow("attachments");
                    // No favourites gives an empty list.
                    final List<Article> _result = new ArrayList<Article>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Article _item;
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final Integer _tmpInstance_id;
                        if (_cursor.isNull(_cursorIndexOfInstanceId)) {
                            _tmpInstance_id = null;
                        } else {
                            _tmpInstance_id = _cursor.getInt(_cursorIndexOfInstanceId);
                        }
                        final Integer _tmpParent_id;
                        if (_cursor.isNull(_cursorIndexOfParentId)) {
                            _tmpParent_id = null;
                        } else {
                            _tmpParent_id = _cursor.getInt(_cursorIndexOfParentId);
                        }
                        final int _tmpIsRead;
                        _tmpIsRead = _cursor.getInt(_cursorIndexOfIsRead);
                        final int _tmpIsFav;
                        _tmpIsFav = _cursor.getInt(_cursorIndexOfIsFav);
                        final String _tmpTitle;
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        final String _tmpCreated;
                        _tmpCreated = _cursor.getString(_cursorIndexOfCreated);
                        final String _tmpUpdated;
                        _tmpUpdated = _cursor.getString(_cursorIndexOfUpdated);
                        final Long _tmpPublished;
                        if (_cursor.isNull(_cursorIndexOfPublished)) {
                            _tmpPublished = null;
                        } else {
                            _tmpPublished = _cursor.getLong(_cursorIndexOfPublished);
                        }
                        final String _tmpPublishedAt;
                        _tmpPublishedAt = _cursor.getString(_cursorIndexOfPublishedAt);
                        final String _tmpThumbnail;
                        _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
                        final List<Integer> _tmpThumbnail_dimensions;
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfThumbnailDimensions);
                        _tmpThumbnail_dimensions = __intTypeConverter.jsonToList(_tmp);
                        final Long _tmpDuration;
                        if (_cursor.isNull(_cursorIndexOfDuration)) {
                            _tmpDuration = null;
                        } else {
                            _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
                        }
                        final String _tmpAuthor;
                        _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
                        final Integer _tmpRead;
                        if (_cursor.isNull(_cursorIndexOfRead)) {
                            _tmpRead = null;
                        } else {
                            _tmpRead = _cursor.getInt(_cursorIndexOfRead);
                        }
                        final List<Tag> _tmpTags;
                        final String _tmp_1;
                        _tmp_1 = _cursor.getString(_cursorIndexOfTags);
                        _tmpTags = __tagTypeConverter.jsonToList(_tmp_1);
                        final List<Category> _tmpCategories;
                        final String _tmp_2;
                        _tmp_2 = _cursor.getString(_cursorIndexOfCategories);
                        _tmpCategories = __categoryTypeConverter.jsonToList(_tmp_2);
                        final List<Block> _tmpBlocks;
                        final String _tmp_3;
                        _tmp_3 = _cursor.getString(_cursorIndexOfBlocks);
                        _tmpBlocks = __blockTypeConverter.jsonToList(_tmp_3);
                        final List<Attachment> _tmpAttachments;
                        final String _tmp_4;
                        _tmp_4 = _cursor.getString(_cursorIndexOfAttachments);
                        _tmpAttachments = __attachmentTypeConverter.jsonToList(_tmp_4);
                        _item = new Article(_tmpId,_tmpInstance_id,_tmpParent_id,_tmpIsRead,_tmpIsFav,_tmpTitle,_tmpCreated,_tmpUpdated,_tmpPublished,_tmpPublishedAt,_tmpThumbnail,_tmpThumbnail_dimensions,_tmpDuration,_tmpAuthor,_tmpRead,_tmpTags,_tmpCategories,_tmpBlocks,_tmpAttachments);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        };
        // Each subscription re-reads, so toggling a favourite and re-subscribing shows the change.
        return Single.fromCallable(callable);
    }

    /**
     * Reads the topten table, not articles, keeping only the published = 1 rows of the given
     * period. isRead and isFav come from the copies in topten rows, which queryUpdateIsReadArticle
     * does not change.
     */
    @Override
    public Single<List<TopTenArticle>> queryListOfTopTenArticles(int instanceid, String period) {
        // period is compared as text, so the caller must pass exactly the string stored at insert
        // time.
        final String _sql = "SELECT * FROM topten WHERE instance_id = ? AND period = ? AND published = 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, instanceid);
        _argIndex = 2;
        // A null period is bound as NULL; because period = NULL is never true in SQL, the list is
        // then empty rather than covering all periods.
        if (period == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, period);
        }
        Callable<List<TopTenArticle>> callable = new Callable<List<TopTenArticle>>() {
            @Override
            public List<TopTenArticle> call() throws Exception {
                // Query runs at subscription, like the other Single methods.
                final Cursor _cursor = __db.query(_statement);
                try {
                    // Twenty-one column indexes, starting with topten_id, which the article
                    // queries do not have.
                    final int _cursorIndexOfToptenId = _cursor.getColumnIndexOrThrow("topten_id");
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfInstanceId = _cursor.getColumnIndexOrThrow("instance_id");
                    final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parent_id");
                    final int _cursorIndexOfPeriod = _cursor.getColumnIndexOrThrow("period");
                    final int _cursorIndexOfIsRead = _cursor.getColumnIndexOrThrow("isRead");
                    final int _cursorIndexOfIsFav = _cursor.getColumnIndexOrThrow("isFav");
                    final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
                    final int _cursorIndexOfCreated = _cursor.getColumnIndexOrThrow("created");
                    final int _cursorIndexOfUpdated = _cursor.getColumnIndexOrThrow("updated");
                    final int _cursorIndexOfPublished = _cursor.getColumnIndexOrThrow("published");
                    final int _cursorIndexOfPublishedAt = _cursor.getColumnIndexOrThrow("publishedAt");
                    final int _cursorIndexOfThumbnail = _cursor.getColumnIndexOrThrow("thumbnail");
                    final int _cursorIndexOfThumbnailDimensions = _cursor.getColumnIndexOrThrow("thumbnail_dimensions");
                    final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
                    final int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("author");
                    final int _cursorIndexOfRead = _cursor.getColumnIndexOrThrow("read");
                    final int _cursorIndexOfTags = _cursor.getColumnIndexOrThrow("tags");
                    final int _cursorIndexOfCategories = _cursor.getColumnIndexOrThrow("categories");
                    final int _cursorIndexOfBlocks = _cursor.getColumnIndexOrThrow("blocks");
                    final int _cursorIndexOfAttachments = _cursor.getColumnIndexOrThrow("attachments");
                    final List<TopTenArticle> _result = new ArrayList<TopTenArticle>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final TopTenArticle _item;
                        // topten_id is read as a primitive int, while the article id stays a long;
                        // a NULL key would read as 0.
                        final int _tmpTopten_id;
                        _tmpTopten_id = _cursor.getInt(_cursorIndexOfToptenId);
                        // This id is the article id held in the top-ten row and can be used with
                        // queryArticleById to fetch the full article row.
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final Integer _tmpInstance_id;
                        if (_cursor.isNull(_cursorIndexOfInstanceId)) {
                            _tmpInstance_id = null;
                        } else {
                            _tmpInstance_id = _cursor.getInt(_cursorIndexOfInstanceId);
                        }
                        final Integer _tmpParent_id;
                        if (_cursor.isNull(_cursorIndexOfParentId)) {
                            _tmpParent_id = null;
                        } else {
                            _tmpParent_id = _cursor.getInt(_cursorIndexOfParentId);
                        }
                        // period is read back as stored; it equals the argument for every row
                        // returned.
                        final String _tmpPeriod;
                        _tmpPeriod = _cursor.getString(_cursorIndexOfPeriod);
                        final int _tmpIsRead;
                        _tmpIsRead = _cursor.getInt(_cursorIndexOfIsRead);
                        final int _tmpIsFav;
                        _tmpIsFav = _cursor.getInt(_cursorIndexOfIsFav);
                        final String _tmpTitle;
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        final String _tmpCreated;
                        _tmpCreated = _cursor.getString(_cursorIndexOfCreated);
                        final String _tmpUpdated;
                        _tmpUpdated = _cursor.getString(_cursorIndexOfUpdated);
                        final Long _tmpPublished;
                        if (_cursor.isNull(_cursorIndexOfPublished)) {
                            _tmpPublished = null;
                        } else {
                            _tmpPublished = _cursor.getLong(_cursorIndexOfPublished);
                        }
                        final String _tmpPublishedAt;
                        _tmpPublishedAt = _cursor.getString(_cursorIndexOfPublishedAt);
                        final String _tmpThumbnail;
                        _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
                        final List<Integer> _tmpThumbnail_dimensions;
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfThumbnailDimensions);
                        _tmpThumbnail_dimensions = __intTypeConverter.jsonToList(_tmp);
                        final Long _tmpDuration;
                        if (_cursor.isNull(_cursorIndexOfDuration)) {
                            _tmpDuration = null;
                        } else {
                            _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
                        }
                        final String _tmpAuthor;
                        _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
                        final Integer _tmpRead;
                        if (_cursor.isNull(_cursorIndexOfRead)) {
                            _tmpRead = null;
                        } else {
                            _tmpRead = _cursor.getInt(_cursorIndexOfRead);
                        }
                        final List<Tag> _tmpTags;
                        final String _tmp_1;
                        _tmp_1 = _cursor.getString(_cursorIndexOfTags);
                        _tmpTags = __tagTypeConverter.jsonToList(_tmp_1);
                        final List<Category> _tmpCategories;
                        final String _tmp_2;
                        _tmp_2 = _cursor.getString(_cursorIndexOfCategories);
                        _tmpCategories = __categoryTypeConverter.jsonToList(_tmp_2);
                        final List<Block> _tmpBlocks;
                        final String _tmp_3;
                        _tmp_3 = _cursor.getString(_cursorIndexOfBlocks);
                        _tmpBlocks = __blockTypeConverter.jsonToList(_tmp_3);
                        final List<Attachment> _tmpAttachments;
                        final String _tmp_4;
                        _tmp_4 = _cursor.getString(_cursorIndexOfAttachments);
                        _tmpAttachments = __attachmentTypeConverter.jsonToList(_tmp_4);
                        // TopTenArticle takes topten_id first and period fifth, mirroring the
                        // column order used on insert.
                        _item = new TopTenArticle(_tmpTopten_id,_tmpId,_tmpInstance_id,_tmpParent_id,_tmpPeriod,_tmpIsRead,_tmpIsFav,_tmpTitle,_tmpCreated,_tmpUpdated,_tmpPublished,_tmpPublishedAt,_tmpThumbnail,_tmpThumbnail_dimensions,_tmpDuration,_tmpAuthor,_tmpRead,_tmpTags,_tmpCategories,_tmpBlocks,_tmpAttachments);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        };
        // Entries come in table order, not ranked; any ranking must come from the caller or from
        // the stored fields.
        return Single.fromCallable(callable);
    }

    /**
     * Looks up a top-ten row by article id, not by topten_id, within an instance and period. It
     * ignores published and returns null when nothing matches.
     */
    @Override
    public TopTenArticle queryTopTenArticleByIdInDBDirectly(int instanceid, int articleid,
            String period) {
        // Unlike queryListOfTopTenArticles, there is no published filter here, so unpublished
        // entries are found too.
        final String _sql = "SELECT * FROM topten WHERE instance_id = ? AND id = ? AND period = ?";
        // Three placeholders: instance, article id, period.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, instanceid);
        _argIndex = 2;
        _statement.bindLong(_argIndex, articleid);
        _argIndex = 3;
        // A null period binds NULL, which matches nothing, so the method returns null.
        if (period == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, period);
        }
        // Runs synchronously on the calling thread.
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfToptenId = _cursor.getColumnIndexOrThrow("topten_id");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfInstanceId = _cursor.getColumnIndexOrThrow("instance_id");
            final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parent_id");
            final int _cursorIndexOfPeriod = _cursor.getColumnIndexOrThrow("period");
            final int _cursorIndexOfIsRead = _cursor.getColumnIndexOrThrow("isRead");
            final int _cursorIndexOfIsFav = _cursor.getColumnIndexOrThrow("isFav");
            final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            final int _cursorIndexOfCreated = _cursor.getColumnIndexOrThrow("created");
            final int _cursorIndexOfUpdated = _cursor.getColumnIndexOrThrow("updated");
            final int _cursorIndexOfPublished = _cursor.getColumnIndexOrThrow("published");
            final int _cursorIndexOfPublishedAt = _cursor.getColumnIndexOrThrow("publishedAt");
            final int _cursorIndexOfThumbnail = _cursor.getColumnIndexOrThrow("thumbnail");
            final int _cursorIndexOfThumbnailDimensions = _cursor.getColumnIndexOrThrow("thumbnail_dimensions");
            final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
            final int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("author");
            final int _cursorIndexOfRead = _cursor.getColumnIndexOrThrow("read");
            final int _cursorIndexOfTags = _cursor.getColumnIndexOrThrow("tags");
            final int _cursorIndexOfCategories = _cursor.getColumnIndexOrThrow("categories");
            final int _cursorIndexOfBlocks = _cursor.getColumnIndexOrThrow("blocks");
            final int _cursorIndexOfAttachments = _cursor.getColumnIndexOrThrow("attachments");
            final TopTenArticle _result;
            // If the same article appears more than once for that instance and period, only the
            // first row is returned.
            if(_cursor.moveToFirst()) {
                final int _tmpTopten_id;
                _tmpTopten_id = _cursor.getInt(_cursorIndexOfToptenId);
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final Integer _tmpInstance_id;
                if (_cursor.isNull(_cursorIndexOfInstanceId)) {
                    _tmpInstance_id = null;
                } else {
                    _tmpInstance_id = _cursor.getInt(_cursorIndexOfInstanceId);
                }
                final Integer _tmpParent_id;
                if (_cursor.isNull(_cursorIndexOfParentId)) {
                    _tmpParent_id = null;
                } else {
                    _tmpParent_id = _cursor.getInt(_cursorIndexOfParentId);
                }
                final String _tmpPeriod;
                _tmpPeriod = _cursor.getString(_cursorIndexOfPeriod);
                final int _tmpIsRead;
                _tmpIsRead = _cursor.getInt(_cursorIndexOfIsRead);
                final int _tmpIsFav;
                _tmpIsFav = _cursor.getInt(_cursorIndexOfIsFav);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                final String _tmpCreated;
                _tmpCreated = _cursor.getString(_cursorIndexOfCreated);
                final String _tmpUpdated;
                _tmpUpdated = _cursor.getString(_cursorIndexOfUpdated);
                final Long _tmpPublished;
                if (_cursor.isNull(_cursorIndexOfPublished)) {
                    _tmpPublished = null;
                } else {
                    _tmpPublished = _cursor.getLong(_cursorIndexOfPublished);
                }
                final String _tmpPublishedAt;
                _tmpPublishedAt = _cursor.getString(_cursorIndexOfPublishedAt);
                final String _tmpThumbnail;
                _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
                final List<Integer> _tmpThumbnail_dimensions;
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfThumbnailDimensions);
                _tmpThumbnail_dimensions = __intTypeConverter.jsonToList(_tmp);
                final Long _tmpDuration;
                if (_cursor.isNull(_cursorIndexOfDuration)) {
                    _tmpDuration = null;
                } else {
                    _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
                }
                final String _tmpAuthor;
                _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
                final Integer _tmpRead;
                if (_cursor.isNull(_cursorIndexOfRead)) {
                    _tmpRead = null;
                } else {
                    _tmpRead = _cursor.getInt(_cursorIndexOfRead);
                }
                final List<Tag> _tmpTags;
                final String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfTags);
                _tmpTags = __tagTypeConverter.jsonToList(_tmp_1);
                final List<Category> _tmpCategories;
                final String _tmp_2;
                _tmp_2 = _cursor.getString(_cursorIndexOfCategories);
                _tmpCategories = __categoryTypeConverter.jsonToList(_tmp_2);
                final List<Block> _tmpBlocks;
                final String _tmp_3;
                _tmp_3 = _cursor.getString(_cursorIndexOfBlocks);
                _tmpBlocks = __blockTypeConverter.jsonToList(_tmp_3);
                final List<Attachment> _tmpAttachments;
                final String _tmp_4;
                _tmp_4 = _cursor.getString(_cursorIndexOfAttachments);
                _tmpAttachments = __attachmentTypeConverter.jsonToList(_tmp_4);
                _result = new TopTenArticle(_tmpTopten_id,_tmpId,_tmpInstance_id,_tmpParent_id,_tmpPeriod,_tmpIsRead,_tmpIsFav,_tmpTitle,_tmpCreated,_tmpUpdated,_tmpPublished,_tmpPublishedAt,_tmpThumbnail,_tmpThumbnail_dimensions,_tmpDuration,_tmpAuthor,_tmpRead,_tmpTags,_tmpCategories,_tmpBlocks,_tmpAttachments);
            } else {
                _result = null;
            }
            // null when no row matches; the finally block still closes and releases.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Emits the articles of one instance whose isRead is 1.
     */
    @Override
    public Single<List<Article>> queryListOfReadArticles(int instanceid) {
        // Only isRead = 1 counts; the separate read column plays no part in this filter.
        final String _sql = "SELECT * FROM articles WHERE instance_id = ? AND isRead = 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, instanceid);
        Callable<List<Article>> callable = new Callable<List<Article>>() {
            @Override
            public List<Article> call() throws Exception {
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfInstanceId = _cursor.getColumnIndexOrThrow("instance_id");
                    final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parent_id");
                    final int _cursorIndexOfIsRead = _cursor.getColumnIndexOrThrow("isRead");
                    final int _cursorIndexOfIsFav = _cursor.getColumnIndexOrThrow("isFav");
                    final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
                    final int _cursorIndexOfCreated = _cursor.getColumnIndexOrThrow("created");
                    final int _cursorIndexOfUpdated = _cursor.getColumnIndexOrThrow("updated");
                    final int _cursorIndexOfPublished = _cursor.getColumnIndexOrThrow("published");
                    final int _cursorIndexOfPublishedAt = _cursor.getColumnIndexOrThrow("publishedAt");
                    final int _cursorIndexOfThumbnail = _cursor.getColumnIndexOrThrow("thumbnail");
                    final int _cursorIndexOfThumbnailDimensions = _cursor.getColumnIndexOrThrow("thumbnail_dimensions");
                    final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
                    final int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("author");
                    final int _cursorIndexOfRead = _cursor.getColumnIndexOrThrow("read");
                    final int _cursorIndexOfTags = _cursor.getColumnIndexOrThrow("tags");
                    final int _cursorIndexOfCategories = _cursor.getColumnIndexOrThrow("categories");
                    final int _cursorIndexOfBlocks = _cursor.getColumnIndexOrThrow("blocks");
                    final int _cursorIndexOfAttachments = _cursor.getColumnIndexOrThrow("attachments");
                    final List<Article> _result = new ArrayList<Article>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Article _item;
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final Integer _tmpInstance_id;
                        if (_cursor.isNull(_cursorIndexOfInstanceId)) {
                            _tmpInstance_id = null;
                        } else {
                            _tmpInstance_id = _cursor.getInt(_cursorIndexOfInstanceId);
                        }
                        final Integer _tmpParent_id;
                        if (_cursor.isNull(_cursorIndexOfParentId)) {
                            _tmpParent_id = null;
                        } else {
                            _tmpParent_id = _cursor.getInt(_cursorIndexOfParentId);
                        }
                        // Every row returned has isRead 1 by the WHERE clause; the value is still
                        // read from the cursor like the other columns.
                        final int _tmpIsRead;
                        _tmpIsRead = _cursor.getInt(_cursorIndexOfIsRead);
                        final int _tmpIsFav;
                        _tmpIsFav = _cursor.getInt(_cursorIndexOfIsFav);
                        final String _tmpTitle;
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        final String _tmpCreated;
                        _tmpCreated = _cursor.getString(_cursorIndexOfCreated);
                        final String _tmpUpdated;
                        _tmpUpdated = _cursor.getString(_cursorIndexOfUpdated);
                        final Long _tmpPublished;
                        if (_cursor.isNull(_cursorIndexOfPublished)) {
                            _tmpPublished = null;
                        } else {
                            _tmpPublished = _cursor.getLong(_cursorIndexOfPublished);
                        }
                        final String _tmpPublishedAt;
                        _tmpPublishedAt = _cursor.getString(_cursorIndexOfPublishedAt);
                        final String _tmpThumbnail;
                        _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
                        final List<Integer> _tmpThumbnail_dimensions;
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfThumbnailDimensions);
                        _tmpThumbnail_dimensions = __intTypeConverter.jsonToList(_tmp);
                        final Long _tmpDuration;
                        if (_cursor.isNull(_cursorIndexOfDuration)) {
                            _tmpDuration = null;
                        } else {
                            _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
                        }
                        final String _tmpAuthor;
                        _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
                        final Integer _tmpRead;
                        if (_cursor.isNull(_cursorIndexOfRead)) {
                            _tmpRead = null;
                        } else {
                            _tmpRead = _cursor.getInt(_cursorIndexOfRead);
                        }
                        final List<Tag> _tmpTags;
                        final String _tmp_1;
                        _tmp_1 = _cursor.getString(_cursorIndexOfTags);
                        _tmpTags = __tagTypeConverter.jsonToList(_tmp_1);
                        final List<Category> _tmpCategories;
                        final String _tmp_2;
                        _tmp_2 = _cursor.getString(_cursorIndexOfCategories);
                        _tmpCategories = __categoryTypeConverter.jsonToList(_tmp_2);
                        final List<Block> _tmpBlocks;
                        final String _tmp_3;
                        _tmp_3 = _cursor.getString(_cursorIndexOfBlocks);
                        _tmpBlocks = __blockTypeConverter.jsonToList(_tmp_3);
                        final List<Attachment> _tmpAttachments;
                        final String _tmp_4;
                        _tmp_4 = _cursor.getString(_cursorIndexOfAttachments);
                        _tmpAttachments = __attachmentTypeConverter.jsonToList(_tmp_4);
                        _item = new Article(_tmpId,_tmpInstance_id,_tmpParent_id,_tmpIsRead,_tmpIsFav,_tmpTitle,_tmpCreated,_tmpUpdated,_tmpPublished,_tmpPublishedAt,_tmpThumbnail,_tmpThumbnail_dimensions,_tmpDuration,_tmpAuthor,_tmpRead,_tmpTags,_tmpCategories,_tmpBlocks,_tmpAttachments);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        };
        // A re-subscription after queryUpdateIsReadArticle reflects the new flag.
        return Single.fromCallable(callable);
    }

    /**
     * Reads the tags table by article_id alone, with no instance filter.
     */
    @Override
    public Single<List<Tag>> queryListOfTagsInArticle(int articleid) {
        // Tags stored without article_id are never returned here.
        final String _sql = "SELECT * FROM tags WHERE article_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, articleid);
        Callable<List<Tag>> callable = new Callable<List<Tag>>() {
            @Override
            public List<Tag> call() throws Exception {
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfArticleId = _cursor.getColumnIndexOrThrow("article_id");
                    final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
                    final int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("author");
                    final int _cursorIndexOfCreated = _cursor.getColumnIndexOrThrow("created");
                    // No tags gives an empty list.
                    final List<Tag> _result = new ArrayList<Tag>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Tag _item;
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        // article_id is boxed, though every returned row matches the argument, so
                        // it is never null here.
                        final Integer _tmpArticle_id;
                        if (_cursor.isNull(_cursorIndexOfArticleId)) {
                            _tmpArticle_id = null;
                        } else {
                            _tmpArticle_id = _cursor.getInt(_cursorIndexOfArticleId);
                        }
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        final String _tmpAuthor;
                        _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
                        final String _tmpCreated;
                        _tmpCreated = _cursor.getString(_cursorIndexOfCreated);
                        // The Tag constructor takes id, article_id, name, author and created, in
                        // column order.
                        _item = new Tag(_tmpId,_tmpArticle_id,_tmpName,_tmpAuthor,_tmpCreated);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        };
        // Tags come from the table, not from the JSON list inside the article row, so the two can
        // differ.
        return Single.fromCallable(callable);
    }

    /**
     * Emits the categories whose article_id equals the argument, with no instance filter.
     */
    @Override
    public Single<List<Category>> queryListOfSubCategoryInArticle(int articleid) {
        // Categories with NULL article_id never match.
        final String _sql = "SELECT * FROM categories WHERE article_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, articleid);
        Callable<List<Category>> callable = new Callable<List<Category>>() {
            @Override
            public List<Category> call() throws Exception {
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfInstanceId = _cursor.getColumnIndexOrThrow("instance_id");
                    final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parent_id");
                    final int _cursorIndexOfArticleId = _cursor.getColumnIndexOrThrow("article_id");
                    final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
                    final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
                    final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
                    final int _cursorIndexOfThumbnail = _cursor.getColumnIndexOrThrow("thumbnail");
                    final int _cursorIndexOfArticles = _cursor.getColumnIndexOrThrow("articles");
                    final int _cursorIndexOfTopics = _cursor.getColumnIndexOrThrow("topics");
                    // Presized from the row count, and empty when none match.
                    final List<Category> _result = new ArrayList<Category>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Category _item;
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final Integer _tmpInstance_id;
                        if (_cursor.isNull(_cursorIndexOfInstanceId)) {
                            _tmpInstance_id = null;
                        } else {
                            _tmpInstance_id = _cursor.getInt(_cursorIndexOfInstanceId);
                        }
                        final Integer _tmpParent_id;
                        if (_cursor.isNull(_cursorIndexOfParentId)) {
                            _tmpParent_id = null;
                        } else {
                            _tmpParent_id = _cursor.getInt(_cursorIndexOfParentId);
                        }
                        final Integer _tmpArticle_id;
                        if (_cursor.isNull(_cursorIndexOfArticleId)) {
                            _tmpArticle_id = null;
                        } else {
                            _tmpArticle_id = _cursor.getInt(_cursorIndexOfArticleId);
                        }
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        final String _tmpCreatedAt;
                        _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
                        final String _tmpUpdatedAt;
                        _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
                        final String _tmpThumbnail;
                        _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
                        final List<Article> _tmpArticles;
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfArticles);
                        _tmpArticles = __articleTypeConverter.jsonToList(_tmp);
                        final List<Category> _tmpTopics;
                        final String _tmp_1;
                        _tmp_1 = _cursor.getString(_cursorIndexOfTopics);
                        _tmpTopics = __categoryTypeConverter.jsonToList(_tmp_1);
                        _item = new Category(_tmpId,_tmpInstance_id,_tmpParent_id,_tmpArticle_id,_tmpName,_tmpCreatedAt,_tmpUpdatedAt,_tmpThumbnail,_tmpArticles,_tmpTopics);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        };
        // Mapped exactly as in queryCategorys, including the nested JSON lists.
        return Single.fromCallable(callable);
    }

    /**
     * Emits the block rows of one article.
     */
    @Override
    public Single<List<Block>> queryListOfBlocksInArticle(int articleid) {
        // Blocks come back in table order, not sorted by their order column; callers that need
        // display order must sort by getOrder.
        final String _sql = "SELECT * FROM blocks WHERE article_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, articleid);
        Callable<List<Block>> callable = new Callable<List<Block>>() {
            @Override
            public List<Block> call() throws Exception {
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfArticleId = _cursor.getColumnIndexOrThrow("article_id");
                    // The column is named order, a keyword, but here it is only a string passed to
                    // getColumnIndexOrThrow, so no quoting is needed.
                    final int _cursorIndexOfOrder = _cursor.getColumnIndexOrThrow("order");
                    final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
                    final List<Block> _result = new ArrayList<Block>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Block _item;
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final Integer _tmpArticle_id;
                        if (_cursor.isNull(_cursorIndexOfArticleId)) {
                            _tmpArticle_id = null;
                        } else {
                            _tmpArticle_id = _cursor.getInt(_cursorIndexOfArticleId);
                        }
                        // order is boxed: NULL becomes null, so sorting code must handle a missing
                        // order.
                        final Long _tmpOrder;
                        if (_cursor.isNull(_cursorIndexOfOrder)) {
                            _tmpOrder = null;
                        } else {
                            _tmpOrder = _cursor.getLong(_cursorIndexOfOrder);
                        }
                        final String _tmpType;
                        _tmpType = _cursor.getString(_cursorIndexOfType);
                        // Block takes id, article_id, order and type, in column order.
                        _item = new Block(_tmpId,_tmpArticle_id,_tmpOrder,_tmpType);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        };
        // Each subscription returns the blocks present at that moment.
        return Single.fromCallable(callable);
    }

    /**
     * Emits the attachment rows of one article, by article_id alone.
     */
    @Override
    public Single<List<Attachment>> queryListOfAttachmentsInArticle(int articleid) {
        // No instance filter and no ordering clause.
        final String _sql = "SELECT * FROM attachments WHERE article_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, articleid);
        Callable<List<Attachment>> callable = new Callable<List<Attachment>>() {
            @Override
            public List<Attachment> call() throws Exception {
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfArticleId = _cursor.getColumnIndexOrThrow("article_id");
                    final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
                    final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
                    // With no attachments the list is empty.
                    final List<Attachment> _result = new ArrayList<Attachment>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Attachment _item;
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final Integer _tmpArticle_id;
                        if (_cursor.isNull(_cursorIndexOfArticleId)) {
                            _tmpArticle_id = null;
                        } else {
                            _tmpArticle_id = _cursor.getInt(_cursorIndexOfArticleId);
                        }
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        final String _tmpUrl;
                        // url is read as stored text, or null.
                        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                        _item = new Attachment(_tmpId,_tmpArticle_id,_tmpName,_tmpUrl);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        };
        // Deferred until subscription, like the other list queries.
        return Single.fromCallable(callable);
    }

    /**
     * Searches published article titles of one instance for a substring.
     */
    @Override
    public Single<List<Article>> querySearchSingleTerm(int instanceid, String searchterm) {
        // The LIKE pattern is built in SQL as '%' || term || '%', so the term 'wifi' becomes
        // '%wifi%' and matches any published title containing it. SQLite's LIKE ignores ASCII
        // letter case by default, so 'WiFi Setup' matches too. == is SQLite's synonym for =.
        final String _sql = "SELECT * FROM articles WHERE instance_id = ? AND published == 1 AND (title LIKE '%' || ? || '%')";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, instanceid);
        _argIndex = 2;
        // A null term makes the concatenation NULL, and LIKE NULL matches nothing, so the list is
        // empty. A % or _ inside the term keeps its wildcard meaning: 'a_c' also matches 'abc'.
        if (searchterm == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, searchterm);
        }
        Callable<List<Article>> callable = new Callable<List<Article>>() {
            @Override
            public List<Article> call() throws Exception {
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfInstanceId = _cursor.getColumnIndexOrThrow("instance_id");
                    final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parent_id");
                    final int _cursorIndexOfIsRead = _cursor.getColumnIndexOrThrow("isRead");
                    final int _cursorIndexOfIsFav = _cursor.getColumnIndexOrThrow("isFav");
                    final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
                    final int _cursorIndexOfCreated = _cursor.getColumnIndexOrThrow("created");
                    final int _cursorIndexOfUpdated = _cursor.getColumnIndexOrThrow("updated");
                    final int _cursorIndexOfPublished = _cursor.getColumnIndexOrThrow("published");
                    final int _cursorIndexOfPublishedAt = _cursor.getColumnIndexOrThrow("publishedAt");
                    final int _cursorIndexOfThumbnail = _cursor.getColumnIndexOrThrow("thumbnail");
                    final int _cursorIndexOfThumbnailDimensions = _cursor.getColumnIndexOrThrow("thumbnail_dimensions");
                    final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
                    final int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("author");
                    final int _cursorIndexOfRead = _cursor.getColumnIndexOrThrow("read");
                    final int _cursorIndexOfTags = _cursor.getColumnIndexOrThrow("tags");
                    final int _cursorIndexOfCategories = _cursor.getColumnIndexOrThrow("categories");
                    final int _cursorIndexOfBlocks = _cursor.getColumnIndexOrThrow("blocks");
                    final int _cursorIndexOfAttachments = _cursor.getColumnIndexOrThrow("attachments");
                    // Matching articles are returned in table order; no relevance ranking is
                    // applied.
                    final List<Article> _result = new ArrayList<Article>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Article _item;
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final Integer _tmpInstance_id;
                        if (_cursor.isNull(_cursorIndexOfInstanceId)) {
                            _tmpInstance_id = null;
                        } else {
                            _tmpInstance_id = _cursor.getInt(_cursorIndexOfInstanceId);
                        }
                        final Integer _tmpParent_id;
                        if (_cursor.isNull(_cursorIndexOfParentId)) {
                            _tmpParent_id = null;
                        } else {
                            _tmpParent_id = _cursor.getInt(_cursorIndexOfParentId);
                        }
                        final int _tmpIsRead;
                        _tmpIsRead = _cursor.getInt(_cursorIndexOfIsRead);
                        final int _tmpIsFav;
                        _tmpIsFav = _cursor.getInt(_cursorIndexOfIsFav);
                        final String _tmpTitle;
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        final String _tmpCreated;
                        _tmpCreated = _cursor.getString(_cursorIndexOfCreated);
                        final String _tmpUpdated;
                        _tmpUpdated = _cursor.getString(_cursorIndexOfUpdated);
                        final Long _tmpPublished;
                        if (_cursor.isNull(_cursorIndexOfPublished)) {
                            _tmpPublished = null;
                        } else {
                            _tmpPublished = _cursor.getLong(_cursorIndexOfPublished);
                        }
                        final String _tmpPublishedAt;
                        _tmpPublishedAt = _cursor.getString(_cursorIndexOfPublishedAt);
                        final String _tmpThumbnail;
                        _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
                        final List<Integer> _tmpThumbnail_dimensions;
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfThumbnailDimensions);
                        _tmpThumbnail_dimensions = __intTypeConverter.jsonToList(_tmp);
                        final Long _tmpDuration;
                        if (_cursor.isNull(_cursorIndexOfDuration)) {
                            _tmpDuration = null;
                        } else {
                            _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
                        }
                        final String _tmpAuthor;
                        _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
                        final Integer _tmpRead;
                        if (_cursor.isNull(_cursorIndexOfRead)) {
                            _tmpRead = null;
                        } else {
                            _tmpRead = _cursor.getInt(_cursorIndexOfRead);
                        }
                        final List<Tag> _tmpTags;
                        final String _tmp_1;
                        _tmp_1 = _cursor.getString(_cursorIndexOfTags);
                        _tmpTags = __tagTypeConverter.jsonToList(_tmp_1);
                        final List<Category> _tmpCategories;
                        final String _tmp_2;
                        _tmp_2 = _cursor.getString(_cursorIndexOfCategories);
                        _tmpCategories = __categoryTypeConverter.jsonToList(_tmp_2);
                        final List<Block> _tmpBlocks;
                        final String _tmp_3;
                        _tmp_3 = _cursor.getString(_cursorIndexOfBlocks);
                        _tmpBlocks = __blockTypeConverter.jsonToList(_tmp_3);
                        final List<Attachment> _tmpAttachments;
                        final String _tmp_4;
                        _tmp_4 = _cursor.getString(_cursorIndexOfAttachments);
                        _tmpAttachments = __attachmentTypeConverter.jsonToList(_tmp_4);
                        _item = new Article(_tmpId,_tmpInstance_id,_tmpParent_id,_tmpIsRead,_tmpIsFav,_tmpTitle,_tmpCreated,_tmpUpdated,_tmpPublished,_tmpPublishedAt,_tmpThumbnail,_tmpThumbnail_dimensions,_tmpDuration,_tmpAuthor,_tmpRead,_tmpTags,_tmpCategories,_tmpBlocks,_tmpAttachments);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        };
        // The bound term stays fixed for the life of this Single; a new search needs a new call.
        return Single.fromCallable(callable);
    }

    /**
     * Substring match on tag names across all tags, with no article or instance filter, returned
     * at once on the caller's thread.
     */
    @Override
    public List<Tag> queryTagsWithSearchTermInDBDirectly(String term) {
        // Same pattern building as the title search: the term 'net' becomes '%net%' and matches
        // 'Network' as well as 'Internet'.
        final String _sql = "SELECT * FROM tags WHERE (name LIKE '%' || ? || '%')";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null term binds NULL, and the result is an empty list.
        if (term == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, term);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfArticleId = _cursor.getColumnIndexOrThrow("article_id");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("author");
            final int _cursorIndexOfCreated = _cursor.getColumnIndexOrThrow("created");
            // Presized from the row count; tags with NULL names never match the LIKE.
            final List<Tag> _result = new ArrayList<Tag>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Tag _item;
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final Integer _tmpArticle_id;
                if (_cursor.isNull(_cursorIndexOfArticleId)) {
                    _tmpArticle_id = null;
                } else {
                    _tmpArticle_id = _cursor.getInt(_cursorIndexOfArticleId);
                }
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final String _tmpAuthor;
                _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
                final String _tmpCreated;
                _tmpCreated = _cursor.getString(_cursorIndexOfCreated);
                // The same mapping as queryListOfTagsInArticle.
                _item = new Tag(_tmpId,_tmpArticle_id,_tmpName,_tmpAuthor,_tmpCreated);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            // Released in finally, since this synchronous method never runs the query again.
            _statement.release();
        }
    }

    /**
     * Returns every block whose type is 'text', across all articles and instances, at once on the
     * caller's thread.
     */
    @Override
    public List<Block> queryTextBlockInDBDirectly() {
        // The value 'text' is written into the SQL, and the comparison is exact equality, not
        // LIKE.
        final String _sql = "SELECT * FROM blocks WHERE type == 'text'";
        // No placeholders, so the pooled query is acquired with an argument count of 0.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Runs immediately; on a large blocks table this blocks the calling thread for the whole
        // scan.
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfArticleId = _cursor.getColumnIndexOrThrow("article_id");
            final int _cursorIndexOfOrder = _cursor.getColumnIndexOrThrow("order");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            // Presized from the row count, and empty when no text blocks exist.
            final List<Block> _result = new ArrayList<Block>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Block _item;
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final Integer _tmpArticle_id;
                if (_cursor.isNull(_cursorIndexOfArticleId)) {
                    _tmpArticle_id = null;
                } else {
                    _tmpArticle_id = _cursor.getInt(_cursorIndexOfArticleId);
                }
                final Long _tmpOrder;
                if (_cursor.isNull(_cursorIndexOfOrder)) {
                    _tmpOrder = null;
                } else {
                    _tmpOrder = _cursor.getLong(_cursorIndexOfOrder);
                }
                final String _tmpType;
                _tmpType = _cursor.getString(_cursorIndexOfType);
                _item = new Block(_tmpId,_tmpArticle_id,_tmpOrder,_tmpType);
                _result.add(_item);
            }
            // Returned in table order; each Block carries its article_id so the caller can group
            // them by article.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
