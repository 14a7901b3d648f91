/*
 * Implements LearningDao with Room for the learn_lessons table. Two statement adapters, built once
 * in the constructor, write Lesson rows, and two readers rebuild a Lesson from each row by passing
 * every column to its constructor. The articles, thumbnailDimensions and progress_status fields go
 * through the three converter fields as JSON text in both directions, so writing and reading must
 * use the same converter pair. Writes run inside a database transaction. The by-id read runs on
 * the caller's thread and returns one row or null, while the list read waits inside an RxJava
 * Single until that Single is subscribed.
 */
package de.aldevo.split.modules.learning.datasource.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.aldevo.split.modules.faq.datasource.models.articles.IntTypeConverter;
import de.aldevo.split.modules.learning.datasource.models.Article.LearnArticle;
import de.aldevo.split.modules.learning.datasource.models.Article.LearnArticleTypeConverter;
import de.aldevo.split.modules.learning.datasource.models.Article.ProgressStatus;
import de.aldevo.split.modules.learning.datasource.models.Article.ProgressStatusTypeConverter;
import de.aldevo.split.modules.learning.datasource.models.lessons.Lesson;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Every field is final and set at construction, so calls share no changing state apart from the
 * database itself.
 */
public final class LearningDao_Impl implements LearningDao {

    /**
     * Database that runs every statement and query here and owns the transactions opened by the
     * write methods.
     */
    private final RoomDatabase __db;

    /**
     * Prepared insert for Lesson rows; the statement text comes from createQuery and the values
     * from bind.
     */
    private final EntityInsertionAdapter __insertionAdapterOfLesson;
    /**
     * Update adapter that matches the row to change by id through the last WHERE placeholder.
     */
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfLesson;

    /**
     * Turns the articles list into JSON text and back; the two binders and the two readers all
     * share this one instance.
     */
    private final LearnArticleTypeConverter __learnArticleTypeConverter = new LearnArticleTypeConverter();
    /**
     * Gives thumbnailDimensions the same JSON round trip for a list of integers.
     */
    private final IntTypeConverter __intTypeConverter = new IntTypeConverter();
    /**
     * Writes progress_status as JSON text and rebuilds the ProgressStatus object from it on
     * reading.
     */
    private final ProgressStatusTypeConverter __progressStatusTypeConverter = new ProgressStatusTypeConverter();

    /**
     * Builds both adapters against the given database. They use the converter fields, which are
     * already set by this point because Java runs field initialisers before the constructor body.
     */
    public LearningDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfLesson = new EntityInsertionAdapter<Lesson>(__db) {
            public String createQuery() {
                // INSERT OR REPLACE makes insertLesson an upsert: a row whose key clashes with an
                // existing one replaces it, so inserting the same lesson twice leaves one row with
                // the latest values. The fourteen column names fix which placeholder, 1 to 14,
                // each value goes to, so bind must follow the same order.
                return "INSERT OR REPLACE INTO `learn_lessons`(`id`,`instance_id`,`articles`,`minimumScore`,`description`,`order`,`published`,`publishedAt`,`thumbnail`,`thumbnailDimensions`,`title`,`progress_status`,`examStatus`,`examToken`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Fills placeholders 1 to 14 in column order; each absent nullable field binds SQL
            // NULL instead of a value.
            public void bind(SupportSQLiteStatement stmt, Lesson value) {
                // bindLong takes a primitive long, so the boxed id is unboxed only after the null
                // check; unboxing null would throw a NullPointerException.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId());
                }

                if (value.getInstance_id() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, value.getInstance_id());
                }

                final String _tmp;
                // The converter runs first, and its result, not the list itself, decides between
                // NULL and text.
                _tmp = __learnArticleTypeConverter.listToJson(value.getArticles());
                if (_tmp == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, _tmp);
                }

                if (value.getMinimumScore() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, value.getMinimumScore());
                }

                if (value.getDescription() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getDescription());
                }

                // order is also an SQL keyword, so the statement text keeps this column name in
                // backquotes.
                if (value.getOrder() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindLong(6, value.getOrder());
                }

                if (value.getPublished() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindLong(7, value.getPublished());
                }

                if (value.getPublishedAt() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getPublishedAt());
                }

                if (value.getThumbnail() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getThumbnail());
                }

                final String _tmp_1;
                // The whole integer list goes into one text cell in column 10, not one column per
                // number.
                _tmp_1 = __intTypeConverter.listToJson(value.getThumbnailDimensions());
                if (_tmp_1 == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, _tmp_1);
                }

                if (value.getTitle() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getTitle());
                }

                final String _tmp_2;
                // objectToJson is used here because progress_status is a single object, not a
                // list.
                _tmp_2 = __progressStatusTypeConverter.objectToJson(value.getProgress_status());
                if (_tmp_2 == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, _tmp_2);
                }

                if (value.getExamStatus() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindLong(13, value.getExamStatus());
                }

                if (value.getExamToken() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getExamToken());
                }
            }
        };
        // UPDATE OR IGNORE skips a row whose change would break a constraint instead of aborting
        // the statement. A lesson with no matching id changes nothing and adds no row.
        this.__updateAdapterOfLesson = new EntityDeletionOrUpdateAdapter<Lesson>(__db) {
            public String createQuery() {
                // SET rewrites every column, id included, with the values the insert would write;
                // the fifteenth placeholder is the id in WHERE.
                return "UPDATE OR IGNORE `learn_lessons` SET `id` = ?,`instance_id` = ?,`articles` = ?,`minimumScore` = ?,`description` = ?,`order` = ?,`published` = ?,`publishedAt` = ?,`thumbnail` = ?,`thumbnailDimensions` = ?,`title` = ?,`progress_status` = ?,`examStatus` = ?,`examToken` = ? WHERE `id` = ?";
            }

            // Binds the same fourteen values in the same order as the insert binder, then binds
            // the id once more for the WHERE clause.
            public void bind(SupportSQLiteStatement stmt, Lesson value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId());
                }

                if (value.getInstance_id() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, value.getInstance_id());
                }

                final String _tmp;
                _tmp = __learnArticleTypeConverter.listToJson(value.getArticles());
                if (_tmp == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, _tmp);
                }

                if (value.getMinimumScore() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, value.getMinimumScore());
                }

                if (value.getDescription() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getDescription());
                }

                if (value.getOrder() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindLong(6, value.getOrder());
                }

                if (value.getPublished() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindLong(7, value.getPublished());
                }

                if (value.getPublishedAt() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getPublishedAt());
                }

                if (value.getThumbnail() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getThumbnail());
                }

                final String _tmp_1;
                _tmp_1 = __intTypeConverter.listToJson(value.getThumbnailDimensions());
                if (_tmp_1 == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, _tmp_1);
                }

                if (value.getTitle() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getTitle());
                }

                final String _tmp_2;
                _tmp_2 = __progressStatusTypeConverter.objectToJson(value.getProgress_status());
                if (_tmp_2 == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, _tmp_2);
                }

                if (value.getExamStatus() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindLong(13, value.getExamStatus());
                }

                if (value.getExamToken() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getExamToken());
                }

                // With a null id the clause becomes id = NULL, which SQL never counts as a match,
                // so no row is updated.
                if (value.getId() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindLong(15, value.getId());
                }
            }
        };
    }

    @Override
    public void insertLesson(Lesson lesson) {
        // setTransactionSuccessful marks the transaction for commit. endTransaction in finally
        // then commits it, or rolls it back if the insert threw before the mark was set.
        __db.beginTransaction();
        try {
            __insertionAdapterOfLesson.insert(lesson);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateLesson(Lesson lesson) {
        __db.beginTransaction();
        try {
            // handle binds this one lesson and runs the update.
            __updateAdapterOfLesson.handle(lesson);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public Lesson queryLessonByIdInDBDirectly(int instanceId, int lessonId) {
        // Filters on both instance and id, so a lesson id that exists only under another instance
        // returns null.
        final String _sql = "SELECT * FROM learn_lessons WHERE instance_id = ? AND id = ?";
        // Takes a pooled statement with two argument slots; the finally block releases it after
        // the cursor closes.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // Argument positions start at 1: instanceId fills the first placeholder and lessonId the
        // second.
        _statement.bindLong(_argIndex, instanceId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, lessonId);
        // The query runs right away, on the calling thread.
        final Cursor _cursor = __db.query(_statement);
        try {
            // Each column index is looked up by name once, before any row is read.
            // getColumnIndexOrThrow throws IllegalArgumentException if the result lacks one of
            // these columns.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfInstanceId = _cursor.getColumnIndexOrThrow("instance_id");
            final int _cursorIndexOfArticles = _cursor.getColumnIndexOrThrow("articles");
            final int _cursorIndexOfMinimumScore = _cursor.getColumnIndexOrThrow("minimumScore");
            final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
            final int _cursorIndexOfOrder = _cursor.getColumnIndexOrThrow("order");
            final int _cursorIndexOfPublished = _cursor.getColumnIndexOrThrow("published");
            final int _cursorIndexOfPublishedAt = _cursor.getColumnIndexOrThrow("publishedAt");
            final int _cursorIndexOfThumbnail = _cursor.getColumnIndexOrThrow("thumbnail");
            final int _cursorIndexOfThumbnailDimensions = _cursor.getColumnIndexOrThrow("thumbnailDimensions");
            final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            final int _cursorIndexOfProgressStatus = _cursor.getColumnIndexOrThrow("progress_status");
            final int _cursorIndexOfExamStatus = _cursor.getColumnIndexOrThrow("examStatus");
            final int _cursorIndexOfExamToken = _cursor.getColumnIndexOrThrow("examToken");
            final Lesson _result;
            // Only the first matching row is read; with no match the method returns null instead
            // of throwing.
            if(_cursor.moveToFirst()) {
                final Long _tmpId;
                // Numeric columns are tested with isNull first because getLong returns a primitive
                // and cannot report a NULL cell, and the boxed field has to stay null in that
                // case.
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                }
                final Integer _tmpInstance_id;
                if (_cursor.isNull(_cursorIndexOfInstanceId)) {
                    _tmpInstance_id = null;
                } else {
                    // instance_id is written with bindLong but read back with getInt to fit the
                    // Integer field.
                    _tmpInstance_id = _cursor.getInt(_cursorIndexOfInstanceId);
                }
                final List<LearnArticle> _tmpArticles;
                final String _tmp;
                // Text columns skip the isNull check; the string read here goes to jsonToList,
                // which rebuilds the article list from the text listToJson wrote.
                _tmp = _cursor.getString(_cursorIndexOfArticles);
                _tmpArticles = __learnArticleTypeConverter.jsonToList(_tmp);
                final Integer _tmpMinimumScore;
                if (_cursor.isNull(_cursorIndexOfMinimumScore)) {
                    _tmpMinimumScore = null;
                } else {
                    _tmpMinimumScore = _cursor.getInt(_cursorIndexOfMinimumScore);
                }
                final String _tmpDescription;
                _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                final Long _tmpOrder;
                if (_cursor.isNull(_cursorIndexOfOrder)) {
                    _tmpOrder = null;
                } else {
                    _tmpOrder = _cursor.getLong(_cursorIndexOfOrder);
                }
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
                final List<Integer> _tmpThumbnailDimensions;
                final String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfThumbnailDimensions);
                _tmpThumbnailDimensions = __intTypeConverter.jsonToList(_tmp_1);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                final ProgressStatus _tmpProgress_status;
                final String _tmp_2;
                _tmp_2 = _cursor.getString(_cursorIndexOfProgressStatus);
                _tmpProgress_status = __progressStatusTypeConverter.jsonToObject(_tmp_2);
                final Integer _tmpExamStatus;
                if (_cursor.isNull(_cursorIndexOfExamStatus)) {
                    _tmpExamStatus = null;
                } else {
                    _tmpExamStatus = _cursor.getInt(_cursorIndexOfExamStatus);
                }
                final String _tmpExamToken;
                _tmpExamToken = _cursor.getString(_cursorIndexOfExamToken);
                // The arguments follow the table's column order, so a new column needs matching
                // changes here, in both binders and in both readers.
                _result = new Lesson(_tmpId,_tmpInstance_id,_tmpArticles,_tmpMinimumScore,_tmpDescription,_tmpOrder,_tmpPublished,_tmpPublishedAt,_tmpThumbnail,_tmpThumbnailDimensions,_tmpTitle,_tmpProgress_status,_tmpExamStatus,_tmpExamToken);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the statement in finally happens even when a column
            // lookup or a converter throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Single<List<Lesson>> queryLessons(int instanceId) {
        // Filters only by instance and has no ORDER BY, so the list holds every lesson of that
        // instance in whatever order SQLite returns.
        final String _sql = "SELECT * FROM learn_lessons WHERE instance_id = ?";
        // The argument is bound now, when queryLessons is called, but the query itself runs later
        // inside call.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, instanceId);
        // Nothing reads the database until the Single is subscribed. Each subscription calls call
        // again and runs the query on the subscribing thread.
        Callable<List<Lesson>> callable = new Callable<List<Lesson>>() {
            @Override
            public List<Lesson> call() throws Exception {
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfInstanceId = _cursor.getColumnIndexOrThrow("instance_id");
                    final int _cursorIndexOfArticles = _cursor.getColumnIndexOrThrow("articles");
                    final int _cursorIndexOfMinimumScore = _cursor.getColumnIndexOrThrow("minimumScore");
                    final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
                    final int _cursorIndexOfOrder = _cursor.getColumnIndexOrThrow("order");
                    final int _cursorIndexOfPublished = _cursor.getColumnIndexOrThrow("published");
                    final int _cursorIndexOfPublishedAt = _cursor.getColumnIndexOrThrow("publishedAt");
                    final int _cursorIndexOfThumbnail = _cursor.getColumnIndexOrThrow("thumbnail");
                    final int _cursorIndexOfThumbnailDimensions = _cursor.getColumnIndexOrThrow("thumbnailDimensions");
                    final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
                    final int _cursorIndexOfProgressStatus = _cursor.getColumnIndexOrThrow("progress_status");
                    final int _cursorIndexOfExamStatus = _cursor.getColumnIndexOrThrow("examStatus");
                    final int _cursorIndexOfExamToken = _cursor.getColumnIndexOrThrow("examToken");
                    // Sized to the row count up front; no matching rows gives an empty list, not
                    // null.
                    final List<Lesson> _result = new ArrayList<Lesson>(_cursor.getCount());
                    // The cursor starts before the first row, so moveToNext visits each row once.
                    // For example, three matching lessons give three passes and a list of three.
                    while (_cursor.moveToNext()) {
                        final Lesson _item;
                        final Long _tmpId;
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getLong(_cursorIndexOfId);
                        }
                        final Integer _tmpInstance_id;
                        if (_cursor.isNull(_cursorIndexOfInstanceId)) {
                            _tmpInstance_id = null;
                        } else {
                            _tmpInstance_id = _cursor.getInt(_cursorIndexOfInstanceId);
                        }
                        final List<LearnArticle> _tmpArticles;
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfArticles);
                        _tmpArticles = __learnArticleTypeConverter.jsonToList(_tmp);
                        final Integer _tmpMinimumScore;
                        if (_cursor.isNull(_cursorIndexOfMinimumScore)) {
                            _tmpMinimumScore = null;
                        } else {
                            _tmpMinimumScore = _cursor.getInt(_cursorIndexOfMinimumScore);
                        }
                        final String _tmpDescription;
                        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                        final Long _tmpOrder;
                        if (_cursor.isNull(_cursorIndexOfOrder)) {
                            _tmpOrder = null;
                        } else {
                            _tmpOrder = _cursor.getLong(_cursorIndexOfOrder);
                        }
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
                        final List<Integer> _tmpThumbnailDimensions;
                        final String _tmp_1;
                        _tmp_1 = _cursor.getString(_cursorIndexOfThumbnailDimensions);
                        _tmpThumbnailDimensions = __intTypeConverter.jsonToList(_tmp_1);
                        final String _tmpTitle;
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        final ProgressStatus _tmpProgress_status;
                        final String _tmp_2;
                        _tmp_2 = _cursor.getString(_cursorIndexOfProgressStatus);
                        _tmpProgress_status = __progressStatusTypeConverter.jsonToObject(_tmp_2);
                        final Integer _tmpExamStatus;
                        if (_cursor.isNull(_cursorIndexOfExamStatus)) {
                            _tmpExamStatus = null;
                        } else {
                            _tmpExamStatus = _cursor.getInt(_cursorIndexOfExamStatus);
                        }
                        final String _tmpExamToken;
                        _tmpExamToken = _cursor.getString(_cursorIndexOfExamToken);
                        _item = new Lesson(_tmpId,_tmpInstance_id,_tmpArticles,_tmpMinimumScore,_tmpDescription,_tmpOrder,_tmpPublished,_tmpPublishedAt,_tmpThumbnail,_tmpThumbnailDimensions,_tmpTitle,_tmpProgress_status,_tmpExamStatus,_tmpExamToken);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Only the cursor is closed here. The statement stays acquired so that a later
                    // subscription can run it again.
                    _cursor.close();
                }
            }

            // The statement is released only when the callable itself is garbage-collected, which
            // is what keeps repeated calls working until then.
            @Override
            protected void finalize() {
                _statement.release();
            }
        };
        // fromCallable reports an exception thrown in call as an error of the Single rather than
        // throwing it to the caller.
        return Single.fromCallable(callable);
    }
}
