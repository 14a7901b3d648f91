/*
 * Carries a reduced fun fact between Android components as a Parcelable; writeToParcel and the
 * Parcel constructor must handle the four fields in the same order, or values land in the wrong
 * properties.
 */
package de.aldevo.split.modules.learning.datasource.models.funfact

import android.os.Parcel
import android.os.Parcelable

class SimpleFunFact() : Parcelable {

    var imageUrl: String? = null
    var id: Int? = null
    var title: String? = null
    var isAlreadyOwn: Boolean? = null


    constructor(parcel: Parcel) : this() {
        imageUrl = parcel.readString()
        // readValue gives back a null written by writeValue, so an unset id stays null instead of
        // becoming zero.
        id = parcel.readValue(Int::class.java.classLoader) as? Int
        title = parcel.readString()
        isAlreadyOwn = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(imageUrl)
        parcel.writeValue(id)
        parcel.writeString(title)
        parcel.writeValue(isAlreadyOwn)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SimpleFunFact> {
        override fun createFromParcel(parcel: Parcel): SimpleFunFact {
            return SimpleFunFact(parcel)
        }

        override fun newArray(size: Int): Array<SimpleFunFact?> {
            return arrayOfNulls(size)
        }
    }
}
