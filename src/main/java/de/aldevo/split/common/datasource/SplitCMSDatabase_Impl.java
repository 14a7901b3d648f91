/*
 * Defines the app's local SQLite schema of nine content tables and hands out one shared
 * data-access object per feature area, built on the Room library's base database class. When Room
 * opens the file, createOpenHelper wires a RoomOpenHelper delegate that creates, drops or checks
 * those tables, depending on whether the file is new, being destructively rebuilt or being
 * migrated. createInvalidationTracker and clearAllTables name the same nine tables, so a table
 * added to the schema has to be added in every one of these places. The three DAO accessors lazily
 * build each DAO once and share it across threads.
 */
package de.aldevo.split.common.datasource;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import de.aldevo.split.core.datasource.db.CoreStructureDao;
import de.aldevo.split.core.datasource.db.CoreStructureDao_Impl;
import de.aldevo.split.modules.faq.datasource.db.FAQDao;
import de.aldevo.split.modules.faq.datasource.db.FAQDao_Impl;
import de.aldevo.split.modules.learning.datasource.db.LearningDao;
import de.aldevo.split.modules.learning.datasource.db.LearningDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SplitCMSDatabase_Impl extends SplitCMSDatabase {
  // Cached DAO instance, null until coreStructureDao() first runs; volatile so a thread that sees
  // a non-null value outside the lock also sees a fully constructed object.
  private volatile CoreStructureDao _coreStructureDao;

  // Same lazy, lock-guarded caching as _coreStructureDao, for faqDao().
  private volatile FAQDao _fAQDao;

  // Same lazy, lock-guarded caching as _coreStructureDao, for learningDao().
  private volatile LearningDao _learningDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 passed to the Delegate is the schema version the helper compares with the version
    // stored in the file; the two strings after the delegate are the expected identity hashes that
    // RoomOpenHelper checks against room_master_table on open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // `id` is the primary key here but lacks NOT NULL, unlike most other tables;
        // validateMigration expects exactly that nullable form, so the two must be changed
        // together.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `instances` (`id` INTEGER, `language` TEXT, `name` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `modules` (`id` INTEGER NOT NULL, `instance_id` INTEGER, `name` TEXT, `slug` TEXT, `description` TEXT, `subtitle` TEXT, `color` TEXT NOT NULL, `image` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `categories` (`id` INTEGER NOT NULL, `instance_id` INTEGER, `parent_id` INTEGER, `article_id` INTEGER, `name` TEXT, `createdAt` TEXT, `updatedAt` TEXT, `thumbnail` TEXT, `articles` TEXT, `topics` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `articles` (`id` INTEGER NOT NULL, `instance_id` INTEGER, `parent_id` INTEGER, `isRead` INTEGER NOT NULL, `isFav` INTEGER NOT NULL, `title` TEXT, `created` TEXT, `updated` TEXT, `published` INTEGER, `publishedAt` TEXT, `thumbnail` TEXT, `thumbnail_dimensions` TEXT, `duration` INTEGER, `author` TEXT, `read` INTEGER, `tags` TEXT, `categories` TEXT, `blocks` TEXT, `attachments` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tags` (`id` INTEGER NOT NULL, `article_id` INTEGER, `name` TEXT, `author` TEXT, `created` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `blocks` (`id` INTEGER NOT NULL, `article_id` INTEGER, `order` INTEGER, `type` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `attachments` (`id` INTEGER NOT NULL, `article_id` INTEGER, `name` TEXT, `url` TEXT, PRIMARY KEY(`id`))");
        // Unlike `articles`, this table's key is its own autoincrementing `topten_id`, and `id` is
        // a plain NOT NULL column, so several rows may carry the same `id`, for example one per
        // `period` value.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `topten` (`topten_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` INTEGER NOT NULL, `instance_id` INTEGER, `parent_id` INTEGER, `period` TEXT, `isRead` INTEGER NOT NULL, `isFav` INTEGER NOT NULL, `title` TEXT, `created` TEXT, `updated` TEXT, `published` INTEGER, `publishedAt` TEXT, `thumbnail` TEXT, `thumbnail_dimensions` TEXT, `duration` INTEGER, `author` TEXT, `read` INTEGER, `tags` TEXT, `categories` TEXT, `blocks` TEXT, `attachments` TEXT)");
        // Like `instances`, this table declares a primary key `id` without NOT NULL, which
        // validateMigration mirrors with notNull false.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `learn_lessons` (`id` INTEGER, `instance_id` INTEGER, `articles` TEXT, `minimumScore` INTEGER, `description` TEXT, `order` INTEGER, `published` INTEGER, `publishedAt` TEXT, `thumbnail` TEXT, `thumbnailDimensions` TEXT, `title` TEXT, `progress_status` TEXT, `examStatus` INTEGER, `examToken` TEXT, PRIMARY KEY(`id`))");
        // Room's bookkeeping table holding a single row (id 42) whose identity_hash must equal the
        // first hash string passed to RoomOpenHelper; a mismatch on a later open makes the helper
        // reject the file.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"d725672d0597f5203ffdf684be3a601a\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `instances`");
        _db.execSQL("DROP TABLE IF EXISTS `modules`");
        _db.execSQL("DROP TABLE IF EXISTS `categories`");
        _db.execSQL("DROP TABLE IF EXISTS `articles`");
        _db.execSQL("DROP TABLE IF EXISTS `tags`");
        _db.execSQL("DROP TABLE IF EXISTS `blocks`");
        _db.execSQL("DROP TABLE IF EXISTS `attachments`");
        _db.execSQL("DROP TABLE IF EXISTS `topten`");
        _db.execSQL("DROP TABLE IF EXISTS `learn_lessons`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase must be set before the invalidation tracker is initialised and before user
        // callbacks run, so that queries issued from those callbacks find an open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsInstances = new HashMap<String, TableInfo.Column>(3);
        _columnsInstances.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsInstances.put("language", new TableInfo.Column("language", "TEXT", false, 0));
        _columnsInstances.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        // No foreign keys or indices are declared, so both sets are empty; an index added to the
        // CREATE statement without also being listed here would make the comparison fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysInstances = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesInstances = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoInstances = new TableInfo("instances", _columnsInstances, _foreignKeysInstances, _indicesInstances);
        final TableInfo _existingInstances = TableInfo.read(_db, "instances");
        if (! _infoInstances.equals(_existingInstances)) {
          throw new IllegalStateException("Migration didn't properly handle instances(de.aldevo.split.core.datasource.model.Instance).\n"
                  + " Expected:\n" + _infoInstances + "\n"
                  + " Found:\n" + _existingInstances);
        }
        // Initial capacity 8 matches the eight columns in the `modules` CREATE statement; color
        // and image are the only non-key NOT NULL columns, matching their TEXT NOT NULL
        // declarations.
        final HashMap<String, TableInfo.Column> _columnsModules = new HashMap<String, TableInfo.Column>(8);
        _columnsModules.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsModules.put("instance_id", new TableInfo.Column("instance_id", "INTEGER", false, 0));
        _columnsModules.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsModules.put("slug", new TableInfo.Column("slug", "TEXT", false, 0));
        _columnsModules.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsModules.put("subtitle", new TableInfo.Column("subtitle", "TEXT", false, 0));
        _columnsModules.put("color", new TableInfo.Column("color", "TEXT", true, 0));
        _columnsModules.put("image", new TableInfo.Column("image", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysModules = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesModules = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoModules = new TableInfo("modules", _columnsModules, _foreignKeysModules, _indicesModules);
        final TableInfo _existingModules = TableInfo.read(_db, "modules");
        if (! _infoModules.equals(_existingModules)) {
          throw new IllegalStateException("Migration didn't properly handle modules(de.aldevo.split.core.datasource.model.Module).\n"
                  + " Expected:\n" + _infoModules + "\n"
                  + " Found:\n" + _existingModules);
        }
        final HashMap<String, TableInfo.Column> _columnsCategories = new HashMap<String, TableInfo.Column>(10);
        _columnsCategories.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsCategories.put("instance_id", new TableInfo.Column("instance_id", "INTEGER", false, 0));
        _columnsCategories.put("parent_id", new TableInfo.Column("parent_id", "INTEGER", false, 0));
        _columnsCategories.put("article_id", new TableInfo.Column("article_id", "INTEGER", false, 0));
        _columnsCategories.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsCategories.put("createdAt", new TableInfo.Column("createdAt", "TEXT", false, 0));
        _columnsCategories.put("updatedAt", new TableInfo.Column("updatedAt", "TEXT", false, 0));
        _columnsCategories.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", false, 0));
        _columnsCategories.put("articles", new TableInfo.Column("articles", "TEXT", false, 0));
        _columnsCategories.put("topics", new TableInfo.Column("topics", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCategories = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCategories = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCategories = new TableInfo("categories", _columnsCategories, _foreignKeysCategories, _indicesCategories);
        final TableInfo _existingCategories = TableInfo.read(_db, "categories");
        if (! _infoCategories.equals(_existingCategories)) {
          throw new IllegalStateException("Migration didn't properly handle categories(de.aldevo.split.modules.faq.datasource.models.categories.Category).\n"
                  + " Expected:\n" + _infoCategories + "\n"
                  + " Found:\n" + _existingCategories);
        }
        // Nineteen columns, in the same set as the CREATE statement; isRead and isFav are checked
        // as NOT NULL, so a migration that adds them must give a default or fill existing rows.
        final HashMap<String, TableInfo.Column> _columnsArticles = new HashMap<String, TableInfo.Column>(19);
        _columnsArticles.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsArticles.put("instance_id", new TableInfo.Column("instance_id", "INTEGER", false, 0));
        _columnsArticles.put("parent_id", new TableInfo.Column("parent_id", "INTEGER", false, 0));
        _columnsArticles.put("isRead", new TableInfo.Column("isRead", "INTEGER", true, 0));
        _columnsArticles.put("isFav", new TableInfo.Column("isFav", "INTEGER", true, 0));
        _columnsArticles.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsArticles.put("created", new TableInfo.Column("created", "TEXT", false, 0));
        _columnsArticles.put("updated", new TableInfo.Column("updated", "TEXT", false, 0));
        _columnsArticles.put("published", new TableInfo.Column("published", "INTEGER", false, 0));
        _columnsArticles.put("publishedAt", new TableInfo.Column("publishedAt", "TEXT", false, 0));
        _columnsArticles.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", false, 0));
        _columnsArticles.put("thumbnail_dimensions", new TableInfo.Column("thumbnail_dimensions", "TEXT", false, 0));
        _columnsArticles.put("duration", new TableInfo.Column("duration", "INTEGER", false, 0));
        _columnsArticles.put("author", new TableInfo.Column("author", "TEXT", false, 0));
        _columnsArticles.put("read", new TableInfo.Column("read", "INTEGER", false, 0));
        _columnsArticles.put("tags", new TableInfo.Column("tags", "TEXT", false, 0));
        _columnsArticles.put("categories", new TableInfo.Column("categories", "TEXT", false, 0));
        _columnsArticles.put("blocks", new TableInfo.Column("blocks", "TEXT", false, 0));
        _columnsArticles.put("attachments", new TableInfo.Column("attachments", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysArticles = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesArticles = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoArticles = new TableInfo("articles", _columnsArticles, _foreignKeysArticles, _indicesArticles);
        final TableInfo _existingArticles = TableInfo.read(_db, "articles");
        if (! _infoArticles.equals(_existingArticles)) {
          throw new IllegalStateException("Migration didn't properly handle articles(de.aldevo.split.modules.faq.datasource.models.articles.Article).\n"
                  + " Expected:\n" + _infoArticles + "\n"
                  + " Found:\n" + _existingArticles);
        }
        final HashMap<String, TableInfo.Column> _columnsTags = new HashMap<String, TableInfo.Column>(5);
        _columnsTags.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTags.put("article_id", new TableInfo.Column("article_id", "INTEGER", false, 0));
        _columnsTags.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsTags.put("author", new TableInfo.Column("author", "TEXT", false, 0));
        _columnsTags.put("created", new TableInfo.Column("created", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTags = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTags = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTags = new TableInfo("tags", _columnsTags, _foreignKeysTags, _indicesTags);
        final TableInfo _existingTags = TableInfo.read(_db, "tags");
        if (! _infoTags.equals(_existingTags)) {
          throw new IllegalStateException("Migration didn't properly handle tags(de.aldevo.split.modules.faq.datasource.models.tags.Tag).\n"
                  + " Expected:\n" + _infoTags + "\n"
                  + " Found:\n" + _existingTags);
        }
        final HashMap<String, TableInfo.Column> _columnsBlocks = new HashMap<String, TableInfo.Column>(4);
        _columnsBlocks.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsBlocks.put("article_id", new TableInfo.Column("article_id", "INTEGER", false, 0));
        _columnsBlocks.put("order", new TableInfo.Column("order", "INTEGER", false, 0));
        _columnsBlocks.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBlocks = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBlocks = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBlocks = new TableInfo("blocks", _columnsBlocks, _foreignKeysBlocks, _indicesBlocks);
        final TableInfo _existingBlocks = TableInfo.read(_db, "blocks");
        if (! _infoBlocks.equals(_existingBlocks)) {
          throw new IllegalStateException("Migration didn't properly handle blocks(de.aldevo.split.modules.faq.datasource.models.articles.Block).\n"
                  + " Expected:\n" + _infoBlocks + "\n"
                  + " Found:\n" + _existingBlocks);
        }
        final HashMap<String, TableInfo.Column> _columnsAttachments = new HashMap<String, TableInfo.Column>(4);
        _columnsAttachments.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsAttachments.put("article_id", new TableInfo.Column("article_id", "INTEGER", false, 0));
        _columnsAttachments.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsAttachments.put("url", new TableInfo.Column("url", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAttachments = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAttachments = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAttachments = new TableInfo("attachments", _columnsAttachments, _foreignKeysAttachments, _indicesAttachments);
        final TableInfo _existingAttachments = TableInfo.read(_db, "attachments");
        if (! _infoAttachments.equals(_existingAttachments)) {
          throw new IllegalStateException("Migration didn't properly handle attachments(de.aldevo.split.modules.faq.datasource.models.articles.attachment.Attachment).\n"
                  + " Expected:\n" + _infoAttachments + "\n"
                  + " Found:\n" + _existingAttachments);
        }
        // topten_id is the key column (position 1), while id is required (notNull true) but has
        // position 0 because it is not part of the key; swapping these would make every migrated
        // file fail validation.
        final HashMap<String, TableInfo.Column> _columnsTopten = new HashMap<String, TableInfo.Column>(21);
        _columnsTopten.put("topten_id", new TableInfo.Column("topten_id", "INTEGER", true, 1));
        _columnsTopten.put("id", new TableInfo.Column("id", "INTEGER", true, 0));
        _columnsTopten.put("instance_id", new TableInfo.Column("instance_id", "INTEGER", false, 0));
        _columnsTopten.put("parent_id", new TableInfo.Column("parent_id", "INTEGER", false, 0));
        _columnsTopten.put("period", new TableInfo.Column("period", "TEXT", false, 0));
        _columnsTopten.put("isRead", new TableInfo.Column("isRead", "INTEGER", true, 0));
        _columnsTopten.put("isFav", new TableInfo.Column("isFav", "INTEGER", true, 0));
        _columnsTopten.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsTopten.put("created", new TableInfo.Column("created", "TEXT", false, 0));
        _columnsTopten.put("updated", new TableInfo.Column("updated", "TEXT", false, 0));
        _columnsTopten.put("published", new TableInfo.Column("published", "INTEGER", false, 0));
        _columnsTopten.put("publishedAt", new TableInfo.Column("publishedAt", "TEXT", false, 0));
        _columnsTopten.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", false, 0));
        _columnsTopten.put("thumbnail_dimensions", new TableInfo.Column("thumbnail_dimensions", "TEXT", false, 0));
        _columnsTopten.put("duration", new TableInfo.Column("duration", "INTEGER", false, 0));
        _columnsTopten.put("author", new TableInfo.Column("author", "TEXT", false, 0));
        _columnsTopten.put("read", new TableInfo.Column("read", "INTEGER", false, 0));
        _columnsTopten.put("tags", new TableInfo.Column("tags", "TEXT", false, 0));
        _columnsTopten.put("categories", new TableInfo.Column("categories", "TEXT", false, 0));
        _columnsTopten.put("blocks", new TableInfo.Column("blocks", "TEXT", false, 0));
        _columnsTopten.put("attachments", new TableInfo.Column("attachments", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTopten = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTopten = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTopten = new TableInfo("topten", _columnsTopten, _foreignKeysTopten, _indicesTopten);
        final TableInfo _existingTopten = TableInfo.read(_db, "topten");
        if (! _infoTopten.equals(_existingTopten)) {
          throw new IllegalStateException("Migration didn't properly handle topten(de.aldevo.split.modules.faq.datasource.models.topten.TopTenArticle).\n"
                  + " Expected:\n" + _infoTopten + "\n"
                  + " Found:\n" + _existingTopten);
        }
        final HashMap<String, TableInfo.Column> _columnsLearnLessons = new HashMap<String, TableInfo.Column>(14);
        // Position 1 with notNull false matches the CREATE statement, where `id` is the primary
        // key without a NOT NULL clause.
        _columnsLearnLessons.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsLearnLessons.put("instance_id", new TableInfo.Column("instance_id", "INTEGER", false, 0));
        _columnsLearnLessons.put("articles", new TableInfo.Column("articles", "TEXT", false, 0));
        _columnsLearnLessons.put("minimumScore", new TableInfo.Column("minimumScore", "INTEGER", false, 0));
        _columnsLearnLessons.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsLearnLessons.put("order", new TableInfo.Column("order", "INTEGER", false, 0));
        _columnsLearnLessons.put("published", new TableInfo.Column("published", "INTEGER", false, 0));
        _columnsLearnLessons.put("publishedAt", new TableInfo.Column("publishedAt", "TEXT", false, 0));
        _columnsLearnLessons.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", false, 0));
        _columnsLearnLessons.put("thumbnailDimensions", new TableInfo.Column("thumbnailDimensions", "TEXT", false, 0));
        _columnsLearnLessons.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsLearnLessons.put("progress_status", new TableInfo.Column("progress_status", "TEXT", false, 0));
        _columnsLearnLessons.put("examStatus", new TableInfo.Column("examStatus", "INTEGER", false, 0));
        _columnsLearnLessons.put("examToken", new TableInfo.Column("examToken", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLearnLessons = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLearnLessons = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLearnLessons = new TableInfo("learn_lessons", _columnsLearnLessons, _foreignKeysLearnLessons, _indicesLearnLessons);
        final TableInfo _existingLearnLessons = TableInfo.read(_db, "learn_lessons");
        if (! _infoLearnLessons.equals(_existingLearnLessons)) {
          throw new IllegalStateException("Migration didn't properly handle learn_lessons(de.aldevo.split.modules.learning.datasource.models.lessons.Lesson).\n"
                  + " Expected:\n" + _infoLearnLessons + "\n"
                  + " Found:\n" + _existingLearnLessons);
        }
      }
    }, "d725672d0597f5203ffdf684be3a601a", "c0e338a3f4adff9a5ce31746c6701188");
    // Builds the low-level open configuration from the database name in Room's configuration and
    // the callback above, so every create, upgrade and open event passes through the delegate.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // Whichever factory the configuration carries builds the concrete helper; this class only
    // supplies the configuration and callback.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Lists all nine tables so that writes to any of them notify observers; a table left off this
    // list would never trigger invalidation for queries that read it.
    return new InvalidationTracker(this, "instances","modules","categories","articles","tags","blocks","attachments","topten","learn_lessons");
  }

  @Override
  public void clearAllTables() {
    // Deleting every row and vacuuming can take long, so calling this on the main thread fails at
    // once instead of blocking.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All nine DELETEs run in one transaction, so a failure partway leaves every table as it
      // was; endTransaction in the finally block rolls back unless setTransactionSuccessful was
      // reached.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `instances`");
      _db.execSQL("DELETE FROM `modules`");
      _db.execSQL("DELETE FROM `categories`");
      _db.execSQL("DELETE FROM `articles`");
      _db.execSQL("DELETE FROM `tags`");
      _db.execSQL("DELETE FROM `blocks`");
      _db.execSQL("DELETE FROM `attachments`");
      _db.execSQL("DELETE FROM `topten`");
      _db.execSQL("DELETE FROM `learn_lessons`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Forces a full write-ahead-log checkpoint, so the deletions reach the main database file
      // before VACUUM compacts it; the cursor is closed at once because only the side effect
      // matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction; if this method was called within an outer
      // transaction, endTransaction above has not fully closed it, so the vacuum is skipped
      // instead of throwing.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public CoreStructureDao coreStructureDao() {
    if (_coreStructureDao != null) {
      return _coreStructureDao;
    } else {
      synchronized(this) {
        if(_coreStructureDao == null) {
          _coreStructureDao = new CoreStructureDao_Impl(this);
        }
        return _coreStructureDao;
      }
    }
  }

  @Override
  public FAQDao faqDao() {
    if (_fAQDao != null) {
      return _fAQDao;
    } else {
      synchronized(this) {
        if(_fAQDao == null) {
          _fAQDao = new FAQDao_Impl(this);
        }
        return _fAQDao;
      }
    }
  }

  @Override
  public LearningDao learningDao() {
    if (_learningDao != null) {
      return _learningDao;
    } else {
      synchronized(this) {
        if(_learningDao == null) {
          _learningDao = new LearningDao_Impl(this);
        }
        return _learningDao;
      }
    }
  }
}
