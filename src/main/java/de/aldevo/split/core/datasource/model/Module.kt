/*
 * A module is a Room row in the modules table, parsed by Gson and passed between Android
 * components as a Parcelable. instance_id has no SerializedName, so Gson matches it by its field
 * name.
 */
package de.aldevo.split.core.datasource.model

import android.os.Parcelable

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Entity(tableName = "modules")
@Parcelize
data class Module(
    @SerializedName("id")
    @PrimaryKey var id: Long,
    var instance_id: Int?,
    @SerializedName("name")
    var name: String?,
    @SerializedName("slug")
    var slug: String?,
    @SerializedName("description")
    var description: String?,
    @SerializedName("subtitle")
    var subtitle: String?,
    @SerializedName("color")
    var color: String,
    @SerializedName("image")
    var image: String
) : Parcelable {

    /**
     * Room ignores this no-argument constructor; it sets id 0, nulls, and empty color and image.
     */
    @Ignore
    constructor() : this(0, null, null, null, null, null, "", "")
}
