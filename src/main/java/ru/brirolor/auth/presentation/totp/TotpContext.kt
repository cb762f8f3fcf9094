/*
 * Carries the user id and partial factor token between the TOTP screens as a Parcelable, so that
 * it can travel in fragment arguments. writeToParcel and CREATOR must keep the same field order:
 * userId first, then partialFactorToken.
 */
package ru.brirolor.auth.presentation.totp

import android.os.Parcel
import android.os.Parcelable

internal class TotpContext(
    val userId: String,
    val partialFactorToken: String
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(userId)
        parcel.writeString(partialFactorToken)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TotpContext> = object : Parcelable.Creator<TotpContext> {
            override fun createFromParcel(parcel: Parcel): TotpContext {
                // Reads the two strings back in the order they were written. The !! makes
                // unparceling throw if either value comes back null.
                return TotpContext(parcel.readString()!!, parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<TotpContext?> {
                return arrayOfNulls(size)
            }
        }
    }
}
