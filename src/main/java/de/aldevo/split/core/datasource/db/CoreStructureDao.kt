package de.aldevo.split.core.datasource.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import de.aldevo.split.core.datasource.model.Instance
import de.aldevo.split.core.datasource.model.Module

import io.reactivex.Single

/**
 * Dao for queries on instances and modules.
 */
@Dao
interface CoreStructureDao {

	/**
	 * Returns all instances from the database.
	 */
	@Query("SELECT * FROM instances")
	fun queryInstances(): Single<List<Instance>>

	/**
	 * Returns all modules for an instance from the database.
	 */
	@Query("SELECT * FROM modules WHERE instance_id = :instanceId")
	fun queryModules(instanceId: Int): Single<List<Module>>

	/**
	 * Returns a list with all instances without rx wrapper.
	 */
	@Query("SELECT * FROM instances")
	fun queryInstanceListByIdInDBDirectly(): List<Instance>?

	/**
	 * Returns list of all modules for an instances without rx wrapper.
	 */
	@Query("SELECT * FROM modules WHERE instance_id = :instanceId")
	fun queryModuleListInDBDirectly(instanceId: Int): List<Module>?

	/**
	 * Inserts instance in DB.
	 */
	@Insert(onConflict = OnConflictStrategy.REPLACE)
	fun insertInstance(instance: Instance)

	/**
	 * Inserts module in DB.
	 */
	@Insert(onConflict = OnConflictStrategy.REPLACE)
	fun insertModule(module: Module)

	/**
	 * Inserts all instances of a list in DB.
	 */
	@Insert(onConflict = OnConflictStrategy.REPLACE)
	fun insertAllInstances(instances: List<Instance>)

	/**
	 * Inserts all modules of a list in DB.
	 */
	@Insert(onConflict = OnConflictStrategy.REPLACE)
	fun insertAllModules(modules: List<Module>)

	/**
	 * Updates given instance in DB.
	 */
	@Update(onConflict = OnConflictStrategy.IGNORE)
	fun updateInstance(instance: Instance)

	/**
	 * Updates given module in DB.
	 */
	@Update(onConflict = OnConflictStrategy.IGNORE)
	fun updateModule(module: Module)

	/**
	 * Deletes given instance in DB.
	 */
	@Delete
	fun deleteInstance(instance: Instance)

	/**
	 * Deletes given module in DB.
	 */
	@Delete
	fun deleteModule(module: Module)
}
