/*
 * Room data-access interface for lessons in the learn_lessons table, always filtered by instance
 * id. Inserts and updates return nothing and run on the calling thread, while the full list per
 * instance comes back as an RxJava Single.
 */
package de.aldevo.split.modules.learning.datasource.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import de.aldevo.split.modules.learning.datasource.models.lessons.Lesson
import io.reactivex.Single

@Dao
interface LearningDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertLesson(lesson: Lesson)

    @Update(onConflict = OnConflictStrategy.IGNORE)
    fun updateLesson(lesson: Lesson)

    /**
     * Returns null when no row matches both the instance id and the lesson id.
     */
    @Query("SELECT * FROM learn_lessons WHERE instance_id = :instanceId AND id = :lessonId")
    fun queryLessonByIdInDBDirectly(instanceId: Int, lessonId: Int): Lesson?

    @Query("SELECT * FROM learn_lessons WHERE instance_id = :instanceId")
    fun queryLessons(instanceId: Int): Single<List<Lesson>>

}
